/*
 * Manages connections to an Oracle CPQ REST endpoint on top of AppDataConnection. New connections
 * are marked active by default. Saving runs the parent's session-based save inside one Hibernate
 * transaction. Duplicate checks go through OracleCPQConnectionDAO, and validity is tested with a
 * basic-auth REST call. isValidConnection overwrites both password fields of the given VO with the
 * value returned by encryptPassword before calling the endpoint. getAppConnectionVO and the
 * two-argument establishConnection return null.
 */
package com.evravan.appdatacore.connection.business;

import com.evravan.appdatacore.connection.dao.OracleCPQConnectionDAO;
import com.evravan.appdatacore.connection.dao.SuccessFactorsConnectionDAO;
import com.evravan.appdatacore.connection.entity.OracleCPQConnectionEO;
import com.evravan.appdatacore.connection.vo.OracleCPQConnectionVO;
import com.evravan.appdatacore.enumeration.RestExecutorEnum;
import com.evravan.appplatform.enumeration.MessageType;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.vo.AppVO;
import com.evravan.appplatform.vo.MessageVO;
import com.evravan.base.security.StringEncrypter;
import com.evravan.base.util.SpringBeanUtils;
import com.evravan.core.entity.AppConnectionEO;
import com.evravan.core.vo.AppConnectionVO;
import com.evravan.core.vo.UserProfileVO;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class OracleCPQConnection extends AppDataConnection {

	@Override
	public AppConnectionVO setDefaultValues(AppConnectionVO appConnectionVO) throws AppException {
		try {
			// The parent fills its defaults first, so the isActive flag set next overrides
			// whatever the parent left there.
			super.setDefaultValues(appConnectionVO);
			appConnectionVO.setIsActive("Y");
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "setDefaultValues", exception.getMessage(), exception);
		}
		return appConnectionVO;
	}

	@Override
	public AppVO save(AppVO appVO) throws AppException, BusinessException {
		SuccessFactorsConnectionDAO successFactorsConnectionDAO = null;
		Transaction transaction = null;
		Session session = null;
		AppVO appVo = null;
		try {
			appVo = new AppVO();
			successFactorsConnectionDAO = new SuccessFactorsConnectionDAO();
			// The session is obtained from SuccessFactorsConnectionDAO for the incoming VO and
			// handed to super.save, so the parent's writes run inside the transaction opened and
			// committed here.
			session = successFactorsConnectionDAO.getSession(appVO);
			transaction = session.beginTransaction();
			appVo = super.save((AppConnectionVO) appVO, session);
			transaction.commit();
		} catch (BusinessException businessException) {
			throw businessException;
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			if (transaction != null) transaction.rollback();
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
	public Map<String, String> findConnectionAlreadyExist(AppConnectionVO appConnectionVO, Session session)
			throws AppException {
		String duplicateConnectionName = "";
		Map<String, String> validationMap = null;
		AppConnectionEO appConnectionEO = null;
		SpringBeanUtils springBeanUtils = null;
		OracleCPQConnectionDAO cpqConnectionDAO = null;
		try {
			springBeanUtils = new SpringBeanUtils();
			appConnectionEO = new AppConnectionEO();
			validationMap = new HashMap<String, String>();
			cpqConnectionDAO = new OracleCPQConnectionDAO();
			// The VO's fields are copied into a new OracleCPQConnectionEO, which is why the cast
			// in the fetchConnection call holds.
			appConnectionEO = (AppConnectionEO) springBeanUtils.populateVOToEO(appConnectionVO,
					new OracleCPQConnectionEO());
			duplicateConnectionName = cpqConnectionDAO.fetchConnection((OracleCPQConnectionEO) appConnectionEO,
					session);
			// fetchConnection returns the name of a matching stored connection, or null when there
			// is none. A returned name gives isDuplicated "Y" and that name under
			// duplicateConnection. Null gives "N", and duplicateConnection maps to null.
			if (duplicateConnectionName == null) {
				validationMap.put("isDuplicated", "N");
			} else {
				validationMap.put("isDuplicated", "Y");
			}
			validationMap.put("duplicateConnection", duplicateConnectionName);
			return validationMap;
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "findConnectionAlreadyExist", exception.getMessage(),
					exception);
		}
	}

	@Override
	public boolean isValidConnection(AppConnectionVO appConnectionVO) throws BusinessException, AppException {
		boolean isValidConnection = false;
		OracleCPQConnectionVO cpqConnectionVO = null;
		String responseString = "";
		OracleCPQConnectionDAO cpqConnectionDAO = null;
		HashMap<Enum<RestExecutorEnum>, Object> authenticationMap = null;
		String password = "";
		String errorMsg = "";
		String result = "";
		MessageVO messageVO = null;
		try {
			authenticationMap = new HashMap<Enum<RestExecutorEnum>, Object>();
			cpqConnectionDAO = new OracleCPQConnectionDAO();
			cpqConnectionVO = (OracleCPQConnectionVO) appConnectionVO;
			// Only a non-empty password goes through encryptPassword. Otherwise password keeps its
			// initial empty-string value, and the next lines store that value.
			if (cpqConnectionVO.getPassword() != null && !cpqConnectionVO.getPassword().equals("")) {
				password = encryptPassword(cpqConnectionVO.getPassword(), cpqConnectionVO.getEncryptPassword());
			}
			authenticationMap.put(RestExecutorEnum.AUTHENTICATION_TYPE, "BASIC");
			authenticationMap.put(RestExecutorEnum.USERNAME, cpqConnectionVO.getUserName());
			cpqConnectionVO.setPassword(password);
			cpqConnectionVO.setEncryptPassword(password);
			// The stored value is encrypted, so it is decrypted here to give the plain password
			// that basic authentication sends.
			authenticationMap.put(RestExecutorEnum.PASSWORD, StringEncrypter.decrypt(password));
			// No separators are inserted, so the slashes must come from the two configured parts.
			// For example, "base/" + "api/" gives "base/api/assets?limit=1". Asking for one asset
			// keeps the test call small.
			authenticationMap.put(RestExecutorEnum.URL, new StringBuilder()
					.append(cpqConnectionVO.getApplicationURL()).append(cpqConnectionVO.getApiUrl()).append("assets?limit=1").toString());
			responseString = cpqConnectionDAO.isValidConnection(authenticationMap, cpqConnectionVO.getOrgId(), appConnectionVO.getAppConnectionId());
			// Any non-null, non-empty response body counts as a working connection.
			if (responseString != null && !(responseString.equals(""))) {
				isValidConnection = true;
			}
		} catch (BusinessException businessException) {
			messageVO = new MessageVO();
			messageVO.setType(MessageType.ERROR);
			messageVO.setCode("APP2_0002");
			// The first message's arg1 is scanned for "reason=". The 7 is the length of that
			// marker, so the reason runs from just after it to the next "}". For example,
			// "...reason=Unauthorized}" yields "Unauthorized", which the next check replaces with
			// a friendlier text. Without the marker, result stays empty.
			errorMsg = businessException.getMessageVOList().get(0).getArg1();
			if (errorMsg.contains("reason=")) {
				result = errorMsg.substring(errorMsg.indexOf("reason=") + 7, errorMsg.indexOf("}",
						errorMsg.indexOf("reason=") + 7));
				if (StringUtils.containsIgnoreCase(result, "Unauthorized")) {
					result = "Invalid username or password";
				}
			}
			messageVO.setArg1(result);
			// The original exception is rethrown with its message VO replaced by APP2_0002 and the
			// extracted reason.
			businessException.setMessageVO(messageVO);
			throw businessException;
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "isValidConnection", exception.getMessage(), exception);
		}
		return isValidConnection;
	}

	public AppConnectionVO getAppConnectionVO(String endpointName, int orgId) throws AppException {
		return null;
	}

	@Override
	public Object establishConnection(AppConnectionVO appConnectionVO, UserProfileVO userProfileVO)
			throws BusinessException, AppException {
		return null;
	}

}
