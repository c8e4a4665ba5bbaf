/*
 * Manages SuccessFactors connection records: saving them in a transaction, filling defaults,
 * checking for a duplicate connection and testing the endpoint over REST. save opens a session
 * from the DAO and hands persistence to the superclass logic. isValidConnection prepares the
 * password, builds a Basic-auth request map and reports success when the DAO returns a non-empty
 * response. Failures from that check are reduced to one APP2_0002 error message before being
 * rethrown. establishConnection and getAppConnectionVO return null.
 */
package com.evravan.appdatacore.connection.business;

import com.evravan.appdatacore.connection.dao.SuccessFactorsConnectionDAO;
import com.evravan.appdatacore.connection.entity.SuccessFactorsConnectionEO;
import com.evravan.appdatacore.connection.vo.SuccessFactorsConnectionVO;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.hibernate.Session;
import org.hibernate.Transaction;

public final class SuccessFactorsConnection extends AppDataConnection {

    public AppVO save(AppVO vo) throws AppException, BusinessException {

	SuccessFactorsConnectionDAO dao = null;
	Transaction transaction = null;
	Session session = null;
	AppVO appVO = null;

	try {
	    appVO = new AppVO();
	    dao = new SuccessFactorsConnectionDAO();
	    // The session comes from the DAO for the given value object, and the superclass save runs
	    // inside the transaction begun on it.
	    session = dao.getSession(vo);
	    transaction = session.beginTransaction();
	    appVO = super.save((AppConnectionVO) vo, session);
	    transaction.commit();
	} catch (BusinessException ex) {
	    throw ex;
	} catch (AppException ex) {
	    throw ex;
	} catch (Exception ex) {
	    // Unexpected exceptions roll back the open transaction and are wrapped in an AppException
	    // tagged with this class and method name.
	    if (transaction != null) transaction.rollback();
	    throw new AppException("SuccessFactorsConnection", "save", ex.getMessage(), ex);
	} finally {
	    // The session is cleared and closed on every path, including after a successful commit.
	    if (session != null) {
		session.clear();
		session.close();
	    }
	}
	return appVO;
    }

    public AppConnectionVO setDefaultValues(AppConnectionVO vo) throws AppException {

	try {
	    // Superclass defaults are applied first, then the active flag is set to "Y", so it is
	    // always "Y" on return.
	    super.setDefaultValues(vo);
	    vo.setIsActive("Y");
	} catch (Exception ex) {
	    throw new AppException(this.getClass().getName(), "setDefaultValues", ex.getMessage(), ex);
	}
	return vo;
    }

    public Map<String, String> findConnectionAlreadyExist(AppConnectionVO vo, Session session) throws AppException {

	String duplicateConnectionName = "";
	Map<String, String> duplicates = null;
	AppConnectionEO entity = null;
	SpringBeanUtils springBean = null;
	SuccessFactorsConnectionDAO dao = null;

	try {
	    springBean = new SpringBeanUtils();
	    entity = new AppConnectionEO();
	    duplicates = new HashMap<String, String>();
	    dao = new SuccessFactorsConnectionDAO();
	    // The value object is copied into a SuccessFactors entity so the DAO can look for a
	    // matching connection; a null result means no match.
	    entity = (AppConnectionEO) springBean.populateVOToEO(vo, new SuccessFactorsConnectionEO());
	    duplicateConnectionName = dao.fetchConnection((SuccessFactorsConnectionEO) entity, session);
	    if (duplicateConnectionName == null)
		duplicates.put("isDuplicated", "N");
	    else
		duplicates.put("isDuplicated", "Y");
	    // The name is stored even when null, so a miss yields isDuplicated "N" with a null
	    // duplicateConnection.
	    duplicates.put("duplicateConnection", duplicateConnectionName);
	} catch (AppException ex) {
	    throw ex;
	} catch (Exception ex) {
	    throw new AppException(this.getClass().getName(), "findConnectionAlreadyExist", ex.getMessage(), ex);
	}
	return duplicates;
    }

