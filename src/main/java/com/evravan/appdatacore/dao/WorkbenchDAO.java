package com.evravan.appdatacore.dao;

import com.evravan.appdatacore.entity.ArchiveWorkbenchFavouriteEO;
import com.evravan.appdatacore.entity.DataObjectWorkbenchFavouriteEO;
import com.evravan.appdatacore.entity.MigrationFlowWorkbenchFavouriteEO;
import com.evravan.appdatacore.entity.PublisherWorkbenchFavouriteEO;
import com.evravan.appdatacore.entity.SchedulerWorkbenchFavouriteEO;
import com.evravan.appinterface.entity.DataFlowWorkbenchFavoriteEO;
import com.evravan.appinterface.entity.ProcessFlowWorkbenchFavoriteEO;
import com.evravan.appload.entity.CrossReferenceWorkbenchFavouriteEO;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.util.RecordSharingUtil;
import com.evravan.appplatform.vo.ProfileVO;
import com.evravan.apprecon.entity.ReconciliationWorkbenchFavoriteEO;
import com.evravan.base.db.DatabaseUtilities;
import com.evravan.base.db.HibernateUtils;
import com.evravan.oracleload.entity.LoaderWorkbenchFavoriteEO;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.transform.Transformers;

/**
 * Has no fields. All working state lives in local variables and in the Session each call obtains,
 * so calls on one instance do not affect each other through this object.
 */
public class WorkbenchDAO {

	/**
	 * @param migrationWorkbenchFavouriteEO
	 * @param organizationId
	 * @return
	 * @throws AppException
	 */
	public MigrationFlowWorkbenchFavouriteEO updateOrDeleteMigrationFlowStared(
			MigrationFlowWorkbenchFavouriteEO migrationWorkbenchFavouriteEO, int organizationId) throws AppException {
		// Toggles the caller's star on a migration flow. The entity must already carry the
		// migration flow id and the user id, because both are read from it before the existence
		// check. On the insert path the method returns the managed copy that merge produces; on
		// the removal path it returns the very object passed in. Any failure, including a null
		// entity or a database error, surfaces as AppException with the method label
		// "updateStared".
		Session session = null;
		Transaction transaction = null;
		int migrationFlowId = 0;
		int userId = 0;
		StringBuffer favouriteQuery = null;
		SQLQuery sqlQuery = null;
		List<Map<?, ?>> favouriteList = null;

		try {
			favouriteQuery = new StringBuffer();
			session = HibernateUtils.getHibernateSession(organizationId);
			// The existence check and the following merge or delete run inside this one
			// transaction, which the commit at the end of the try block closes.
			transaction = session.beginTransaction();
			userId = migrationWorkbenchFavouriteEO.getUserId();
			migrationFlowId = migrationWorkbenchFavouriteEO.getMigrationFlowId();
			favouriteQuery.append(
					"SELECT * FROM MIG_MIGRATION_FLOW_FAVOURITES WHERE MIGRATION_FLOW_ID = ? AND USER_ID = ? ");
			sqlQuery = session.createSQLQuery(favouriteQuery.toString());
			sqlQuery.setParameter(0, migrationFlowId);
			sqlQuery.setParameter(1, userId);
			// ALIAS_TO_ENTITY_MAP makes each row a map keyed by column name. Only the size of the
			// list matters here, so the column layout of MIG_MIGRATION_FLOW_FAVOURITES has no
			// effect on the outcome.
			sqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
			favouriteList = sqlQuery.list();
			// Zero rows means the user has not starred this flow, so merge inserts the entity. One
			// or more rows means the star exists, so the passed entity is deleted. Example: user 7
			// and flow 12 with no row yields a new favourite, and a second call with the same ids
			// removes it again.
			if (favouriteList.size() == 0) {
				migrationWorkbenchFavouriteEO = (MigrationFlowWorkbenchFavouriteEO) session
						.merge(migrationWorkbenchFavouriteEO);
			} else if (favouriteList.size() > 0) {
				session.delete(migrationWorkbenchFavouriteEO);
			}
			// Commit is the last statement in the try. If the query, merge or delete throws first,
			// control goes to the catch and the commit is never reached.
			transaction.commit();
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "updateStared", exception.getMessage(), exception);
		} finally {
			if (session != null) {
				// clear detaches every entity the session was tracking before close, so the entity
				// returned by merge is detached by the time the caller receives it.
				session.clear();
				session.close();
			}
		}

