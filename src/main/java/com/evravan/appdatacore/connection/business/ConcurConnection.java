/*
 * Manages Concur connection records on top of AppDataConnection: saving, default values, duplicate
 * checks and credential checks. save opens its own session through ConcurConnectionDAO, runs the
 * parent's save inside one transaction and closes the session on every path. isValidConnection
 * settles which encrypted password to use, writes it back onto the value object, then calls
 * establishConnection, which asks the DAO for a token. findConnectionAlreadyExist instead runs
 * inside a session the caller passes in and leaves it open. BusinessException and AppException
 * pass through unchanged, while other failures are wrapped in AppException.
 */
package com.evravan.appdatacore.connection.business;

import com.evravan.appdatacore.connection.dao.ConcurConnectionDAO;
import com.evravan.appdatacore.connection.entity.ConcurConnectionEO;
import com.evravan.appdatacore.connection.vo.ConcurConnectionVO;
import com.evravan.appplatform.enumeration.MessageType;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.vo.AppVO;
import com.evravan.appplatform.vo.MessageVO;
import com.evravan.base.util.SpringBeanUtils;
import com.evravan.core.entity.AppConnectionEO;
import com.evravan.core.vo.AppConnectionVO;
import com.evravan.core.vo.UserProfileVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Session;
import org.hibernate.Transaction;

public final class ConcurConnection extends AppDataConnection {

	@Override
	public AppVO save(AppVO appVO) throws AppException, BusinessException {
		ConcurConnectionDAO concurConnectionDAO = null;
		Transaction transaction = null;
		Session session = null;

		AppVO appVo = null;
		try {
			appVo = new AppVO();
			concurConnectionDAO = new ConcurConnectionDAO();
			// The session is picked using the incoming VO, and the parent's save must run on this
			// same session so that its writes fall inside the transaction committed below.
			session = concurConnectionDAO.getSession(appVO);
			transaction = session.beginTransaction();
			appVo = super.save((AppConnectionVO) appVO, session);
			transaction.commit();
		} catch (BusinessException e) {
			throw e;
		} catch (AppException e) {
			throw e;
		} catch (Exception e) {
			// Only this generic branch rolls back: BusinessException and AppException are rethrown
			// by the branches above without reaching it.
			if (transaction != null) {
				transaction.rollback();
			}
			throw new AppException("ConcurConnection", "save", e.getMessage(), e);
		} finally {
			// Clearing and then closing runs after commit, after rollback and after a rethrow
			// alike, so no session outlives the call.
			if (session != null) {
				session.clear();
				session.close();
			}
		}
		return appVo;
	}

	@Override
	public AppConnectionVO setDefaultValues(AppConnectionVO appConnectionVO) throws AppException {
		try {
			super.setDefaultValues(appConnectionVO);
			// Set after the parent's defaults so the connection is stored as active whatever the
			// parent filled in.
			appConnectionVO.setIsActive("Y");

			return appConnectionVO;
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "setDefaultValues", exception.getMessage(), exception);
		}
	}

	@Override
	public boolean isValidConnection(AppConnectionVO appConnectionVO) throws BusinessException, AppException {
		boolean isValidConnection = false;
		ConcurConnectionVO concurConnectionVO = null;
		String token = "";
		String encryptPassword = "";
		try {
			concurConnectionVO = (ConcurConnectionVO) appConnectionVO;
			// A non-empty plain password is encrypted together with the current encrypted value;
			// with no plain password the existing encrypted value is reused; with neither, both
			// fields end up as the empty string.
			if ((concurConnectionVO.getPassword() != null) && (!concurConnectionVO.getPassword().equals(""))) {
				encryptPassword = super.encryptPassword(concurConnectionVO.getPassword(),
						concurConnectionVO.getEncryptPassword());
			} else if (concurConnectionVO.getEncryptPassword() != null) {
				encryptPassword = concurConnectionVO.getEncryptPassword();
			}
			// Both fields get the same encrypted value, so the caller's VO is changed and no plain
			// password stays on it.
			concurConnectionVO.setPassword(encryptPassword);

			concurConnectionVO.setEncryptPassword(encryptPassword);

			token = establishConnection(concurConnectionVO);
			if ((token != null) && (!token.equals(""))) {
				isValidConnection = true;
			}
			// The method therefore returns true or throws; a null or empty token becomes error
			// code APP2_0002.
			if (!isValidConnection) {
				BusinessException businessException = new BusinessException();
				MessageVO messageVO = new MessageVO();
				List<MessageVO> messageVOList = new ArrayList<MessageVO>();
				messageVO.setType(MessageType.ERROR);
				messageVO.setCode("APP2_0002");
				messageVOList.add(messageVO);
				businessException.setMessageVO(messageVO);
				throw businessException;
			}
		} catch (BusinessException businessException) {
			throw businessException;
		} catch (Exception exception) {
			throw new AppException("AppConnection", "isValidConnection", exception.getMessage(), exception);
		}
		return isValidConnection;
	}

	public AppConnectionVO getAppConnectionVO(String connectionName, int connectionId) throws AppException {
		return null;
	}

	@Override
	public Map<String, String> findConnectionAlreadyExist(AppConnectionVO appConnectionVO, Session session)
			throws AppException {
		String duplicateConnectionName = "";
		Map<String, String> validationMap = null;
		AppConnectionEO appConnectionEO = null;
		SpringBeanUtils springBeanUtils = null;
		ConcurConnectionDAO concurConnectionDAO = null;

		try {
			springBeanUtils = new SpringBeanUtils();
			appConnectionEO = new AppConnectionEO();
			validationMap = new HashMap<String, String>();
			concurConnectionDAO = new ConcurConnectionDAO();

			// The VO's fields are copied into a new ConcurConnectionEO, which the DAO lookup
			// needs.
			appConnectionEO = (AppConnectionEO) springBeanUtils.populateVOToEO(appConnectionVO,
					new ConcurConnectionEO());
			duplicateConnectionName = concurConnectionDAO.fetchConnection((ConcurConnectionEO) appConnectionEO,
					session);
			// A null result from the DAO means no match: "isDuplicated" is "N" and
			// "duplicateConnection" holds null; otherwise it holds the name that was found.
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
	public Object establishConnection(AppConnectionVO appConnectionVO, UserProfileVO userProfileVO)
			throws BusinessException, AppException {
		return null;
	}

	@Override
	public String establishConnection(AppConnectionVO appConnectionVO) throws BusinessException, AppException {
		String token = "";
		ConcurConnectionDAO concurConnectionDAO = null;
		try {
			concurConnectionDAO = new ConcurConnectionDAO();

			// The cast requires a ConcurConnectionVO; any other VO type throws ClassCastException,
			// which is wrapped as AppException below.
			token = concurConnectionDAO.establishConnection((ConcurConnectionVO) appConnectionVO);

		} catch (BusinessException businessException) {
			throw businessException;
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "establishConnection", exception.getMessage(), exception);
		}
		return token;
	}
}
