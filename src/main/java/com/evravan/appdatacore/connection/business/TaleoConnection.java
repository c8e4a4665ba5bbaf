/*
 * Handles Taleo connection records: saving with an encrypted password and destination flag,
 * filling defaults, checking for duplicates, validating an optional WSDL URL and fetching stored
 * connections for the Taleo endpoint. The public save(AppVO) opens an org-specific Hibernate
 * session and transaction, then calls the session-based save, which prepares the value object and
 * hands it to the superclass. fetch queries the DAO only when the user authentication type parses
 * to a positive number, then maps the entities back to Taleo value objects. Both
 * establishConnection overloads and getAppConnectionVO return null.
 */
package com.evravan.appdatacore.connection.business;

import com.evravan.appdatacore.connection.contract.TaleoConnectionContract;
import com.evravan.appdatacore.connection.dao.TaleoConnectionDAO;
import com.evravan.appdatacore.connection.entity.TaleoConnectionEO;
import com.evravan.appdatacore.connection.vo.TaleoConnectionVO;
import com.evravan.appdatacore.util.ServiceProxy;
import com.evravan.appplatform.enumeration.MessageType;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.vo.AppVO;
import com.evravan.appplatform.vo.MessageVO;
import com.evravan.base.db.HibernateUtils;
import com.evravan.base.util.SpringBeanUtils;
import com.evravan.core.entity.AppConnectionEO;
import com.evravan.core.enumeration.EndpointEnum;
import com.evravan.core.vo.AppConnectionVO;
import com.evravan.core.vo.UserProfileVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Session;
import org.hibernate.Transaction;

public class TaleoConnection extends AppDataConnection implements TaleoConnectionContract {

    public AppConnectionVO save(AppConnectionVO vo, Session session) throws BusinessException, AppException {
	String password = "";
	TaleoConnectionVO taleoConnectionVO = null;
	try {
	    taleoConnectionVO = (TaleoConnectionVO) vo;
	    // A null or empty password leaves the empty string in both password fields; otherwise the
	    // result of encryptPassword is stored in both.
	    if (taleoConnectionVO.getPassword() != null && !taleoConnectionVO.getPassword().equals("")) {
		password = encryptPassword(taleoConnectionVO.getPassword(), taleoConnectionVO.getEncryptPassword());
	    }
	    taleoConnectionVO.setPassword(password);
	    taleoConnectionVO.setEncryptPassword(password);
	    // Every Taleo connection saved here is flagged as a destination, and its display name is
	    // copied from the connection name before the superclass persists it.
	    taleoConnectionVO.setIsDestination("Y");
	    taleoConnectionVO.setDisplayName(taleoConnectionVO.getAppConnectionName());
	    vo = super.save(vo, session);
	} catch (BusinessException ex) {
	    throw ex;
	} catch (AppException ex) {
	    throw ex;
	} catch (Exception ex) {
	    throw new AppException(this.getClass().getName(), "save", ex.getMessage(), ex);
	}
	return vo;
    }

    public AppVO save(AppVO vo) throws AppException, BusinessException {
	Session session = null;
	Transaction transaction = null;
	AppConnectionVO appConnectionVO = null;
	try {
	    appConnectionVO = (AppConnectionVO) vo;
	    // The session is obtained for the org id carried by the value object.
	    session = HibernateUtils.getHibernateSession(vo.getOrgId());
	    transaction = session.beginTransaction();
	    // The session-based overload above does the preparation and persistence; its return value
	    // is kept in a local, while the method returns the argument it was given.
	    appConnectionVO = this.save(appConnectionVO, session);
	    transaction.commit();
	} catch (BusinessException bex) {
	    // Each failure path rolls back before rethrowing or wrapping, and commit is only reached
	    // after the inner save returns, so a failed save commits nothing.
	    if (transaction != null) transaction.rollback();
	    throw bex;
	} catch (AppException aex) {
	    if (transaction != null) transaction.rollback();
	    throw aex;
	} catch (Exception ex) {
	    if (transaction != null) transaction.rollback();
	    throw new AppException(this.getClass().getName(), "save", ex.getMessage(), ex);
	} finally {
	    if (session != null) {
		session.clear();
		session.close();
	    }
	}
	return vo;
    }

    @Override
    public AppConnectionVO setDefaultValues(AppConnectionVO vo) throws AppException {
	try {
	    // Superclass defaults come first, then the active flag is forced to "Y".
	    super.setDefaultValues(vo);
	    vo.setIsActive("Y");
	} catch (Exception ex) {
	    throw new AppException(this.getClass().getName(), "setDefaultValues", ex.getMessage(), ex);
	}
	return vo;
    }

    public AppConnectionVO getAppConnectionVO(String endpoint, int orgId) throws AppException {
	return null;
    }

    @Override
    public Object establishConnection(int appConnectionId, UserProfileVO currentUser)
	    throws BusinessException, AppException {
	return null;
    }

    @Override
    public Object establishConnection(AppConnectionVO appConnection, UserProfileVO currentUser)
	    throws BusinessException, AppException {

	return null;
    }

