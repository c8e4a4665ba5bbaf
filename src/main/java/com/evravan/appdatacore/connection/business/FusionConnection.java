/*
 * Business logic for fusion-type app connections and the users stored under them, built on the
 * shared AppDataConnection behaviour. The one-argument save opens a session and transaction for
 * the organisation and passes them to the two-argument save. That save sets the password and
 * flags, then hands persistence to the parent class. Lookups create a FusionConnectionDAO per call
 * and map entities or row maps back into value objects, and the class declares no fields of its
 * own. isValidConnection and doesUserNameAlreadyExists report failure by throwing a
 * BusinessException carrying a MessageVO rather than by returning false.
 */
package com.evravan.appdatacore.connection.business;

import com.evravan.appdatacore.connection.contract.FusionConnectionContract;
import com.evravan.appdatacore.connection.dao.FusionConnectionDAO;
import com.evravan.appdatacore.connection.entity.FusionConnectionEO;
import com.evravan.appdatacore.connection.entity.FusionUserEO;
import com.evravan.appdatacore.connection.vo.FusionConnectionVO;
import com.evravan.appdatacore.connection.vo.FusionUserVO;
import com.evravan.appdatacore.connection.vo.SapUserVO;
import com.evravan.appdatacore.util.ServiceProxy;
import com.evravan.appplatform.enumeration.MessageType;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.util.RecordSharingUtil;
import com.evravan.appplatform.vo.AppVO;
import com.evravan.appplatform.vo.MessageVO;
import com.evravan.base.db.HibernateUtils;
import com.evravan.base.type.AppTimestamp;
import com.evravan.base.util.DateUtilities;
import com.evravan.base.util.SpringBeanUtils;
import com.evravan.core.entity.AppConnectionEO;
import com.evravan.core.enumeration.EndpointEnum;
import com.evravan.core.vo.AppConnectionVO;
import com.evravan.core.vo.UserProfileVO;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Session;
import org.hibernate.Transaction;

public class FusionConnection extends AppDataConnection implements FusionConnectionContract {

