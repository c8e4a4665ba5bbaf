/*
 * Handles Oracle database connections on top of AppDataConnection. A connection whose isMeta flag
 * is "Y" comes from the organisation's own database through DatabaseUtilities; any other
 * connection is opened by OracleConnectionDAO from the VO's settings. Saving runs in a
 * per-organisation Hibernate session. For destination connections it runs a prerequisite script
 * and a procedure when a privilege check passes, and it rejects a shared mount point that does not
 * exist. Validation opens and always closes a JDBC connection. Lookups by id open their own
 * session and close it before returning.
 */
package com.evravan.appdatacore.connection.business;

import com.evravan.appplatform.enumeration.MessageType;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.vo.AppVO;
import com.evravan.appplatform.vo.MessageVO;
import com.evravan.base.constants.BaseConstants;
import com.evravan.base.db.DatabaseUtilities;
import com.evravan.base.db.HibernateUtils;
import com.evravan.base.util.SpringBeanUtils;
import com.evravan.core.dao.AppConnectionDAO;
import com.evravan.core.dao.OracleConnectionDAO;
import com.evravan.appdatacore.connection.dao.ProcedureExecutorDAO;
import com.evravan.core.entity.AppConnectionEO;
import com.evravan.core.entity.OracleConnectionEO;
import com.evravan.core.vo.AppConnectionSettingVO;
import com.evravan.core.vo.AppConnectionVO;
import com.evravan.core.vo.OracleConnectionVO;
import com.evravan.core.vo.UserProfileVO;

import java.io.File;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Session;
import org.hibernate.Transaction;

public class OracleConnection extends AppDataConnection {
	