    @Override
    public boolean isValidConnection(AppConnectionVO vo) throws BusinessException, AppException {
	boolean connectionStatus = false;
	ServiceProxy proxy = null;
	MessageVO messageVO = null;
	BusinessException ex = null;
	try {
	    //Checking the financial wsdl url
	    if (((TaleoConnectionVO) vo).getApplicationType().equalsIgnoreCase("financials")
		    && !((TaleoConnectionVO) vo).getWsdlUrl().equals("")) {
		proxy = new ServiceProxy();
		// Only a normal return from isValidWSDLURL sets the status; a BusinessException it throws
		// is handled below.
		proxy.isValidWSDLURL(((TaleoConnectionVO) vo).getWsdlUrl());
		connectionStatus = true;
	    } else
		connectionStatus = true;
	} catch (BusinessException validationException) {
	    // The original exception is printed and replaced by a fresh BusinessException holding the
	    // message key key.error.APP2_0008, so the caller sees that key rather than the proxy's
	    // details.
	    validationException.printStackTrace();
	    messageVO = new MessageVO();
	    messageVO.setType(MessageType.ERROR);
	    messageVO.setMessage("key.error.APP2_0008");
	    ex = new BusinessException();
	    ex.setMessageVO(messageVO);
	    throw ex;
	}
	return connectionStatus;
    }

    public Map<String, String> findConnectionAlreadyExist(AppConnectionVO vo, Session session) throws AppException {
	String duplicateConnectionName = "";
	Map<String, String> duplicates = null;
	AppConnectionEO entity = null;
	SpringBeanUtils springBean = null;
	TaleoConnectionDAO dao = null;
	try {
	    springBean = new SpringBeanUtils();
	    entity = new AppConnectionEO();
	    duplicates = new HashMap<>();
	    dao = new TaleoConnectionDAO();
	    // The value object is copied into a Taleo entity so the DAO can look for an existing
	    // connection matching it; a null name means none was found.
	    entity = (AppConnectionEO) springBean.populateVOToEO(vo, new TaleoConnectionEO());
	    duplicateConnectionName = dao.fetchConnection(entity, session);
	    if (duplicateConnectionName == null) {
		duplicates.put("isDuplicated", "N");
	    } else {
		duplicates.put("isDuplicated", "Y");
	    }
	    // duplicateConnection is put even when null, paired with isDuplicated "N".
	    duplicates.put("duplicateConnection", duplicateConnectionName);
	} catch (AppException ex) {
	    throw ex;
	} catch (Exception ex) {
	    throw new AppException(this.getClass().getName(), "findConnectionAlreadyExist", ex.getMessage(), ex);
	}
	return duplicates;
    }

    public List<AppVO> fetch(AppConnectionVO vo) throws AppException {
	String endpointName = null;
	SpringBeanUtils springBean = null;

	TaleoConnectionDAO dao = null;
	List<?> appConnectionVOList = new ArrayList<>();
	List<?> entityList = null;
	List<AppVO> vOList = null;
	int endpointId = 0;
	AppConnectionEO entity = null;
	String userAuthType = null;
	String appName = null;
	int param = 0;
	try {
	    springBean = new SpringBeanUtils();
	    dao = new TaleoConnectionDAO();
	    endpointId = vo.getEndpointId();
	    endpointName = vo.getEndpointName();
	    appName = vo.getAppConnectionName();
	    userAuthType = ((TaleoConnectionVO) vo).getUserAuthenticationType();

	    // Only the Taleo endpoint gets an entity instance; its class tells the DAO which entity to
	    // query.
	    if (endpointName.equals(EndpointEnum.ORACLE_TALEO.toString())) {
		entity = new TaleoConnectionEO();
	    }
	    // The user authentication type is parsed as an integer and the DAO is queried only when it
	    // is positive, e.g. "2" triggers the fetch while "0" or an empty value leaves entityList
	    // null; a non-numeric value throws NumberFormatException, wrapped below as an
	    // AppException.
	    if (userAuthType!=null && !userAuthType.equals("")) {
		param = Integer.parseInt(userAuthType);
		if (param > 0) {
		    entityList = dao.fetchFusionUserOutlook(entity.getClass(), endpointId, vo.getOrgId(), appName);
		}
	    }

	    // Fetched entities are copied into new TaleoConnectionVO instances; for any other endpoint
	    // the empty list created at the start is returned.
	    if (endpointName.equals(EndpointEnum.ORACLE_TALEO.toString())) {
		appConnectionVOList = springBean.populateEOListToVOList(entityList, appConnectionVOList,
			new TaleoConnectionVO());
	    }
	} catch (AppException ex) {
	    throw ex;
	} catch (Exception ex) {
	    throw new AppException("AppConnection", "fetch", ex.getMessage(), ex);
	}
	// The wildcard list is cast to a list of AppVO without a runtime check.
	vOList = (List<AppVO>) appConnectionVOList;
	return vOList;
    }

    public List<AppVO> fetch(int endpointId, String name, int orgId) throws AppException {
	// This overload does no lookup and returns null.
	return null;
    }

}
