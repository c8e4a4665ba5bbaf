/*
 * Handles ActiveMQ connection records. It saves them in their own transaction after encrypting the
 * password, and checks them by opening and then closing a live connection through
 * ActiveMQClassLoader. It also hands out started connections and reports whether a matching record
 * already exists. The VO's password and encryptPassword fields work as a pair: when they are
 * equal, the password is taken as already encrypted.
 */
package com.evravan.appdatacore.connection.business;

import com.evravan.appdatacore.connection.contract.ActiveMQConnectionContract;
import com.evravan.appdatacore.connection.dao.ActiveMQConnectionDAO;
import com.evravan.appdatacore.connection.entity.ActiveMQConnectionEO;
import com.evravan.appdatacore.connection.vo.ActiveMQConnectionVO;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.vo.AppVO;
import com.evravan.base.security.StringEncrypter;
import com.evravan.base.util.SpringBeanUtils;
import com.evravan.core.entity.AppConnectionEO;
import com.evravan.core.vo.AppConnectionVO;
import com.evravan.core.vo.UserProfileVO;

import java.util.HashMap;
import java.util.Map;

import org.hibernate.Session;
import org.hibernate.Transaction;

public class ActiveMQConnection extends AppDataConnection implements ActiveMQConnectionContract{
	
	@Override
	public AppVO save(AppVO appVO) throws AppException, BusinessException {
		ActiveMQConnectionDAO activeMQConnectionDAO=null;
		Transaction transaction=null;
		Session session=null;
		ActiveMQConnectionVO activeMqConnectionVO=null;
		AppVO appVo=null;
		String password="";
		String encryptedPassword="";
		
		try {
				appVo = new AppVO();
				activeMqConnectionVO = (ActiveMQConnectionVO) appVO;
				activeMQConnectionDAO=new ActiveMQConnectionDAO();
				session=activeMQConnectionDAO.getSession(appVO);
				transaction=session.beginTransaction();
				password = activeMqConnectionVO.getPassword();
				// Worked example: a new password "x" with an empty encryptPassword differs from
				// it, so it is encrypted and both fields get the cipher text. Saving the same VO
				// again finds them equal and does not encrypt twice.
				if(activeMqConnectionVO.getEncryptPassword()!=null && !activeMqConnectionVO.getEncryptPassword().equals("")) {
					encryptedPassword = activeMqConnectionVO.getEncryptPassword();
				}
				if(!password.equals(encryptedPassword)) {
					activeMqConnectionVO.setPassword(StringEncrypter.encrypt(activeMqConnectionVO.getPassword()));
					activeMqConnectionVO.setEncryptPassword(activeMqConnectionVO.getPassword());
				}
				// The superclass does the persisting inside this session. The commit follows only
				// if it returns normally.
				appVo=super.save((AppConnectionVO) appVO, session);
				transaction.commit();
		}catch(BusinessException businessException) {
			throw businessException;
		}catch(AppException appException) {
			throw appException;
		}catch (Exception exception) {
			throw new AppException(ActiveMQConnection.class.getSimpleName(), "save", exception.getMessage(), exception);
		}finally {
			
			// Every failing path reaches here uncommitted and is rolled back. The session is then
			// cleared and closed.
			if(transaction!=null &&!transaction.wasCommitted())
			{
				transaction.rollback();
			}
			if(session!=null)
			{
				session.clear();
				session.close();
			}
		}
		return appVo;
	}
	
	@Override
	public AppConnectionVO setDefaultValues(AppConnectionVO appConnectionVO) throws AppException {
		try {
			
			// The superclass defaults are applied first, so isActive "Y" overrides whatever they
			// set.
			super.setDefaultValues(appConnectionVO);
			appConnectionVO.setIsActive("Y");
			
		}catch (Exception exception) {
				throw new AppException(getClass().getName(), "setDefaultValues", exception.getMessage(), exception);
		}
		return appConnectionVO;
	}
	
