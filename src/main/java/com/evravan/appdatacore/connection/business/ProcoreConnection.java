/*
 * Stores, validates and reloads Procore connection settings on top of the shared AppDataConnection
 * logic. save encrypts any supplied password and writes the connection through the parent's save
 * inside one Hibernate transaction from ProcoreConnectionDAO, rolling back on any failure before
 * the session is closed. isValidConnection chooses between an OAuth2 handshake and a
 * username/password login based on the authorized type, and treats any non-empty token as success.
 * fetchProcoreConnectionVO reads raw rows through the DAO and folds them into a single
 * ProcoreConnectionVO. The duplicate check copies the VO onto a ProcoreConnectionEO and asks the
 * DAO for a clashing connection name.
 */
package com.evravan.appdatacore.connection.business;

import com.evravan.appdatacore.connection.dao.ProcoreConnectionDAO;
import com.evravan.appdatacore.connection.entity.ProcoreConnectionEO;
import com.evravan.appdatacore.connection.vo.ProcoreConnectionVO;
import com.evravan.appplatform.enumeration.MessageType;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.vo.AppVO;
import com.evravan.appplatform.vo.MessageVO;
import com.evravan.base.util.SpringBeanUtils;
import com.evravan.core.entity.AppConnectionEO;
import com.evravan.core.vo.AppConnectionVO;
import com.evravan.core.vo.UserProfileVO;
import com.evravan.procoreload.business.AuthenticateProcoreLogin;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Session;
import org.hibernate.Transaction;

public final class ProcoreConnection extends AppDataConnection {
	/**
	 * The same object is cast to both ProcoreConnectionVO and AppConnectionVO, so callers must
	 * pass a ProcoreConnectionVO. The password is encrypted before the parent save, so only the
	 * encrypted form is handed on. The object returned is whatever the parent save returns.
	 */
	@Override
	public AppVO save(AppVO appVO) throws AppException, BusinessException {
		final ProcoreConnectionDAO procoreConnectionDAO = new ProcoreConnectionDAO();
		Transaction transaction = null;
		Session session = null;
		ProcoreConnectionVO procoreConnectionVO = null;
		String password = "";
		AppConnectionVO appConnectionVO = null;
		try {
			session = procoreConnectionDAO.getSession(appVO);
			transaction = session.beginTransaction();
			procoreConnectionVO = (ProcoreConnectionVO) appVO;
			appConnectionVO = (AppConnectionVO) appVO;
			// A null or empty password skips encryption, and both password fields are then
			// overwritten with the initial default rather than kept as given.
			if (procoreConnectionVO.getPassword() != null && !procoreConnectionVO.getPassword().equals("")) {
				password = encryptPassword(procoreConnectionVO.getPassword(),
						procoreConnectionVO.getEncryptPassword());
			}
			// Both fields receive the same result, so after this point the VO no longer holds the
			// plain-text password.
			procoreConnectionVO.setPassword(password);
			procoreConnectionVO.setEncryptPassword(password);
			appConnectionVO = super.save(appConnectionVO, session);
			// Commit happens only after the parent save returns; each catch below rolls back
			// before rethrowing, so a partly written connection is not committed.
			transaction.commit();
		} catch (BusinessException businessException) {
			if (transaction != null) {
				transaction.rollback();
			}
			throw businessException;
		} catch (AppException appException) {
			if (transaction != null) {
				transaction.rollback();
			}
			throw appException;
		} catch (Exception exception) {
			if (transaction != null) {
				transaction.rollback();
			}
			throw new AppException("ProcoreConnection", "save", exception.getMessage(),
					exception);
		} finally {
			// Runs on success and failure alike; clear detaches loaded entities before the session
			// is closed.
			if (session != null) {
				session.clear();
				session.close();
			}
		}
		return appConnectionVO;
	}

	/**
	 * Parent defaults are applied first, then isActive is forced to Y whatever the parent set.
	 */
	@Override
	public AppConnectionVO setDefaultValues(AppConnectionVO appConnectionVO) throws AppException {
		try {
			super.setDefaultValues(appConnectionVO);
			appConnectionVO.setIsActive("Y");
		} catch (Exception exception) {
			throw new AppException("SfdcConnection", "setDefaultValues", exception.getMessage(),
					exception);
		}
		return appConnectionVO;
	}

