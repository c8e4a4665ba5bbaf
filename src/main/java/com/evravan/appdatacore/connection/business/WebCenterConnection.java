/*
 * Saves and maintains WebCenter connection records. save encrypts the entered password, opens a
 * Hibernate session for the org and persists through the superclass inside one transaction,
 * rolling back on failure and always closing the session. The other methods fill defaults, look
 * for a duplicate connection through the WebCenter DAO, and report every connection valid without
 * contacting it.
 */
package com.evravan.appdatacore.connection.business;

import com.evravan.appdatacore.connection.dao.WebCenterConnectionDAO;
import com.evravan.appdatacore.connection.entity.WebCenterConnectionEO;
import com.evravan.appdatacore.connection.vo.WebCenterConnectionVO;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.vo.AppVO;
import com.evravan.base.db.HibernateUtils;
import com.evravan.base.util.SpringBeanUtils;
import com.evravan.core.entity.AppConnectionEO;
import com.evravan.core.vo.AppConnectionVO;
import com.evravan.core.vo.UserProfileVO;

import java.util.HashMap;
import java.util.Map;

import org.hibernate.Session;
import org.hibernate.Transaction;

public class WebCenterConnection extends AppDataConnection {

    @Override
    public AppVO save(AppVO vo) throws AppException, BusinessException {

	String password     = "";
	Session  session    = null;
	Transaction transaction = null;
	AppConnectionVO appConnectionVO = null;
	appConnectionVO = (AppConnectionVO) vo;
	
	try {
	    // The argument is treated as a WebCenterConnectionVO; a null or empty password leaves the
	    // empty string in both password fields, otherwise the result of encryptPassword fills
	    // both.
	    if (((WebCenterConnectionVO) appConnectionVO).getPassword() != null
		    && !((WebCenterConnectionVO) appConnectionVO).getPassword().equals(""))
		password = encryptPassword(((WebCenterConnectionVO) appConnectionVO).getPassword(),
			((WebCenterConnectionVO) appConnectionVO).getEncryptPassword());
	    ((WebCenterConnectionVO) appConnectionVO).setPassword(password);
	    ((WebCenterConnectionVO) appConnectionVO).setEncryptPassword(password);
	    // The session is chosen by org id, and the commit happens only after the superclass save
	    // returns.
	    session = HibernateUtils.getHibernateSession(vo.getOrgId());
	    transaction = session.beginTransaction();
	    appConnectionVO = super.save(appConnectionVO, session);
	    transaction.commit();
	  
	}catch (BusinessException bex) {
	    // All three catch paths roll back before rethrowing or wrapping, and the finally block
	    // clears and closes the session in every case.
	    if (transaction != null) transaction.rollback();
	    throw bex;
	}
     catch(AppException aex){	
    	 if (transaction != null) transaction.rollback();
    	 throw aex;
     }catch (Exception ex) {
		if (transaction != null) transaction.rollback();	    
	    throw new AppException(this.getClass().getName(), "save", ex.getMessage(), ex);
	}finally {
	    if (session != null) {
	        session.clear();
		session.close();
	    }
	}
	// The argument itself is returned, not the value from the superclass save.
	return vo;
    }

    @Override
    public AppConnectionVO setDefaultValues(AppConnectionVO vo) throws AppException {

	try {
	    // Superclass defaults are applied first, then the active flag is forced to "Y".
	    super.setDefaultValues(vo);
	    vo.setIsActive("Y");
	} catch (Exception ex) {
	    throw new AppException(this.getClass().getName(), "setDefaultValues", ex.getMessage(), ex);
	}
	return vo;
    }

    @Override
    public Map<String, String> findConnectionAlreadyExist(AppConnectionVO vo, Session session) throws AppException {

	String duplicateConnectionName = "";
	Map<String, String> duplicates = null;
	AppConnectionEO entity = null;
	SpringBeanUtils springBean = null;
	WebCenterConnectionDAO dao = null;
	try {
	    springBean = new SpringBeanUtils();
	    entity     = new AppConnectionEO();
	    duplicates = new HashMap<String, String>();
	    dao        = new WebCenterConnectionDAO();
	    // The value object is copied into a WebCenter entity so the DAO can find a matching
	    // connection; null from fetchConnection means none exists.
	    entity     = (AppConnectionEO) springBean.populateVOToEO(vo, new WebCenterConnectionEO());
	    duplicateConnectionName = dao.fetchConnection(entity, session);
	    if (duplicateConnectionName == null)
		duplicates.put("isDuplicated", "N");
	    else
		duplicates.put("isDuplicated", "Y");
	    // The name is stored even when null, alongside isDuplicated "N".
	    duplicates.put("duplicateConnection", duplicateConnectionName);
	} catch (AppException ex) {
	    throw ex;
	} catch (Exception ex) {
	    throw new AppException(this.getClass().getName(), "findConnectionAlreadyExist", ex.getMessage(), ex);
	}

	return duplicates;
    }

    @Override
    public boolean isValidConnection(AppConnectionVO vo) throws BusinessException, AppException {
	// No check is made; every WebCenter connection is reported valid.
	return true;
    }

    public AppConnectionVO getAppConnectionVO(String endpoint, int orgId) throws AppException {
	return null;
    }

    @Override
    public Object establishConnection(AppConnectionVO appConnection, UserProfileVO currentUser)
	    throws BusinessException, AppException {
	// No connection object is built for this type; callers get null.
	return null;
    }
}
