/*
 * Saves an EBS connection through the inherited Oracle connection save inside one Hibernate
 * transaction. For connections flagged as destinations, it also runs a prerequisite script and
 * seeds four query-backed popUp value sets that look up users, responsibilities, applications and
 * operating units in the connected database. save opens the session and passes it to the parent
 * save. It then uses the incoming connection id and the caller's create privilege on
 * COR_VALUE_SETS to decide whether to create the value sets, skip them or raise an error.
 * saveValueSetForSecurityParams builds each set through formValueSetVO and the query and column
 * builders, saving the user set first so its id can feed the responsibility set.
 */
package com.evravan.appdatacore.connection.business;

import com.evravan.appdatacore.business.ValueSet;
import com.evravan.appdatacore.connection.dao.EbsConnectionDAO;
import com.evravan.appdatacore.vo.ValueSetColumnVO;
import com.evravan.appdatacore.vo.ValueSetDependentColumnVO;
import com.evravan.appdatacore.vo.ValueSetVO;
import com.evravan.appplatform.enumeration.MessageType;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.util.RecordSharingUtil;
import com.evravan.appplatform.vo.AppVO;
import com.evravan.appplatform.vo.MessageVO;
import com.evravan.appplatform.vo.RecordPrivilegeVO;
import com.evravan.base.db.HibernateUtils;
import com.evravan.core.vo.AppConnectionVO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.Transaction;

public class EbsConnection extends OracleConnection {

	/**
	 * Returns the parent's save result, and every write made here shares one session and
	 * transaction. Any exception rolls that transaction back before it propagates, and the session
	 * is cleared and closed whenever one was opened.
	 */
	@Override
	public AppVO save(AppVO appVO) throws AppException, BusinessException {
		boolean doesValueSetAlreadyExists = false;
		int canCreateValueSet = 0;
		String isDestination = null;
		String valueSetName = null;
		Session session = null;
		Transaction transaction = null;
		AppConnectionVO appConnectionVO = null;
		EbsConnectionDAO ebsConnectionDAO = null;
		AppVO appVo = null;
		RecordPrivilegeVO recordPrivilegeVO = null;
		MessageVO messageVO = null;
		int existingConnectionId = 0;
		try {
			appVo = new AppVO();
			recordPrivilegeVO = new RecordPrivilegeVO();
			ebsConnectionDAO = new EbsConnectionDAO();
			// This single session is handed to super.save and to every value-set save, so the
			// connection and its value sets commit or roll back together.
			session = HibernateUtils.getHibernateSession(appVO.getOrgId());
			transaction = session.beginTransaction();
			appConnectionVO = (AppConnectionVO) appVO;
			// Read before super.save, so 0 marks a connection the caller is creating rather than
			// one it is updating.
			existingConnectionId = appConnectionVO.getAppConnectionId();
			// If the parent returns null, every EBS-specific step is skipped and the transaction
			// still commits.
			appVo = super.save(appConnectionVO, session);
			if (appVo != null) {
				isDestination = appConnectionVO.getIsDestination();
				// Only the exact string "Y" counts; null, "y" or "N" skip the script and value-set
				// seeding entirely.
				if (isDestination != null && isDestination.equals("Y")) {
					// Runs before the privilege lookup, so it has already executed when a later
					// branch throws APP2_0011.
					ebsConnectionDAO.executePrerequisiteScript(appConnectionVO);
					recordPrivilegeVO = RecordSharingUtil.fetchObjectSharingPrivilege("COR_VALUE_SETS",
							appVO.getOrgId(), appVO.getLoggedUserId());
					// A null or non-numeric privilege value makes parseInt throw, which the
					// generic catch turns into an AppException after rollback.
					canCreateValueSet = Integer.parseInt(recordPrivilegeVO.getCanCreate());
					// A new connection with create rights seeds the sets, and an existing
					// connection goes on to the lookup below. Anything else, such as id 0 with
					// canCreate 0 or a negative id, reaches the final else and fails with
					// APP2_0011.
					if (existingConnectionId == 0 && canCreateValueSet > 0) {
						saveValueSetForSecurityParams(appVo, session);
					} else if (existingConnectionId > 0) {
						// Only the user-name set is checked, and its presence is taken as meaning
						// all four exist. With connection name PROD this looks up
						// PROD_ALL_EBS_USERNAME, the same name formValueSetVO builds.
						valueSetName = appConnectionVO.getAppConnectionName() + "_" + "ALL_EBS_USERNAME";
						doesValueSetAlreadyExists = ebsConnectionDAO.doesValueSetAlreadyExists(valueSetName, session);
						// Existing set: nothing is created and the save commits. Missing set with
						// rights: it is created. Missing set without rights: the save fails.
						if (!doesValueSetAlreadyExists && canCreateValueSet > 0) {
							saveValueSetForSecurityParams(appVo, session);
						} else if (!doesValueSetAlreadyExists && canCreateValueSet == 0) {
							BusinessException businessException = new BusinessException();
							messageVO = new MessageVO();
							messageVO.setType(MessageType.ERROR);
							messageVO.setCode("APP2_0011");
							messageVO.setMessage("key.message.Failed");
							businessException.setMessageVO(messageVO);
							throw businessException;
						}
					} else {
						BusinessException businessException = new BusinessException();
						messageVO = new MessageVO();
						messageVO.setType(MessageType.ERROR);
						messageVO.setCode("APP2_0011");
						messageVO.setMessage("key.message.Failed");
						businessException.setMessageVO(messageVO);
						throw businessException;
					}
				}
			}
			// Reached only when no branch threw, so the parent save and any value sets persist
			// together.
			transaction.commit();
		} catch (BusinessException businessException) {
			// Each catch rolls back before propagating. Business and application exceptions pass
			// through unchanged, and anything else is wrapped with this class name and "save".
			if (transaction != null) transaction.rollback();
			throw businessException;
		} catch (AppException appException) {
			if (transaction != null) transaction.rollback();
			throw appException;
		} catch (Exception exception) {
			if (transaction != null) transaction.rollback();
			throw new AppException(this.getClass().getName(), "save", exception.getMessage(), exception);
		} finally {
			if (session != null) {
				// The session is cleared before closing, so no entities stay attached to it.
				session.clear();
				session.close();
			}
		}
		return appVo;
	}