	@Override
	public boolean isValidConnection(AppConnectionVO appConnectionVO) throws BusinessException,AppException {
		boolean isConnectionValid=false;
		Object activemqConnection = null;
		try {
			// An empty user profile is enough to connect. The method returns true or throws; it
			// never returns false.
			activemqConnection=establishConnection(appConnectionVO,new UserProfileVO());
			isConnectionValid=true;
			close(activemqConnection);
		}catch (BusinessException businessException) {
			throw businessException;
		}catch(AppException appException)
		{
			throw appException;
		}catch(Exception exception)
		{
			throw new AppException(getClass().getName(), "isValidConnection", exception.getMessage(), exception);
		}
		return isConnectionValid;
	}
	
	@Override
	public Object establishConnection(AppConnectionVO appConnectionVO,UserProfileVO userProfileVO) throws BusinessException,AppException {
		
		ActiveMQConnectionVO activeMQConnectionVO = null;
		Object activeMqConnection = null;
		try {
				activeMQConnectionVO= (ActiveMQConnectionVO) appConnectionVO;
				// An empty encryptPassword means the password is still plain text. It is encrypted
				// in place on the caller's VO, because createConnection decrypts before
				// connecting.
				if(activeMQConnectionVO.getEncryptPassword()==null||
						activeMQConnectionVO.getEncryptPassword().equals("")) {
					activeMQConnectionVO.setPassword(StringEncrypter.encrypt(activeMQConnectionVO.getPassword()));
					activeMQConnectionVO.setEncryptPassword(activeMQConnectionVO.getPassword());
				}
				
				ActiveMQClassLoader activeMQClassLoader = new ActiveMQClassLoader();
				activeMqConnection = activeMQClassLoader.createConnection(activeMQConnectionVO);
			
		}catch(AppException appException)
		{
			throw new AppException(getClass().getName(), "establishConnection", appException.getMessage(), appException);
		}catch(BusinessException businessException)
		{
			throw businessException;
		}
		catch(Exception exception)
		{
			throw new AppException(getClass().getName(), "establishConnection", exception.getMessage(), exception);
		}
		return activeMqConnection;
	}
	
	public AppConnectionVO getAppConnectionVO(String entityName,int entityId) 
			throws AppException {
		return null;
	}	
	
	@Override
	public Map<String, String> findConnectionAlreadyExist(AppConnectionVO appConnectionVO,
			org.hibernate.Session session) throws AppException {

		String duplicateConnectionName="";
		Map<String, String> validationMap=null;
		AppConnectionEO appConnectionEO=null;
		SpringBeanUtils springBeanUtils=null;
		ActiveMQConnectionDAO activeMQConnectionDAO=null;
		try {
			springBeanUtils=new SpringBeanUtils();
			appConnectionEO=new AppConnectionEO();
			validationMap=new HashMap<String, String>();
			activeMQConnectionDAO=new ActiveMQConnectionDAO();
			// The VO is copied into an ActiveMQConnectionEO for the DAO lookup. The DAO gives the
			// name of a matching connection, or null.
			appConnectionEO=(AppConnectionEO)springBeanUtils.populateVOToEO(appConnectionVO,new ActiveMQConnectionEO());
			duplicateConnectionName=activeMQConnectionDAO.fetchConnection(appConnectionEO,session);
			
			if(duplicateConnectionName==null) {
				validationMap.put("isDuplicated","N");
			}else {
				validationMap.put("isDuplicated","Y");
			}
			// The map always holds isDuplicated ("Y" or "N") and duplicateConnection, which is
			// null when there is no match.
			validationMap.put("duplicateConnection", duplicateConnectionName);
		
		}catch (AppException appException) {
			throw appException;
		}catch (Exception exception) {
			throw new AppException(getClass().getName(), "findConnectionAlreadyExist", exception.getMessage(), exception);
		}
		
		return validationMap;
		
	}
	
	/**
	 * A null argument is ignored. The return value is false in every case.
	 */
	public boolean close(Object activemqConnection) throws AppException {
		
		try {
			
				if(activemqConnection!=null) {
					System.out.println(" JMS connection closed......");
					ActiveMQClassLoader activeMQClassLoader = new ActiveMQClassLoader();
					activeMQClassLoader.close(activemqConnection);
				}
			}catch(Exception exception){
				throw new AppException(getClass().getName(), "close", exception.getMessage(), exception);
			}
			return false;
	}

}