    public boolean isValidConnection(AppConnectionVO vo) throws BusinessException, AppException {

	boolean connectionStatus = false;
	SuccessFactorsConnectionVO success = null;
	String responseString = "";
	String userName = "";
	SuccessFactorsConnectionDAO dao = null;
	HashMap<Enum<RestExecutorEnum>, Object> authentication;
	LinkedHashMap<String, String> headerDetails;
	int index = 0;
	String password = "";
	String errorMsg ="";
	String result ="";
	MessageVO bexMsgVO = null;
	MessageVO msgVO = null;
	

	try {
	    authentication = new HashMap<Enum<RestExecutorEnum>, Object>();
	    headerDetails = new LinkedHashMap<String, String>();
	    dao = new SuccessFactorsConnectionDAO();
	    success = (SuccessFactorsConnectionVO) vo;
	    // A null or empty password leaves the empty string, which then overwrites both password
	    // fields on the value object.
	    if (success.getPassword() != null && !success.getPassword().equals("")) {
		// encryptPassword gets both the entered password and the stored encrypted value; its
		// result fills both fields and is decrypted below only for the Basic credential.
		password = encryptPassword(success.getPassword(), success.getEncryptPassword());
	    }
	    success.setPassword(password);
	    success.setEncryptPassword(password);
	    // Without a URL there is nothing to call, so the connection is reported valid without a
	    // request.
	    if (success.getURL() != null && !"".equals(success.getURL())) {
		// The login joins user name and company id with "@", e.g. user1 and C100 give user1@C100.
		userName = success.getUserName() + "@" + success.getCompanyId();
		authentication.put(RestExecutorEnum.AUTHENTICATION_TYPE, "BASIC");
		authentication.put(RestExecutorEnum.USERNAME, userName);
		authentication.put(RestExecutorEnum.PASSWORD, StringEncrypter.decrypt(password));
		authentication.put(RestExecutorEnum.URL, success.getURL());
		// The header map is empty; no custom headers are added at this point.
		authentication.put(RestExecutorEnum.HEADER_KEY, headerDetails);

		responseString = dao.isValidConnection(authentication, success.getOrgId(), vo.getAppConnectionId());
		// Any non-empty response counts as success; a null or empty one leaves the status false.
		if (responseString!=null && !responseString.equals(""))
		    connectionStatus= true;
	    } else {
		connectionStatus = true;
	    }
	} catch(BusinessException bex){
		bexMsgVO   = new MessageVO();
		msgVO      = new MessageVO();
		List<MessageVO> bexMsgVOList = new ArrayList<MessageVO>();			
		bexMsgVO.setType(MessageType.ERROR);
		msgVO.setType(MessageType.ERROR);
		bexMsgVO.setCode("APP2_0002");
		msgVO.setCode("APP2_0002");	
		// Only the first message's arg1 is used to build the reduced error text.
		errorMsg = bex.getMessageVOList().get(0).getArg1();
		// If the text holds "]", everything after the first "]" is kept, e.g. "[401]Unauthorized"
		// becomes "Unauthorized"; otherwise, if it holds "}", the HTML title is taken, null when
		// no title tags exist; with neither, result stays empty.
		if(errorMsg.contains("]")){
			index  = errorMsg.indexOf("]");				
			result = errorMsg.substring(index+1);
		}else if(errorMsg.contains("}")) {
			result = StringUtils.substringBetween(errorMsg, "<title>", "</title>");
			
		}
		// The single message and a one-element list both get code APP2_0002 with the reduced text,
		// replacing what the exception held before it is rethrown.
		bexMsgVO.setArg1(result);
		msgVO.setArg1(result);
		bexMsgVOList.add(msgVO);
		bex.setMessageVO(bexMsgVO);
		bex.setMessageVOList(bexMsgVOList);
		throw bex;		
	} catch (Exception ex) {
	    // Other exceptions are wrapped with the label AppConnection rather than this class name.
	    throw new AppException("AppConnection", "isValidConnection", ex.getMessage(), ex);
	}
	return connectionStatus;
    }

    @Override
    public Object establishConnection(AppConnectionVO appConnection, UserProfileVO userProfile)
	    throws BusinessException, AppException {
	// No connection object is built for this type; callers get null.
	return null;
    }

    public AppConnectionVO getAppConnectionVO(String endpoint, int orgId) throws AppException {
	return null;
    }

}
