/*
 * Exports and imports a data object row and its column rows through plain SQL on a Hibernate
 * session. An export by name and sprint reads the row and its columns and looks up version and
 * lock details by GUID. It also builds sprint, connection and display name parameters and puts a
 * copy of the row into the consolidated map. An import reads those three parameters back and
 * updates or inserts the row. It then deletes and reinserts the columns and reports the id and
 * GUID. The other Portable methods return fixed values.
 */
package com.evravan.appextract.dataobject.business;

import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.util.RecordSharingUtil;
import com.evravan.appplatform.vo.AppVO;
import com.evravan.appplatform.vo.MessageVO;
import com.evravan.appport.business.ObjectDataLocking;
import com.evravan.appport.contract.Portable;
import com.evravan.appport.vo.ObjectDataVersionInfoVO;
import com.evravan.appport.vo.PortationExportVO;
import com.evravan.appport.vo.PortationImportVO;
import com.evravan.base.db.HibernateUtils;
import com.evravan.core.enumeration.DataTypeEnum;
import com.evravan.core.vo.ParameterVO;
import com.evravan.core.vo.UserProfileVO;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Export and import of a data object of AppExtract (XTR_DATA_OBJECTS with its XTR_DO_COLUMNS), a record that
 * data object value sets depend on. The exported record is its row (by column name) with its columns under
 * "COLUMNS". An import may give it another sprint, display name and connection; a data object of that name in
 * that sprint is updated, else one is made.
 */
public class DataObjectPortation implements Portable {

	/**
	 * The object name reported on export and used as the record sharing name when a row is
	 * inserted.
	 */
	private static final String OBJECT_NAME = "XTR_DATA_OBJECTS";