	/**
	 * Works inside the caller's session and opens no transaction, so commit and rollback belong to
	 * the caller, as in the one-argument save below. A null or empty password stays as the empty
	 * string. Any other password goes through the inherited encryptPassword together with the VO's
	 * current encryptPassword value. The result is written to both password and encryptPassword,
	 * so the two fields always leave here equal. BusinessException and AppException pass through
	 * unchanged, and any other exception is wrapped with the method name save.
	 */
	@Override
	public AppConnectionVO save(AppConnectionVO appConnectionVO, Session remoteSession) throws BusinessException, AppException {
		String password = "";
		FusionConnectionVO fusionConnectionVO = null;
		try {
			fusionConnectionVO = (FusionConnectionVO) appConnectionVO;
			if(fusionConnectionVO.getPassword() != null && !fusionConnectionVO.getPassword().equals("")) {
				password = encryptPassword(fusionConnectionVO.getPassword(), fusionConnectionVO.getEncryptPassword());
			}
			fusionConnectionVO.setPassword(password);
			fusionConnectionVO.setEncryptPassword(password);
			fusionConnectionVO.setIsDestination("Y");
			appConnectionVO = super.save(appConnectionVO, remoteSession);
		} catch (BusinessException businessException) {
			throw businessException;
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "save", exception.getMessage(), exception);
		}
		return appConnectionVO;
	}

	/**
	 * Opens a session for appVO's org and begins a transaction, then runs the session-taking save
	 * in it. It commits only if that save returns normally. Every failure path rolls back, but
	 * only if beginTransaction already succeeded, which is why the transaction is null-checked.
	 * The finally block clears and closes the session whether or not the commit happened.
	 */
	@Override
	public AppVO save(AppVO appVO) throws AppException, BusinessException {
		Session remoteSession = null;
		Transaction transaction = null;
		AppConnectionVO appConnectionVO = null;
		try {
			appConnectionVO = (AppConnectionVO) appVO;
			remoteSession = HibernateUtils.getHibernateSession(appVO.getOrgId());
			transaction = remoteSession.beginTransaction();
			appConnectionVO = this.save(appConnectionVO, remoteSession);
			transaction.commit();
		} catch (BusinessException businessException) {
			if (transaction != null) transaction.rollback();
			throw businessException;
			}catch (AppException appException) {
			if (transaction != null) transaction.rollback();
			throw appException;
		} catch (Exception exception) {
			if (transaction != null) transaction.rollback();
			throw new AppException(this.getClass().getName(), "save", exception.getMessage(), exception);
		} finally {
			if (remoteSession != null) {
				remoteSession.clear();
				remoteSession.close();
			}
		}
		// Returns the caller's own object, which carries the password and destination flag set on
		// it by the inner save; if super.save returns a different object, that object is not
		// passed back.
		return appVO;
	}

	/**
	 * Method for Setting the Default Value
	 * 
	 * @param appConnectionVO
	 * @return
	 * @throws AppException
	 */
	@Override
	public AppConnectionVO setDefaultValues(AppConnectionVO appConnectionVO) throws AppException {
		try {
			// The parent's defaults are applied first, so the active flag set next overrides
			// whatever the parent put there.
			super.setDefaultValues(appConnectionVO);
			appConnectionVO.setIsActive("Y");
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "setDefaultValues", exception.getMessage(), exception);
		}
		return appConnectionVO;
	}

	public AppConnectionVO getAppConnectionVO(String endpointName, int tenantId) throws AppException {
		AppConnectionVO appConnectionVO = null;
		return appConnectionVO;
	}

	/**
	 * Method to check the value for fusion connection
	 */
	@Override
	public boolean isValidConnection(AppConnectionVO appConnectionVO) throws BusinessException, AppException {
		boolean isValidConnection = false;
		ServiceProxy serviceProxy = null;
		MessageVO messageVO = null;
		BusinessException businessException = null;
		try {
			// Only a financials application type (case-insensitive) with a non-empty WSDL URL is
			// checked remotely; every other type is accepted without any check.
			if (((FusionConnectionVO) appConnectionVO).getApplicationType()
					.equalsIgnoreCase("financials")
					&& !((FusionConnectionVO) appConnectionVO).getWsdlUrl().equals("")) {
				serviceProxy = new ServiceProxy();
				// Only an exception from this check counts as failure; whatever the call returns
				// is not used.
				serviceProxy.isValidWSDLURL(((FusionConnectionVO) appConnectionVO).getWsdlUrl());
				isValidConnection = true;
			} else {
				isValidConnection = true;
			}
		} catch (BusinessException fusionBusinessException) {
			fusionBusinessException.printStackTrace();
			messageVO = new MessageVO();
			messageVO.setType(MessageType.ERROR);
			messageVO.setMessage("key.error.APP2_0008");
			businessException = new BusinessException();
			businessException.setMessageVO(messageVO);
			throw businessException;
		}
		return isValidConnection;
	}

	/**
	 * Copies the VO into a FusionConnectionEO and asks the DAO for a clashing connection name; a
	 * null answer means no clash. Example: if the DAO returns "Payroll", the map is
	 * {isDuplicated=Y, duplicateConnection=Payroll}. If it returns null, the map is
	 * {isDuplicated=N, duplicateConnection=null}. The AppConnectionEO created beforehand is
	 * discarded when the populated EO is assigned.
	 */
	@Override
	/**
	 * Method to check the connection name already exist
	 */
	public Map<String,String> findConnectionAlreadyExist(AppConnectionVO appConnectionVO, Session remoteSession) throws AppException {
		String duplicateConnectionName = "";
		Map<String,String> validationMap = null;
		AppConnectionEO appConnectionEO = null;
		SpringBeanUtils springBeanUtils = null;
		FusionConnectionDAO fusionConnectionDAO = null;
		try {
			springBeanUtils = new SpringBeanUtils();
			appConnectionEO = new AppConnectionEO();
			validationMap = new HashMap<String,String>();
			fusionConnectionDAO = new FusionConnectionDAO();
			appConnectionEO = (AppConnectionEO) springBeanUtils.populateVOToEO(appConnectionVO, new FusionConnectionEO());
			duplicateConnectionName = fusionConnectionDAO.fetchConnection(appConnectionEO, remoteSession);
			if(duplicateConnectionName == null) {
				validationMap.put("isDuplicated", "N");
			} else {
				validationMap.put("isDuplicated", "Y");
			}
			validationMap.put("duplicateConnection", duplicateConnectionName);
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "findConnectionAlreadyExist", exception.getMessage(), exception);
		}
		return validationMap;
	}
		
	/*
	 * Method to save the fusion user object
	 */
	public AppVO saveFusionUser(AppConnectionVO appConnectionVO, int tenantId) throws BusinessException, AppException {
		FusionConnectionDAO fusionConnectionDAO = null;
		FusionUserEO fusionUserEO = null;
		SpringBeanUtils springBeanUtils = null;
		AppVO appVO = null;
		FusionUserVO fusionUserVO = null;
		try {
			fusionConnectionDAO = new FusionConnectionDAO();
			fusionUserEO = new FusionUserEO();
			appVO = new AppVO();
			fusionUserVO = new FusionUserVO();
			springBeanUtils = new SpringBeanUtils();
			// Every user field is taken from the connection VO, so the connection's username and
			// password become the stored user credentials as they stand; no encryption is applied
			// here.
			fusionUserVO.setAppConnectionId(((FusionConnectionVO) appConnectionVO).getAppConnectionId());
			fusionUserVO.setUserName(((FusionConnectionVO) appConnectionVO).getUsername());
			fusionUserVO.setPassword(((FusionConnectionVO) appConnectionVO).getPassword());
			fusionUserVO.setEncryptPassword(((FusionConnectionVO) appConnectionVO).getEncryptPassword());
			fusionUserVO.setFusionUserId(((FusionConnectionVO) appConnectionVO).getFusionUserId());
			fusionUserVO.setLoggedUserId(appConnectionVO.getLoggedUserId());
			fusionUserVO.setCreatedBy(fusionUserVO.getLoggedUserId());
			// Creation and modification stamps come from two separate UTC clock reads, so they can
			// differ slightly.
			fusionUserVO.setCreatedOn(new AppTimestamp(DateUtilities.getCurrentTimeAsUTC()));
			fusionUserVO.setLastModifiedBy(fusionUserVO.getLoggedUserId());
			fusionUserVO.setLastModifiedOn(new AppTimestamp(DateUtilities.getCurrentTimeAsUTC()));
			fusionUserEO = (FusionUserEO) springBeanUtils.populateVOToEO(fusionUserVO, fusionUserEO);
			// The DAO saves under tenantId rather than the VO's org. The generated id is copied
			// back so the returned VO identifies the stored row.
			fusionUserEO = fusionConnectionDAO.save(fusionUserEO, tenantId);
			fusionUserVO.setFusionUserId(fusionUserEO.getFusionUserId());
			appVO = (AppVO) fusionUserVO;
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException("SapConnection", "saveSapUser", exception.getMessage(), exception);
		}
		return appVO;
	}

	public List<AppVO> fetch(AppConnectionVO connectionVO) throws AppException {
		String endpointName = null;
		SpringBeanUtils springBeanUtils = null;
		FusionConnectionDAO fusionConnectionDAO = null;
		List<?> valueObjectList = new ArrayList();
		List<?> entityObjectList = null;
		List<AppVO> appConnectionVOList = null;
		int endpointId = 0;
		AppConnectionEO appConnectionEO = null;
		String userAuthenticationType = null;
		int appConnectionId = 0;
		int userAuthenticationTypeValue = 0;
		try {
			springBeanUtils = new SpringBeanUtils();
			fusionConnectionDAO = new FusionConnectionDAO();
			endpointId = connectionVO.getEndpointId();
			endpointName = connectionVO.getEndpointName();
			appConnectionId = connectionVO.getAppConnectionId();
			userAuthenticationType = ((FusionConnectionVO) connectionVO).getUserAuthenticationType();
			// Only the fusion endpoint name selects an entity class; the DAO query below reads
			// appConnectionEO's class.
			if (endpointName.equals((EndpointEnum.ORACLE_FUSION_APPS.toString()))) {
				appConnectionEO = new FusionConnectionEO();
			}
			if(userAuthenticationType != null && !userAuthenticationType.equals(""))
			{
				// A non-numeric value throws NumberFormatException, which is wrapped as an
				// AppException below. Example: "2" parses to 2, which is above zero, so the DAO is
				// queried; "0" skips the query and entityObjectList stays null.
				userAuthenticationTypeValue = Integer.parseInt(userAuthenticationType);
				if(userAuthenticationTypeValue > 0)
				{
				entityObjectList = fusionConnectionDAO.fetchFusionUserOutlook(appConnectionEO.getClass(), endpointId, connectionVO.getOrgId(),appConnectionId);
				}
			}
			// For any other endpoint name, no conversion happens and the empty list created at the
			// start is returned.
			if (endpointName.equals(EndpointEnum.ORACLE_FUSION_APPS.toString())) {
				valueObjectList = springBeanUtils.populateEOListToVOList(entityObjectList, valueObjectList, new FusionConnectionVO());
			}

		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException("AppConnection", "fetch", exception.getMessage(), exception);
		}
		// Unchecked cast; it relies on populateEOListToVOList filling the list with
		// FusionConnectionVO objects, which are AppVOs.
		appConnectionVOList = (List<AppVO>) valueObjectList;
		return appConnectionVOList;
	}

	/*
	 * Method to retrieve Fusion user object
	 */
	public List<AppVO> fetchFusionUser(int appConnectionId, int loggedUserId, int tenantId) throws AppException {
		SpringBeanUtils springBeanUtils = new SpringBeanUtils();
		List<?> fusionUserVOList = new ArrayList();
		FusionConnectionDAO fusionConnectionDAO = null;
		List<?> fusionUserEOList = null;
		List<AppVO> fusionUserList = null;
		List<AppVO> appVOList = null;
		try {
			fusionConnectionDAO = new FusionConnectionDAO();
			// Fetches the users stored for the connection, scoped by the logged user and tenant,
			// and converts each entity to a FusionUserVO.
			fusionUserEOList = fusionConnectionDAO.fetchFusionUser(appConnectionId, loggedUserId, tenantId);
			fusionUserVOList = springBeanUtils.populateEOListToVOList(fusionUserEOList, fusionUserVOList,
					new FusionUserVO());
			fusionUserList = ((List<AppVO>) fusionUserVOList);
			appVOList = new ArrayList<AppVO>();
			// Copies each stored password into encryptPassword, so both fields hold the same
			// value, matching how save writes them. The results are gathered into a fresh typed
			// list.
			for (AppVO appVO : fusionUserList) {
				((FusionUserVO) appVO).setEncryptPassword(((FusionUserVO) appVO).getPassword());
				appVOList.add(appVO);
			}
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException("FusionConnection", "fetchFusionUser", exception.getMessage(), exception);
		}
		return appVOList;
	}

	public List<AppVO> fetch(int appConnectionId, String searchString, int tenantId) throws AppException {
		return null;
	}

	public boolean doesUserNameAlreadyExists(FusionUserVO fusionUserVO) throws BusinessException, AppException {
		boolean doesUserNameAlreadyExists = false;
		boolean isNotNull = false;
		FusionConnectionDAO fusionConnectionDAO = null;
		BusinessException businessException = null;
		MessageVO messageVO = null;
		List<FusionUserEO> userNameList = null;
		String userName = null;
		int appConnectionId = 0;
		try {
			fusionConnectionDAO = new FusionConnectionDAO();
			businessException = new BusinessException();
			userName = fusionUserVO.getUserName();
			appConnectionId = fusionUserVO.getAppConnectionId();
			// The DAO matches on connection, user name, org and the VO's own fusion user id; a
			// non-empty result counts as a duplicate.
			userNameList = fusionConnectionDAO.fetch(appConnectionId, userName, fusionUserVO.getOrgId(),
					fusionUserVO.getFusionUserId());
			isNotNull = userNameList != null && userNameList.size() > 0;
			// Reaching this branch always ends in a BusinessException with code APP1_0005. The
			// method therefore only ever returns false, and a duplicate is reported solely by the
			// exception.
			if (isNotNull) {
				doesUserNameAlreadyExists = true;
				messageVO = new MessageVO();
				messageVO.setCode("APP1_0005");
				messageVO.setType(MessageType.ERROR);
				businessException.setMessageVO(messageVO);
				throw businessException;
			}
		} catch (BusinessException businesException) {
			throw businesException;
		} catch (Exception exception) {
			throw new AppException("FusionConnection", "doesUserNameAlreadyExists",
					exception.getMessage(), exception);
		}
		return doesUserNameAlreadyExists;
	}

	public FusionConnectionVO fetchFusionUserDetails(int appConnectionId, int endpointId, UserProfileVO userProfileVO)
			throws AppException {
		FusionConnectionDAO fusionConnectionDAO = null;
		fusionConnectionDAO = new FusionConnectionDAO();
		FusionConnectionVO fusionConnectionVO = null;
		try {
			// Delegates to the DAO for the connection and endpoint under the given profile. Both
			// AppException and SQLException are rewrapped with this class and method name.
			fusionConnectionVO = fusionConnectionDAO.fetchFusionUserConnectionDetails(appConnectionId, endpointId,
					userProfileVO);
		} catch (AppException exception) {
			throw new AppException("FusionConnection", "fetchFusionUserDetails",
					exception.getMessage(), exception);
		} catch (SQLException e) {
			throw new AppException("FusionConnection", "fetchFusionUserDetails",
					e.getMessage(), e);
		}
		return fusionConnectionVO;
	}
	
	@Override
	public Object establishConnection(AppConnectionVO appConnectionVO,UserProfileVO userProfileVO) throws BusinessException,AppException {
		return null;
	}

	@Override
	public Object establishConnection(int appConnectiondId,UserProfileVO userProfileVO) throws BusinessException,AppException {
		return null;
	}
	
	public List<AppVO> fetchAll(AppVO appVO) throws AppException {
		int loggedUserId = 0;
		String endpointName = null;
		FusionConnectionDAO fusionConnectionDAO = null;
		List<AppVO> fusionConnectionVOList = null;
		AppConnectionEO appConnectionEO = null;
		int endpointId = 0;
		List<Map<?,?>> fusionConnectionWithPrivilegeList = null;
		try {
			fusionConnectionDAO = new FusionConnectionDAO();
			endpointId=((AppConnectionVO)appVO).getEndpointId();
			endpointName=((AppConnectionVO)appVO).getEndpointName();
			loggedUserId= appVO.getLoggedUserId();
			// The factory picks the entity type from the endpoint name. Only its class is used, to
			// tell the DAO which connection table to read.
			appConnectionEO = AppDataConnectionFactory.getAppConnectionEO(endpointName,(AppConnectionVO) appVO);
			// The DAO returns one map per connection visible to the logged user in the org, with
			// sharing-privilege columns included.
			fusionConnectionWithPrivilegeList = fusionConnectionDAO.fetch(appConnectionEO.getClass(), endpointId, loggedUserId, appVO.getOrgId());
			fusionConnectionVOList = formFusionConnectionVOList(fusionConnectionWithPrivilegeList, loggedUserId);
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException("FusionConnection", "fetchAll", exception.getMessage(), exception);
		}
		return fusionConnectionVOList;
	}
	/**
	 * Method to form the List of FusionConnectionVO for fetchAll()
	 * 
	 * @param fusionConnectionWithPrivilegeList
	 * @param loggedUserId
	 * @return
	 * @throws AppException
	 */
	private List<AppVO> formFusionConnectionVOList(List<Map<?, ?>> fusionConnectionWithPrivilegeList, int loggedUserId) throws AppException {
		List<AppVO> fusionConnectionVOList = null;
		FusionConnectionVO fusionConnectionVO = null;
		try {
			fusionConnectionVOList = new ArrayList<AppVO>();
			// Each row must hold every key read below with a non-null value; otherwise toString
			// throws, and the whole conversion fails as an AppException rather than skipping that
			// row.
			for (Map<?, ?> fusionConnectionWithPrivilegeMap : fusionConnectionWithPrivilegeList) {
				fusionConnectionVO = new FusionConnectionVO();
				fusionConnectionVO.setAppConnectionName((fusionConnectionWithPrivilegeMap.get("APP_CONNECTION_NAME").toString()));
				fusionConnectionVO.setDisplayName((fusionConnectionWithPrivilegeMap.get("DISPLAY_NAME").toString()));
				// Numeric columns are read through their string form. Example: an
				// APP_CONNECTION_ID value of 42 becomes "42", then the int 42.
				fusionConnectionVO.setAppConnectionId(Integer.parseInt(fusionConnectionWithPrivilegeMap.get("APP_CONNECTION_ID").toString()));
				fusionConnectionVO.setIsActive((fusionConnectionWithPrivilegeMap.get("IS_ACTIVE").toString()));
				fusionConnectionVO.setIsSource((fusionConnectionWithPrivilegeMap.get("IS_SOURCE").toString()));
				fusionConnectionVO.setIsDestination((fusionConnectionWithPrivilegeMap.get("IS_DESTINATION").toString()));
				fusionConnectionVO.setEndpointId(Integer.parseInt(fusionConnectionWithPrivilegeMap.get("ENDPOINT_ID").toString()));
				fusionConnectionVO.setEndpointName((fusionConnectionWithPrivilegeMap.get("ENDPOINT_NAME").toString()));
				fusionConnectionVO.setApplicationType((fusionConnectionWithPrivilegeMap.get("APPLICATION_TYPE").toString()));
				fusionConnectionVO.setLoggedUserId(loggedUserId);
				// The record privileges come from the same row map, so the DAO query must also
				// select the sharing columns that RecordSharingUtil reads.
				fusionConnectionVO.setRecordPrivilegeVO(RecordSharingUtil.getRecordPrivilegeVO(fusionConnectionWithPrivilegeMap));
				fusionConnectionVOList.add(fusionConnectionVO);
			}
		} catch (Exception exception) {
			throw new AppException("FusionConnection", "formFusionConnectionVOList", exception.getMessage(), exception);
		}
		return fusionConnectionVOList;
	}

}