		return migrationWorkbenchFavouriteEO;
	}

	/**
	 * @param dataObjectWorkbenchFavouriteEO
	 * @param organizationId
	 * @return
	 * @throws AppException
	 */
	public DataObjectWorkbenchFavouriteEO updateOrDeleteDataObjectStared(
			DataObjectWorkbenchFavouriteEO dataObjectWorkbenchFavouriteEO, int organizationId) throws AppException {
		// Same toggle pattern, keyed on the entity's object data id, which is compared with
		// DATA_OBJECT_ID in XTR_DATA_OBJECT_FAVOURITES, together with the user id. No row leads to
		// merge and any row leads to delete. The returned reference follows the same rule: the
		// merged copy after an insert, the original object after a delete.
		Session session = null;
		Transaction transaction = null;
		int dataObjectId = 0;
		int userId = 0;
		StringBuffer favouriteQuery = null;
		SQLQuery sqlQuery = null;
		List<Map<?, ?>> favouriteList = null;
		try {
			favouriteQuery = new StringBuffer();
			session = HibernateUtils.getHibernateSession(organizationId);
			transaction = session.beginTransaction();
			userId = dataObjectWorkbenchFavouriteEO.getUserId();
			dataObjectId = dataObjectWorkbenchFavouriteEO.getObjectDataId();
			favouriteQuery
					.append("SELECT * FROM XTR_DATA_OBJECT_FAVOURITES WHERE DATA_OBJECT_ID = ? AND USER_ID = ?");
			sqlQuery = session.createSQLQuery(favouriteQuery.toString());
			sqlQuery.setParameter(0, dataObjectId);
			sqlQuery.setParameter(1, userId);
			sqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
			favouriteList = sqlQuery.list();
			// If several favourite rows exist for the same object and user, the else-if branch
			// still runs once and deletes only the passed entity.
			if (favouriteList.size() == 0) {
				dataObjectWorkbenchFavouriteEO = (DataObjectWorkbenchFavouriteEO) session
						.merge(dataObjectWorkbenchFavouriteEO);

			} else if (favouriteList.size() > 0) {
				session.delete(dataObjectWorkbenchFavouriteEO);
			}
			transaction.commit();
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "updateStared", exception.getMessage(), exception);
		} finally {
			if (session != null) {
				session.clear();
				session.close();
			}
		}

		return dataObjectWorkbenchFavouriteEO;
	}

	/**
	 * @param loaderWorkbenchFavoriteEO
	 * @param organizationId
	 * @return
	 * @throws AppException
	 */
	public LoaderWorkbenchFavoriteEO updateOrDeleteLoaderStared(LoaderWorkbenchFavoriteEO loaderWorkbenchFavoriteEO,
			int organizationId) throws AppException {
		// Toggles a loader star in LDR_LOADER_FAVOURITES, matched on the entity's loader id and
		// user id. Both ids must be set on the entity before the call. The merge or delete commits
		// in one transaction, and failures are wrapped in AppException labelled "updateStared".
		Session session = null;
		int loaderId = 0;
		int userId = 0;
		Transaction transaction = null;
		StringBuffer favouriteQuery = null;
		SQLQuery sqlQuery = null;
		List<Map<?, ?>> favouriteList = null;

		try {
			favouriteQuery = new StringBuffer();
			session = HibernateUtils.getHibernateSession(organizationId);
			transaction = session.beginTransaction();
			userId = loaderWorkbenchFavoriteEO.getUserId();
			loaderId = loaderWorkbenchFavoriteEO.getLoaderId();
			favouriteQuery.append("SELECT * FROM LDR_LOADER_FAVOURITES WHERE LOADER_ID = ? AND USER_ID = ?");
			sqlQuery = session.createSQLQuery(favouriteQuery.toString());
			sqlQuery.setParameter(0, loaderId);
			sqlQuery.setParameter(1, userId);
			sqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
			favouriteList = sqlQuery.list();
			if (favouriteList.size() == 0) {
				// The cast is required because merge returns Object; the managed copy replaces the
				// local reference so the caller receives the persisted state.
				loaderWorkbenchFavoriteEO = (LoaderWorkbenchFavoriteEO) session.merge(loaderWorkbenchFavoriteEO);

			} else if (favouriteList.size() > 0) {
				session.delete(loaderWorkbenchFavoriteEO);
			}
			transaction.commit();
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "updateStared", exception.getMessage(), exception);
		} finally {
			if (session != null) {
				session.clear();
				session.close();
			}
		}

		return loaderWorkbenchFavoriteEO;
	}

	/**
	 * @param dataFlowWorkbenchFavoriteEO
	 * @param organizationId
	 * @return
	 * @throws AppException
	 */
	public DataFlowWorkbenchFavoriteEO updateOrDeleteDataFlowStared(
			DataFlowWorkbenchFavoriteEO dataFlowWorkbenchFavoriteEO, int organizationId) throws AppException {
		// Toggles a data flow star in DATAFLOW_FAVOURITES, matched on DATA_FLOW_ID and USER_ID
		// taken from the entity. A missing row is merged in and an existing row causes the entity
		// to be deleted, all committed together.
		Session session = null;
		int dataFlowId = 0;
		int userId = 0;
		Transaction transaction = null;
		StringBuffer favouriteQuery = null;
		SQLQuery sqlQuery = null;
		List<Map<?, ?>> favouriteList = null;

		try {
			favouriteQuery = new StringBuffer();
			session = HibernateUtils.getHibernateSession(organizationId);
			transaction = session.beginTransaction();
			userId = dataFlowWorkbenchFavoriteEO.getUserId();
			dataFlowId = dataFlowWorkbenchFavoriteEO.getDataFlowId();
			favouriteQuery.append("SELECT * FROM DATAFLOW_FAVOURITES WHERE DATA_FLOW_ID = ? AND USER_ID = ?");
			sqlQuery = session.createSQLQuery(favouriteQuery.toString());
			sqlQuery.setParameter(0, dataFlowId);
			sqlQuery.setParameter(1, userId);
			sqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
			favouriteList = sqlQuery.list();
			if (favouriteList.size() == 0) {
				dataFlowWorkbenchFavoriteEO = (DataFlowWorkbenchFavoriteEO) session.merge(dataFlowWorkbenchFavoriteEO);

			} else if (favouriteList.size() > 0) {
				session.delete(dataFlowWorkbenchFavoriteEO);
			}
			transaction.commit();
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "updateStared", exception.getMessage(), exception);
		} finally {
			if (session != null) {
				session.clear();
				session.close();
			}
		}

		return dataFlowWorkbenchFavoriteEO;
	}
	/**
	 * @param processFlowWorkbenchFavoriteEO
	 * @return
	 * @throws AppException
	 */
	public ProcessFlowWorkbenchFavoriteEO updateOrDeleteProcessFlowStared(
			ProcessFlowWorkbenchFavoriteEO processFlowWorkbenchFavoriteEO, int organizationId) throws AppException {
		// Toggles a process flow star. The entity's process flow id is compared with the
		// WORKFLOW_ID column of INTF_PROCESS_FLOW_FAVOURITES, and the user id with USER_ID. The
		// method follows the same merge-or-delete rule. Errors carry the label
		// "updateProcessFlowStared" rather than "updateStared".
		Session session = null;
		Transaction transaction = null;
		int userId = 0;
		StringBuffer favouriteQuery = null;
		SQLQuery sqlQuery = null;
		List<Map<?, ?>> favouriteList = null;

		try {
			favouriteQuery = new StringBuffer();
			session = HibernateUtils.getHibernateSession(organizationId);
			transaction = session.beginTransaction();
			userId = processFlowWorkbenchFavoriteEO.getUserId();
			int processFlowId = processFlowWorkbenchFavoriteEO.getProcessFlowId();	
			favouriteQuery.append("SELECT * FROM INTF_PROCESS_FLOW_FAVOURITES WHERE WORKFLOW_ID = ? AND USER_ID = ?");
			sqlQuery = session.createSQLQuery(favouriteQuery.toString());
			sqlQuery.setParameter(0,processFlowId);
			sqlQuery.setParameter(1, userId);
			sqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
			favouriteList = sqlQuery.list();
			// An empty list sends the entity to merge; any non-empty list sends it to delete. The
			// two conditions together cover every list size.
			if (favouriteList.size() == 0) {
				processFlowWorkbenchFavoriteEO = (ProcessFlowWorkbenchFavoriteEO) session.merge(processFlowWorkbenchFavoriteEO);

			} else if (favouriteList.size() > 0) {
				session.delete(processFlowWorkbenchFavoriteEO);
			}
			transaction.commit();
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "updateProcessFlowStared", exception.getMessage(), exception);
		} finally {
			if (session != null) {
				session.clear();
				session.close();
			}
		}
		return processFlowWorkbenchFavoriteEO;
	}
	/**
	 * @param profileVO
	 * @param params
	 * @return
	 * @throws AppException
	 */
	public List<Map<String, Object>> fetchDataObjects(ProfileVO profileVO, Object[] params) throws AppException {
		// Builds the data object popup list. params is read by position: [0] display-name prefix,
		// [1] endpoint id or "%", [2] sprint name or "%", [3] app connection id or "%", [4]
		// object-name prefix, [5] the flag that chooses object names over display names. The array
		// needs at least six entries. [0], [2], [4] and [5] must be non-null, since toString is
		// called on them directly, and any exception is rethrown as AppException.
		int dataObjectId = 0;
		int parameterIndex = 0;

		String result = null;
		String sharingQuery = null;
		StringBuffer selectQuery = null;
		Session session = null;
		SQLQuery sqlQuery = null;
		Map<String, Object> popupResult = null;
		List<Map<?, ?>> dataObjectList = null;
		List<Map<String, Object>> dataObjectMapList = null;

		String name = "";
		String versioningName = "";
		String sharedConnectionId =null;
		String isVersioningNamePopup =null;
		try {
			name = params[0].toString();
			versioningName = params[4].toString();
			isVersioningNamePopup = (String) params[5].toString();
			// Appending % turns the text into a prefix pattern, and UPPER on both sides of LIKE
			// makes the match case-insensitive: "ord" becomes "ord%" and matches a display name
			// "Orders".
			if (name != null) {
				name = name + '%';
			} else {
				name = "%";
			}
			if (versioningName != null) {
				versioningName = versioningName + '%';
			} else {
				versioningName = "%";
			}
			dataObjectMapList = new ArrayList<Map<String, Object>>();
			selectQuery = new StringBuffer();
			session = HibernateUtils.getHibernateSession(profileVO.getOrgId());
			selectQuery.append(" SELECT ");
			selectQuery.append(
					" XTRDO.DATA_OBJECT_ID AS \"DATA_OBJECT_ID\", XTRDO.DISPLAY_NAME AS \"DISPLAY_NAME\",XTRDO.OBJECT_NAME AS \"OBJECT_NAME\"");
			selectQuery.append(" FROM XTR_DATA_OBJECTS XTRDO");
			selectQuery.append(" JOIN COR_APP_CONNECTIONS CON ON (XTRDO.APP_CONNECTION_ID = CON.APP_CONNECTION_ID) ");
			selectQuery.append(" LEFT JOIN COR_ENDPOINTS ENDPT ON (CON.ENDPOINT_ID = ENDPT.ENDPOINT_ID) ");
			// DATA_OBJECT_ID <> 0 keeps the row with id 0 out of the popup. The two LIKE
			// placeholders are always the first two parameters, whatever filters follow.
			selectQuery.append(" WHERE XTRDO.DATA_OBJECT_ID <> 0 AND  UPPER(XTRDO.DISPLAY_NAME) LIKE UPPER(?) ");
			selectQuery.append(" AND UPPER(XTRDO.OBJECT_NAME) LIKE UPPER(?) ");
			// Each optional filter is appended only when its argument is non-null and not "%". The
			// binding block further down repeats exactly the same tests, so the number of
			// placeholders and the number of bound values stay equal. Changing one test without
			// the other shifts every later index.
			if (params[1] != null && !params[1].equals("%")) {
				selectQuery.append(" AND ENDPT.ENDPOINT_ID = ? ");
			}

			if (params[2].toString() != null && !(params[2].toString()).equals("%")) {
				selectQuery.append(" AND XTRDO.SPRINT_NAME = ? ");
			}
			// When no single connection is chosen, rows are limited to the ids returned by
			// fetchSharedConnections on this same session. A null return adds no connection filter
			// at all. Example: shared ids "3,7" add APP_CONNECTION_ID IN (3,7). These ids are
			// concatenated into the text, not bound, so they add no placeholders to count.
			if (params[3] != null && !params[3].equals("%")) {
				selectQuery.append(" AND XTRDO.APP_CONNECTION_ID = ? ");
			} else {
				// To get shared connections
				sharedConnectionId = fetchSharedConnections(session, profileVO.getLoggedUserId(), profileVO.getOrgId(),0);
				if (sharedConnectionId != null) {
					selectQuery.append("AND XTRDO.APP_CONNECTION_ID IN (" + sharedConnectionId + ")");
				}
			}
			// The ORDER BY refers to the quoted alias, which keeps its upper-case spelling on both
			// supported databases.
			selectQuery.append(" ORDER BY \"DISPLAY_NAME\" ASC ");
			// The finished SQL is passed with the table name XTR_DATA_OBJECTS and the alias XTRDO
			// used in FROM, and the string that comes back is the one executed.
			sharingQuery = RecordSharingUtil.mergeSharingQueryWithPrivatePrivilege(selectQuery.toString(),
					"XTR_DATA_OBJECTS", "XTRDO", profileVO.getLoggedUserId(), profileVO.getOrgId());
			sqlQuery = session.createSQLQuery(sharingQuery);

			// parameterIndex starts at 0 and is incremented just before each optional bind, so
			// indexes stay dense. Example: endpoint "%", sprint "S1", connection "5" binds the
			// name pattern at 0, the object-name pattern at 1, "S1" at 2 and the integer 5 at 3.
			sqlQuery.setParameter(parameterIndex, name);
			parameterIndex++;
			sqlQuery.setParameter(parameterIndex, versioningName);

			if (params[1] != null && !params[1].equals("%")) {				
				parameterIndex++;
				// Endpoint and connection ids arrive as objects and are parsed to int. A
				// non-numeric value throws NumberFormatException, which the catch rethrows as
				// AppException.
				sqlQuery.setParameter(parameterIndex, Integer.parseInt(params[1].toString()));
			}
			if (params[2].toString() != null && !(params[2].toString()).equals("%")) {
				
				parameterIndex++;
				sqlQuery.setParameter(parameterIndex, params[2].toString());
			}
			if (params[3] != null && !params[3].equals("%")) {
				parameterIndex++;
				sqlQuery.setParameter(parameterIndex, Integer.parseInt(params[3].toString()));
			}
			sqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
			dataObjectList = sqlQuery.list();

			// Quoted aliases keep their upper-case names on Oracle and PostgreSQL alike, so the
			// lookups by DISPLAY_NAME, OBJECT_NAME and DATA_OBJECT_ID find their values. A null
			// column value would make toString throw.
			for (Map<?, ?> dataExtractWithPrivilege : dataObjectList) {
				popupResult = new LinkedHashMap<String, Object>();
				String displayName = dataExtractWithPrivilege.get("DISPLAY_NAME").toString();
				String objectName = dataExtractWithPrivilege.get("OBJECT_NAME").toString();
				dataObjectId = Integer.parseInt(dataExtractWithPrivilege.get("DATA_OBJECT_ID").toString());
				// With the flag "Y" the entry is labelled with OBJECT_NAME; any other value uses
				// DISPLAY_NAME. RESULT joins the chosen label and the id with $$. Example: display
				// name "Orders" and id 42 give {DISPLAY_NAME=Orders, RESULT=Orders$$42}.
				// LinkedHashMap keeps the label before RESULT.
				if (isVersioningNamePopup.equals("Y")) {
					popupResult.put("OBJECT_NAME", objectName);	
					result = objectName + "$$" + dataObjectId;
				} else {
					popupResult.put("DISPLAY_NAME", displayName);
					result = displayName + "$$" + dataObjectId;
				}
				popupResult.put("RESULT", result);
				dataObjectMapList.add(popupResult);
			}
			return dataObjectMapList;
		} catch (Exception exception) {
			throw new AppException("workbenchDAO", "fetchDataObjects", exception.getMessage(), exception);
		} finally {
			// Runs on both the normal return and the exception path. The returned list holds only
			// strings and ints, so it stays usable after the session is closed.
			if (session != null) {
				session.clear();
				session.close();
			}
		}
	}

	/**
	 * @param profileVO
	 * @param params
	 * @return
	 * @throws AppException
	 */
	public List<Map<String, Object>> fetchLoaders(ProfileVO profileVO, Object[] params) throws AppException {
		// Same shape as fetchDataObjects, applied to LDR_LOADERS. params[0] filters DISPLAY_NAME
		// and params[4] filters NAME, both as case-insensitive prefixes. [1] is the endpoint, [2]
		// the sprint and [3] the connection, each skipped when "%". params[5] equal to "Y" makes
		// NAME the label instead of DISPLAY_NAME.
		int loaderId = 0;
		int parameterIndex = 0;
		String displayName = "";
		String result = null;
		String sharingQuery = null;
		StringBuffer selectQuery = null;
		Session session = null;
		SQLQuery sqlQuery = null;
		Map<String, Object> popupResult = null;
		List<Map<?, ?>> dataObjectList = null;
		List<Map<String, Object>> loaderMapList = null;
		String name = "";
		String loaderName = "";
		String sharedConnectionId =null;
		String versioningName = "";
		String isVersioningNamePopup =null;
		try {
			name = params[0].toString();
			versioningName = params[4].toString();
			isVersioningNamePopup = (String) params[5].toString();
			if (name != null) {
				name = name + '%';
			} else {
				name = "%";
			}
			if (versioningName != null) {
				versioningName = versioningName + '%';
			} else {
				versioningName = "%";
			}
			loaderMapList = new ArrayList<Map<String, Object>>();
			selectQuery = new StringBuffer();
			session = HibernateUtils.getHibernateSession(profileVO.getOrgId());
			selectQuery.append(" SELECT ");
			selectQuery.append(" LDR.LOADER_ID AS \"LOADER_ID\", ");
			selectQuery.append(" LDR.DISPLAY_NAME AS \"DISPLAY_NAME\", LDR.NAME AS \"NAME\" ");
			selectQuery.append(" FROM LDR_LOADERS LDR");
			selectQuery.append(" JOIN COR_APP_CONNECTIONS CON ON (LDR.APP_CONNECTION_ID = CON.APP_CONNECTION_ID) ");
			selectQuery.append(" LEFT JOIN COR_ENDPOINTS ENDPT ON (CON.ENDPOINT_ID = ENDPT.ENDPOINT_ID) ");
			// Only rows whose TYPE is 'LOADER' are candidates. The two LIKE placeholders follow,
			// so they remain indexes 0 and 1.
			selectQuery.append(" WHERE LDR.TYPE = 'LOADER' ");
			selectQuery.append(" AND UPPER(LDR.DISPLAY_NAME) LIKE UPPER(?) ");
			selectQuery.append(" AND UPPER(LDR.NAME) LIKE UPPER(?) ");
			if (params[1] != null && !params[1].equals("%")) {
				selectQuery.append(" AND ENDPT.ENDPOINT_ID = ? ");
			}
			if (params[2].toString() != null && !(params[2].toString()).equals("%")) {
				selectQuery.append(" AND LDR.SPRINT_NAME = ? ");
			}
			if (params[3] != null && !params[3].equals("%")) {
				selectQuery.append(" AND LDR.APP_CONNECTION_ID = ? ");
			} else {
				// With no connection chosen, the loaders are limited to the shared connection ids;
				// null leaves the connection unrestricted.
				sharedConnectionId = fetchSharedConnections(session, profileVO.getLoggedUserId(), profileVO.getOrgId(),0);
				if (sharedConnectionId != null) {
					selectQuery.append("AND LDR.APP_CONNECTION_ID IN (" + sharedConnectionId + ")");
				}
			}
			selectQuery.append(" ORDER BY \"DISPLAY_NAME\" ASC ");
			// Merged for the table LDR_LOADERS with the alias LDR, matching the FROM clause.
			sharingQuery = RecordSharingUtil.mergeSharingQueryWithPrivatePrivilege(selectQuery.toString(),
					"LDR_LOADERS", "LDR", profileVO.getLoggedUserId(), profileVO.getOrgId());
			sqlQuery = session.createSQLQuery(sharingQuery);

			sqlQuery.setParameter(parameterIndex, name);
			parameterIndex++;
			sqlQuery.setParameter(parameterIndex, versioningName);

			// Binds in the same order as the clauses above: endpoint, then sprint, then
			// connection, each only if its clause was appended.
			if (params[1] != null && !params[1].equals("%")) {				
				parameterIndex++;
				sqlQuery.setParameter(parameterIndex, Integer.parseInt(params[1].toString()));
			}
			if (params[2].toString() != null && !(params[2].toString()).equals("%")) {
				
				parameterIndex++;
				sqlQuery.setParameter(parameterIndex, params[2].toString());
			}
			if (params[3] != null && !params[3].equals("%")) {
				parameterIndex++;
				sqlQuery.setParameter(parameterIndex, Integer.parseInt(params[3].toString()));
			}
			sqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
			dataObjectList = sqlQuery.list();

			for (Map<?, ?> loadersWithPrivilege : dataObjectList) {
				popupResult = new LinkedHashMap<String, Object>();
				displayName = loadersWithPrivilege.get("DISPLAY_NAME").toString();
				loaderName = loadersWithPrivilege.get("NAME").toString();
				loaderId = Integer.parseInt(loadersWithPrivilege.get("LOADER_ID").toString());
				// "Y" selects the loader NAME as label; otherwise DISPLAY_NAME. Example: NAME
				// "LDR_A", id 9 gives RESULT "LDR_A$$9".
				if (isVersioningNamePopup.equals("Y")) {
					popupResult.put("NAME", loaderName);	
					result = loaderName + "$$" + loaderId;
				} else {
					popupResult.put("DISPLAY_NAME", displayName);
					result = displayName + "$$" + loaderId;
				}
				popupResult.put("RESULT", result);
				loaderMapList.add(popupResult);
			}
			return loaderMapList;
		} catch (Exception exception) {
			throw new AppException("workbenchDAO", "fetchLoaders", exception.getMessage(), exception);
		} finally {
			if (session != null) {
				session.clear();
				session.close();
			}
		}
	}

	/**
	 * @param profileVO
	 * @param name
	 * @param sprintName
	 * @return
	 * @throws AppException
	 */
	public List<Map<String, Object>> fetchDataFlows(ProfileVO profileVO, String name, String sprintName,
			String versioningName, String isVersioningNamePopup) throws AppException {

		// Takes the filters as separate strings instead of an array. A null name or versioning
		// name becomes the bare "%" pattern, which matches every row; a null or "%" sprint name
		// leaves the sprint clause out. isVersioningNamePopup must be non-null as soon as any row
		// is returned, because equals is called on it for each row; an empty result never reaches
		// that call.
		int dataObjectId = 0;
		int parameterIndex = 0;
		String displayName = "";
		String dataFlowName = "";

		String sharingQuery = null;
		String result = null;
		StringBuffer selectQuery = null;
		Session session = null;
		SQLQuery sqlQuery = null;
		Map<String, Object> popupResult = null;
		List<Map<?, ?>> dataObjectList = null;
		List<Map<String, Object>> dataObjectMapList = null;
		try {
			if (name != null) {
				name = name + '%';
			} else {
				name = "%";
			}
			if (versioningName != null) {
				versioningName = versioningName + '%';
			} else {
				versioningName = "%";
			}
			dataObjectMapList = new ArrayList<Map<String, Object>>();
			selectQuery = new StringBuffer();			
			selectQuery.append(" SELECT ");
			selectQuery.append(
					" INTF.DATA_FLOW_ID AS \"DATA_FLOW_ID\", INTF.DISPLAY_NAME AS \"DISPLAY_NAME\", INTF.DATA_FLOW_NAME AS \"DATA_FLOW_NAME\" ");
			selectQuery.append(" FROM INTF_DATA_FLOWS INTF");
			selectQuery.append(" WHERE ");
			// Unlike the connection-based lookups, INTF_DATA_FLOWS is queried alone, with no
			// endpoint or connection joins.
			selectQuery.append(" UPPER(INTF.DISPLAY_NAME) LIKE UPPER(?) ");
			selectQuery.append(" AND UPPER(INTF.DATA_FLOW_NAME) LIKE UPPER(?) ");
			if (sprintName != null && !sprintName.equals("%")) {
				
				selectQuery.append(" AND INTF.SPRINT_NAME = ? ");
			}
			selectQuery.append(" ORDER BY \"DISPLAY_NAME\" ASC ");
			// The sharing merge runs before the session is obtained, since it takes only the SQL
			// text, the user id and the organization id.
			sharingQuery = RecordSharingUtil.mergeSharingQueryWithPrivatePrivilege(selectQuery.toString(),
					"INTF_DATA_FLOWS", "INTF", profileVO.getLoggedUserId(), profileVO.getOrgId());
			session = HibernateUtils.getHibernateSession(profileVO.getOrgId());
			sqlQuery = session.createSQLQuery(sharingQuery);
			sqlQuery.setParameter(parameterIndex, name);
			parameterIndex++;
			sqlQuery.setParameter(parameterIndex, versioningName);
			// The same null-and-wildcard test as in the clause building keeps the sprint
			// placeholder and its value in step.
			if (sprintName != null && !(sprintName).equals("%")) {
				
				parameterIndex++;
				sqlQuery.setParameter(parameterIndex, sprintName);
			}
			sqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
			dataObjectList = sqlQuery.list();
			for (Map<?, ?> dataExtractWithPrivilege : dataObjectList) {
				popupResult = new LinkedHashMap<String, Object>();
				displayName = dataExtractWithPrivilege.get("DISPLAY_NAME").toString();
				dataFlowName = dataExtractWithPrivilege.get("DATA_FLOW_NAME").toString();
				dataObjectId = Integer.parseInt(dataExtractWithPrivilege.get("DATA_FLOW_ID").toString());
				// "Y" labels the entry with DATA_FLOW_NAME, anything else with DISPLAY_NAME;
				// RESULT is label$$DATA_FLOW_ID.
				if (isVersioningNamePopup.equals("Y")) {
					popupResult.put("DATA_FLOW_NAME", dataFlowName);	
					result = dataFlowName + "$$" + dataObjectId;
				} else {
					popupResult.put("DISPLAY_NAME", displayName);
					result = displayName + "$$" + dataObjectId;
				}
				popupResult.put("RESULT", result);
				dataObjectMapList.add(popupResult);
			}
			return dataObjectMapList;
		} catch (Exception exception) {
			throw new AppException("workbenchDAO", "fetchDataFlows", exception.getMessage(), exception);
		} finally {
			if (session != null) {
				session.clear();
				session.close();
			}
		}
	}

	/**
	 * @param profileVO
	 * @param name
	 * @param sprintName
	 * @return
	 * @throws AppException
	 */
	public List<Map<String, Object>> fetchMigrationFlows(ProfileVO profileVO, String name, String sprintName,
			String versioningName, String isVersioningNamePopup) throws AppException {

		// Lists migration flows from MIG_MIGRATION_FLOWS by display-name prefix and IDENTIFIER
		// prefix, plus an optional exact sprint name. The text goes through the sharing merge for
		// MIG_MIGRATION_FLOWS with the alias MIG before it is executed. A null name or versioning
		// value matches everything.
		int dataObjectId = 0;
		int parameterIndex = 0;
		String displayName = "";
		String migrationFlowName = "";

		String sharingQuery = null;
		String result = null;
		StringBuffer selectQuery = null;
		Session session = null;
		SQLQuery sqlQuery = null;
		Map<String, Object> popupResult = null;
		List<Map<?, ?>> dataObjectList = null;
		List<Map<String, Object>> dataObjectMapList = null;
		try {
			if (name != null) {
				name = name + '%';
			} else {
				name = "%";
			}
			if (versioningName != null) {
				versioningName = versioningName + '%';
			} else {
				versioningName = "%";
			}
			dataObjectMapList = new ArrayList<Map<String, Object>>();
			selectQuery = new StringBuffer();
			selectQuery.append(" SELECT ");
			selectQuery.append(" MIG.MIGRATION_FLOW_ID AS \"MIGRATION_FLOW_ID\", ");
			selectQuery.append(" MIG.DISPLAY_NAME AS \"DISPLAY_NAME\" , MIG.IDENTIFIER AS \"IDENTIFIER\" ");
			selectQuery.append(" FROM MIG_MIGRATION_FLOWS MIG ");
			selectQuery.append(" WHERE ");
			selectQuery.append(" UPPER(MIG.DISPLAY_NAME) LIKE UPPER(?) ");
			// The versioning pattern is matched against IDENTIFIER here, which is also the label
			// used when the popup flag is "Y".
			selectQuery.append(" AND UPPER(MIG.IDENTIFIER) LIKE UPPER(?) ");
			if (sprintName != null && !sprintName.equals("%")) {
				selectQuery.append(" AND MIG.SPRINT_NAME = ? ");
			}
			selectQuery.append(" ORDER BY \"DISPLAY_NAME\" ASC ");
			sharingQuery = RecordSharingUtil.mergeSharingQueryWithPrivatePrivilege(selectQuery.toString(),
					"MIG_MIGRATION_FLOWS", "MIG", profileVO.getLoggedUserId(), profileVO.getOrgId());
			session = HibernateUtils.getHibernateSession(profileVO.getOrgId());
			sqlQuery = session.createSQLQuery(sharingQuery);
			sqlQuery.setParameter(parameterIndex, name);
			parameterIndex++;
			sqlQuery.setParameter(parameterIndex, versioningName);
			if (sprintName != null && !(sprintName).equals("%")) {
				
				parameterIndex++;
				sqlQuery.setParameter(parameterIndex, sprintName);
			}
			sqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
			dataObjectList = sqlQuery.list();
			for (Map<?, ?> dataExtractWithPrivilege : dataObjectList) {
				popupResult = new LinkedHashMap<String, Object>();
				displayName = dataExtractWithPrivilege.get("DISPLAY_NAME").toString();
				migrationFlowName = dataExtractWithPrivilege.get("IDENTIFIER").toString();
				dataObjectId = Integer.parseInt(dataExtractWithPrivilege.get("MIGRATION_FLOW_ID").toString());
				// Example: IDENTIFIER "MF_01" with id 5 and flag "Y" gives {IDENTIFIER=MF_01,
				// RESULT=MF_01$$5}; any other flag uses DISPLAY_NAME.
				if (isVersioningNamePopup.equals("Y")) {
					popupResult.put("IDENTIFIER", migrationFlowName);	
					result = migrationFlowName + "$$" + dataObjectId;
				} else {
					popupResult.put("DISPLAY_NAME", displayName);
					result = displayName + "$$" + dataObjectId;
				}
				popupResult.put("RESULT", result);
				dataObjectMapList.add(popupResult);
			}
			return dataObjectMapList;
		} catch (Exception exception) {
			throw new AppException("workbenchDAO", "fetchMigrationFlows", exception.getMessage(), exception);
		} finally {
			if (session != null) {
				session.clear();
				session.close();
			}
		}
	}

	/**
	 * @param publisherWorkbenchFavoriteEO
	 * @return
	 * @throws AppException
	 */
	public PublisherWorkbenchFavouriteEO deleteOrUpdatePublisherStared(
			PublisherWorkbenchFavouriteEO publisherWorkbenchFavoriteEO, int orgId) throws AppException {
		// Toggles a published-service star in APDT_PUBLISHER_FAVOURITES, keyed on the published
		// service id and the user id. The merge-or-delete rule matches the other toggles. This
		// variant also rolls the transaction back in its finally block when the commit did not
		// happen.
		Session session = null;
		Transaction transaction = null;
		int publisherId = 0;
		int userId = 0;
		StringBuffer favouriteQuery = null;
		SQLQuery sqlQuery = null;
		List<Map<?, ?>> favouriteList = null;
		try {

			favouriteQuery = new StringBuffer();
			session = HibernateUtils.getHibernateSession(orgId);
			transaction = session.beginTransaction();
			userId = publisherWorkbenchFavoriteEO.getUserId();
			publisherId = publisherWorkbenchFavoriteEO.getPublishedServiceId();
			favouriteQuery.append(
					"SELECT * FROM APDT_PUBLISHER_FAVOURITES WHERE PUBLISHED_SERVICE_ID = ? AND USER_ID = ?");
			sqlQuery = session.createSQLQuery(favouriteQuery.toString());
			sqlQuery.setParameter(0, publisherId);
			sqlQuery.setParameter(1, userId);
			sqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
			favouriteList = sqlQuery.list();
			// No existing favourite leads to merge and the managed copy is returned; one or more
			// rows lead to deleting the passed entity, which is then returned unchanged.
			if (favouriteList.size() == 0) {
				publisherWorkbenchFavoriteEO = (PublisherWorkbenchFavouriteEO) session
						.merge(publisherWorkbenchFavoriteEO);

			} else if (favouriteList.size() > 0) {
				session.delete(publisherWorkbenchFavoriteEO);
			}
			transaction.commit();
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "updateStared", exception.getMessage(), exception);
		} finally {
			// Runs on both paths. After a successful commit wasCommitted is true and nothing is
			// undone. When the query, merge or delete threw first, the open transaction is rolled
			// back here, before the session is cleared and closed.
			if (transaction != null) {
				if (!transaction.wasCommitted()) {
					transaction.rollback();
				}
			}
			if (session != null) {
				session.clear();
				session.close();
			}
		}
		return publisherWorkbenchFavoriteEO;
	}

	/**
	 * @param profileVO
	 * @param params
	 * @return
	 * @throws AppException
	 */
	public List<Map<String, Object>> fetchPublishers(ProfileVO profileVO, Object[] params) throws AppException {
		// Lists published or drafted services by PUBLISHER_NAME prefix. By position, [2] is a
		// sprint name, [3] an app connection id and [4] a PFM object name, each skipped when "%".
		// [4] is also skipped for the placeholder "--Select--". The SQL is executed exactly as
		// built, with no sharing merge.
		int publisherServiceId = 0;
		int parameterIndex = 0;
		String displayName = "";
		String result = null;
		StringBuffer selectQuery = null;
		Session session = null;
		SQLQuery sqlQuery = null;
		Map<String, Object> popupResult = null;
		List<Map<?, ?>> dataObjectList = null;
		List<Map<String, Object>> dataObjectMapList = null;
		String name = "";

		try {
			name = params[0].toString();
			if (name != null) {
				name = name + '%';
			} else {
				name = "%";
			}
			dataObjectMapList = new ArrayList<Map<String, Object>>();
			selectQuery = new StringBuffer();

			selectQuery.append(" SELECT ");
			selectQuery.append(" PUBS.PUBLISHED_SERVICE_ID AS \"PUBLISHED_SERVICE_ID\", ");
			selectQuery.append(" PUBS.PUBLISHER_NAME AS \"PUBLISHER_NAME\"");
			// The LEFT JOIN keeps services that have no PFM_OBJECTS row. Such services drop out
			// only when the object-name filter is applied, because a NULL OBJECT_NAME never equals
			// the bound value.
			selectQuery.append(" FROM PUB_PUBLISHED_SERVICES PUBS LEFT JOIN PFM_OBJECTS PFMOBJ ");
			selectQuery.append(" ON ( PFMOBJ.OBJECT_ID = PUBS.OBJECT_ID) WHERE ");
			// Only services whose SERVICE_MODE is PUBLISHED or DRAFTED are listed; the parentheses
			// keep the OR from swallowing the conditions appended after it.
			selectQuery.append(" (PUBS.SERVICE_MODE = 'PUBLISHED' OR PUBS.SERVICE_MODE = 'DRAFTED' ) ");
			selectQuery.append(" AND UPPER(PUBS.PUBLISHER_NAME) LIKE UPPER(?) ");
			if (params[2].toString() != null && !(params[2].toString()).equals("%")) {
				selectQuery.append(" AND PUBS.SPRINT_NAME = ? ");
			}
			if (params[3] != null && !params[3].equals("%")) {
				selectQuery.append(" AND PUBS.APP_CONNECTION_ID = ? ");
			}
			if (params[4] != null && !params[4].equals("%") && !params[4].equals("--Select--")) {
				selectQuery.append(" AND PFMOBJ.OBJECT_NAME = ? ");
			}
			selectQuery.append(" ORDER BY \"PUBLISHER_NAME\" ASC ");
			session = HibernateUtils.getHibernateSession(profileVO.getOrgId());
			sqlQuery = session.createSQLQuery(selectQuery.toString());
			// The name pattern is always index 0; optional values follow in sprint, connection,
			// object-name order, mirroring the clause tests.
			sqlQuery.setParameter(parameterIndex, name);
			
			if (params[2].toString() != null && !(params[2].toString()).equals("%")) {
				
				parameterIndex++;
				sqlQuery.setParameter(parameterIndex, params[2].toString());
			}
			if (params[3] != null && !params[3].equals("%")) {				
				parameterIndex++;
				sqlQuery.setParameter(parameterIndex, Integer.parseInt(params[3].toString()));
			}
			if (params[4] != null && !params[4].equals("%") && !params[4].equals("--Select--")) {
				parameterIndex++;
				// The object name is bound as the raw element of params, without conversion.
				sqlQuery.setParameter(parameterIndex, params[4]);
			}
			sqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
			dataObjectList = sqlQuery.list();
			for (Map<?, ?> dataExtractWithPrivilege : dataObjectList) {
				popupResult = new LinkedHashMap<String, Object>();
				displayName = dataExtractWithPrivilege.get("PUBLISHER_NAME").toString();
				// RESULT is PUBLISHER_NAME$$PUBLISHED_SERVICE_ID, for example "OrderService$$31".
				publisherServiceId = Integer.parseInt(dataExtractWithPrivilege.get("PUBLISHED_SERVICE_ID").toString());
				popupResult.put("PUBLISHER_NAME", displayName);
				result = displayName + "$$" + publisherServiceId;
				popupResult.put("RESULT", result);
				dataObjectMapList.add(popupResult);
			}
			return dataObjectMapList;
		} catch (Exception exception) {
			throw new AppException("WorkbenchDAO", "fetchPublishers", exception.getMessage(), exception);
		} finally {
			if (session != null) {
				session.clear();
				session.close();
			}
		}
	}

	/**
	 * @param profileVO
	 * @param params
	 * @return List<Map<String, Object>> Type : Object Data Name List 
	 * @throws AppException
	 */
	public List<Map<String, Object>> fetchObjectDataNames(ProfileVO profileVO, Object[] params) throws AppException {
		// Lists object data names of published or drafted services. The params layout is shifted
		// one place compared with fetchPublishers: [0] name prefix, [1] sprint, [2] connection id,
		// [3] PFM object name (also ignored when "--Select--"), [4] an exact publisher name. No
		// sharing merge is applied.
		int objectDataId = 0;
		int parameterIndex = 0;
		String objectDataName = "";
		String result = null;
		StringBuffer selectQuery = null;
		Session session = null;
		SQLQuery sqlQuery = null;
		Map<String, Object> popupResult = null;
		List<Map<?, ?>> dataObjectList = null;
		List<Map<String, Object>> objectDataNameMapList = null;
		String name = "";

		try {
			name = params[0].toString();
			if (name != null) {
				name = name + '%';
			} else {
				name = "%";
			}
			objectDataNameMapList = new ArrayList<Map<String, Object>>();
			selectQuery = new StringBuffer();

			selectQuery.append(" SELECT ");
			selectQuery.append(" PUBS.OBJECT_DATA_ID AS \"OBJECT_DATA_ID\", ");
			selectQuery.append(" PUBS.OBJECT_DATA_NAME AS \"OBJECT_DATA_NAME\"");
			selectQuery.append(" FROM PUB_PUBLISHED_SERVICES PUBS LEFT JOIN PFM_OBJECTS PFMOBJ ");
			selectQuery.append(" ON ( PFMOBJ.OBJECT_ID = PUBS.OBJECT_ID) WHERE ");
			selectQuery.append(" (PUBS.SERVICE_MODE = 'PUBLISHED' OR PUBS.SERVICE_MODE = 'DRAFTED' ) ");
			selectQuery.append(" AND UPPER(PUBS.OBJECT_DATA_NAME) LIKE UPPER(?) ");
			if (params[1].toString() != null && !(params[1].toString()).equals("%")) {
				selectQuery.append(" AND PUBS.SPRINT_NAME = ? ");
			}
			if (params[2] != null && !params[2].equals("%")) {
				selectQuery.append(" AND PUBS.APP_CONNECTION_ID = ? ");
			}
			if (params[3] != null && !params[3].equals("%") && !params[3].equals("--Select--")) {
				selectQuery.append(" AND PFMOBJ.OBJECT_NAME = ? ");
			}
			// The publisher name is an exact match, unlike the prefix match on OBJECT_DATA_NAME.
			if (params[4] != null && !params[4].equals("%")) {
				selectQuery.append(" AND PUBS.PUBLISHER_NAME = ? ");
			}
			selectQuery.append(" ORDER BY \"OBJECT_DATA_NAME\" ASC ");
			session = HibernateUtils.getHibernateSession(profileVO.getOrgId());
			sqlQuery = session.createSQLQuery(selectQuery.toString());
			sqlQuery.setParameter(parameterIndex, name);		
			
			// Binds up to four optional values after the pattern at index 0, in the order sprint,
			// connection, object name, publisher name.
			if (params[1].toString() != null && !(params[1].toString()).equals("%")) {
				
				parameterIndex++;
				sqlQuery.setParameter(parameterIndex, params[1].toString());
			}
			if (params[2] != null && !params[2].equals("%")) {				
				parameterIndex++;
				sqlQuery.setParameter(parameterIndex, Integer.parseInt(params[2].toString()));
			}
			if (params[3] != null && !params[3].equals("%") && !params[3].equals("--Select--")) {
				parameterIndex++;
				sqlQuery.setParameter(parameterIndex, params[3]);
			}
			if (params[4] != null && !params[4].equals("%")) {
				parameterIndex++;
				sqlQuery.setParameter(parameterIndex, params[4]);
			}
			sqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
			dataObjectList = sqlQuery.list();
			for (Map<?, ?> dataExtractWithPrivilege : dataObjectList) {

				popupResult = new LinkedHashMap<String, Object>();
				objectDataName = dataExtractWithPrivilege.get("OBJECT_DATA_NAME").toString();
				objectDataId = Integer.parseInt(dataExtractWithPrivilege.get("OBJECT_DATA_ID").toString());
				// Label OBJECT_DATA_NAME; RESULT is name$$OBJECT_DATA_ID.
				popupResult.put("OBJECT_DATA_NAME", objectDataName);
				result = objectDataName + "$$" + objectDataId;
				popupResult.put("RESULT", result);
				objectDataNameMapList.add(popupResult);
			}
			return objectDataNameMapList;
		} catch (Exception exception) {
			throw new AppException("WorkbenchDAO", "fetchObjectDataNames", exception.getMessage(), exception);
		} finally {
			if (session != null) {
				session.clear();
				session.close();
			}
		}
	}

	/**
	 * @param profileVO
	 * @param params
	 * @return
	 * @throws AppException
	 */
	public List<Map<String, Object>> fetchPublishersExecutionId(ProfileVO profileVO, Object[] params)
			throws AppException {
		// Lists service execution ids whose text starts with params[0], newest first. The session
		// is obtained before the SQL is built because fetchSharedConnections runs on it in the
		// middle of building. [2] sprint, [3] connection id and [4] PFM object display name are
		// optional filters; [4] is also ignored when it equals "Select Type".
		int processFlowId = 0;
		int parameterIndex = 0;
		String result = null;
		StringBuffer selectQuery = null;
		Session session = null;
		SQLQuery sqlQuery = null;
		Map<String, Object> popupResult = null;
		List<Map<?, ?>> migrationFlowList = null;
		List<Map<String, Object>> publisherExecutionIdMapList = null;
		String conExecutionId = "";
		String dbType = null;
		String executionId = null;
		String sharedId =null;

		try {
			session = HibernateUtils.getHibernateSession(profileVO.getOrgId());
			// The database type decides how the numeric id becomes text for LIKE: TO_CHAR on
			// ORACLE, CAST AS TEXT on POSTGRES. Example: typing "15" binds "15%", which matches
			// 15, 150 and 1502.
			dbType = DatabaseUtilities.getDBType();
			executionId = params[0].toString();
			if (executionId != null) {
				conExecutionId = executionId + '%';
			} else {
				conExecutionId = "%";
			}
			publisherExecutionIdMapList = new ArrayList<Map<String, Object>>();
			selectQuery = new StringBuffer();

			selectQuery.append(" SELECT ");
			selectQuery.append(" PUBPSE.SERVICE_EXECUTION_ID AS \"EXECUTION_ID\" ");	
			// PUB_SERVICE_EXECUTIONS is joined by comma and tied to the service by the
			// PUBLISHED_SERVICE_ID condition; the LEFT JOIN to PFM_OBJECTS applies to
			// PUB_PUBLISHED_SERVICES.
			selectQuery.append(" FROM PUB_SERVICE_EXECUTIONS PUBPSE, PUB_PUBLISHED_SERVICES PUBPS ");
			selectQuery.append(" LEFT JOIN PFM_OBJECTS PFMOBJ ON (PFMOBJ.OBJECT_ID = PUBPS.OBJECT_ID) WHERE ");
			selectQuery.append(" PUBPS.PUBLISHED_SERVICE_ID = PUBPSE.PUBLISHED_SERVICE_ID AND ");
			// Shared connection ids are always consulted here, and the clause ends with AND so the
			// LIKE can follow. With a null result, the LIKE directly follows the AND that ends the
			// join condition.
			sharedId = fetchSharedConnections(session, profileVO.getLoggedUserId(), profileVO.getOrgId(),0);
			if(sharedId!=null) {			
			selectQuery.append(" PUBPS.APP_CONNECTION_ID IN(" + sharedId + ") AND");
			}
			if (dbType.equals("ORACLE")) {
				selectQuery.append(" TO_CHAR(PUBPSE.SERVICE_EXECUTION_ID) LIKE (?) ");
			} else if (dbType.equals("POSTGRES")) {
				selectQuery.append(" CAST(PUBPSE.SERVICE_EXECUTION_ID AS TEXT) LIKE (?) ");
			}
			
			if (params[2].toString() != null && !(params[2].toString()).equals("%")) {
				selectQuery.append(" AND PUBPS.SPRINT_NAME = ? ");
			}
			if (params[3] != null && !params[3].equals("%")) {
				selectQuery.append(" AND PUBPS.APP_CONNECTION_ID = ? ");
			}
			// Filters on the PFM object's DISPLAY_NAME, with "Select Type" treated as no choice.
			if (params[4] != null && !params[4].equals("%") && !params[4].equals("Select Type")) {
				selectQuery.append(" AND PFMOBJ.DISPLAY_NAME = ? ");
			}
			selectQuery.append(" ORDER BY \"EXECUTION_ID\" DESC ");
			sqlQuery = session.createSQLQuery(selectQuery.toString());
			sqlQuery.setParameter(parameterIndex, conExecutionId);
			if (params[2].toString() != null && !(params[2].toString()).equals("%")) {
				
				parameterIndex++;
				sqlQuery.setParameter(parameterIndex, params[2].toString());
			}
			if (params[3] != null && !params[3].equals("%")) {
				parameterIndex++;
				sqlQuery.setParameter(parameterIndex, Integer.parseInt(params[3].toString()));
			}
			if (params[4] != null && !params[4].equals("%") && !params[4].equals("Select Type")) {
				parameterIndex++;
				sqlQuery.setParameter(parameterIndex, params[4]);
			}
			sqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
			migrationFlowList = sqlQuery.list();
			for (Map<?, ?> dataExtractWithPrivilege : migrationFlowList) {
				popupResult = new LinkedHashMap<String, Object>();
				// The execution id is both label and id: id 1502 yields EXECUTION_ID=1502 and
				// RESULT "1502$$1502". EXECUTION_ID holds an Integer here, not a String.
				processFlowId = Integer.parseInt(dataExtractWithPrivilege.get("EXECUTION_ID").toString());
				popupResult.put("EXECUTION_ID", processFlowId);
				result = processFlowId + "$$" + processFlowId;
				popupResult.put("RESULT", result);
				publisherExecutionIdMapList.add(popupResult);

			}
			return publisherExecutionIdMapList;
		} catch (Exception exception) {
			throw new AppException("workbenchDAO", "fetchPublishersExecutionId", exception.getMessage(), exception);
		} finally {
			if (session != null) {
				session.clear();
				session.close();
			}
		}
	}

	/**
	 * @param profileVO
	 * @param params
	 * @return
	 * @throws AppException
	 */
	public List<Map<String, Object>> fetchExecutionIdDataObjects(ProfileVO profileVO, Object[] params)
			throws AppException {

		// Lists data object execution ids for the workbench tab named by params[5]. AllActive and
		// MyActive show executions whose DATA_SYNC_STATUS is InProgress, MyActive limited to the
		// logged user. Every other tab shows executions in any other status. The remaining
		// positions match fetchDataObjects: [0] id prefix, [1] endpoint, [2] sprint, [3]
		// connection.
		int dataObjExecId = 0;
		int parameterIndex = 0;

		String result = null;
		String sharingQuery = null;
		StringBuffer selectQuery = null;
		Session session = null;
		SQLQuery sqlQuery = null;
		Map<String, Object> popupResult = null;
		List<Map<?, ?>> dataObjectList = null;
		List<Map<String, Object>> dataObjectMapList = null;
		String dbType = null;
		String executionId = null;
		String tabName = null;
		String sharedId =null;
		try {
			dbType = DatabaseUtilities.getDBType();
			executionId = params[0].toString();
			tabName = params[5].toString();
			if (executionId != null) {
				executionId = executionId + '%';
			} else {
				executionId = "%";
			}
			dataObjectMapList = new ArrayList<Map<String, Object>>();
			session = HibernateUtils.getHibernateSession(profileVO.getOrgId());
			selectQuery = new StringBuffer();
			selectQuery.append(" SELECT ");
			selectQuery.append(" XTRE.DO_EXECUTION_ID AS \"EXECUTION_ID\" ");
			selectQuery.append(" FROM XTR_DATA_OBJECTS XTRDO ");
			selectQuery.append(" JOIN COR_APP_CONNECTIONS CON ");
			selectQuery.append(" ON (XTRDO.APP_CONNECTION_ID = CON.APP_CONNECTION_ID) ");
			// COR_ENDPOINTS is joined with an inner JOIN here, so executions whose connection has
			// no endpoint row are not listed.
			selectQuery.append(" JOIN COR_ENDPOINTS ENDPT ON (CON.ENDPOINT_ID = ENDPT.ENDPOINT_ID) ");
			selectQuery.append(" , XTR_DO_EXECUTIONS XTRE WHERE ");
			selectQuery.append(" XTRDO.DATA_OBJECT_ID = XTRE.DATA_OBJECT_ID AND ");
			// Each branch ends with AND so the fixed CALLER_OBJECT_TYPE clause can follow. For
			// MyActive the logged user id, an int from ProfileVO, is concatenated into the text
			// and adds no placeholder.
			if (tabName.equals("AllActive") || tabName.equals("MyActive")) {
				selectQuery.append(" XTRE.DATA_SYNC_STATUS = 'InProgress' AND");
				if (tabName.equals("MyActive")) {
					selectQuery.append(" XTRE.EXECUTED_BY =" + profileVO.getLoggedUserId() + " AND ");
				}
			} else {

				selectQuery.append(" XTRE.DATA_SYNC_STATUS <> 'InProgress' AND ");
			}
			// Only executions whose caller type is FORM, SCHEDULER or DATA_OBJECT_PUBLISHER are
			// listed.
			selectQuery.append(" XTRE.CALLER_OBJECT_TYPE IN ('FORM','SCHEDULER','DATA_OBJECT_PUBLISHER') AND");
			if (dbType.equals("ORACLE")) {
				selectQuery.append(" TO_CHAR(XTRE.DO_EXECUTION_ID) LIKE (?) ");
			} else if (dbType.equals("POSTGRES")) {
				selectQuery.append(" CAST(XTRE.DO_EXECUTION_ID AS TEXT) LIKE (?) ");
			}
			if (params[1] != null && !params[1].equals("%")) {
				selectQuery.append(" AND ENDPT.ENDPOINT_ID = ? ");
			}
		
			if (params[2].toString() != null && !(params[2].toString()).equals("%")) {
				selectQuery.append(" AND XTRDO.SPRINT_NAME = ? ");
			}
			// A chosen connection adds a placeholder. Otherwise the shared ids are inlined, or no
			// connection filter is added when there are none.
			if (params[3] != null && !params[3].equals("%")) {
				selectQuery.append(" AND XTRDO.APP_CONNECTION_ID = ? ");
			} else {
				 sharedId = fetchSharedConnections(session, profileVO.getLoggedUserId(), profileVO.getOrgId(),0);
				if(sharedId!=null) {
				selectQuery.append(" AND XTRDO.APP_CONNECTION_ID IN(" + sharedId + ")");
				}
			}
			selectQuery.append(" ORDER BY \"EXECUTION_ID\" DESC ");

			sharingQuery = selectQuery.toString();
			// MyActive runs the SQL as built, already narrowed by EXECUTED_BY. Every other tab
			// goes through fetchSharingQuery with XTR_DATA_OBJECTS and the alias XTRDO.
			if (!tabName.equals("MyActive")) {
				sharingQuery = fetchSharingQuery("XTR_DATA_OBJECTS", "XTRDO", profileVO.getLoggedUserId(),
						profileVO.getOrgId(), "XTRE", selectQuery);
			}
			sqlQuery = session.createSQLQuery(sharingQuery);

			// The id pattern is index 0; endpoint, sprint and connection follow only when their
			// clauses were appended.
			sqlQuery.setParameter(parameterIndex, executionId);
			if (params[1] != null && !params[1].equals("%")) {				
				parameterIndex++;
				sqlQuery.setParameter(parameterIndex, Integer.parseInt(params[1].toString()));
			}
			if (params[2].toString() != null && !(params[2].toString()).equals("%")) {
				
				parameterIndex++;
				sqlQuery.setParameter(parameterIndex, params[2].toString());
			}
			if (params[3] != null && !params[3].equals("%")) {
				parameterIndex++;
				sqlQuery.setParameter(parameterIndex, Integer.parseInt(params[3].toString()));
			}		
			sqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
			dataObjectList = sqlQuery.list();
			for (Map<?, ?> dataObjectWithPrivilege : dataObjectList) {
				popupResult = new LinkedHashMap<String, Object>();
				dataObjExecId = Integer.parseInt(dataObjectWithPrivilege.get("EXECUTION_ID").toString());
				popupResult.put("EXECUTION_ID", dataObjExecId);
				result = dataObjExecId + "$$" + dataObjExecId;
				popupResult.put("RESULT", result);
				dataObjectMapList.add(popupResult);
			}
			return dataObjectMapList;
		} catch (Exception exception) {
			throw new AppException("workbenchDAO", "fetchExecutionIdDataObjects", exception.getMessage(), exception);
		} finally {
			if (session != null) {
				session.clear();
				session.close();
			}
		}
	}

	/**
	 * @param PfmObjectName
	 * @param tableAliasName
	 * @param loggedUserId
	 * @param orgId
	 * @param executiontableAliasName
	 * @param selectQuery
	 * @return
	 * @throws AppException
	 */
	private String fetchSharingQuery(String PfmObjectName, String tableAliasName, int loggedUserId, int orgId,
			String executiontableAliasName, StringBuffer selectQuery) throws AppException {
		// Delegates to RecordSharingUtil.mergeSharingQueryWithPrivatePrivilege with the given
		// table name, alias, user and organization, and returns its string. The StringBuffer copy
		// and toString give back the same text. Failures become AppException labelled
		// "fetchExecutionIdProcessFlows" whichever caller is served.
		StringBuffer queryBuffer = null;
		String sharingQuery = null;
		try {
			sharingQuery = RecordSharingUtil.mergeSharingQueryWithPrivatePrivilege(selectQuery.toString(), PfmObjectName,
					tableAliasName, loggedUserId, orgId);
			queryBuffer = new StringBuffer(sharingQuery);
			sharingQuery = queryBuffer.toString();
			return sharingQuery;
		} catch (Exception exception) {
			throw new AppException("workbenchDAO", "fetchExecutionIdProcessFlows", exception.getMessage(), exception);
		}
	}

	/**
	 * @param profileVO
	 * @param name
	 * @param sprintName
	 * @return
	 * @throws AppException
	 */
	public List<Map<String, Object>> fetchProcessFlows(ProfileVO profileVO, String name, String sprintName,
			String versioningName, String isVersioningNamePopup) throws AppException {

		// Lists process flows stored in WF_WORKFLOWS. A row qualifies only if it is active, of
		// TYPE DYNAMIC, has an id other than 0 and is linked to the PFM object INTF_PROCESS_FLOWS.
		// Display-name and NAME prefixes and an optional exact sprint apply. The sharing merge
		// uses the object name INTF_PROCESS_FLOWS with the alias WF.
		int processFlowId = 0;
		int parameterIndex = 0;

		String displayName = "";
		String processFlowName = "";
		String result = null;
		String sharingQuery = null;
		StringBuffer selectQuery = null;
		Session session = null;
		SQLQuery sqlQuery = null;
		Map<String, Object> popupResult = null;
		List<Map<?, ?>> processFlowList = null;
		List<Map<String, Object>> dataObjectMapList = null;
		try {
			if (name != null) {
				name = name + '%';
			} else {
				name = "%";
			}
			if (versioningName != null) {
				versioningName = versioningName + '%';
			} else {
				versioningName = "%";
			}
			dataObjectMapList = new ArrayList<Map<String, Object>>();
			selectQuery = new StringBuffer();			
			selectQuery.append(" SELECT ");
			selectQuery.append(
					" WF.WORKFLOW_ID AS \"WORKFLOW_ID\", WF.DISPLAY_NAME AS \"DISPLAY_NAME\" ,WF.NAME AS \"NAME\" ");
			selectQuery.append(" FROM WF_WORKFLOWS WF");
			// The object-name test sits in the JOIN condition, so workflows of any other PFM
			// object produce no joined row and are excluded.
			selectQuery.append(
					" JOIN PFM_OBJECTS PFMO ON (PFMO.OBJECT_ID = WF.PFM_OBJECT_ID AND PFMO.OBJECT_NAME = 'INTF_PROCESS_FLOWS') ");
			selectQuery.append(" WHERE ");
			selectQuery.append(" WF.IS_ACTIVE = 'Y' AND WF.WORKFLOW_ID <> 0 AND WF.TYPE = 'DYNAMIC'");
			selectQuery.append(" AND UPPER(WF.DISPLAY_NAME) LIKE UPPER(?) ");
			selectQuery.append(" AND UPPER(WF.NAME) LIKE UPPER(?) ");
			if (sprintName != null && !sprintName.equals("%")) {
				selectQuery.append(" AND WF.SPRINT_NAME = ? ");
			}
			selectQuery.append(" ORDER BY \"DISPLAY_NAME\" ASC ");
			sharingQuery = RecordSharingUtil.mergeSharingQueryWithPrivatePrivilege(selectQuery.toString(),
					"INTF_PROCESS_FLOWS", "WF", profileVO.getLoggedUserId(), profileVO.getOrgId());
			session = HibernateUtils.getHibernateSession(profileVO.getOrgId());
			sqlQuery = session.createSQLQuery(sharingQuery);
			// Two patterns at indexes 0 and 1, then the sprint at 2 when present.
			sqlQuery.setParameter(parameterIndex, name);
			parameterIndex++;
			sqlQuery.setParameter(parameterIndex, versioningName);
			if (sprintName != null && !(sprintName).equals("%")) {
				
				parameterIndex++;
				sqlQuery.setParameter(parameterIndex, sprintName);
			}
			sqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
			processFlowList = sqlQuery.list();
			for (Map<?, ?> dataExtractWithPrivilege : processFlowList) {
				popupResult = new LinkedHashMap<String, Object>();
				displayName = dataExtractWithPrivilege.get("DISPLAY_NAME").toString();
				processFlowName = dataExtractWithPrivilege.get("NAME").toString();
				processFlowId = Integer.parseInt(dataExtractWithPrivilege.get("WORKFLOW_ID").toString());
				// "Y" labels with the workflow NAME, anything else with DISPLAY_NAME; RESULT is
				// label$$WORKFLOW_ID.
				if (isVersioningNamePopup.equals("Y")) {
					popupResult.put("NAME", processFlowName);	
					result = processFlowName + "$$" + processFlowId;
				} else {
					popupResult.put("DISPLAY_NAME", displayName);
					result = displayName + "$$" + processFlowId;
				}
				popupResult.put("RESULT", result);
				dataObjectMapList.add(popupResult);
			}
			return dataObjectMapList;
		} catch (Exception exception) {
			throw new AppException("workbenchDAO", "fetchProcessFlows", exception.getMessage(), exception);
		} finally {
			if (session != null) {
				session.clear();
				session.close();
			}
		}
	}

	/**
	 * @param profileVO
	 * @param params
	 * @return
	 * @throws AppException
	 */
	public List<Map<String, Object>> fetchExecutionIdLoaders(ProfileVO profileVO, Object[] params) throws AppException {

		// Lists loader execution ids for the tab in params[5]. AllActive and MyActive show RUNNING
		// executions, MyActive only those run by the logged user. Other tabs show non-RUNNING
		// executions of active loaders. [0] is the id prefix; [1] endpoint, [2] sprint and [3]
		// connection are optional.
		int ldrExecId = 0;
		int parameterIndex = 0;

		String result = null;
		String sharingQuery = null;
		StringBuffer selectQuery = null;
		Session session = null;
		SQLQuery sqlQuery = null;
		Map<String, Object> popupResult = null;
		List<Map<?, ?>> loaderList = null;
		List<Map<String, Object>> ldrExecIdMapList = null;
		String conExecutionId = "";
		String dbType = null;
		String executionId = null;
		String tabName = null;
		String sharedId =null;
		try {
			dbType = DatabaseUtilities.getDBType();
			executionId = params[0].toString();
			tabName = params[5].toString();
			if (executionId != null) {
				conExecutionId = executionId + '%';
			} else {
				conExecutionId = "%";
			}
			ldrExecIdMapList = new ArrayList<Map<String, Object>>();
			session = HibernateUtils.getHibernateSession(profileVO.getOrgId());
			selectQuery = new StringBuffer();
			selectQuery.append(" SELECT ");
			selectQuery.append(" LDRE.EXECUTION_ID AS \"EXECUTION_ID\" ");
			selectQuery.append(" FROM LDR_LOADERS LDR ");
			selectQuery.append(" JOIN COR_APP_CONNECTIONS CON ON (LDR.APP_CONNECTION_ID = CON.APP_CONNECTION_ID) ");
			selectQuery.append(" JOIN COR_ENDPOINTS ENDPT ON (CON.ENDPOINT_ID = ENDPT.ENDPOINT_ID) ");
			selectQuery.append(" , LDR_EXECUTIONS LDRE WHERE ");
			// Only executions whose DATAFLOW_EXECUTION_ID is 0 are listed, and the caller-type
			// clause below limits them to LDR_LOADERS callers.
			selectQuery.append(" LDR.LOADER_ID = LDRE.LOADER_ID AND LDRE.DATAFLOW_EXECUTION_ID = 0 AND ");
			if (tabName.equals("AllActive") || tabName.equals("MyActive")) {
				selectQuery.append(" LDRE.EXECUTION_STATUS = 'RUNNING' AND");
				if (tabName.equals("MyActive")) {
					selectQuery.append(" LDRE.EXECUTED_BY =" + profileVO.getLoggedUserId() + " AND ");
				}
			} else {
				// In this branch the IS_ACTIVE test applies as well; the active-tab branch does
				// not check it.
				selectQuery.append(" LDRE.EXECUTION_STATUS <> 'RUNNING' AND LDR.IS_ACTIVE = 'Y' AND");
			}
			selectQuery.append(" LDRE.CALLER_OBJECT_TYPE IN ('LDR_LOADERS') AND");
			if (dbType.equals("ORACLE")) {
				selectQuery.append(" TO_CHAR(LDRE.EXECUTION_ID) LIKE (?) ");
			} else if (dbType.equals("POSTGRES")) {
				selectQuery.append(" CAST(LDRE.EXECUTION_ID AS TEXT) LIKE (?) ");
			}
			if (params[1] != null && !params[1].equals("%")) {
				selectQuery.append(" AND ENDPT.ENDPOINT_ID = ? ");
			}
			if (params[2].toString() != null && !(params[2].toString()).equals("%")) {
				selectQuery.append(" AND LDR.SPRINT_NAME = ? ");
			}
			// Either the chosen connection is bound or the shared ids are inlined; a null shared
			// result leaves connections unrestricted.
			if (params[3] != null && !params[3].equals("%")) {
				selectQuery.append(" AND LDR.APP_CONNECTION_ID = ? ");
			} else {
				 sharedId = fetchSharedConnections(session, profileVO.getLoggedUserId(), profileVO.getOrgId(),0);
				if(sharedId!=null) {
				selectQuery.append(" AND LDR.APP_CONNECTION_ID IN(" + sharedId + ") ");
				}
			}
			selectQuery.append(" ORDER BY \"EXECUTION_ID\" DESC ");
			sharingQuery = selectQuery.toString();
			// MyActive skips the sharing merge; other tabs merge with LDR_LOADERS and the alias
			// LDR.
			if (!tabName.equals("MyActive")) {
				sharingQuery = fetchSharingQuery("LDR_LOADERS", "LDR", profileVO.getLoggedUserId(),
						profileVO.getOrgId(), "LDRE", selectQuery);
			}
			sqlQuery = session.createSQLQuery(sharingQuery);
			// The id pattern at index 0, then endpoint, sprint and connection in clause order.
			sqlQuery.setParameter(parameterIndex, conExecutionId);
			if (params[1] != null && !params[1].equals("%")) {				
				parameterIndex++;
				sqlQuery.setParameter(parameterIndex, Integer.parseInt(params[1].toString()));
			}
			if (params[2].toString() != null && !(params[2].toString()).equals("%")) {
				
				parameterIndex++;
				sqlQuery.setParameter(parameterIndex, params[2].toString());
			}
			if (params[3] != null && !params[3].equals("%")) {
				parameterIndex++;
				sqlQuery.setParameter(parameterIndex, Integer.parseInt(params[3].toString()));
			}
			sqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
			loaderList = sqlQuery.list();
			for (Map<?, ?> ldrExecIdWithPrivilege : loaderList) {
				popupResult = new LinkedHashMap<String, Object>();
				ldrExecId = Integer.parseInt(ldrExecIdWithPrivilege.get("EXECUTION_ID").toString());
				popupResult.put("EXECUTION_ID", ldrExecId);
				result = ldrExecId + "$$" + ldrExecId;
				popupResult.put("RESULT", result);
				ldrExecIdMapList.add(popupResult);
			}
			return ldrExecIdMapList;
		} catch (Exception exception) {
			throw new AppException("workbenchDAO", "fetchExecutionIdLoaders", exception.getMessage(), exception);
		} finally {
			if (session != null) {
				session.clear();
				session.close();
			}
		}
	}

	/**
	 * @param profileVO
	 * @param params
	 * @return
	 * @throws AppException
	 */
	public List<Map<String, Object>> fetchExecutionIdDataFlows(ProfileVO profileVO, Object[] params)
			throws AppException {

		// Lists data flow execution ids for the tab in params[5]. Only [0] id prefix, [2] sprint
		// and [5] tab are read. No endpoint or connection filter applies, and the session is
		// obtained only after the SQL is complete.
		int dataFlowExecId = 0;
		int parameterIndex = 0;
		String result = null;
		String sharingQuery = null;
		StringBuffer selectQuery = null;
		Session session = null;
		SQLQuery sqlQuery = null;
		Map<String, Object> popupResult = null;
		List<Map<?, ?>> dataFlowList = null;
		List<Map<String, Object>> dataFlowExecIdMapList = null;
		String dbType = null;
		String conExecutionId = "";
		String executionId = null;
		String tabName = null;
		try {
			dbType = DatabaseUtilities.getDBType();
			executionId = params[0].toString();
			tabName = params[5].toString();
			if (executionId != null) {
				conExecutionId = executionId + '%';
			} else {
				conExecutionId = "%";
			}
			dataFlowExecIdMapList = new ArrayList<Map<String, Object>>();
			selectQuery = new StringBuffer();
			selectQuery.append(" SELECT ");
			selectQuery.append(" DFE.DATAFLOW_EXECUTION_ID AS \"EXECUTION_ID\" ");
			// The comma joins require each execution to match its data flow and a WF_EXECUTIONS
			// row through WORKFLOW_EXECUTION_ID, so executions with no workflow execution row do
			// not appear.
			selectQuery.append(" FROM INTF_DATA_FLOWS DF, INTF_DATAFLOW_EXECUTIONS DFE, WF_EXECUTIONS WFEXEC ");
			selectQuery.append(" WHERE ");
			selectQuery
					.append(" DF.DATA_FLOW_ID = DFE.DATA_FLOW_ID AND WFEXEC.EXECUTION_ID = DFE.WORKFLOW_EXECUTION_ID  AND ");
			// Active tabs accept RUNNING and START. Any other tab excludes only START. Each branch
			// ends with AND to join the caller-type clause.
			if (tabName.equals("AllActive") || tabName.equals("MyActive")) {
				selectQuery.append(" DFE.EXECUTION_STATUS IN ('RUNNING','START' ) AND");
				if (tabName.equals("MyActive")) {
					selectQuery.append(" DFE.EXECUTED_BY =" + profileVO.getLoggedUserId() + " AND ");
				}
			} else {
				selectQuery.append(" DFE.EXECUTION_STATUS <> 'START' AND");
			}
			// Executions started from INTF_DATA_FLOWS or SCHEDULER callers only.
			selectQuery.append(" DFE.CALLER_OBJECT_TYPE  IN ('INTF_DATA_FLOWS','SCHEDULER') AND");

			if (dbType.equals("ORACLE")) {
				selectQuery.append(" TO_CHAR(DFE.DATAFLOW_EXECUTION_ID) LIKE (?) ");
			} else if (dbType.equals("POSTGRES")) {
				selectQuery.append(" CAST(DFE.DATAFLOW_EXECUTION_ID AS TEXT) LIKE (?) ");
			}
			if (params[2].toString() != null && !(params[2].toString()).equals("%")) {
				selectQuery.append(" AND DF.SPRINT_NAME = ? ");
			}
			selectQuery.append(" ORDER BY \"EXECUTION_ID\" DESC ");

			sharingQuery = selectQuery.toString();

			// MyActive is run as built; other tabs merge through fetchSharingQuery with
			// INTF_DATA_FLOWS and the alias DF.
			if (!tabName.equals("MyActive")) {
				sharingQuery = fetchSharingQuery("INTF_DATA_FLOWS", "DF", profileVO.getLoggedUserId(),
						profileVO.getOrgId(), "DFE", selectQuery);
			}
			session = HibernateUtils.getHibernateSession(profileVO.getOrgId());
			sqlQuery = session.createSQLQuery(sharingQuery);
			// At most two parameters: the id pattern at 0 and the sprint at 1.
			sqlQuery.setParameter(parameterIndex, conExecutionId);			
			if (params[2].toString() != null && !(params[2].toString()).equals("%")) {
				
				parameterIndex++;
				sqlQuery.setParameter(parameterIndex, params[2].toString());
			}
			sqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
			dataFlowList = sqlQuery.list();
			for (Map<?, ?> dataFlowWithPrivilege : dataFlowList) {
				popupResult = new LinkedHashMap<String, Object>();
				dataFlowExecId = Integer.parseInt(dataFlowWithPrivilege.get("EXECUTION_ID").toString());
				popupResult.put("EXECUTION_ID", dataFlowExecId);
				result = dataFlowExecId + "$$" + dataFlowExecId;
				popupResult.put("RESULT", result);
				dataFlowExecIdMapList.add(popupResult);
			}
			return dataFlowExecIdMapList;
		} catch (Exception exception) {
			throw new AppException("workbenchDAO", "fetchExecutionIdDataFlows", exception.getMessage(), exception);
		} finally {
			if (session != null) {
				session.clear();
				session.close();
			}
		}
	}

	/**
	 * @param profileVO
	 * @param params
	 * @return
	 * @throws AppException
	 */
	public List<Map<String, Object>> fetchExecutionIdMigrationFlows(ProfileVO profileVO, Object[] params)
			throws AppException {

		// Lists migration flow execution ids for the tab in params[5]. AllActive and MyActive show
		// START executions, MyActive limited to the logged user. ExecutionHistory shows the rest.
		// Any other tab shows START executions whose workflow execution is paused waiting on an
		// approval by the logged user.
		int migFlowExecId = 0;
		int parameterIndex = 0;

		String result = null;
		String sharingQuery = null;
		StringBuffer selectQuery = null;
		Session session = null;
		SQLQuery sqlQuery = null;
		Map<String, Object> popupResult = null;
		List<Map<?, ?>> migrationFlowList = null;
		List<Map<String, Object>> migFlowExecIdMapList = null;
		String dbType = null;
		String conExecutionId = "";
		String executionId = null;

		String tabName = null;
		try {
			dbType = DatabaseUtilities.getDBType();
			executionId = params[0].toString();
			tabName = params[5].toString();
			if (executionId != null) {

				conExecutionId = executionId + '%';

			} else {

				conExecutionId = "%";
			}
			migFlowExecIdMapList = new ArrayList<Map<String, Object>>();
			selectQuery = new StringBuffer();
			selectQuery.append(" SELECT ");
			selectQuery.append(" MIGE.MIGRATIONFLOW_EXECUTION_ID AS \"EXECUTION_ID\" ");
			selectQuery.append(" FROM MIG_MIGRATION_FLOWS MIGF JOIN MIG_FLOW_EXECUTIONS MIGE ");
			selectQuery.append(" ON MIGF.MIGRATION_FLOW_ID = MIGE.MIGRATION_FLOW_ID ");
			selectQuery.append(" JOIN WF_EXECUTIONS WFEXECS ON MIGE.WORKFLOW_EXECUTION_ID = WFEXECS.EXECUTION_ID ");
			// The inner join to COR_USERS on EXECUTED_BY drops executions whose executor has no
			// user row.
			selectQuery.append(" JOIN COR_USERS USRPRF ON MIGE.EXECUTED_BY    = USRPRF.USER_ID ");
			selectQuery.append(" WHERE ");
			selectQuery.append(" MIGF.MIGRATION_FLOW_ID = MIGE.MIGRATION_FLOW_ID AND ");
			if (tabName.equals("AllActive") || tabName.equals("MyActive")) {
				selectQuery.append(" MIGE.EXECUTION_STATUS = 'START' AND");
				if (tabName.equals("MyActive")) {
					selectQuery.append(" MIGE.EXECUTED_BY =" + profileVO.getLoggedUserId() + " AND ");
				}
			} else if (tabName.equals("ExecutionHistory")) {
				selectQuery.append(" MIGE.EXECUTION_STATUS <> 'START' AND");
			} else {
				// The subquery's MAX can only be this execution's own id or NULL. The equality
				// therefore holds exactly when at least one approval row with status '-' exists
				// for this execution and the logged user's username. The caller type must be
				// MIG_MIGRATION_FLOWS or null, and the user id is concatenated rather than bound.
				selectQuery.append("WFEXECS.STATUS ='PAUSED' AND (WFEXECS.CALLER_OBJECT_TYPE = 'MIG_MIGRATION_FLOWS'"
						+ "OR WFEXECS.CALLER_OBJECT_TYPE  IS NULL) AND WFEXECS.EXECUTION_ID  = "
						+ "(SELECT MAX(APPEXECS.EXECUTION_ID)  FROM WF_APPROVAL_EXECUTIONS APPEXECS,COR_USERS USERS "
						+ "WHERE APPEXECS.EXECUTION_ID = WFEXECS.EXECUTION_ID AND USERS.USERNAME = APPEXECS.USERNAME AND APPEXECS.STATUS = '-'"
						+ " AND USERS.USER_ID = " + profileVO.getLoggedUserId() + ")" + " AND" + " MIGE.EXECUTION_STATUS = 'START' AND");
			}
			// The LIKE follows the AND that ends every tab branch, so the WHERE stays well formed
			// in all three cases.
			if (dbType.equals("ORACLE")) {
				selectQuery.append(" TO_CHAR(MIGE.MIGRATIONFLOW_EXECUTION_ID) LIKE (?) ");
			} else if (dbType.equals("POSTGRES")) {
				selectQuery.append(" CAST(MIGE.MIGRATIONFLOW_EXECUTION_ID AS TEXT) LIKE (?) ");
			}
			if (params[2].toString() != null && !(params[2].toString()).equals("%")) {
				selectQuery.append(" AND MIGF.SPRINT_NAME = ? ");
			}
			selectQuery.append(" ORDER BY \"EXECUTION_ID\" DESC ");
			sharingQuery = selectQuery.toString();
			// The merge is called directly here, not through fetchSharingQuery, and is skipped for
			// MyActive and Pending Approvals.
			if (!tabName.equals("MyActive") && !tabName.equals("Pending Approvals")) {
				sharingQuery = RecordSharingUtil.mergeSharingQueryWithPrivatePrivilege(sharingQuery,
						"MIG_MIGRATION_FLOWS", "MIGF", profileVO.getLoggedUserId(), profileVO.getOrgId());
			}
			session = HibernateUtils.getHibernateSession(profileVO.getOrgId());
			sqlQuery = session.createSQLQuery(sharingQuery);
			// The id pattern is index 0 and the optional sprint index 1; no tab branch adds a
			// placeholder.
			sqlQuery.setParameter(parameterIndex, conExecutionId);			
			
			if (params[2].toString() != null && !(params[2].toString()).equals("%")) {
				
				parameterIndex++;
				sqlQuery.setParameter(parameterIndex, params[2].toString());
			}
			sqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
			migrationFlowList = sqlQuery.list();
			for (Map<?, ?> migFlowWithPrivilege : migrationFlowList) {
				popupResult = new LinkedHashMap<String, Object>();
				migFlowExecId = Integer.parseInt(migFlowWithPrivilege.get("EXECUTION_ID").toString());
				popupResult.put("EXECUTION_ID", migFlowExecId);
				result = migFlowExecId + "$$" + migFlowExecId;
				popupResult.put("RESULT", result);
				migFlowExecIdMapList.add(popupResult);
			}
			return migFlowExecIdMapList;
		} catch (Exception exception) {
			throw new AppException("workbenchDAO", "fetchExecutionIdMigrationFlows", exception.getMessage(), exception);
		} finally {
			if (session != null) {
				session.clear();
				session.close();
			}
		}
	}

	/**
	 * @param profileVO
	 * @param params
	 * @return
	 * @throws AppException
	 */
	public List<Map<String, Object>> fetchExecutionIdProcessFlows(ProfileVO profileVO, Object[] params)
			throws AppException {

		// Lists process flow execution ids for the tab in params[5]. Active tabs show START or
		// RESUME executions. Pending Approvals and the fallback tab show PAUSED executions tied to
		// approval or user-confirmation rows. ExecutionHistory shows ended executions. Only active
		// DYNAMIC workflows of the PFM object INTF_PROCESS_FLOWS qualify, apart from the Pending
		// Approvals branch, which does not repeat the caller-type test.
		int processFlowId = 0;
		int parameterIndex = 0;
		String result = null;
		String sharingQuery = null;
		StringBuffer selectQuery = null;
		Session session = null;
		SQLQuery sqlQuery = null;
		Map<String, Object> popupResult = null;
		List<Map<?, ?>> processFlowList = null;
		List<Map<String, Object>> processFlowExecIdMapList = null;
		String dbType = null;
		String executionId = null;
		String tabName = null;
		try {
			dbType = DatabaseUtilities.getDBType();
			executionId = params[0].toString();
			tabName = params[5].toString();
			if (executionId != null) {

				executionId = executionId + '%';

			} else {

				executionId = "%";
			}
			processFlowExecIdMapList = new ArrayList<Map<String, Object>>();
			selectQuery = new StringBuffer();
			selectQuery.append(" SELECT ");
			selectQuery.append(" EXECS.EXECUTION_ID AS \"EXECUTION_ID\" ");
			// WF_EXECUTIONS is LEFT JOINed, but every tab branch below tests EXECS columns.
			// Workflows without executions fail those tests on NULL and drop out.
			selectQuery.append(" FROM WF_WORKFLOWS WF LEFT JOIN WF_EXECUTIONS EXECS ");
			selectQuery.append(" ON EXECS.WORKFLOW_ID = WF.WORKFLOW_ID ");
			selectQuery.append(" JOIN PFM_OBJECTS PFMO ");
			selectQuery.append(" ON PFMO.OBJECT_ID    = WF.PFM_OBJECT_ID ");
			selectQuery.append(" AND PFMO.OBJECT_NAME = 'INTF_PROCESS_FLOWS' ");
			selectQuery.append(" WHERE ");
			selectQuery.append(" WF.IS_ACTIVE = 'Y' AND ");
			if (tabName.equals("AllActive") || tabName.equals("MyActive")) {
				selectQuery.append(" (EXECS.STATUS='START' OR  EXECS.STATUS='RESUME') AND");
				if (tabName.equals("MyActive")) {
					selectQuery.append(" EXECS.EXECUTED_BY =" + profileVO.getLoggedUserId() + " AND ");
				}
				// Accepts an empty, null, INTF_PROCESS_FLOWS or SCHEDULER caller type for the
				// active tabs.
				selectQuery.append(" (EXECS.CALLER_OBJECT_TYPE = '' OR EXECS.CALLER_OBJECT_TYPE IS NULL OR EXECS.CALLER_OBJECT_TYPE IN ('INTF_PROCESS_FLOWS', 'SCHEDULER')) AND WF.TYPE = 'DYNAMIC' AND");

			} else {
				if (tabName.equals("Pending Approvals")) {
					// MAX over approval executions with the same id is either this id or NULL, so
					// the test holds exactly when the paused execution has at least one approval
					// execution row.
					selectQuery.append("EXECS.STATUS='PAUSED' AND WF.TYPE = 'DYNAMIC' AND EXECS.EXECUTION_ID = "
							+ "(SELECT MAX(APPEXECS.EXECUTION_ID) " + "FROM WF_APPROVAL_EXECUTIONS APPEXECS "
							+ "WHERE APPEXECS.EXECUTION_ID = EXECS.EXECUTION_ID )" + " AND");
				} else if (tabName.equals("ExecutionHistory")) {
					// History means an END_TIME is set and the status is COMPLETED, STOPPED or
					// ERROR.
					selectQuery.append(" EXECS.END_TIME IS NOT NULL AND "
							+ " ( EXECS.STATUS = 'COMPLETED' OR EXECS.STATUS = 'STOPPED' OR EXECS.STATUS = 'ERROR') AND");
					selectQuery.append(" (EXECS.CALLER_OBJECT_TYPE = '' OR EXECS.CALLER_OBJECT_TYPE IS NULL OR EXECS.CALLER_OBJECT_TYPE IN ('INTF_PROCESS_FLOWS', 'SCHEDULER')) AND WF.TYPE = 'DYNAMIC' AND");
				} else {
					// The fallback tab works like Pending Approvals but looks in
					// WF_USER_CONFIRM_EXECUTIONS. A paused execution is listed when at least one
					// confirmation row exists for it.
					selectQuery.append(" EXECS.STATUS ='PAUSED' AND (EXECS.CALLER_OBJECT_TYPE = '' OR EXECS.CALLER_OBJECT_TYPE IS NULL OR EXECS.CALLER_OBJECT_TYPE IN ('INTF_PROCESS_FLOWS', 'SCHEDULER')) AND WF.TYPE = 'DYNAMIC' AND EXECS.EXECUTION_ID = "
							+ "(SELECT MAX(UCEXECS.EXECUTION_ID) FROM WF_USER_CONFIRM_EXECUTIONS UCEXECS "
							+ "WHERE UCEXECS.EXECUTION_ID = EXECS.EXECUTION_ID )" + " AND");
				}
			}
			if (dbType.equals("ORACLE")) {
				selectQuery.append(" TO_CHAR(EXECS.EXECUTION_ID) LIKE (?) ");
			} else if (dbType.equals("POSTGRES")) {
				selectQuery.append(" CAST(EXECS.EXECUTION_ID AS TEXT) LIKE (?) ");
			}
			if (params[2].toString() != null && !(params[2].toString()).equals("%")) {
				selectQuery.append(" AND WF.SPRINT_NAME = ? ");
			}
			selectQuery.append(" ORDER BY \"EXECUTION_ID\" DESC ");
			sharingQuery = selectQuery.toString();
			// MyActive, Pending Approvals and Pending Confirmation run as built; all other tabs
			// merge through fetchSharingQuery with INTF_PROCESS_FLOWS and the alias WF.
			if (!tabName.equals("MyActive") && !tabName.equals("Pending Approvals")
					&& !tabName.equals("Pending Confirmation")) {
				sharingQuery = fetchSharingQuery("INTF_PROCESS_FLOWS", "WF", profileVO.getLoggedUserId(),
						profileVO.getOrgId(), "EXECS", selectQuery);
			}
			session = HibernateUtils.getHibernateSession(profileVO.getOrgId());
			sqlQuery = session.createSQLQuery(sharingQuery);
			// The id pattern at 0, the sprint at 1 when present.
			sqlQuery.setParameter(parameterIndex, executionId);
			if (params[2].toString() != null && !(params[2].toString()).equals("%")) {
				
				parameterIndex++;
				sqlQuery.setParameter(parameterIndex, params[2].toString());
			}
			sqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
			processFlowList = sqlQuery.list();
			for (Map<?, ?> processFlowWithPrivilege : processFlowList) {
				popupResult = new LinkedHashMap<String, Object>();
				processFlowId = Integer.parseInt(processFlowWithPrivilege.get("EXECUTION_ID").toString());
				popupResult.put("EXECUTION_ID", processFlowId);
				result = processFlowId + "$$" + processFlowId;
				popupResult.put("RESULT", result);
				processFlowExecIdMapList.add(popupResult);
			}
			return processFlowExecIdMapList;
		} catch (Exception exception) {
			throw new AppException("workbenchDAO", "fetchExecutionIdProcessFlows", exception.getMessage(), exception);
		} finally {
			if (session != null) {
				session.clear();
				session.close();
			}
		}
	}

	/**
	 * This method is used to fetch the list of connection names
	 * 
	 * @param profileVO          ProfileVO
	 * @param params             Object
	 * @return List<Map<String, Object>>
	 * @throws AppException Exception
	 */
	public List<Map<String, Object>> fetchConnections(ProfileVO profileVO, Object[] params) throws AppException {
		// Lists active app connections by display-name prefix. By position, [1] is an endpoint id
		// and [2] a sprint, each skipped when "%". [3] names the object kind that asked for the
		// list. [0], [2] and [3] must be non-null since toString is called on them.
		int connectionId = 0;
		int parameterIndex = 0;
		String displayName = "";
		String result = null;
		String sharingQuery = null;
		StringBuffer selectQuery = null;
		Session session = null;
		SQLQuery sqlQuery = null;
		Map<String, Object> popupResult = null;
		List<Map<?, ?>> appConnectionsList = null;
		List<Map<String, Object>> appConnectionMapList = null;
		String name = "";
		String sharedConnectionId = null;

		try {
			name = params[0].toString();
			if (name != null) {
				name = name + '%';
			} else {
				name = "%";
			}
			appConnectionMapList = new ArrayList<Map<String, Object>>();
			selectQuery = new StringBuffer();
			session = HibernateUtils.getHibernateSession(profileVO.getOrgId());
			selectQuery.append(" SELECT APPC.DISPLAY_NAME AS \"DISPLAY_NAME\" , ");
			selectQuery.append(" APPC.APP_CONNECTION_ID AS \"APP_CONNECTION_ID\" ");
			selectQuery.append(" FROM COR_APP_CONNECTIONS APPC ");
			selectQuery.append(" WHERE UPPER(APPC.DISPLAY_NAME) LIKE UPPER(?) ");
			selectQuery.append(" AND APPC.IS_ACTIVE = 'Y' ");
			if (params[1] != null && !params[1].equals("%")) {
				selectQuery.append(" AND APPC.ENDPOINT_ID = ? ");
			}
			if (params[2].toString() != null && !(params[2].toString()).equals("%")) {
				selectQuery.append(" AND APPC.SPRINT_NAME = ? ");
			}
			/*
			 *  Need to display the values based on the object name when click the connection
			 */
			if (params[3].toString() != null && (params[3].toString()).equals("DataObject")) {
				// "DataObject" keeps source connections and "Loader" keeps destination
				// connections. Any other value adds neither filter. Neither filter adds a
				// placeholder.
				selectQuery.append(" AND APPC.IS_SOURCE = 'Y' ");
			} else if(params[3].toString() != null && (params[3].toString()).equals("Loader")){
				selectQuery.append(" AND APPC.IS_DESTINATION = 'Y' ");
			}
			
			// The shared ids are applied on every call here, even when an endpoint is chosen. The
			// text then also goes through the sharing merge for COR_APP_CONNECTIONS with the alias
			// APPC.
			sharedConnectionId = fetchSharedConnections(session, profileVO.getLoggedUserId(), profileVO.getOrgId(),0);
			if (sharedConnectionId != null) {
				selectQuery.append("AND APPC.APP_CONNECTION_ID  IN (" + sharedConnectionId + ")");
			}
			selectQuery.append(" ORDER BY \"DISPLAY_NAME\" ASC ");
			sharingQuery = RecordSharingUtil.mergeSharingQueryWithPrivatePrivilege(selectQuery.toString(),
					"COR_APP_CONNECTIONS", "APPC", profileVO.getLoggedUserId(), profileVO.getOrgId());
			sqlQuery = session.createSQLQuery(sharingQuery);
			// The name pattern at 0, then endpoint and sprint only if their clauses were appended.
			sqlQuery.setParameter(parameterIndex, name);
			
			if (params[1] != null && !params[1].equals("%")) {				
				parameterIndex++;
				sqlQuery.setParameter(parameterIndex, Integer.parseInt(params[1].toString()));
			}
			if (params[2].toString() != null && !(params[2].toString()).equals("%")) {				
				parameterIndex++;
				sqlQuery.setParameter(parameterIndex, params[2].toString());
			}
			sqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
			appConnectionsList = sqlQuery.list();
			for (Map<?, ?> connectionWithPrivilege : appConnectionsList) {
				popupResult = new LinkedHashMap<String, Object>();
				displayName = connectionWithPrivilege.get("DISPLAY_NAME").toString();
				// RESULT is DISPLAY_NAME$$APP_CONNECTION_ID, for example "Sales DB$$3".
				connectionId = Integer.parseInt(connectionWithPrivilege.get("APP_CONNECTION_ID").toString());
				popupResult.put("DISPLAY_NAME", displayName);
				result = displayName + "$$" + connectionId;
				popupResult.put("RESULT", result);
				appConnectionMapList.add(popupResult);
			}
			return appConnectionMapList;
		} catch (Exception exception) {
			throw new AppException("workbenchDAO", "fetchConnections", exception.getMessage(), exception);
		} finally {
			if (session != null) {
				session.clear();
				session.close();
			}
		}
	}
	/**
	 * This method is used to fetch the group shared connection list
	 * @param session
	 * @param userId
	 * @param orgId
	 * @return
	 * @throws AppException
	 */
	public String fetchSharedConnections(Session session, int userId, int orgId,int objectAppConnectionId) throws AppException {
		// Returns the ids of the active connections the user may see, joined with commas, or null
		// when there are none. It works on the caller's session and neither clears nor closes it,
		// so the caller's finally block remains in charge. An objectAppConnectionId above 0
		// narrows the check to that one connection, bound at index 0; every caller in this class
		// passes 0.
		StringBuffer connectionQueryBuffer = null;
		String sharing = null;
		SQLQuery sqlQuery = null;
		List<Map<?, ?>> connectionListWithPrivilege = null;
		String appConnectionId = null;
		String sharedConnectionId = "";
		try {
			connectionQueryBuffer = new StringBuffer();
			connectionQueryBuffer.append(" SELECT ");
			connectionQueryBuffer.append(" APPC.APP_CONNECTION_ID AS \"APP_CONNECTION_ID\" ");
			connectionQueryBuffer.append(" FROM ");
			connectionQueryBuffer.append(" COR_APP_CONNECTIONS APPC ");
			connectionQueryBuffer.append(" WHERE APPC.IS_ACTIVE   = 'Y' ");
			if(objectAppConnectionId > 0) {				
			connectionQueryBuffer.append(" AND APPC.APP_CONNECTION_ID   = ? ");
			}
			// The visibility rules come from the sharing merge for COR_APP_CONNECTIONS with the
			// alias APPC; the SQL here only adds the IS_ACTIVE test.
			sharing = RecordSharingUtil.mergeSharingQueryWithPrivatePrivilege(connectionQueryBuffer.toString(),
					"COR_APP_CONNECTIONS", "APPC", userId, orgId);
			sqlQuery = session.createSQLQuery(sharing);
			if(objectAppConnectionId > 0) {
			sqlQuery.setParameter(0,objectAppConnectionId);
			}
			sqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
			connectionListWithPrivilege = sqlQuery.list();
			if (connectionListWithPrivilege != null && connectionListWithPrivilege.size() > 0) {
				for (Map<?, ?> connectionListWithPrivilegeMap : connectionListWithPrivilege) {
					appConnectionId = connectionListWithPrivilegeMap.get("APP_CONNECTION_ID").toString();
					sharedConnectionId = sharedConnectionId + appConnectionId +",";
				}
				// The loop leaves a trailing comma, and cutting at the last comma removes it.
				// Example: rows 3, 7 and 12 build "3,7,12," and return "3,7,12".
				sharedConnectionId = sharedConnectionId.substring(0, sharedConnectionId.lastIndexOf(","));
			}
			// With no rows nothing was appended, so the method returns null. Callers test for null
			// and then add no IN filter.
			return sharedConnectionId.isEmpty() ? null : sharedConnectionId;
		} catch (Exception exception) {
			// Failures carry the labels "Workbench" and "formList" rather than this method's name.
			throw new AppException("Workbench", "formList", exception.getMessage(), exception);
		}
	}

	/**
	 * This method is used to update and delete the scheduler
	 * @param schedulerWorkbenchFavouriteEO SchedulerWorkbenchFavouriteEO
	 * @param organizationId int
	 * @return SchedulerWorkbenchFavouriteEO
	 * @throws AppException Exception
	 */
	public SchedulerWorkbenchFavouriteEO updateOrDeleteSchedulerStared(
			SchedulerWorkbenchFavouriteEO schedulerWorkbenchFavouriteEO, int organizationId) throws AppException {
		// Toggles a scheduler star in SCH_SCHEDULER_FAVOURITES. The scheduler id and user id are
		// read straight from the entity into the bind parameters. No row leads to merge and the
		// managed copy is returned; any row leads to deleting the passed entity. Errors carry the
		// label "updateOrDeleteSchedulerStared".
		Session session = null;
		Transaction transaction = null;
		StringBuffer favouriteQuery = null;
		SQLQuery sqlQuery = null;
		List<Map<?, ?>> favouriteList = null;

		try {
			favouriteQuery = new StringBuffer();
			session = HibernateUtils.getHibernateSession(organizationId);
			transaction = session.beginTransaction();
			favouriteQuery.append(
					"SELECT * FROM SCH_SCHEDULER_FAVOURITES WHERE SCHEDULER_ID = ? AND USER_ID = ?");
			sqlQuery = session.createSQLQuery(favouriteQuery.toString());
			sqlQuery.setParameter(0, schedulerWorkbenchFavouriteEO.getSchedulerId());
			sqlQuery.setParameter(1, schedulerWorkbenchFavouriteEO.getUserId());
			sqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
			favouriteList = sqlQuery.list();
			if (favouriteList.size() == 0) {
				schedulerWorkbenchFavouriteEO = (SchedulerWorkbenchFavouriteEO) session
						.merge(schedulerWorkbenchFavouriteEO);

			} else if (favouriteList.size() > 0) {
				session.delete(schedulerWorkbenchFavouriteEO);
			}
			transaction.commit();
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "updateOrDeleteSchedulerStared", exception.getMessage(),
					exception);
		} finally {
			if (session != null) {
				session.clear();
				session.close();
			}
		}
		return schedulerWorkbenchFavouriteEO;
	}

	/**
	 * This method is used to fetch the Schedulers
	 * @param profileVO ProfileVO
	 * @param params Object
	 * @return List<Map<String, Object>>
	 * @throws AppException Exception
	 */
	public List<Map<String, Object>> fetchSchedulers(ProfileVO profileVO, Object[] params) throws AppException {
		// Lists schedulers by display-name prefix from params[0], with an optional exact sprint
		// from params[2]. Rows with SCHEDULER_ID 0 are left out. The text passes through the
		// sharing merge for SCH_SCHEDULERS with the alias SCH.
		int schedulerId = 0;
		int parameterIndex = 0;
		String name = "";
		String sprintName = "";
		String result = null;
		String sharingQuery = null;
		String displayName = "";
		StringBuffer selectQuery = null;
		Session session = null;
		SQLQuery sqlQuery = null;
		Map<String, Object> popupResult = null;
		List<Map<?, ?>> schedulerList = null;
		List<Map<String, Object>> schedulerListMap = null;

		try {
			name = params[0].toString();
			// The sprint is copied only when it is present and not "%". Otherwise sprintName keeps
			// its initial empty value, which is what the later tests check for.
			if (params[2] != null && !params[2].equals("%")) {
				sprintName = (String) params[2].toString();
			}
			if (name != null) {
				name = name + '%';
			} else {
				name = "%";
			}
			schedulerListMap = new ArrayList<Map<String, Object>>();
			selectQuery = new StringBuffer();
			selectQuery.append(" SELECT ");
			selectQuery.append(" SCH.SCHEDULER_ID AS \"SCHEDULER_ID\", ");
			selectQuery.append(" SCH.DISPLAY_NAME AS \"SCHEDULER_NAME\" ");
			selectQuery.append(" FROM SCH_SCHEDULERS SCH  ");
			selectQuery.append(" WHERE SCH.SCHEDULER_ID <> 0");
			selectQuery.append(" AND UPPER(SCH.DISPLAY_NAME) LIKE UPPER(?) ");
			if (sprintName != null && !sprintName.equals("")) {
				selectQuery.append(" AND SCH.SPRINT_NAME = ? ");
			}

			selectQuery.append(" ORDER BY \"SCHEDULER_NAME\" ASC ");
			sharingQuery = selectQuery.toString();
			sharingQuery = RecordSharingUtil.mergeSharingQueryWithPrivatePrivilege(selectQuery.toString(),
					"SCH_SCHEDULERS", "SCH", profileVO.getLoggedUserId(), profileVO.getOrgId());
			session = HibernateUtils.getHibernateSession(profileVO.getOrgId());
			sqlQuery = session.createSQLQuery(sharingQuery);
			sqlQuery.setParameter(parameterIndex, name);
			// The same non-empty test decides both the clause and this bind, keeping them in step.
			if (sprintName != null && !sprintName.equals("")) {
				parameterIndex++;
				sqlQuery.setParameter(parameterIndex, sprintName);
			}
			sqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
			schedulerList = sqlQuery.list();

			for (Map<?, ?> dataExtractWithPrivilege : schedulerList) {
				popupResult = new LinkedHashMap<String, Object>();
				displayName = dataExtractWithPrivilege.get("SCHEDULER_NAME").toString();
				schedulerId = Integer.parseInt(dataExtractWithPrivilege.get("SCHEDULER_ID").toString());
				// RESULT is the scheduler's display name joined to SCHEDULER_ID with $$.
				popupResult.put("SCHEDULER_NAME", displayName);
				result = displayName + "$$" + schedulerId;
				popupResult.put("RESULT", result);
				schedulerListMap.add(popupResult);
			}
			return schedulerListMap;
		} catch (Exception exception) {
			throw new AppException("WorkbenchDAO", "fetchSchedulers", exception.getMessage(), exception);
		} finally {
			if (session != null) {
				session.clear();
				session.close();
			}
		}
	}

	/**
	 * This method is used to fetch the Job Name List
	 * @param profileVO ProfileVO
	 * @param params Object
	 * @return List<Map<String, Object>>
	 * @throws AppException Exception
	 */ 
	public List<Map<String, Object>> getJobNameList(ProfileVO profileVO, Object[] params) throws AppException {
		// Builds the job-name popup for scheduler tabs in two stages. An outer query over
		// SCH_SCHEDULERS carries the sprint, scheduler display name, job type and tab filters. A
		// UNION subquery collects schedulers from five job sources, each supplying its own name as
		// JOB_NAME. The sharing merge runs on the outer text, and only after that is the first
		// SCH_SCHEDULERS in it replaced by the subquery.
		int jobNameId = 0;
		int parameterIndex = 0;
		String result = null;
		String sharingQuery = null;
		String displayName = "";
		String jobName = "";
		String sprintName = "";
		String objectName = "";
		String jobType = "";
		String tabName = "";
		StringBuffer selectQuery = null;
		Session session = null;
		SQLQuery sqlQuery = null;
		Map<String, Object> popupResult = null;
		List<Map<?, ?>> fetchSchedulerJobNameList = null;
		List<Map<String, Object>> fetchSchedulerJobNameListMap = null;
		try {
			// By position: [0] job-name prefix, [1] sprint, [2] scheduler display name, [3] job
			// type ("--Select--" means none), [4] tab name. Absent or "%" filters leave their
			// local variable at its empty initial value.
			jobName = params[0].toString();
			tabName= params[4].toString();
			if (params[1] != null && !params[1].equals("%")) {
				sprintName = (String) params[1].toString();
			}
			if (params[2] != null && !params[2].equals("%")) {
				objectName = (String) params[2].toString();
			}
			if (params[3] != null && !params[3].equals("%") && !params[3].equals("--Select--")) {
				jobType = (String) params[3].toString();
			}
			if (jobName != null) {
				jobName = jobName + '%';
			} else {
				jobName = "%";
			}
			fetchSchedulerJobNameListMap = new ArrayList<Map<String, Object>>();
			selectQuery = new StringBuffer();
			selectQuery.append(" SELECT JOB_NAME_ID AS \"JOB_NAME_ID\",JOB_NAME AS \"JOB_NAME\",SPRINT_NAME,SCH.DISPLAY_NAME,JOB_TYPE");
			// The status columns are selected only for the three execution tabs. The subquery adds
			// the matching SCH_EXE columns for exactly the same tabs, so the outer select always
			// finds them.
			if (tabName.equals("AllActive") || tabName.equals("MyActive") || tabName.equals("ExecutionHistory")) {
				selectQuery.append(" , SCH.SCHEDULER_STATUS,SCH.EXECUTED_BY");
			}
			selectQuery.append(" FROM SCH_SCHEDULERS ");
			// Every pair of filters and the triple have their own branch, so the final else sees
			// at most one filter and appends at most one WHERE. Example: sprint "S1" and job type
			// "J" without an object name take the last pair branch and produce WHERE SPRINT_NAME =
			// ? AND JOB_TYPE = ?.
			if (((sprintName != null) && !sprintName.equals("")) && ((objectName != null) && !objectName.equals("")) && ((jobType != null) && !jobType.equals(""))) {
				selectQuery.append(" WHERE" + " SPRINT_NAME = ? "  + " AND SCH.DISPLAY_NAME = ?  " + "  AND JOB_TYPE = ? "  );
			} else if(((sprintName != null) && !sprintName.equals("")) && ((objectName != null) && !objectName.equals(""))) {
				selectQuery.append(" WHERE" + " SPRINT_NAME = ? " + " AND SCH.DISPLAY_NAME = ? ");
			} else if(((objectName != null) && !objectName.equals("")) && ((jobType != null) && !jobType.equals(""))) {
				selectQuery.append(" WHERE" + " SCH.DISPLAY_NAME = ? " + "  AND JOB_TYPE = ? ");
			} else if(((sprintName != null) && !sprintName.equals("")) && ((jobType != null) && !jobType.equals(""))) {
				selectQuery.append(" WHERE" + " SPRINT_NAME = ? " + "  AND JOB_TYPE = ? ");
			} else {
				if (sprintName != null && !sprintName.equals("")) {
					selectQuery.append(" WHERE" + " SPRINT_NAME = ? ");
				}
				if (objectName != null && !objectName.equals("")) {
					selectQuery.append(" WHERE" + " SCH.DISPLAY_NAME = ? ");
				}
				if (jobType != null && !jobType.equals("")) {
					selectQuery.append(" WHERE" + " JOB_TYPE = ? ");
				}
			}
			// Whether a WHERE already exists decides if the tab condition starts with AND or
			// WHERE. ExecutionHistory excludes STARTED, Scheduled Jobs keeps STATUS SCHEDULED, and
			// AllActive and MyActive keep STARTED, with MyActive adding an EXECUTED_BY
			// placeholder. Any other tab adds nothing.
			if(selectQuery.toString().contains("WHERE")) {
				if (!tabName.equals("AllActive") && !tabName.equals("MyActive")) {
					if (tabName.equals("ExecutionHistory")) {
						selectQuery.append(" AND  SCH.SCHEDULER_STATUS <> 'STARTED' ");
					}else if(tabName.equals("Scheduled Jobs")) {
						selectQuery.append(" AND SCH.STATUS = 'SCHEDULED' ");
					}
				} else {
					selectQuery.append(" AND SCH.SCHEDULER_STATUS = 'STARTED' ");
					if (tabName.equals("MyActive")) {
						selectQuery.append(" AND SCH.EXECUTED_BY = ? " );
					}
				}
			} else {
				if (!tabName.equals("AllActive") && !tabName.equals("MyActive")) {
					if (tabName.equals("ExecutionHistory")) {
						selectQuery.append(" WHERE  SCH.SCHEDULER_STATUS <> 'STARTED' ");
					}else if(tabName.equals("Scheduled Jobs")) {
						selectQuery.append(" WHERE SCH.STATUS = 'SCHEDULED' ");
					}
				} else {
					selectQuery.append(" WHERE SCH.SCHEDULER_STATUS = 'STARTED' ");
					if (tabName.equals("MyActive")) {
						selectQuery.append(" AND SCH.EXECUTED_BY = ? " );
					}
				}
			}
			
				selectQuery.append(" ORDER BY JOB_NAME ASC ");
				sharingQuery = selectQuery.toString();
				// AllActive goes through fetchSharingQuery and every other tab calls the merge
				// directly. Both use SCH_SCHEDULERS with the alias SCH.
				if (tabName.equals("AllActive")) {
					sharingQuery = fetchSharingQuery("SCH_SCHEDULERS",
							"SCH", profileVO.getLoggedUserId(), profileVO.getOrgId(), "SCH", selectQuery);
				} else {
					sharingQuery = RecordSharingUtil.mergeSharingQueryWithPrivatePrivilege(selectQuery.toString(),
							"SCH_SCHEDULERS", "SCH", profileVO.getLoggedUserId(), profileVO.getOrgId());
				}
				// selectQuery is reused for the subquery text; from here on the outer query exists
				// only in sharingQuery.
				selectQuery = new StringBuffer();
				// Every UNION branch selects the same seven columns, plus the two SCH_EXE columns
				// on execution tabs, so the branches line up by position. UNION also removes
				// duplicate rows across branches.
				selectQuery.append("(SELECT SCH.JOB_NAME_ID AS JOB_NAME_ID,WF.DISPLAY_NAME AS JOB_NAME,SCH.GUID AS GUID,");
				selectQuery.append(" SCH.SPRINT_NAME AS SPRINT_NAME,SCH.DISPLAY_NAME AS DISPLAY_NAME,PFMO.OBJECT_NAME AS JOB_TYPE,SCH.STATUS");
				if (tabName.equals("AllActive") || tabName.equals("MyActive") || tabName.equals("ExecutionHistory")) {
					selectQuery.append(" , SCH_EXE.SCHEDULER_STATUS,SCH_EXE.EXECUTED_BY");
				}

				selectQuery.append(" FROM WF_WORKFLOWS WF JOIN SCH_SCHEDULERS SCH ON(SCH.JOB_NAME_ID = WF.WORKFLOW_ID) ");
				// On execution tabs each scheduler row is repeated once per scheduler execution,
				// so the status columns describe individual runs.
				if (tabName.equals("AllActive") || tabName.equals("MyActive") || tabName.equals("ExecutionHistory")) {
					selectQuery.append(" JOIN SCH_SCHEDULER_EXECUTIONS SCH_EXE");
					selectQuery.append(" ON (SCH.SCHEDULER_ID =  SCH_EXE.SCHEDULER_ID)");
					selectQuery.append(" LEFT JOIN WF_EXECUTIONS WF_EXE");
					selectQuery.append(" ON (WF_EXE.CALLER_EXECUTION_ID= SCH_EXE.SCHEDULER_EXECUTION_ID");
					selectQuery.append(" AND WF_EXE.WORKFLOW_ID        = SCH.JOB_NAME_ID)");

				}
				// The job type comes from PFM_OBJECTS, reached through COR_OBJ_DATA_VERSION_INFO
				// matched on the workflow GUID; the data flow and data object branches do the same
				// with their own GUID.
				selectQuery.append(" JOIN COR_OBJ_DATA_VERSION_INFO COR_OBJ ON (COR_OBJ.OBJECT_DATA_GUID = WF.GUID) ");
				selectQuery.append(" JOIN PFM_OBJECTS PFMO ON (PFMO.OBJECT_ID = COR_OBJ.OBJECT_ID) ");
				selectQuery.append(" JOIN COR_USERS COR ON ( SCH.LAST_MODIFIED_BY = COR.USER_ID ) ");
				selectQuery.append(" LEFT JOIN SCH_SCHEDULER_FAVOURITES SCHSFAV ON (SCH.SCHEDULER_ID = SCHSFAV.SCHEDULER_ID) ");
				// Each branch binds its own name pattern, so the five LIKE placeholders of the
				// subquery all receive the job-name pattern.
				selectQuery.append(" WHERE SCH.SCHEDULER_ID <> 0 AND SCH.IS_ACTIVE = 'Y' AND UPPER(WF.DISPLAY_NAME) LIKE UPPER(?) ");
				selectQuery.append(" UNION SELECT SCH.JOB_NAME_ID AS JOB_NAME_ID, DF.DISPLAY_NAME AS JOB_NAME,SCH.GUID AS GUID,");
				selectQuery.append(" SCH.SPRINT_NAME AS SPRINT_NAME,SCH.DISPLAY_NAME AS DISPLAY_NAME,PFMO.OBJECT_NAME AS JOB_TYPE,SCH.STATUS");
				if (tabName.equals("AllActive") || tabName.equals("MyActive") || tabName.equals("ExecutionHistory")) {
					selectQuery.append(" , SCH_EXE.SCHEDULER_STATUS,SCH_EXE.EXECUTED_BY");
				}

				selectQuery.append(" FROM INTF_DATA_FLOWS DF JOIN SCH_SCHEDULERS SCH ON(SCH.JOB_NAME_ID = DF.DATA_FLOW_ID) ");
				if (tabName.equals("AllActive") || tabName.equals("MyActive") || tabName.equals("ExecutionHistory")) {
					selectQuery.append(" JOIN SCH_SCHEDULER_EXECUTIONS SCH_EXE");
					selectQuery.append(" ON (SCH.SCHEDULER_ID =  SCH_EXE.SCHEDULER_ID) ");
					selectQuery.append(" LEFT JOIN WF_EXECUTIONS WF ");
					selectQuery.append(" ON (WF.CALLER_EXECUTION_ID= SCH_EXE.SCHEDULER_EXECUTION_ID) ");
					selectQuery.append(" LEFT JOIN INTF_DATAFLOW_EXECUTIONS INTF ");
					selectQuery.append(" ON(WF.EXECUTION_ID    = INTF.WORKFLOW_EXECUTION_ID ");
					selectQuery.append(" AND INTF.DATA_FLOW_ID = SCH.JOB_NAME_ID) ");
				}
				selectQuery.append(" JOIN COR_OBJ_DATA_VERSION_INFO COR_OBJ ON (COR_OBJ.OBJECT_DATA_GUID = DF.GUID) ");
				selectQuery.append(" JOIN PFM_OBJECTS PFMO ON (PFMO.OBJECT_ID = COR_OBJ.OBJECT_ID) ");
				selectQuery.append(" JOIN COR_USERS COR ON ( SCH.LAST_MODIFIED_BY = COR.USER_ID ) ");
				selectQuery.append(" LEFT JOIN SCH_SCHEDULER_FAVOURITES SCHSFAV ON (SCH.SCHEDULER_ID = SCHSFAV.SCHEDULER_ID) ");
				selectQuery.append(" WHERE SCH.SCHEDULER_ID <> 0 AND SCH.IS_ACTIVE = 'Y' AND UPPER(DF.DISPLAY_NAME) LIKE UPPER(?) ");
				
				selectQuery.append(" UNION SELECT SCH.JOB_NAME_ID AS JOB_NAME_ID, XTR_DO.DISPLAY_NAME  AS JOB_NAME,SCH.GUID AS GUID,");
				selectQuery.append(" SCH.SPRINT_NAME AS SPRINT_NAME,SCH.DISPLAY_NAME AS DISPLAY_NAME,PFMO.OBJECT_NAME AS JOB_TYPE,SCH.STATUS");
				if (tabName.equals("AllActive") || tabName.equals("MyActive") || tabName.equals("ExecutionHistory")) {
					selectQuery.append(" , SCH_EXE.SCHEDULER_STATUS,SCH_EXE.EXECUTED_BY");
				}
				selectQuery.append(" FROM XTR_DATA_OBJECTS XTR_DO JOIN SCH_SCHEDULERS SCH ON(SCH.JOB_NAME_ID = XTR_DO.DATA_OBJECT_ID) ");
				if (tabName.equals("AllActive") || tabName.equals("MyActive") || tabName.equals("ExecutionHistory")) {
					selectQuery.append(" JOIN SCH_SCHEDULER_EXECUTIONS SCH_EXE");
					selectQuery.append(" ON (SCH.SCHEDULER_ID =  SCH_EXE.SCHEDULER_ID)");
					selectQuery.append(" LEFT JOIN XTR_DO_EXECUTIONS XTR_EXE ");
					selectQuery.append(" ON (XTR_EXE.CALLER_EXECUTION_ID     = SCH_EXE.SCHEDULER_EXECUTION_ID ");
					selectQuery.append(" AND XTR_EXE.LAST_CALLER_OBJECT_TYPE = 'SCHEDULER') ");
				}
				selectQuery.append(" JOIN COR_OBJ_DATA_VERSION_INFO COR_OBJ ON (COR_OBJ.OBJECT_DATA_GUID = XTR_DO.GUID) ");
				selectQuery.append(" JOIN PFM_OBJECTS PFMO ON (PFMO.OBJECT_ID = COR_OBJ.OBJECT_ID) ");
				selectQuery.append(" JOIN COR_USERS COR ON ( SCH.LAST_MODIFIED_BY = COR.USER_ID ) ");
				selectQuery.append(" LEFT JOIN SCH_SCHEDULER_FAVOURITES SCHSFAV ON (SCH.SCHEDULER_ID = SCHSFAV.SCHEDULER_ID) ");
				selectQuery.append(" WHERE SCH.SCHEDULER_ID <> 0 AND SCH.IS_ACTIVE = 'Y' ");
				selectQuery.append(" AND UPPER(XTR_DO.DISPLAY_NAME) LIKE UPPER(?) ");
				
				selectQuery.append("UNION SELECT SCH.JOB_NAME_ID AS JOB_NAME_ID, ATP.DISPLAY_NAME AS JOB_NAME, SCH.GUID AS GUID,");
				// In the playback branch, and in the archive branch below, JOB_TYPE is the PFM
				// object's DISPLAY_NAME, whereas the first three branches use OBJECT_NAME.
				selectQuery.append(" SCH.SPRINT_NAME AS SPRINT_NAME, SCH.DISPLAY_NAME AS DISPLAY_NAME, PFMO.DISPLAY_NAME AS JOB_TYPE, SCH.STATUS");
				if (tabName.equals("AllActive") || tabName.equals("MyActive") || tabName.equals("ExecutionHistory")) {
					selectQuery.append(" , SCH_EXE.SCHEDULER_STATUS,SCH_EXE.EXECUTED_BY");
				}
				selectQuery.append(" FROM ATST_PLAYBACKS ATP JOIN SCH_SCHEDULERS SCH ON(SCH.JOB_NAME_ID = ATP.PLAYBACK_ID) ");
				if (tabName.equals("AllActive") || tabName.equals("MyActive") || tabName.equals("ExecutionHistory")) {
					selectQuery.append(" JOIN SCH_SCHEDULER_EXECUTIONS SCH_EXE");
					selectQuery.append(" ON (SCH.SCHEDULER_ID =  SCH_EXE.SCHEDULER_ID)");
					selectQuery.append(" LEFT JOIN ATST_PLAYBACK_EXECUTIONS ATE ");
					selectQuery.append(" ON (ATE.LAST_CALLER_EXECUTION_ID     = SCH_EXE.SCHEDULER_EXECUTION_ID ");
					selectQuery.append(" AND ATE.LAST_CALLER_OBJECT_TYPE = 'SCH_SCHEDULERS') ");
				}
				selectQuery.append(" JOIN COR_OBJ_DATA_VERSION_INFO COR_OBJ ON (COR_OBJ.OBJECT_DATA_GUID = ATP.GUID) ");
				selectQuery.append(" JOIN PFM_OBJECTS PFMO ON (PFMO.OBJECT_ID = COR_OBJ.OBJECT_ID) ");
				selectQuery.append(" JOIN COR_USERS COR ON ( SCH.LAST_MODIFIED_BY = COR.USER_ID ) ");
				selectQuery.append(" LEFT JOIN SCH_SCHEDULER_FAVOURITES SCHSFAV ON (SCH.SCHEDULER_ID = SCHSFAV.SCHEDULER_ID) ");
				selectQuery.append(" WHERE SCH.SCHEDULER_ID <> 0 AND SCH.IS_ACTIVE = 'Y' ");
				selectQuery.append(" AND UPPER(ATP.DISPLAY_NAME) LIKE UPPER( ? ) ");
				selectQuery.append("UNION SELECT SCH.JOB_NAME_ID AS JOB_NAME_ID, ARCH.NAME AS JOB_NAME, SCH.GUID AS GUID,");
				selectQuery.append(" SCH.SPRINT_NAME AS SPRINT_NAME, SCH.DISPLAY_NAME AS DISPLAY_NAME, PFMO.DISPLAY_NAME AS JOB_TYPE, SCH.STATUS");
				if (tabName.equals("AllActive") || tabName.equals("MyActive") || tabName.equals("ExecutionHistory")) {
					selectQuery.append(" , SCH_EXE.SCHEDULER_STATUS,SCH_EXE.EXECUTED_BY");
				}
				selectQuery.append(" FROM COR_ARCHIVES ARCH JOIN SCH_SCHEDULERS SCH ON(SCH.JOB_NAME_ID = ARCH.ARCHIVE_ID) ");
				if (tabName.equals("AllActive") || tabName.equals("MyActive") || tabName.equals("ExecutionHistory")) {
					selectQuery.append(" JOIN SCH_SCHEDULER_EXECUTIONS SCH_EXE");
					selectQuery.append(" ON (SCH.SCHEDULER_ID =  SCH_EXE.SCHEDULER_ID)");
					selectQuery.append(" LEFT JOIN COR_ARCHIVE_EXECUTIONS ARCH_EXE ");
					selectQuery.append(" ON (ARCH_EXE.CALLER_EXECUTION_ID     = SCH_EXE.SCHEDULER_EXECUTION_ID ");
					selectQuery.append(" AND ARCH_EXE.CALLER_OBJECT = 'SCHEDULER') ");
				}
				// Archives reach PFM_OBJECTS through SCH.JOB_TYPE_ID rather than a version-info
				// GUID join.
				selectQuery.append(" JOIN PFM_OBJECTS PFMO ON (PFMO.OBJECT_ID = SCH.JOB_TYPE_ID) ");
				selectQuery.append(" JOIN COR_USERS COR ON ( SCH.LAST_MODIFIED_BY = COR.USER_ID ) ");
				selectQuery.append(" LEFT JOIN SCH_SCHEDULER_FAVOURITES SCHSFAV ON (SCH.SCHEDULER_ID = SCHSFAV.SCHEDULER_ID) ");
				selectQuery.append(" WHERE SCH.SCHEDULER_ID <> 0 AND SCH.IS_ACTIVE = 'Y' ");
				// The closing parenthesis and the alias SCH make the union a derived table, so the
				// outer references to SCH columns resolve against its output.
				selectQuery.append(" AND UPPER(ARCH.NAME) LIKE UPPER( ? )) SCH ");
				// The first SCH_SCHEDULERS table reference becomes the union of all schedulable job sources
				sharingQuery = sharingQuery.replaceFirst("SCH_SCHEDULERS", selectQuery.toString());
				session = HibernateUtils.getHibernateSession(profileVO.getOrgId());
				sqlQuery = session.createSQLQuery(sharingQuery.toString());
				
				// Binding follows the final text: five copies of the job-name pattern for the
				// union branches, then sprint, scheduler display name and job type in outer WHERE
				// order, then the user id for MyActive. Example: MyActive with only sprint "S1"
				// binds indexes 0 to 4 to the pattern, 5 to "S1" and 6 to the user id.
				sqlQuery.setParameter(parameterIndex, jobName);
				parameterIndex++;
				sqlQuery.setParameter(parameterIndex, jobName);
				parameterIndex++;
				sqlQuery.setParameter(parameterIndex, jobName);
				parameterIndex++;
				sqlQuery.setParameter(parameterIndex, jobName);
				parameterIndex++;
				sqlQuery.setParameter(parameterIndex, jobName);
				if (sprintName != null && !sprintName.equals("")) {
					parameterIndex++;
					sqlQuery.setParameter(parameterIndex, sprintName);
				}
				if (objectName != null && !objectName.equals("")) {
					parameterIndex++;
					sqlQuery.setParameter(parameterIndex, objectName);
				}
				if (jobType != null && !jobType.equals("")) {
					parameterIndex++;
					sqlQuery.setParameter(parameterIndex, jobType);
				}
				if (tabName.equals("MyActive")) {
					parameterIndex++;
					sqlQuery.setParameter(parameterIndex, profileVO.getLoggedUserId());
				}
				
				sqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
				fetchSchedulerJobNameList = sqlQuery.list();
				for (Map<?, ?> dataExtractWithPrivilege : fetchSchedulerJobNameList) {
					popupResult = new LinkedHashMap<String, Object>();
					// RESULT is JOB_NAME$$JOB_NAME_ID, both taken from the winning union branch.
					displayName = dataExtractWithPrivilege.get("JOB_NAME").toString();
					jobNameId = Integer.parseInt(dataExtractWithPrivilege.get("JOB_NAME_ID").toString());
					popupResult.put("JOB_NAME", displayName);
					result = displayName + "$$" + jobNameId;
					popupResult.put("RESULT", result);
					fetchSchedulerJobNameListMap.add(popupResult);
				}
			return fetchSchedulerJobNameListMap;
		} catch (Exception exception) {
			throw new AppException("WorkbenchDAO", "getJobNameList", exception.getMessage(), exception);
		} finally {
			if (session != null) {
				session.clear();
				session.close();
			}
		}
	}

	/**
	 * This method is used to fetch the Execution Id details
	 * @param profileVO ProfileVO
	 * @param params Object
	 * @return List<Map<String, Object>>
	 * @throws AppException Exception
	 */
	public List<Map<String, Object>> getSchedulerExecutionIdList(ProfileVO profileVO, Object[] params) throws AppException {
		// Lists scheduler execution ids for the tab in params[5] by id prefix from params[0].
		// Active tabs keep STARTED runs, with MyActive further restricted to the logged user
		// through a bound parameter. Other tabs keep runs in any other status. Only active
		// schedulers are considered.
		int schedulerId = 0;
		int parameterIndex = 0;
		String result = null;
		String sharingQuery = null;
		String executionId = "";
		String tabName = "";
		StringBuffer selectQuery = null;
		Session session = null;
		SQLQuery sqlQuery = null;
		Map<String, Object> popupResult = null;
		List<Map<?, ?>> schedulerList = null;
		List<Map<String, Object>> schedulerListMap = null;
		String dbType = null;
		try {
			dbType = DatabaseUtilities.getDBType();
			executionId = params[0].toString();
			tabName = params[5].toString();
			if (executionId != null) {
				executionId = executionId + '%';
			} else {
				executionId = "%";
			}
			schedulerListMap = new ArrayList<Map<String, Object>>();
			selectQuery = new StringBuffer();
			selectQuery.append(" SELECT ");
			selectQuery.append(" SCH_EXE.SCHEDULER_EXECUTION_ID AS \"EXECUTION_ID\" ");
			selectQuery.append(" FROM SCH_SCHEDULERS SCH,SCH_SCHEDULER_EXECUTIONS SCH_EXE");
			selectQuery.append(" WHERE ");
			selectQuery.append(" SCH_EXE.SCHEDULER_ID = SCH.SCHEDULER_ID AND SCH.IS_ACTIVE = 'Y' AND ");
			// TO_CHAR on ORACLE or CAST AS TEXT on POSTGRES turns the id into text for the prefix
			// LIKE.
			if (dbType.equals("ORACLE")) {
				selectQuery.append(" TO_CHAR(SCH_EXE.SCHEDULER_EXECUTION_ID) LIKE (?) ");
			} else if (dbType.equals("POSTGRES")) {
				selectQuery.append(" CAST(SCH_EXE.SCHEDULER_EXECUTION_ID AS TEXT) LIKE (?) ");
			}
			if (tabName.equals("AllActive") || tabName.equals("MyActive")) {
				selectQuery.append(" AND SCH_EXE.SCHEDULER_STATUS = 'STARTED' ");
				if (tabName.equals("MyActive")) {
					selectQuery.append(" AND SCH_EXE.EXECUTED_BY = ? ");
				}
			} else {
				selectQuery.append(" AND SCH_EXE.SCHEDULER_STATUS <> 'STARTED' ");
			}
			selectQuery.append(" ORDER BY SCH_EXE.SCHEDULER_EXECUTION_ID DESC ");
			sharingQuery = selectQuery.toString();
			// MyActive runs as built; other tabs merge through fetchSharingQuery with
			// SCH_SCHEDULERS and the alias SCH.
			if (!tabName.equals("MyActive")) {
				sharingQuery = fetchSharingQuery("SCH_SCHEDULERS", "SCH", profileVO.getLoggedUserId(),
						profileVO.getOrgId(), "SCH_EXE", selectQuery);
			}
			session = HibernateUtils.getHibernateSession(profileVO.getOrgId());
			sqlQuery = session.createSQLQuery(sharingQuery);
			// The id pattern at 0 and, for MyActive only, the user id at 1.
			sqlQuery.setParameter(parameterIndex, executionId);
			if (tabName.equals("MyActive")) {
				parameterIndex++;
				sqlQuery.setParameter(parameterIndex, profileVO.getLoggedUserId());
			}
			sqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
			schedulerList = sqlQuery.list();
			for (Map<?, ?> dataExtractWithPrivilege : schedulerList) {
				popupResult = new LinkedHashMap<String, Object>();
				schedulerId = Integer.parseInt(dataExtractWithPrivilege.get("EXECUTION_ID").toString());
				popupResult.put("EXECUTION_ID", schedulerId);
				// Example: execution 88 gives {EXECUTION_ID=88, RESULT=88$$88}.
				result = schedulerId + "$$" + schedulerId;
				popupResult.put("RESULT", result);
				schedulerListMap.add(popupResult);
			}
			return schedulerListMap;
		} catch (Exception exception) {
			throw new AppException("WorkbenchDAO", "getSchedulerExecutionIdList", exception.getMessage(), exception);
		} finally {
			if (session != null) {
				session.clear();
				session.close();
			}
		}
	}

	/**
	 * This method is for update or delete for Reconciliation
	 * @param reconciliationWorkbenchFavoriteEO ReconciliationWorkbenchFavoriteEO
	 * @param organizationId int
	 * @return ReconciliationWorkbenchFavoriteEO
	 * @throws AppException Exception
	 */
	public ReconciliationWorkbenchFavoriteEO updateOrDeleteReconciliationStared(
			ReconciliationWorkbenchFavoriteEO reconciliationWorkbenchFavoriteEO, int organizationId) throws AppException {
		// Toggles a reconciliation star in INTF_RECON_FAVOURITES, matched on RECONCILIATION_ID and
		// USER_ID from the entity. It follows the same merge-or-delete rule and the same rule for
		// the returned reference.
		Session session = null;
		Transaction transaction = null;
		int reconciliationId = 0;
		int userId = 0;
		StringBuffer favouriteQuery = null;
		SQLQuery sqlQuery = null;
		List<Map<?, ?>> favouriteList = null;

		try {
			favouriteQuery = new StringBuffer();
			session = HibernateUtils.getHibernateSession(organizationId);
			transaction = session.beginTransaction();
			userId = reconciliationWorkbenchFavoriteEO.getUserId();
			reconciliationId = reconciliationWorkbenchFavoriteEO.getReconciliationId();
			favouriteQuery.append("SELECT * FROM INTF_RECON_FAVOURITES WHERE RECONCILIATION_ID = ? AND USER_ID = ?");
			sqlQuery = session.createSQLQuery(favouriteQuery.toString());
			sqlQuery.setParameter(0, reconciliationId);
			sqlQuery.setParameter(1, userId);
			sqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
			favouriteList = sqlQuery.list();
			if (favouriteList.size() == 0) {
				reconciliationWorkbenchFavoriteEO = (ReconciliationWorkbenchFavoriteEO) session
						.merge(reconciliationWorkbenchFavoriteEO);

			} else if (favouriteList.size() > 0) {
				session.delete(reconciliationWorkbenchFavoriteEO);
			}
			transaction.commit();
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "updateStared", exception.getMessage(), exception);
		} finally {
			if (session != null) {
				session.clear();
				session.close();
			}
		}

		return reconciliationWorkbenchFavoriteEO;
	}

	/**
	 * This method is used to update and delete for Archive
	 * @param  archiveWorkbenchFavouriteEO ArchiveWorkbenchFavouriteEO
	 * @param organizationId int
	 * @return ArchiveWorkbenchFavouriteEO
	 * @throws AppException Exception
	 */
	public ArchiveWorkbenchFavouriteEO updateOrDeleteArchiveStared(
			ArchiveWorkbenchFavouriteEO archiveWorkbenchFavouriteEO, int organizationId) throws AppException {
		// Toggles an archive star in COR_ARCHIVE_FAVOURITES. The archive id is read from the
		// entity's object data id and compared with ARCHIVE_ID together with the user id. No row
		// leads to merge and any row leads to delete.
		Session session = null;
		Transaction transaction = null;
		int archiveId = 0;
		int userId = 0;
		StringBuffer favouriteQuery = null;
		SQLQuery sqlQuery = null;
		List<Map<?, ?>> favouriteList = null;

		try {
			favouriteQuery = new StringBuffer();
			session = HibernateUtils.getHibernateSession(organizationId);
			transaction = session.beginTransaction();
			userId = archiveWorkbenchFavouriteEO.getUserId();
			archiveId = archiveWorkbenchFavouriteEO.getObjectDataId();
			favouriteQuery.append("SELECT * FROM COR_ARCHIVE_FAVOURITES WHERE ARCHIVE_ID = ? AND USER_ID = ?");
			sqlQuery = session.createSQLQuery(favouriteQuery.toString());
			sqlQuery.setParameter(0, archiveId);
			sqlQuery.setParameter(1, userId);
			sqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
			favouriteList = sqlQuery.list();
			if (favouriteList.size() == 0) {
				archiveWorkbenchFavouriteEO = (ArchiveWorkbenchFavouriteEO) session
						.merge(archiveWorkbenchFavouriteEO);

			} else if (favouriteList.size() > 0) {
				session.delete(archiveWorkbenchFavouriteEO);
			}
			transaction.commit();
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "updateOrDeleteArchiveStared", exception.getMessage(), exception);
		} finally {
			if (session != null) {
				session.clear();
				session.close();
			}
		}
		return archiveWorkbenchFavouriteEO;
	}

	/**
	 * This method is used to fetch the Archive Execution Id
	 * @param profileVO ProfileVO
	 * @param params Object
	 * @return List<Map<String, Object>>
	 * @throws AppException Exception
	 */
	public List<Map<String, Object>> getArchiveExecutionIdList(ProfileVO profileVO, Object[] params) throws AppException {

		// Lists archive execution ids by id prefix from params[0] for the tab in params[5].
		// AllActive and MyActive keep executions whose STATUS is Inprogress, and MyActive binds
		// the logged user as EXECUTED_BY. Other tabs exclude Inprogress. The sharing merge for
		// COR_ARCHIVES with the alias CARC is applied on every tab, MyActive included.
		int archiveExecutionId = 0;
		int parameterIndex = 0;
		String result = null;
		StringBuffer selectQuery = null;
		Session session = null;
		SQLQuery sqlQuery = null;
		Map<String, Object> popupResult = null;
		List<Map<?, ?>> archiveList = null;
		List<Map<String, Object>> archiveExecutionIdMapList = null;
		String conExecutionId = "";
		String executionId = null;
		String sharingQuery = null;
		String dbType = null;
		String tabName = "";
		try {
			dbType = DatabaseUtilities.getDBType();
			session = HibernateUtils.getHibernateSession(profileVO.getOrgId());
			executionId = params[0].toString();
			tabName = params[5].toString();
			if (executionId != null) {
				conExecutionId = executionId + '%';
			} else {
				conExecutionId = "%";
			}
			archiveExecutionIdMapList = new ArrayList<Map<String, Object>>();
			selectQuery = new StringBuffer();
			selectQuery.append(" SELECT ");
			selectQuery.append(
					" CAE.ARCHIVE_EXECUTION_ID AS \"EXECUTION_ID\" FROM COR_ARCHIVES CARC JOIN COR_ARCHIVE_EXECUTIONS CAE ");
			selectQuery.append(" ON CAE.ARCHIVE_ID = CARC.ARCHIVE_ID ");
			selectQuery.append(" WHERE ");

			// The prefix LIKE comes first, so the status conditions can always start with AND.
			if (dbType.equals("ORACLE")) {
				selectQuery.append(" TO_CHAR(CAE.ARCHIVE_EXECUTION_ID) LIKE (?) ");
			} else if (dbType.equals("POSTGRES")) {
				selectQuery.append(" CAST(CAE.ARCHIVE_EXECUTION_ID AS TEXT) LIKE (?) ");
			}
			if (!tabName.equals("AllActive") && !tabName.equals("MyActive")) {
				selectQuery.append(" AND CAE.STATUS <> 'Inprogress' ");				
			} else {
				selectQuery.append(" AND CAE.STATUS = 'Inprogress' ");
				if (tabName.equals("MyActive")) {
					selectQuery.append(" AND CAE.EXECUTED_BY = ? ");
				}
			}
			selectQuery.append(" ORDER BY \"EXECUTION_ID\" DESC ");
			sharingQuery = RecordSharingUtil.mergeSharingQueryWithPrivatePrivilege(selectQuery.toString(),
					"COR_ARCHIVES", "CARC", profileVO.getLoggedUserId(), profileVO.getOrgId());
			sqlQuery = session.createSQLQuery(sharingQuery);
			// The id pattern at 0 and the user id at 1 for MyActive only.
			sqlQuery.setParameter(parameterIndex, conExecutionId);
			if (tabName.equals("MyActive")) {
				parameterIndex++;
				sqlQuery.setParameter(parameterIndex, profileVO.getLoggedUserId());				
			}
			sqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
			archiveList = sqlQuery.list();
			for (Map<?, ?> dataExtractWithPrivilege : archiveList) {
				popupResult = new LinkedHashMap<String, Object>();
				archiveExecutionId = Integer.parseInt(dataExtractWithPrivilege.get("EXECUTION_ID").toString());
				popupResult.put("EXECUTION_ID", archiveExecutionId);
				result = archiveExecutionId + "$$" + archiveExecutionId;
				popupResult.put("RESULT", result);
				archiveExecutionIdMapList.add(popupResult);

			}
			return archiveExecutionIdMapList;
		} catch (Exception exception) {
			throw new AppException("workbenchDAO", "fetchArchivesExecutionId", exception.getMessage(), exception);
		} finally {
			if (session != null) {
				session.clear();
				session.close();
			}
		}
	}

	/**
	 * This method is used to fetch the Archives
	 * @param profileVO ProfileVO
	 * @param params Object
	 * @return List<Map<String, Object>>
	 * @throws AppException Exception
	 */
	public List<Map<String, Object>> fetchArchives(ProfileVO profileVO, Object[] params) throws AppException {
		// Lists archives by NAME prefix from params[0], the only element read. The text passes
		// through the sharing merge for COR_ARCHIVES with the alias CARC, and a single placeholder
		// is bound.
		int archiveId = 0;
		int parameterIndex = 0;
		String displayName = "";
		String result = null;
		StringBuffer selectQuery = null;
		Session session = null;
		SQLQuery sqlQuery = null;
		Map<String, Object> popupResult = null;
		List<Map<?, ?>> dataObjectList = null;
		List<Map<String, Object>> archiveMapList = null;
		String name = "";
		String sharingQuery = null;
		try {
			name = params[0].toString();
			if (name != null) {
				name = name + '%';
			} else {
				name = "%";
			}
			archiveMapList = new ArrayList<Map<String, Object>>();
			selectQuery = new StringBuffer();
			selectQuery.append(" SELECT ");
			selectQuery.append(" CARC.NAME AS \"NAME\", CARC.ARCHIVE_ID AS \"ARCHIVE_ID\"");
			selectQuery.append(" FROM COR_ARCHIVES CARC");
			selectQuery.append(" WHERE ");
			selectQuery.append(" UPPER(CARC.NAME) LIKE UPPER(?) ");
			selectQuery.append(" ORDER BY \"NAME\" ASC ");
			sharingQuery = RecordSharingUtil.mergeSharingQueryWithPrivatePrivilege(selectQuery.toString(),
					"COR_ARCHIVES", "CARC", profileVO.getLoggedUserId(), profileVO.getOrgId());
			session = HibernateUtils.getHibernateSession(profileVO.getOrgId());
			sqlQuery = session.createSQLQuery(sharingQuery);
			sqlQuery.setParameter(parameterIndex, name);
			sqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
			dataObjectList = sqlQuery.list();
			for (Map<?, ?> dataExtractWithPrivilege : dataObjectList) {
				popupResult = new LinkedHashMap<String, Object>();
				displayName = dataExtractWithPrivilege.get("NAME").toString();
				archiveId = Integer.parseInt(dataExtractWithPrivilege.get("ARCHIVE_ID").toString());
				// RESULT is NAME$$ARCHIVE_ID; failures are labelled "fetchMigrationFlows".
				popupResult.put("NAME", displayName);
				result = displayName + "$$" + archiveId;
				popupResult.put("RESULT", result);
				archiveMapList.add(popupResult);
			}
			return archiveMapList;
		} catch (Exception exception) {
			throw new AppException("workbenchDAO", "fetchMigrationFlows", exception.getMessage(), exception);
		} finally {
			if (session != null) {
				session.clear();
				session.close();
			}
		}
	}

	/**
	 * This method is used to fetch the Connection Name
	 * @param appConnectionId int
	 * @param orgId int
	 * @return String
	 * @throws AppException Exception
	 */
	public String fetchAppConnectionName(int appConnectionId, int orgId) throws AppException {
		// Looks up the APP_CONNECTION_NAME for one connection id. It returns the initial empty
		// value when no row matches; if several rows came back, the last one read would win. No
		// sharing merge is applied.
		Session session = null;
		StringBuffer selectQuery = null;
		SQLQuery sqlQuery = null;
		List<Map<?, ?>> appConnectionNameList = null;
		String appConnectionName = "";
		try {
			selectQuery = new StringBuffer();
			selectQuery.append(
					" SELECT COR_APP.APP_CONNECTION_NAME AS \"APP_CONNECTION_NAME\" FROM COR_APP_CONNECTIONS COR_APP");
			selectQuery.append(" WHERE COR_APP.APP_CONNECTION_ID = ?");
			session = HibernateUtils.getHibernateSession(orgId);
			sqlQuery = session.createSQLQuery(selectQuery.toString());
			sqlQuery.setParameter(0, appConnectionId);
			sqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
			appConnectionNameList = sqlQuery.list();
			for (Map<?, ?> appConnectionNameMap : appConnectionNameList) {
				appConnectionName = appConnectionNameMap.get("APP_CONNECTION_NAME").toString();
			}
			return appConnectionName;
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "fetchAppConnectionName", exception.getMessage(),
					exception);
		} finally {
			if (session != null) {
				session.clear();
				session.close();
			}
		}
	}

	/**
	 * This method is used to update and delete for Cross Reference
	 * @param  crossReferenceWorkbenchFavouriteEO CrossReferenceWorkbenchFavouriteEO
	 * @param orgId int
	 * @return CrossReferenceWorkbenchFavouriteEO
	 * @throws AppException Exception
	 */
	public CrossReferenceWorkbenchFavouriteEO updateOrDeleteCrossReferenceStared(
			CrossReferenceWorkbenchFavouriteEO crossReferenceWorkbenchFavouriteEO, int orgId) throws AppException {
		// Toggles a cross-reference star in LDR_CROSS_REFERENCE_FAVOURITES, matched on
		// CROSS_REFERENCE_ID and USER_ID from the entity. It tests emptiness instead of size, but
		// the rule is the same: no row leads to merge, any row leads to delete, and everything
		// commits in one transaction.
		Session session = null;
		Transaction transaction = null;
		int crossReferenceId = 0;
		int userId = 0;
		StringBuffer favouriteQuery = null;
		SQLQuery sqlQuery = null;
		List<Map<?, ?>> favouriteList = null;

		try {
			favouriteQuery = new StringBuffer();
			session = HibernateUtils.getHibernateSession(orgId);
			transaction = session.beginTransaction();
			userId = crossReferenceWorkbenchFavouriteEO.getUserId();
			crossReferenceId = crossReferenceWorkbenchFavouriteEO.getCrossReferenceId();
			favouriteQuery
					.append("SELECT * FROM LDR_CROSS_REFERENCE_FAVOURITES WHERE CROSS_REFERENCE_ID = ? AND USER_ID = ?");
			sqlQuery = session.createSQLQuery(favouriteQuery.toString());
			sqlQuery.setParameter(0, crossReferenceId);
			sqlQuery.setParameter(1, userId);
			sqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
			favouriteList = sqlQuery.list();
			if (favouriteList.isEmpty()) {
				crossReferenceWorkbenchFavouriteEO = (CrossReferenceWorkbenchFavouriteEO) session
						.merge(crossReferenceWorkbenchFavouriteEO);
			} else if (!favouriteList.isEmpty()) {
				session.delete(crossReferenceWorkbenchFavouriteEO);
			}
			transaction.commit();
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "updateStared", exception.getMessage(), exception);
		} finally {
			if (session != null) {
				session.clear();
				session.close();
			}
		}
		return crossReferenceWorkbenchFavouriteEO;
	}

	/**
	 * This method is used to fetch the Cross References
	 * @param profileVO ProfileVO
	 * @param params Object
	 * @return List<Map<String, Object>>
	 * @throws AppException Exception
	 */
	public List<Map<String, Object>> fetchCrossReferences(ProfileVO profileVO, Object[] params)
			throws AppException {

		// Lists cross references with the same params layout as fetchLoaders: [0] display-name
		// prefix, [1] endpoint, [2] sprint, [3] connection, [4] name prefix, [5] the "Y" flag. The
		// query is built in a StringBuilder. The endpoint filter reads CON.ENDPOINT_ID directly,
		// with no endpoint table joined.
		int crossReferenceId = 0;
		int parameterIndex = 0;
		String displayName = "";
		String result = null;
		String sharingQuery = null;
		StringBuilder selectQuery = null;
		Session session = null;
		SQLQuery sqlQuery = null;
		Map<String, Object> popupResult = null;
		List<Map<?, ?>> dataObjectList = null;
		List<Map<String, Object>> crossReferenceMapList = null;
		String name = "";
		String crossReferenceName = "";
		String sharedConnectionId = null;
		String versioningName = "";
		String isVersioningNamePopup = null;
		try {
			name = params[0].toString();
			versioningName = params[4].toString();
			isVersioningNamePopup = (String) params[5].toString();
			if (name != null) {
				name = name + '%';
			} else {
				name = "%";
			}
			if (versioningName != null) {
				versioningName = versioningName + '%';
			} else {
				versioningName = "%";
			}
			crossReferenceMapList = new ArrayList<Map<String, Object>>();
			selectQuery = new StringBuilder();
			session = HibernateUtils.getHibernateSession(profileVO.getOrgId());
			selectQuery.append(" SELECT ");
			selectQuery.append(
					" CROSSREF.CROSS_REFERENCE_ID AS \"CROSS_REFERENCE_ID\", CROSSREF.DISPLAY_NAME AS \"DISPLAY_NAME\", CROSSREF.CROSS_REFERENCE_NAME AS \"CROSS_REFERENCE_NAME\" ");
			selectQuery.append(" FROM LDR_CROSS_REFERENCES CROSSREF");
			selectQuery.append(" JOIN COR_APP_CONNECTIONS CON ON (CROSSREF.APP_CONNECTION_ID = CON.APP_CONNECTION_ID) ");
			selectQuery.append(" WHERE ");
			selectQuery.append(" UPPER(CROSSREF.DISPLAY_NAME) LIKE UPPER(?) ");
			selectQuery.append(" AND UPPER(CROSSREF.CROSS_REFERENCE_NAME) LIKE UPPER(?) ");
			if (params[1] != null && !params[1].equals("%")) {
				selectQuery.append(" AND CON.ENDPOINT_ID = ? ");
			}
			if (params[2].toString() != null && !(params[2].toString()).equals("%")) {
				selectQuery.append(" AND CROSSREF.SPRINT_NAME = ? ");
			}
			// A chosen connection is bound. Otherwise the shared ids from the same session are
			// inlined, or no connection filter is added when there are none.
			if (params[3] != null && !params[3].equals("%")) {
				selectQuery.append(" AND CROSSREF.APP_CONNECTION_ID = ? ");
			} else {
				// To get shared connections
				sharedConnectionId = fetchSharedConnections(session, profileVO.getLoggedUserId(), profileVO.getOrgId(), 0);
				if (sharedConnectionId != null) {
					selectQuery.append("AND CROSSREF.APP_CONNECTION_ID IN (" + sharedConnectionId + ")");
				}
			}
			selectQuery.append(" ORDER BY \"DISPLAY_NAME\" ASC ");
			// Merged with the object name CROSS_REFERENCES and the alias CROSSREF used in FROM.
			sharingQuery = RecordSharingUtil.mergeSharingQueryWithPrivatePrivilege(selectQuery.toString(),
					"CROSS_REFERENCES", "CROSSREF", profileVO.getLoggedUserId(), profileVO.getOrgId());
			sqlQuery = session.createSQLQuery(sharingQuery);
			// Two patterns at indexes 0 and 1, then endpoint, sprint and connection in clause
			// order.
			sqlQuery.setParameter(parameterIndex, name);
			parameterIndex++;
			sqlQuery.setParameter(parameterIndex, versioningName);
			if (params[1] != null && !params[1].equals("%")) {
				parameterIndex++;
				sqlQuery.setParameter(parameterIndex, Integer.parseInt(params[1].toString()));
			}
			if (params[2].toString() != null && !(params[2].toString()).equals("%")) {
				parameterIndex++;
				sqlQuery.setParameter(parameterIndex, params[2].toString());
			}
			if (params[3] != null && !params[3].equals("%")) {
				parameterIndex++;
				sqlQuery.setParameter(parameterIndex, Integer.parseInt(params[3].toString()));
			}
			sqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
			dataObjectList = sqlQuery.list();
			for (Map<?, ?> loadersWithPrivilege : dataObjectList) {
				popupResult = new LinkedHashMap<String, Object>();
				displayName = loadersWithPrivilege.get("DISPLAY_NAME").toString();
				crossReferenceName = loadersWithPrivilege.get("CROSS_REFERENCE_NAME").toString();
				crossReferenceId = Integer.parseInt(loadersWithPrivilege.get("CROSS_REFERENCE_ID").toString());
				// "Y" labels the entry with CROSS_REFERENCE_NAME, anything else with DISPLAY_NAME.
				// Example: name "XR_1" with id 4 and flag "Y" gives RESULT "XR_1$$4".
				if (isVersioningNamePopup.equals("Y")) {
					popupResult.put("CROSS_REFERENCE_NAME", crossReferenceName);
					result = crossReferenceName + "$$" + crossReferenceId;
				} else {
					popupResult.put("DISPLAY_NAME", displayName);
					result = displayName + "$$" + crossReferenceId;
				}
				popupResult.put("RESULT", result);
				crossReferenceMapList.add(popupResult);
			}
			return crossReferenceMapList;
		} catch (Exception exception) {
			throw new AppException("workbenchDAO", "fetchCrossReferences", exception.getMessage(), exception);
		} finally {
			if (session != null) {
				session.clear();
				session.close();
			}
		}
	}
	
}