	@Override
	public LinkedHashMap<PortationExportVO, Object> doExport(String transactionId, String objectDataName,
			String sprintName, LinkedHashMap<PortationExportVO, Object> consolidatedMap,
			Map<String, Object> portationParamMap, LinkedHashMap<PortationExportVO, Object> dependentObjectsMap)
			throws AppException, BusinessException {
		try {
			// Throws AppException when the transaction has no open session. The first catch passes
			// that exception on unchanged.
			Session session = session(transactionId);
			List<Map<String, Object>> rows = rows(session, "SELECT * FROM XTR_DATA_OBJECTS WHERE OBJECT_NAME = ?"
					+ " AND SPRINT_NAME = ?", objectDataName, sprintName);
			// For an unknown name or sprint nothing is added, and the caller gets its map back
			// unchanged.
			if (rows.isEmpty()) {
				return consolidatedMap;
			}
			// Only the first row is used, since a name and sprint are expected to match one data
			// object.
			Map<String, Object> dataObject = rows.get(0);
			PortationExportVO portationExportVO = new PortationExportVO();
			portationExportVO.setObjectName(OBJECT_NAME);
			portationExportVO.setObjectDisplayName("Data Object");
			// The row maps are read with lowercase keys such as data_object_id and guid. These
			// must match the column labels the database returns.
			portationExportVO.setObjectDataId(((Number) dataObject.get("data_object_id")).intValue());
			portationExportVO.setObjectDataName(objectDataName);
			portationExportVO.setObjectDataDisplayName((String) dataObject.get("display_name"));
			portationExportVO.setObjectDataGUID((String) dataObject.get("guid"));
			// Version number, directory and lock details are looked up by the record's GUID.
			ObjectDataVersionInfoVO versionInfoVO = new ObjectDataLocking().getObjectVersionInfo(session,
					portationExportVO.getObjectDataGUID());
			portationExportVO.setVersionNo(versionInfoVO.getVersionNumber());
			portationExportVO.setVersionedDirPath(versionInfoVO.getDirectoryPath());
			portationExportVO.setIsLocked(versionInfoVO.getIsLocked());
			portationExportVO.setLockedByUserId(versionInfoVO.getLockedBy());
			portationExportVO.setLockedByUsername(versionInfoVO.getLockedByUser());
			// The export VO is a map key, so a data object already in the consolidated map is not
			// added again. The check relies on PortationExportVO's equals and hashCode.
			if (!consolidatedMap.containsKey(portationExportVO)) {
				List<ParameterVO> parameterVOList = new ArrayList<ParameterVO>();
				List<ParameterVO> commonParameterVOList = new ArrayList<ParameterVO>();
				// The parameters are indexed 1 sprint, 2 connection, 3 display name. doImport
				// finds them by name, not by index.
				parameterVOList.add(parameter("sprintName", "Sprint Name", sprintName, sprintName, 1, "ALL_COR_SPRINTS"));
				// The sprint is a common parameter only for the first record of an export, while
				// the consolidated map is still empty.
				if (consolidatedMap.isEmpty()) {
					commonParameterVOList.add(parameterVOList.get(0));
				}
				// The connection parameter's value is the raw id. Its label is the connection
				// name, or null when no connection row has that id.
				Object connectionId = dataObject.get("app_connection_id");
				List<Map<String, Object>> connections = rows(session, "SELECT APP_CONNECTION_NAME FROM COR_APP_CONNECTIONS"
						+ " WHERE APP_CONNECTION_ID = ?", connectionId);
				parameterVOList.add(parameter("appConnectionName", "Connection Name", connectionId,
						connections.isEmpty() ? null : (String) connections.get(0).get("app_connection_name"), 2,
						"APP_CONNECTION_NAMES"));
				// Unlike the sprint, the connection is always a common parameter.
				commonParameterVOList.add(parameterVOList.get(1));
				parameterVOList.add(parameter("displayName", "Name", dataObject.get("display_name"),
						(String) dataObject.get("display_name"), 3, ""));
				portationExportVO.setParameterVOList(parameterVOList);
				portationExportVO.setCommonParameterVOList(commonParameterVOList);
				portationExportVO.setDependentObjectsMap(new LinkedHashMap<PortationExportVO, Object>());
				// The columns travel inside the row map under COLUMNS, and doImport reads them
				// back as a list of maps.
				dataObject.put("COLUMNS", new ArrayList<Map<String, Object>>(rows(session,
						"SELECT * FROM XTR_DO_COLUMNS WHERE DATA_OBJECT_ID = ?", dataObject.get("data_object_id"))));
				// The value stored for each dependent object is an empty string.
				dependentObjectsMap.put(portationExportVO, "");
				// A copy of the row, including COLUMNS, becomes the exported record for this VO.
				consolidatedMap.put(portationExportVO, new LinkedHashMap<String, Object>(dataObject));
			}
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "doExport", exception.getMessage(), exception);
		}
		return consolidatedMap;
	}

	@Override
	@SuppressWarnings("unchecked")
	public PortationImportVO doImport(Session session, Object versionedObject, PortationImportVO portationImportVO,
			List<PortationImportVO> dependentPortationImportVOList, int loggedUserId, UserProfileVO userProfileVO,
			Map<String, Object> portationParamMap) throws AppException, BusinessException {
		try {
			Map<String, Object> dataObject = (Map<String, Object>) versionedObject;
			// A missing parameter gives null here, and the call on it then fails. The failure is
			// wrapped as AppException below.
			String sprintName = newValue(portationImportVO, "sprintName").getParameterValueLabel();
			String displayName = newValue(portationImportVO, "displayName").getParameterValueLabel();
			// The value may hold several comma-separated entries. The last one, trimmed, is parsed
			// as the id: "3, 7" gives 7, and a single "7" also gives 7. Text that is not a number
			// fails to parse.
			String[] connectionValues = String.valueOf(newValue(portationImportVO, "appConnectionName")
					.getParameterValue()).split(",");
			int connectionId = Integer.parseInt(connectionValues[connectionValues.length - 1].trim());
			// The object name comes from the exported row, not from the parameters. Only the
			// sprint, display name and connection can differ from the export.
			String objectName = (String) dataObject.get("object_name");
			List<Map<String, Object>> existing = rows(session, "SELECT DATA_OBJECT_ID, GUID FROM XTR_DATA_OBJECTS"
					+ " WHERE OBJECT_NAME = ? AND SPRINT_NAME = ?", objectName, sprintName);
			int dataObjectId;
			String guid;
			if (!existing.isEmpty()) {
				dataObjectId = ((Number) existing.get(0).get("data_object_id")).intValue();
				guid = (String) existing.get(0).get("guid");
				// A template import leaves an existing data object as it is and only reports it.
				if ("templateObject".equals(portationParamMap.get("portationType"))) {
					return done(portationImportVO, dataObjectId, guid, objectName);
				}
				execute(session, "UPDATE XTR_DATA_OBJECTS SET DISPLAY_NAME = ?, APP_CONNECTION_ID = ?, LAST_MODIFIED_BY = ?,"
						+ " LAST_MODIFIED_ON = CURRENT_TIMESTAMP WHERE DATA_OBJECT_ID = ?", displayName, connectionId,
						loggedUserId, dataObjectId);
				// The old columns are removed and rebuilt from the export below, so they take new
				// ids from the MAX + 1 rule.
				execute(session, "DELETE FROM XTR_DO_COLUMNS WHERE DATA_OBJECT_ID = ?", dataObjectId);
			} else {
				// The new id is one more than the current maximum, or 1 when the table is empty.
				// For example, a maximum of 41 gives 42.
				dataObjectId = ((Number) rows(session, "SELECT COALESCE(MAX(DATA_OBJECT_ID), 0) + 1 AS ID FROM"
						+ " XTR_DATA_OBJECTS").get(0).get("id")).intValue();
				// A new record gets a new GUID, while an updated record keeps its own.
				guid = UUID.randomUUID().toString();
				execute(session, "INSERT INTO XTR_DATA_OBJECTS (DATA_OBJECT_ID, OBJECT_NAME, DISPLAY_NAME, SPRINT_NAME,"
						+ " APP_CONNECTION_ID, DYNAMIC_TABLE_NAME, IS_COMPILED, SYNC_OPTION, STAGE_DATA, GUID, LAST_MODIFIED_BY,"
						+ " LAST_MODIFIED_ON) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, CURRENT_TIMESTAMP)", dataObjectId,
						objectName, displayName, sprintName, connectionId, dataObject.get("dynamic_table_name"),
						dataObject.get("is_compiled"), dataObject.get("sync_option"), dataObject.get("stage_data"), guid,
						loggedUserId);
				// Only inserted records get an owner entry for the importing user.
				RecordSharingUtil.saveOwnerEntry(session, guid, loggedUserId, OBJECT_NAME);
			}
			// COLUMNS must hold a list, as doExport puts it. If the key is missing, the loop fails
			// and the failure is wrapped below.
			for (Map<String, Object> column : (List<Map<String, Object>>) dataObject.get("COLUMNS")) {
				// Each insert computes MAX(DO_COLUMN_ID) + 1 in the same statement, so the ids
				// rise by one per column in export order.
				execute(session, "INSERT INTO XTR_DO_COLUMNS (DO_COLUMN_ID, DATA_OBJECT_ID, DISPLAY_NAME,"
						+ " EXTRACT_COLUMN_NAME, IS_ACTIVE) SELECT COALESCE(MAX(DO_COLUMN_ID), 0) + 1, ?, ?, ?, ? FROM"
						+ " XTR_DO_COLUMNS", dataObjectId, column.get("display_name"), column.get("extract_column_name"),
						column.get("is_active"));
			}
			return done(portationImportVO, dataObjectId, guid, objectName);
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "doImport", exception.getMessage(), exception);
		}
	}

	@Override
	public PortationImportVO doImport(String transactionId, Object versionedObject, PortationImportVO portationImportVO,
			List<PortationImportVO> dependentPortationImportVOList, int loggedUserId, UserProfileVO userProfileVO,
			Map<String, Object> portationParamMap) throws AppException, BusinessException {
		// Runs the session-based import on the transaction's session, and fails when no session is
		// open.
		return doImport(session(transactionId), versionedObject, portationImportVO, dependentPortationImportVOList,
				loggedUserId, userProfileVO, portationParamMap);
	}

	/** Data objects are exported by name and sprint: none by id or by name alone. */
	@Override
	public LinkedHashMap<PortationExportVO, Object> doExport(String transactionId, int objectDataId,
			LinkedHashMap<PortationExportVO, Object> consolidatedMap, Map<String, Object> portationParamMap,
			LinkedHashMap<PortationExportVO, Object> dependentObjectsMap) throws AppException {
		return consolidatedMap;
	}

	@Override
	public LinkedHashMap<PortationExportVO, Object> doExport(String transactionId, String objectDataName,
			LinkedHashMap<PortationExportVO, Object> consolidatedMap, Map<String, Object> portationParamMap,
			LinkedHashMap<PortationExportVO, Object> dependentObjectsMap) throws AppException {
		return consolidatedMap;
	}

	@Override
	public List<MessageVO> validateImport(Session session, Map<String, Object> portationParamMap,
			List<MessageVO> messageVOList) throws AppException, BusinessException {
		// Returns null, not a list.
		return null;
	}

	@Override
	public AppVO save(AppVO appVO) throws AppException, BusinessException {
		return appVO;
	}

	@Override
	public boolean validate(AppVO appVO) throws AppException, BusinessException {
		return false;
	}

	@Override
	public List<AppVO> fetch(AppVO appVO) throws AppException {
		return null;
	}

	@Override
	public List<AppVO> fetchAll(int organizationId) throws AppException {
		return null;
	}

	@Override
	public AppVO fetch(int id, int organizationId) throws AppException {
		return null;
	}

	@Override
	public AppVO fetch(int id, int organizationId, String type) throws AppException {
		return null;
	}

	/**
	 * Fills the import result with the data object's id, its GUID and its unchanged object name.
	 */
	private static PortationImportVO done(PortationImportVO portationImportVO, int dataObjectId, String guid,
			String objectName) {
		portationImportVO.setObjectDataId(dataObjectId);
		portationImportVO.setObjectDataGUID(guid);
		portationImportVO.setModifiedObjectDataName(objectName);
		return portationImportVO;
	}

	/**
	 * Looks a parameter up by name, using a probe ParameterVO with only its name set as the key.
	 * This finds the entry only if ParameterVO equality goes by name.
	 */
	private static ParameterVO newValue(PortationImportVO portationImportVO, String parameterName) {
		ParameterVO oldParameterVO = new ParameterVO();
		oldParameterVO.setParameterName(parameterName);
		return portationImportVO.getParameterMap().get(oldParameterVO);
	}

	/**
	 * Every parameter built here is a mandatory String parameter, and popupName is passed through
	 * as given.
	 */
	private static ParameterVO parameter(String name, String displayName, Object value, String valueLabel, int index,
			String popupName) {
		ParameterVO parameterVO = new ParameterVO();
		parameterVO.setParameterName(name);
		parameterVO.setParameterDisplayName(displayName);
		parameterVO.setParameterValue(value);
		parameterVO.setParameterValueLabel(valueLabel);
		parameterVO.setDataType(DataTypeEnum.String);
		parameterVO.setIsMandatory("Y");
		parameterVO.setParameterIndex(index);
		parameterVO.setPopupName(popupName);
		return parameterVO;
	}

	/**
	 * Looks the session up by transaction id and turns a missing one into AppException instead of
	 * returning null.
	 */
	private Session session(String transactionId) throws AppException {
		Session session = HibernateUtils.getHibernateSession(transactionId);
		if (session == null) {
			throw new AppException(this.getClass().getName(), "session", "No open transaction " + transactionId);
		}
		return session;
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> rows(Session session, String query, Object... parameters) {
		SQLQuery sqlQuery = session.createSQLQuery(query);
		for (int i = 0; i < parameters.length; i++) {
			sqlQuery.setParameter(i, parameters[i]);
		}
		sqlQuery.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		return sqlQuery.list();
	}

	/**
	 * Binds the same way as rows, for statements that change data. The updated row count is not
	 * returned.
	 */
	private static void execute(Session session, String statement, Object... parameters) {
		SQLQuery sqlQuery = session.createSQLQuery(statement);
		for (int i = 0; i < parameters.length; i++) {
			sqlQuery.setParameter(i, parameters[i]);
		}
		sqlQuery.executeUpdate();
	}
}