	/**
	 * Applies the parent's defaults first and then forces IsActive to "Y", overriding whatever the
	 * parent set there.
	 */
	@Override
	public AppConnectionVO setDefaultValues(AppConnectionVO appConnectionVO) throws AppException {
		try {
			super.setDefaultValues(appConnectionVO);
			appConnectionVO.setIsActive("Y");
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "setDefaultValues", exception.getMessage(), exception);
		}
		return appConnectionVO;
	}

	/**
	 * Creates the four value sets in list order. The user set must come before the responsibility
	 * set, because the responsibility set's USER_ID parameter takes the user set's id.
	 */
	private void saveValueSetForSecurityParams(AppVO appVO, Session session)
			throws AppException, BusinessException {
		// Stays 0 until the user set has been saved; if the list order changed, the responsibility
		// set would receive 0.
		int dependentValueSetId = 0;
		AppConnectionVO appConnectionVO = null;
		ValueSet valueSet = null;
		ValueSetVO valueSetVO = null;
		List<String> securityParams = null;
		try {
			securityParams = new ArrayList<String>();
			appConnectionVO = (AppConnectionVO) appVO;
			valueSet = new ValueSet();
			// These labels must match the literals tested in formValueSetVO and in the checks
			// below character for character, or that value set gets no suffix or query.
			securityParams.add("User Name");
			securityParams.add("Responsibilty Name");
			securityParams.add("Application Name");
			securityParams.add("Organization Name");
			for (String parameter : securityParams) {
				valueSetVO = formValueSetVO(appConnectionVO.getAppConnectionName(), parameter,
						appConnectionVO.getAppConnectionId());
				valueSetVO.setLoggedUserId(appVO.getLoggedUserId());
				valueSetVO.setOrgId(appVO.getOrgId());
				valueSetVO.setIsActive("Y");
				valueSetVO.setComponentType("popUp");
				valueSetVO.setValueSetType("query");
				valueSetVO.setSprintName(appConnectionVO.getSprintName());
				valueSetVO.setIsSeededScripts("Y");
				valueSetVO.setIsMdConnection("N");
				if (parameter.equals("Responsibilty Name")) {
					// Wired in before save so the dependent id is stored with the responsibility
					// set.
					putDependentVsIdInDependentList(valueSetVO.getValueSetDependentColumnVOList(), dependentValueSetId);
				}
				valueSet.save(valueSetVO, session);
				if (parameter.equals("User Name")) {
					// Read from the VO after valueSet.save has run on it, to be used on the next
					// loop pass.
					dependentValueSetId = valueSetVO.getValueSetId();
				}
			}
		} catch (BusinessException businessException) {
			// When the first message code is APP1_0024, the method returns quietly and no error
			// reaches save. Any value sets later in the loop are then not created, while those
			// saved earlier stay in the transaction.
			if (((MessageVO) businessException.getMessageVOList().get(0)).getCode().equals("APP1_0024")) {
				return;
			}
			throw businessException;
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "saveValueSetForSecurityParams", exception.getMessage(),
					exception);
		}
	}

	/**
	 * Sets the given id on the first entry whose parameter name is USER_ID and stops there. A list
	 * with no such entry is left unchanged, and an entry with a null name throws and is wrapped.
	 */
	private void putDependentVsIdInDependentList(List<ValueSetDependentColumnVO> valueSetDependentColumnVOList,
			int dependentValueSetId) throws AppException {
		try {
			for (ValueSetDependentColumnVO valueSetDependentColumnVO : valueSetDependentColumnVOList) {
				if (valueSetDependentColumnVO.getParameterName().equals("USER_ID")) {
					valueSetDependentColumnVO.setDependentValueSetId(dependentValueSetId);
					return;
				}
			}
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "putDependentVsIdInDependentList",
					exception.getMessage(), exception);
		}
	}

	/**
	 * Chooses the suffix, query, column list and searchable parameter for one label. A label
	 * matching no branch leaves query and suffix null, so the name ends in "_null".
	 */
	private ValueSetVO formValueSetVO(String connectionName, String parameter, int connectionId) throws AppException {
		String suffix = null;
		String parameterName = null;
		ValueSet valueSet = null;
		ValueSetVO valueSetVO = null;
		List<ValueSetDependentColumnVO> valueSetDependentColumnVOList = null;
		Iterator<ValueSetDependentColumnVO> iterator = null;
		try {
			valueSet = new ValueSet();
			valueSetVO = new ValueSetVO();
			valueSetVO.setConnectionId(connectionId);
			if (parameter.equals("User Name")) {
				suffix = "ALL_EBS_USERNAME";
				valueSetVO.setQuery(getUserNameQuery());
				valueSetVO.setValueSetColumnVOList(getValueSetColumnVOListForUser());
				parameterName = "USER_NAME";
			} else if (parameter.equals("Responsibilty Name")) {
				suffix = "ALL_EBS_RESPONSIBILITYNAME";
				valueSetVO.setQuery(getResponsibiltyNameQuery());
				valueSetVO.setValueSetColumnVOList(getValueSetColumnVOListForResponsibility());
				parameterName = "RESPONSIBILITY_NAME";
			} else if (parameter.equals("Application Name")) {
				suffix = "ALL_EBS_APPLICATIONNAME";
				valueSetVO.setQuery(getApplicationNameQuery());
				valueSetVO.setValueSetColumnVOList(getValueSetColumnVOListForApplication());
				parameterName = "APPLICATION_NAME";
			} else if (parameter.equals("Organization Name")) {
				suffix = "ALL_EBS_ORGANIZATIONNAME";
				valueSetVO.setQuery(getOrganizationNameQuery());
				valueSetVO.setValueSetColumnVOList(getValueSetColumnVOListForOrganization());
				// NAME matches the search marker in the organization query, not the
				// ORGANIZATIONNAME alias used for the output column.
				parameterName = "NAME";
			}
			// The dependent-column list is derived from the query text. Each entry's parameter
			// name comes from the bracketed marker, for example USER_NAME from
			// [1:USER_NAME:VARCHAR2:N].
			valueSetDependentColumnVOList = valueSet.getInputParamMap(valueSetVO.getQuery(), null);
			iterator = valueSetDependentColumnVOList.iterator();
			while (iterator.hasNext()) {
				ValueSetDependentColumnVO valueSetDependentColumnVO = iterator.next();
				// Only the set's own search parameter gets wildcard search enabled. In the
				// responsibility set, USER_ID is left as parsed and is filled in later by
				// putDependentVsIdInDependentList.
				if (valueSetDependentColumnVO.getParameterName().equals(parameterName)) {
					valueSetDependentColumnVO.setIsWildCharSearchEnabled("Y");
				}
			}
			valueSetVO.setValueSetDependentColumnVOList(valueSetDependentColumnVOList);
			// Name and display name are identical. For connection PROD and "Organization Name",
			// both become PROD_ALL_EBS_ORGANIZATIONNAME.
			valueSetVO.setName(connectionName + "_" + suffix);
			valueSetVO.setDisplayName(connectionName + "_" + suffix);
			return valueSetVO;
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "formValueSetVO", exception.getMessage(), exception);
		}
	}

	/**
	 * Lists users active today whose name matches the search marker case-insensitively, sorted by
	 * the upper-cased name.
	 */
	private String getUserNameQuery() throws AppException {
		StringBuffer query = null;
		try {
			query = new StringBuffer();
			query.append(" SELECT ");
			query.append(" USER_NAME, USER_ID ");
			query.append(" FROM ");
			query.append(" FND_USER ");
			query.append(" WHERE ");
			query.append(" UPPER(USER_NAME) LIKE UPPER([1:USER_NAME:VARCHAR2:N]) AND ");
			// A null END_DATE is replaced by SYSDATE, so users with no end date count as active.
			query.append(
					" TRUNC(SYSDATE) BETWEEN START_DATE AND CASE WHEN END_DATE IS NULL THEN SYSDATE ELSE END_DATE END ");
			query.append(" ORDER BY UPPER(USER_NAME)  ");
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "getUserNameQuery", exception.getMessage(), exception);
		}
		return query.toString();
	}

	/**
	 * Joins user responsibility assignments to responsibilities and their applications. Both the
	 * responsibility and the assignment must be current today, with NVL treating a null end date
	 * as open.
	 */
	private String getResponsibiltyNameQuery() throws AppException {
		StringBuffer query = null;
		try {
			query = new StringBuffer();
			query.append(" SELECT ");
			query.append(" FRV.RESPONSIBILITY_NAME, FRV.RESPONSIBILITY_ID, ");
			query.append(" FAV.APPLICATION_NAME, FAV.APPLICATION_SHORT_NAME, ");
			query.append(" FRV.APPLICATION_ID ");
			query.append(" FROM FND_USER_RESP_GROUPS_ALL FURG,");
			query.append(" FND_RESPONSIBILITY_VL  FRV, FND_APPLICATION_VL FAV ");
			query.append(" WHERE ");
			query.append(
					" FURG.RESPONSIBILITY_ID = FRV.RESPONSIBILITY_ID AND FRV.APPLICATION_ID = FAV.APPLICATION_ID ");
			query.append(" AND TRUNC(SYSDATE) BETWEEN FRV.START_DATE AND NVL(FRV.END_DATE,SYSDATE) ");
			query.append(" AND TRUNC(SYSDATE) BETWEEN FURG.START_DATE AND NVL(FURG.END_DATE,SYSDATE) ");
			// The USER_ID marker is the one the user value set's id is linked to. Only that user's
			// responsibilities are returned, filtered by a case-insensitive name match.
			query.append(" AND FURG.USER_ID = [2:USER_ID:NUMBER:Y] AND UPPER(FRV.RESPONSIBILITY_NAME) LIKE UPPER([1:RESPONSIBILITY_NAME:VARCHAR2:N]) ");
			query.append(" ORDER BY FRV.RESPONSIBILITY_NAME ");
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "getResponsibiltyNameQuery", exception.getMessage(),
					exception);
		}
		return query.toString();
	}

	/**
	 * Lists applications whose name matches the marker case-insensitively, sorted by the
	 * upper-cased name.
	 */
	private String getApplicationNameQuery() throws AppException {
		StringBuffer query = null;
		try {
			query = new StringBuffer();
			query.append(" SELECT ");
			query.append(" APPLICATION_NAME, APPLICATION_SHORT_NAME, APPLICATION_ID  ");
			query.append(" FROM ");
			query.append(" FND_APPLICATION_Vl ");
			query.append(" WHERE ");
			query.append(" UPPER(APPLICATION_NAME) LIKE UPPER([1:APPLICATION_NAME:VARCHAR2:N]) ");
			query.append(" ORDER BY UPPER(APPLICATION_NAME) ");
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "getApplicationNameQuery", exception.getMessage(),
					exception);
		}
		return query.toString();
	}

	/**
	 * Lists operating units matching the search marker on NAME, sorted by the upper-cased name.
	 */
	private String getOrganizationNameQuery() throws AppException {
		StringBuffer query = null;
		try {
			query = new StringBuffer();
			query.append(" SELECT ");
			// The NAME alias must equal the column name used in
			// getValueSetColumnVOListForOrganization.
			query.append(" NAME AS ORGANIZATIONNAME, ORGANIZATION_ID ");
			query.append(" FROM ");
			query.append(" HR_OPERATING_UNITS ");
			query.append(" WHERE ");
			query.append(" UPPER(NAME) LIKE UPPER([1:NAME:VARCHAR2:N]) ");
			query.append(" ORDER BY UPPER(NAME)");
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "getOrganizationNameQuery", exception.getMessage(),
					exception);
		}
		return query.toString();
	}

	/**
	 * Column names must match the aliases in getUserNameQuery. USER_NAME is flagged as the label
	 * and USER_ID as the value.
	 */
	private List<ValueSetColumnVO> getValueSetColumnVOListForUser() throws AppException {
		ValueSetColumnVO valueSetColumnVO = null;
		List<ValueSetColumnVO> valueSetColumnVOList = null;
		try {
			valueSetColumnVOList = new ArrayList<ValueSetColumnVO>();
			// User Name
			valueSetColumnVO = new ValueSetColumnVO();
			valueSetColumnVO.setColumnName("USER_NAME");
			valueSetColumnVO.setColumnValue("USER_NAME");
			valueSetColumnVO.setIsLabel("Y");
			valueSetColumnVO.setIsValue("N");
			valueSetColumnVOList.add(valueSetColumnVO);
			// User Id
			valueSetColumnVO = new ValueSetColumnVO();
			valueSetColumnVO.setColumnName("USER_ID");
			valueSetColumnVO.setColumnValue("USER_ID");
			valueSetColumnVO.setIsLabel("N");
			valueSetColumnVO.setIsValue("Y");
			valueSetColumnVOList.add(valueSetColumnVO);
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "getValueSetColumnVOListForUser", exception.getMessage(),
					exception);
		}
		return valueSetColumnVOList;
	}

	/**
	 * RESPONSIBILITY_NAME is the label and RESPONSIBILITY_ID the value, while the three
	 * application columns carry neither flag.
	 */
	private List<ValueSetColumnVO> getValueSetColumnVOListForResponsibility() throws AppException {
		ValueSetColumnVO valueSetColumnVO = null;
		List<ValueSetColumnVO> valueSetColumnVOList = null;
		try {
			valueSetColumnVOList = new ArrayList<ValueSetColumnVO>();
			// Responsibility Name
			valueSetColumnVO = new ValueSetColumnVO();
			valueSetColumnVO.setColumnName("RESPONSIBILITY_NAME");
			valueSetColumnVO.setColumnValue("RESPONSIBILITY_NAME");
			valueSetColumnVO.setIsLabel("Y");
			valueSetColumnVO.setIsValue("N");
			valueSetColumnVOList.add(valueSetColumnVO);
			// Responsibility_Id
			valueSetColumnVO = new ValueSetColumnVO();
			valueSetColumnVO.setColumnName("RESPONSIBILITY_ID");
			valueSetColumnVO.setColumnValue("RESPONSIBILITY_ID");
			valueSetColumnVO.setIsLabel("N");
			valueSetColumnVO.setIsValue("Y");
			valueSetColumnVOList.add(valueSetColumnVO);
			// Application Name
			valueSetColumnVO = new ValueSetColumnVO();
			valueSetColumnVO.setColumnName("APPLICATION_NAME");
			valueSetColumnVO.setColumnValue("APPLICATION_NAME");
			valueSetColumnVOList.add(valueSetColumnVO);
			// Application Short Name
			valueSetColumnVO = new ValueSetColumnVO();
			valueSetColumnVO.setColumnName("APPLICATION_SHORT_NAME");
			valueSetColumnVO.setColumnValue("APPLICATION_SHORT_NAME");
			valueSetColumnVOList.add(valueSetColumnVO);
			// Application Id
			valueSetColumnVO = new ValueSetColumnVO();
			valueSetColumnVO.setColumnName("APPLICATION_ID");
			valueSetColumnVO.setColumnValue("APPLICATION_ID");
			valueSetColumnVOList.add(valueSetColumnVO);
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "getValueSetColumnVOListForOrganization",
					exception.getMessage(), exception);
		}
		return valueSetColumnVOList;
	}

	/**
	 * APPLICATION_NAME is the label and APPLICATION_ID the value. APPLICATION_SHORT_NAME is
	 * returned with neither flag set.
	 */
	private List<ValueSetColumnVO> getValueSetColumnVOListForApplication() throws AppException {
		ValueSetColumnVO valueSetColumnVO = null;
		List<ValueSetColumnVO> valueSetColumnVOList = null;
		try {
			valueSetColumnVOList = new ArrayList<ValueSetColumnVO>();
			// Application Name
			valueSetColumnVO = new ValueSetColumnVO();
			valueSetColumnVO.setColumnName("APPLICATION_NAME");
			valueSetColumnVO.setColumnValue("APPLICATION_NAME");
			valueSetColumnVO.setIsLabel("Y");
			valueSetColumnVO.setIsValue("N");
			valueSetColumnVOList.add(valueSetColumnVO);
			// Application Short Name
			valueSetColumnVO = new ValueSetColumnVO();
			valueSetColumnVO.setColumnName("APPLICATION_SHORT_NAME");
			valueSetColumnVO.setColumnValue("APPLICATION_SHORT_NAME");
			valueSetColumnVOList.add(valueSetColumnVO);
			// Application Id
			valueSetColumnVO = new ValueSetColumnVO();
			valueSetColumnVO.setColumnName("APPLICATION_ID");
			valueSetColumnVO.setColumnValue("APPLICATION_ID");
			valueSetColumnVO.setIsLabel("N");
			valueSetColumnVO.setIsValue("Y");
			valueSetColumnVOList.add(valueSetColumnVO);
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "getValueSetColumnVOListForOrganization",
					exception.getMessage(), exception);
		}
		return valueSetColumnVOList;
	}

	/**
	 * ORGANIZATIONNAME is the label and ORGANIZATION_ID the value, both named as
	 * getOrganizationNameQuery aliases them.
	 */
	private List<ValueSetColumnVO> getValueSetColumnVOListForOrganization() throws AppException {
		ValueSetColumnVO valueSetColumnVO = null;
		List<ValueSetColumnVO> valueSetColumnVOList = null;
		try {
			valueSetColumnVOList = new ArrayList<ValueSetColumnVO>();
			// Organization Name
			valueSetColumnVO = new ValueSetColumnVO();
			valueSetColumnVO.setColumnName("ORGANIZATIONNAME");
			valueSetColumnVO.setColumnValue("ORGANIZATIONNAME");
			valueSetColumnVO.setIsLabel("Y");
			valueSetColumnVO.setIsValue("N");
			valueSetColumnVOList.add(valueSetColumnVO);
			// Organization Id
			valueSetColumnVO = new ValueSetColumnVO();
			valueSetColumnVO.setColumnName("ORGANIZATION_ID");
			valueSetColumnVO.setColumnValue("ORGANIZATION_ID");
			valueSetColumnVO.setIsLabel("N");
			valueSetColumnVO.setIsValue("Y");
			valueSetColumnVOList.add(valueSetColumnVO);
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "getValueSetColumnVOListForOrganization",
					exception.getMessage(), exception);
		}
		return valueSetColumnVOList;
	}

}