	@Override
	public Connection establishConnection(AppConnectionVO appConnectionVO) throws AppException, BusinessException {
		Connection connection = null;
		OracleConnectionDAO oracleConnectionDAO = null;
		try {
			// The flag is compared case-insensitively, so "y" also selects the organisation's own
			// database using the VO's orgId.
			if ("Y".equalsIgnoreCase(appConnectionVO.getIsMeta())) {
				connection = DatabaseUtilities.getDBConnection(appConnectionVO.getOrgId());
			} else {
				oracleConnectionDAO = new OracleConnectionDAO();
				connection = oracleConnectionDAO.establishConnection((OracleConnectionVO) appConnectionVO);
			}
		} catch (BusinessException businessException) {
			throw businessException;
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "establishConnection", exception.getMessage(),
					exception);
		}
		return connection;
	}

	@Override
	public Object establishConnection(int appConnectionId, UserProfileVO userProfileVO)
			throws BusinessException, AppException {
		return null;
	}

	@Override
	public Map<String, String> findConnectionAlreadyExist(AppConnectionVO appConnectionVO, Session session)
			throws AppException {
		String duplicateConnectionName = null;
		Map<String, String> validationMap = null;
		AppConnectionEO appConnectionEO = null;
		SpringBeanUtils springBeanUtils = null;
		OracleConnectionDAO oracleConnectionDAO = null;
		try {
			springBeanUtils = new SpringBeanUtils();
			appConnectionEO = new AppConnectionEO();
			validationMap = new HashMap<String, String>();
			oracleConnectionDAO = new OracleConnectionDAO();
			appConnectionEO = (AppConnectionEO) springBeanUtils.populateVOToEO(appConnectionVO,
					new OracleConnectionEO());
			// Same duplicate contract as the other connection types. A non-null name gives
			// isDuplicated "Y" and that name, while null gives "N" with a null
			// duplicateConnection.
			duplicateConnectionName = oracleConnectionDAO.fetchConnection(appConnectionEO, session);
			if (duplicateConnectionName == null) {
				validationMap.put("isDuplicated", "N");
			} else {
				validationMap.put("isDuplicated", "Y");
			}
			validationMap.put("duplicateConnection", duplicateConnectionName);
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "findConnectionAlreadyExist", exception.getMessage(),
					exception);
		}
		return validationMap;
	}

	@Override
	public boolean isValidConnection(AppConnectionVO appConnectionVO) throws BusinessException, AppException {
		boolean isValidConnection = false;
		String password = null;
		Connection connection = null;
		MessageVO messageVO = null;
		OracleConnectionVO oracleConnectionVO = null;
		BusinessException businessException = null;
		OracleConnectionDAO oracleConnectionDAO = null;
		try {
			oracleConnectionDAO = new OracleConnectionDAO();

			oracleConnectionVO = (OracleConnectionVO) appConnectionVO;
			// A null or empty password skips encryptPassword, leaving password null, and that null
			// is written into both password fields before connecting.
			if (oracleConnectionVO.getPassword() != null && !oracleConnectionVO.getPassword().equals("")) {
				password = encryptPassword(oracleConnectionVO.getPassword(), oracleConnectionVO.getEncryptPassword());
			}
			oracleConnectionVO.setPassword(password);
			oracleConnectionVO.setEncryptPassword(password);
			connection = oracleConnectionDAO.establishConnection(oracleConnectionVO);
			// testConnectionStatus is set only on success; on failure the VO keeps whatever status
			// it already had.
			if (connection!= null) {
				isValidConnection = true;
				appConnectionVO.setTestConnectionStatus("SUCCESS");
			}

		} catch (BusinessException buzinessException) {
			throw buzinessException;
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			messageVO = new MessageVO();
			messageVO.setType(MessageType.ERROR);
			messageVO.setCode("APP2_0002");
			messageVO.setArg1(exception.getMessage());
			businessException = new BusinessException();
			businessException.setMessageVO(messageVO);
			throw businessException;
		} finally {
			// The connection is closed on every path. If closing itself fails, the AppException
			// thrown here replaces any exception already leaving the try block.
			try {
				DatabaseUtilities.close(connection, null, null);
			} catch (Exception exception) {
				throw new AppException(this.getClass().getName(), "isValidConnection", exception.getMessage(), exception);
			}
		}
		return isValidConnection;
	}

	@Override
	public AppVO save(AppVO appVO) throws AppException, BusinessException {
		Session session = null;
		Transaction transaction = null;
		AppVO appVo = null;
		try {
			appVo = new AppVO();
			// The session is opened for the VO's organisation and is always cleared and closed in
			// finally.
			session = HibernateUtils.getHibernateSession(appVO.getOrgId());
			transaction = session.beginTransaction();
			// This calls the session-based save defined below, so the destination scripts and the
			// mount-point check run inside this transaction before commit.
			appVo = save((AppConnectionVO) appVO, session);
			transaction.commit();
		} catch (BusinessException businessException) {
			throw businessException;
		} catch (AppException appException) {
			// Rollback happens only for AppException. BusinessException and other exceptions skip
			// it, although the session is still closed.
			if (transaction != null) transaction.rollback();
			throw appException;
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "save", exception.getMessage(), exception);
		} finally {
			if (session != null) {
				session.clear();
				session.close();
			}
		}
		return appVo;
	}

	@Override
	public AppConnectionVO save(AppConnectionVO appConnectionVO, Session session) throws AppException, BusinessException {
		boolean isAllPrivilegeGranted = false;
		String isDestination = null;
		String dataFileLocation = null;
		File file = null;
		MessageVO messageVO = null;
		OracleConnectionDAO oracleConnectionDAO = null;
		List<MessageVO> messageVOList = null;
		AppConnectionVO appConnectionVo = null;
		ProcedureExecutorDAO procedureExecutorDAO = null;
		try {
			procedureExecutorDAO = new ProcedureExecutorDAO();
			appConnectionVo = new AppConnectionVO();
			messageVOList = new ArrayList<MessageVO>();
			oracleConnectionDAO = new OracleConnectionDAO();
			// The parent save runs first. The destination and mount-point steps below run only
			// when it returns a non-null VO.
			appConnectionVo = super.save(appConnectionVO, session);
			if (appConnectionVo != null) {
				isDestination = appConnectionVO.getIsDestination();
				// Unlike isMeta, this flag must be exactly "Y", so lowercase input is treated as
				// not a destination.
				if (isDestination != null && isDestination.equals("Y")) {
					isAllPrivilegeGranted = isAllPrivilegeGranted(appConnectionVO);
					// The prerequisite script must run before the procedure. If any privilege is
					// missing, both steps are skipped without an error.
					if (isAllPrivilegeGranted) {
						oracleConnectionDAO.executePrequisiteScript(appConnectionVO);
						procedureExecutorDAO.executeProcedure(appConnectionVO);
					}
				}
				dataFileLocation = ((OracleConnectionVO) appConnectionVO).getDataFileLocation();
				// For the "sharedMountPoint" option, the configured path must exist on the file
				// system of the process running this code. Otherwise a BusinessException is thrown
				// carrying APP2_0003 in its list and "key.message.Failed" as its main message.
				// This happens after the parent save and any scripts have already run.
				if (dataFileLocation != null && dataFileLocation.equals("sharedMountPoint")) {
					file = new File(((OracleConnectionVO) appConnectionVO).getSharedMountPoint());
					if (!file.exists()) {
						messageVO = new MessageVO();
						messageVO.setCode("APP2_0003");
						messageVO.setType(MessageType.ERROR);
						messageVOList.add(messageVO);
						BusinessException businessException = new BusinessException();
						businessException.setMessageVOList(messageVOList);
						messageVO = new MessageVO();
						messageVO.setType(MessageType.ERROR);
						messageVO.setMessage("key.message.Failed");
						businessException.setMessageVO(messageVO);
						throw businessException;
					}
				}
			}
		} catch (BusinessException businessException) {
			throw businessException;
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "save", exception.getMessage(), exception);
		}
		return appConnectionVo;
	}

	/**
	 * Opens a separate connection with the VO's own credentials. It builds NODE_INSTALL_PATH +
	 * "/resources/oracle_datamart_privileges.xml" and lets AppConnectionDAO compare the granted
	 * privileges against that file. The connection is closed in finally.
	 */
	private boolean isAllPrivilegeGranted(AppConnectionVO appConnectionVO) throws AppException, BusinessException {
		boolean isAllPrivilegeGranted = false;
		String filePath = null;
		String fileName = "oracle_datamart_privileges";
		Connection connection = null;
		AppConnectionDAO appConnectionDAO = null;
		OracleConnectionDAO oracleConnectionDAO = null;
		try {
			oracleConnectionDAO = new OracleConnectionDAO();
			appConnectionDAO = new AppConnectionDAO();
			connection = oracleConnectionDAO.establishConnection((OracleConnectionVO) appConnectionVO);
			filePath = new StringBuilder().append(BaseConstants.NODE_INSTALL_PATH).append("/").append("resources")
					.append("/").append(fileName).append(".xml").toString();
			isAllPrivilegeGranted = appConnectionDAO.isAllPrivilegeGranted(connection, filePath, fileName);
		} catch (BusinessException businessException) {
			throw businessException;
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "isAllPrivilegeGranted", exception.getMessage(),
					exception);
		} finally {
			try {
				DatabaseUtilities.close(connection, null, null);
			} catch (Exception exception) {
				throw new AppException(this.getClass().getName(), "isAllPrivilegeGranted", exception.getMessage(), exception);
			}
		}
		return isAllPrivilegeGranted;
	}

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

	public AppConnectionVO getAppConnectionVO(String endpointName, int orgId) throws AppException {
		return null;
	}

	/**
	 * For meta connections, the organisation comes from the user profile rather than from the VO.
	 * Other connections go to the one-argument overload, which re-checks isMeta and opens through
	 * OracleConnectionDAO.
	 */
	@Override
	public Connection establishConnection(AppConnectionVO appConnectionVO, UserProfileVO userProfileVO)
			throws BusinessException, AppException {
		Connection connection = null;
		try {
			if ("Y".equalsIgnoreCase(appConnectionVO.getIsMeta())) {
				connection = DatabaseUtilities.getDBConnection(userProfileVO.getOrgId());
			} else {
				connection = establishConnection(appConnectionVO);
			}
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "establishConnection", exception.getMessage(), exception);
		}
		return connection;
	}

	@Override
	public Object establishConnection(int appConnectionId, int organizationId) throws BusinessException, AppException {
		// The profile built here carries only the organisation id, which is all the three-argument
		// overload needs for this path.
		UserProfileVO userProfileVO = new UserProfileVO();
		Object object = null;
		try {
			userProfileVO.setOrgId(organizationId);
			object = establishConnection(appConnectionId, organizationId, userProfileVO);
		} catch (BusinessException businessException) {
			throw businessException;
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "establishConnection", exception.getMessage(), exception);
		}
		return object;
	}

	public Object establishConnection(int appConnectionId, int organizationId, UserProfileVO userProfileVO)
			throws BusinessException, AppException {
		AppConnectionVO appConnectionVO = null;
		Object object = null;
		AppConnectionDAO appConnectionDAO = null;
		AppConnectionSettingVO appConnectionSettingVO = null;
		OracleConnectionDAO oracleConnectionDAO = null;
		Session session = null;
		try {
			oracleConnectionDAO = new OracleConnectionDAO();
			appConnectionDAO = new AppConnectionDAO();
			session = HibernateUtils.getHibernateSession(organizationId);
			// The connection VO is loaded by id in this method's own session, and the settings are
			// read from the same session.
			appConnectionVO = oracleConnectionDAO.fetch(session, appConnectionId);
			if ("Y".equalsIgnoreCase(appConnectionVO.getIsMeta())) {
				object = DatabaseUtilities.getDBConnection(organizationId);
			} else {
				appConnectionSettingVO = appConnectionDAO.fetchAppConnectionSettingVO(session);
				// Non-meta connections are opened by the parent from the stored VO, the connection
				// settings and the user profile. The session is closed in finally once this
				// returns.
				object = super.establishConnection(appConnectionVO, appConnectionSettingVO, userProfileVO);
			}
		} catch (BusinessException businessException) {
			throw businessException;
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "establishConnection", exception.getMessage(), exception);
		} finally {
			if (session != null) {
				session.clear();
				session.close();
			}
		}
		return object;
	}
}
