/*
 * Connection handler for FTP endpoints. It tests a connection by encrypting the stored password
 * and asking a client built by FTPUtil whether it can connect, saves connection records in a
 * transaction of its own, and checks a name against existing connections in the caller's session.
 * The public isValidConnection normalizes the password, then delegates to a private overload that
 * runs the client check and maps any failure to a BusinessException with code APP2_0002.
 * save(AppVO) opens the session and transaction and delegates to save(AppConnectionVO, Session),
 * which defers to the parent class.
 */
package com.evravan.appdatacore.connection.business;

import com.evravan.appdatacore.connection.dao.FTPConnectionDAO;
import com.evravan.appdatacore.connection.vo.FTPConnectionVO;
import com.evravan.appextract.ftpextract.util.FTPUtil;
import com.evravan.appplatform.enumeration.MessageType;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.vo.AppVO;
import com.evravan.appplatform.vo.MessageVO;
import com.evravan.base.db.HibernateUtils;
import com.evravan.base.ftp.Client;
import com.evravan.core.vo.AppConnectionVO;
import com.evravan.core.vo.UserProfileVO;

import java.util.HashMap;
import java.util.Map;

import org.hibernate.Session;
import org.hibernate.Transaction;

public class FTPConnection extends AppDataConnection {

	@Override
	public boolean isValidConnection(AppConnectionVO appConnectionVO)
			throws AppException, BusinessException
	{
		boolean isValidConnection = false;
		String password = null;
		FTPConnectionVO ftpConnectionVO = null;
		try
		{
			ftpConnectionVO = (FTPConnectionVO) appConnectionVO;
			// When the password is null or empty, null is written to both password fields before
			// the check.
			if (ftpConnectionVO.getPassword() != null) {
				if (!ftpConnectionVO.getPassword().equals("")) {
					password = encryptPassword(ftpConnectionVO.getPassword(),ftpConnectionVO.getEncryptPassword());
				}
			}
			ftpConnectionVO.setPassword(password);
			ftpConnectionVO.setEncryptPassword(password);
			// This resolves to the private FTPConnectionVO overload because the argument's static
			// type is FTPConnectionVO, so the method does not call itself.
			isValidConnection = isValidConnection(ftpConnectionVO);
			if (isValidConnection) 
			{
				appConnectionVO.setTestConnectionStatus("SUCCESS");
			}
			return isValidConnection;
		} 
		catch (BusinessException businessException)
		{
			throw businessException;
		} 
		catch (AppException appException) 
		{
			throw appException;
		} 
		catch (Exception exception) 
		{
			throw new AppException(this.getClass().getName(), "isValidConnection", exception.getMessage(),
					exception);
		}

	}

	@Override
	public Map<String, String> findConnectionAlreadyExist(AppConnectionVO appConnectionVO,Session session)
			throws AppException {
		String duplicateConnectionName = null;
		Map<String, String> validationMap = null;
		FTPConnectionDAO ftpConnectionDAO = null;

		try {
			validationMap = new HashMap<String, String>();
			ftpConnectionDAO = new FTPConnectionDAO();
			
			// Passes the VO itself and the caller's session to the DAO. A null name means there is
			// no clash, which gives isDuplicated "N" and a null duplicateConnection.
			duplicateConnectionName = ftpConnectionDAO.fetchConnection(appConnectionVO, session);

			if (duplicateConnectionName == null) {
				validationMap.put("isDuplicated", "N");
			} else {
				validationMap.put("isDuplicated", "Y");
			}
			validationMap.put("duplicateConnection", duplicateConnectionName);
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(),
					"findConnectionAlreadyExist", exception.getMessage(),
					exception);
		}
		return validationMap;
	}

	/**
	 * Thin wrapper over the parent's session-based save. It neither begins nor commits a
	 * transaction, which is left to the caller.
	 */
	public AppConnectionVO save(AppConnectionVO appConnectionVO,Session session) throws BusinessException, AppException
	{
		AppConnectionVO appConnectionVo = null;
		try
		{	
			appConnectionVo = new AppConnectionVO();
			appConnectionVo = super.save(appConnectionVO,session);
		} 
		catch (BusinessException businessException) 
		{
		     throw businessException;	
		} 
		catch (AppException appException) 
		{
		    throw appException;	
		} 
		catch (Exception exception)
		{
			throw new AppException(this.getClass().getName(), "save",
					exception.getMessage(), exception);
		} 
		return appConnectionVo;
	}

	
	/**
	 * Commits only after the inner save returns. Each catch rolls back before rethrowing, so a
	 * failing commit also leads to a rollback attempt. The session is cleared and closed in
	 * finally whatever the outcome.
	 */
	public AppVO save(AppVO appVO) throws AppException, BusinessException
	{
		Session session = null;
		Transaction transaction = null;
		AppVO appVo = null;
		try 
		{
			appVo = new AppVO();
			session = HibernateUtils.getHibernateSession(appVO.getOrgId());
			transaction = session.beginTransaction();
			appVo = save((AppConnectionVO)appVO,session);
			transaction.commit();
		}
		catch (BusinessException businessException)
		{
			if (transaction != null) {
				transaction.rollback();
			}
			throw businessException;	
		}
		catch (AppException appException)
		{
			if (transaction != null) {
				transaction.rollback();
			}
			throw appException;	
		}
		catch (Exception exception)
		{
			if (transaction != null) {
				transaction.rollback();
			}
			throw new AppException(this.getClass().getName(), "save", 
					exception.getMessage(), exception);
		}
		finally
		{
			if (session != null) {
				session.clear();
				session.close();
			}
		}
		return appVo;
	}

	/**
	 * Any exception from building or querying the client, including a null client, becomes a
	 * BusinessException with code APP2_0002 and the exception message as its argument. A false
	 * result from the client is returned as it is.
	 */
	private boolean isValidConnection(FTPConnectionVO ftpConnectionVO)
			throws AppException, BusinessException
	{
		
		boolean isConnectionStatus = false;
		FTPUtil ftpUtil = null;
		Client client = null;
		try {
			ftpUtil = new FTPUtil();
			client = ftpUtil.getFtpClient(ftpConnectionVO);
			isConnectionStatus = client.isValidConnection();
		} catch (Exception exception) {
			MessageVO messageVO = new MessageVO();
			messageVO.setType(MessageType.ERROR);
			messageVO.setCode("APP2_0002");
			messageVO.setArg1(exception.getMessage());
			BusinessException businessException = new BusinessException();
			businessException.setMessageVO(messageVO);
			throw businessException;
		}

		return isConnectionStatus;
	}

	/**
	 * Runs the parent defaults, then sets isActive to "Y"; any failure is wrapped in an
	 * AppException.
	 */
	@Override
	public AppConnectionVO setDefaultValues(AppConnectionVO appConnectionVO)
			throws AppException {
		try {
			super.setDefaultValues(appConnectionVO);
			appConnectionVO.setIsActive("Y");
			
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "setDefaultValues",
					exception.getMessage(), exception);

		}
		return appConnectionVO;
	}

	public AppConnectionVO getAppConnectionVO(String endpoinName,int orgId) throws AppException
	{
		
		return null;
	}

	@Override
	public Object establishConnection(int appConnectionId,
			UserProfileVO userProfileVO) throws BusinessException,
			AppException {
		return null;
	}

	@Override
	public Object establishConnection(AppConnectionVO appConnectionVO,
			UserProfileVO userProfileVO) throws BusinessException,
			AppException {
		return null;
	}
	
}