	/**
	 * Returns isDuplicated as Y or N and duplicateConnection as the clashing name from the DAO.
	 * For example, a DAO result of null gives {isDuplicated=N, duplicateConnection=null}. The
	 * session belongs to the caller and is neither committed nor closed here.
	 */
	@Override
	public Map<String, String> findConnectionAlreadyExist(AppConnectionVO appConnectionVO, Session session)
			throws AppException {
		String duplicateConnectionName = "";
		Map<String, String> validationMap = null;
		AppConnectionEO appConnectionEO = null;
		SpringBeanUtils springBeanUtils = null;
		ProcoreConnectionDAO procoreConnectionDAO = null;
		try {
			springBeanUtils = new SpringBeanUtils();
			appConnectionEO = new AppConnectionEO();
			validationMap = new HashMap<>();
			procoreConnectionDAO = new ProcoreConnectionDAO();
			// The VO's fields are copied into a new ProcoreConnectionEO, which replaces the empty
			// AppConnectionEO created just above.
			appConnectionEO = (AppConnectionEO) springBeanUtils.populateVOToEO(appConnectionVO,
					new ProcoreConnectionEO());
			duplicateConnectionName = procoreConnectionDAO.fetchConnection((ProcoreConnectionEO) appConnectionEO,
					session);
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

	/**
	 * Valid means a non-empty token came back. An authorizedType exactly equal to oAuth2
	 * (case-sensitive) goes through Oauth2Authenticator using the connection and org ids. Any
	 * other value, including null, logs in with username and password.
	 */
	@Override
	public boolean isValidConnection(AppConnectionVO appConnectionVO) throws AppException, BusinessException {
		boolean isValidConnection = false;
		String password = null;
		String token = "";
		ProcoreConnectionVO procoreConnectionVO = null;
		Oauth2Authenticator oauth2Authenticator = null;
		try {
			procoreConnectionVO = (ProcoreConnectionVO) appConnectionVO;
			if ("oAuth2".equals(procoreConnectionVO.getAuthorizedType())) {
				oauth2Authenticator = new Oauth2Authenticator();
				token = oauth2Authenticator.establishConnection(appConnectionVO.getAppConnectionId(),
						appConnectionVO.getOrgId());
			} else {
				// The password is encrypted before the login call, so invokeLogin receives the
				// encrypted form.
				if (procoreConnectionVO.getPassword() != null && !procoreConnectionVO.getPassword().equals("")) {
					password = encryptPassword(procoreConnectionVO.getPassword(),
							procoreConnectionVO.getEncryptPassword());
					procoreConnectionVO.setPassword(password);
				}
				token = basicAuthentication(procoreConnectionVO);
			}
			// Afterwards both password fields hold the encrypted password. They hold null on the
			// OAuth2 path or when no password was given, so the caller's plain text is not kept on
			// the VO.
			procoreConnectionVO.setPassword(password);
			procoreConnectionVO.setEncryptPassword(password);
			if (token != null && !token.equals("")) {
				isValidConnection = true;
			}
		} catch (BusinessException businessException) {
			throw businessException;
		} catch (AppException appException) {
			// AppExceptions are rewrapped under this method's name, while BusinessExceptions pass
			// through unchanged.
			throw new AppException("AppConnection", "isValidConnection", appException.getMessage(), appException);
		} catch (Exception exception) {
			throw new AppException("AppConnection", "isValidConnection", exception.getMessage(), exception);
		}
		return isValidConnection;
	}

	/**
	 * Delegates the login to AuthenticateProcoreLogin and returns its token. A technical
	 * AppException from the login becomes a BusinessException of type ERROR with code APP2_0002
	 * and the original message as first argument. A failed login therefore reaches callers as a
	 * business error.
	 */
	private String basicAuthentication(ProcoreConnectionVO procoreConnectionVO)
			throws BusinessException, AppException {
		AuthenticateProcoreLogin authenticateProcoreLogin = null;
		String token = "";
		MessageVO messageVO = null;
		try {
			authenticateProcoreLogin = new AuthenticateProcoreLogin();
			token = authenticateProcoreLogin.invokeLogin(procoreConnectionVO);
		} catch (BusinessException businessException) {
			throw businessException;
		} catch (AppException appException) {
			BusinessException businessException = new BusinessException();
			messageVO = new MessageVO();
			messageVO.setType(MessageType.ERROR);
			messageVO.setCode("APP2_0002");
			messageVO.setArg1(appException.getMessage());
			businessException.setMessageVO(messageVO);
			throw businessException;
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "basicAuthentication", exception.getMessage(),
					exception);
		}
		return token;
	}

	/**
	 * Loads the stored connection for the given connection id and organization through the DAO and
	 * builds a ProcoreConnectionVO from the rows. Returns null when the DAO gives no rows.
	 */
	public AppVO fetchProcoreConnectionVO(int appConnectionId, int organizationId) throws AppException {
		ProcoreConnectionVO procoreConnectionVO = null;
		ProcoreConnectionDAO procoreConnectionDAO = null;
		List<Map<String, Object>> list = null;
		try {
			procoreConnectionDAO = new ProcoreConnectionDAO();
			list = procoreConnectionDAO.fetchProcoreConnectionVO(appConnectionId, organizationId);
			procoreConnectionVO = formProcoreConnectionVO(list, organizationId);
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException("ProcoreConnection", "fetchProcoreConnectionVO",
					exception.getMessage(), exception);
		}
		return procoreConnectionVO;
	}

	/**
	 * Each row overwrites the same VO, so with several rows the last one wins. Username and
	 * password are replaced only by non-null values; the other columns are replaced even when
	 * null. APP_CONNECTION_ID must arrive as a BigDecimal, or the cast fails and is wrapped in an
	 * AppException.
	 */
	private ProcoreConnectionVO formProcoreConnectionVO(List<Map<String, Object>> list, int organizationId)
			throws AppException {
		ProcoreConnectionVO procoreConnectionVO = null;
		try {
			if (list != null && list.size() > 0) {
				procoreConnectionVO = new ProcoreConnectionVO();
				for (Map<String, Object> map : list) {
					procoreConnectionVO.setAppConnectionId(((BigDecimal) map.get("APP_CONNECTION_ID")).intValue());
					if (map.get("USERNAME") != null) {
						procoreConnectionVO.setUserName((String) map.get("USERNAME"));
					}
					if (map.get("PASSWORD") != null) {
						procoreConnectionVO.setPassword((String) map.get("PASSWORD"));
					}
					// The org id comes from the argument, not from the row.
					procoreConnectionVO.setOrgId(organizationId);
					procoreConnectionVO.setAuthorizedType((String) map.get("AUTHORIZED_TYPE"));
					procoreConnectionVO.setUrl((String) map.get("URL"));
					procoreConnectionVO.setCompanyId((String) map.get("COMPANY_ID"));
					procoreConnectionVO.setLoginUrl((String) map.get("LOGIN_URL"));
				}
			}
		} catch (Exception exception) {
			throw new AppException("OAuth2Connection", "formOAuth2ConnectionVO",
					exception.getMessage(), exception);
		}
		return procoreConnectionVO;
	}

	/**
	 * Returns null; this overload builds no connection object for Procore.
	 */
	@Override
	public Object establishConnection(AppConnectionVO appConnectionVO, UserProfileVO currentUserProfileVO)
			throws BusinessException, AppException {
		// nothing to implement here
		return null;
	}

	/**
	 * Returns null for any connection id and user profile.
	 */
	@Override
	public Object establishConnection(int appConnectionId, UserProfileVO currentUserProfileVO)
			throws BusinessException, AppException {
		// nothing to implement here
		return null;
	}

	/**
	 * Returns null whatever token or org id is passed.
	 */
	public AppConnectionVO getAppConnectionVO(String token, int orgId) throws AppException {
		return null;
	}

}
