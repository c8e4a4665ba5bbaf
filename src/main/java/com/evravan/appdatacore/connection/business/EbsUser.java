/*
 * Manages user mapping rows for one app connection and organization: it reads them as value
 * objects and saves a submitted list after deleting requested rows and rejecting repeated user
 * names. Reads go through EbsUserDAO, whose entity results SpringBeanUtils copies into EbsUserVO
 * objects that are returned as a List<AppVO>. In a save, deletions reach the DAO before the
 * duplicate check runs, and no row is written unless that check passes. AppException and
 * BusinessException pass through unchanged, and other exceptions are wrapped in an AppException
 * naming the class and method.
 */
package com.evravan.appdatacore.connection.business;

import com.evravan.appdatacore.connection.contract.EbsConnectionContract;
import com.evravan.appdatacore.connection.dao.EbsUserDAO;
import com.evravan.appdatacore.connection.entity.EbsUserEO;
import com.evravan.appdatacore.connection.vo.EbsUserVO;
import com.evravan.appplatform.enumeration.MessageType;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.vo.AppVO;
import com.evravan.appplatform.vo.MessageVO;
import com.evravan.base.type.AppTimestamp;
import com.evravan.base.util.DateUtilities;
import com.evravan.base.util.SpringBeanUtils;
import com.evravan.core.vo.AppConnectionVO;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

//User Mapping
public class EbsUser implements EbsConnectionContract{

	/**
	 * Copies the DAO's entity rows into EbsUserVO objects, then adds each one to a fresh
	 * List<AppVO> so the result matches the AppVO-typed contract.
	 */
	public List<AppVO> fetchAllEBSUsers(int appConnectionId, int organizationId)  throws AppException 
	{
		SpringBeanUtils springBeanUtils = new SpringBeanUtils();
		List<?> ebsUserVOList = new ArrayList<>();
		EbsUserDAO ebsUserDAO = null;
		List<?> ebsUserEOList = null;
		List<AppVO> ebsUserList = null;
		List<AppVO> appVOList = null;
		try
		{
			ebsUserDAO = new EbsUserDAO();
			ebsUserEOList = ebsUserDAO.fetchAllEBSUsers( appConnectionId, organizationId);
			ebsUserVOList = springBeanUtils.populateEOListToVOList(ebsUserEOList, ebsUserVOList, new EbsUserVO());
			ebsUserList = (List<AppVO>)ebsUserVOList;
			appVOList = new ArrayList<AppVO>();
			for(AppVO appVO : ebsUserList)
			{
				appVOList.add(appVO);
			}
			return appVOList;
		}
		catch (AppException appException) 
		{
			throw appException;
		} 
		catch (Exception exception) 
		{
			throw new AppException(this.getClass().getName(),"fetchAllEBSUsers",exception.getMessage(),exception);
		}
	}

	/**
	 * haveToDeleteRows is a '#'-separated id list that is handled first. Each row then gets the
	 * connection id, the wrapper's audit users, the current UTC time and organizationId before it
	 * is written. Returns the connection VO that was passed in, not the saved rows.
	 */
	public AppVO saveEBSUser(AppConnectionVO appConnectionVO,EbsUserVO ebsUserValueObject,
			String haveToDeleteRows,int organizationId) throws BusinessException, AppException 
	{
		EbsUserDAO ebsUserDAO = null;
		EbsUserEO ebsUserEO = null;
		SpringBeanUtils springBeanUtils = null;
		AppVO appVO = null;
		List<EbsUserVO> ebsUserVOList = null;
		MessageVO messageVO = null;
		BusinessException businessException = null;
		
		try
		{	
			messageVO = new MessageVO();
			ebsUserVOList = new ArrayList<>();
			ebsUserDAO = new EbsUserDAO();
			ebsUserEO = new EbsUserEO();
			appVO = new AppVO();
			springBeanUtils = new SpringBeanUtils();
			ebsUserValueObject.setAppConnectionId(appConnectionVO.getAppConnectionId());
			ebsUserVOList = ebsUserValueObject.getEbsUserVOList();
			// A null list fails with code APP2_0022 before any delete or write. An empty list
			// passes, so only the deletions take effect.
			if(ebsUserVOList == null)
			{
				messageVO.setType(MessageType.ERROR);
				messageVO.setCode("APP2_0022");
				businessException = new BusinessException();
				businessException.setMessageVO(messageVO);
				throw businessException;
			}
			deleteEBSUsers(ebsUserValueObject.getOrgId(), haveToDeleteRows);
			doesEBSUserNameAlreadyExist(ebsUserVOList);
			
			for( EbsUserVO ebsUserVO : ebsUserVOList)
			{
				ebsUserVO.setAppConnectionId(appConnectionVO.getAppConnectionId());
				ebsUserVO.setCreatedBy(ebsUserValueObject.getCreatedBy());
				ebsUserVO.setCreatedOn(new AppTimestamp(DateUtilities.getCurrentTimeAsUTC()));
				ebsUserVO.setLastModifiedBy(ebsUserValueObject.getLastModifiedBy());
				ebsUserVO.setLastModifiedOn(new AppTimestamp(DateUtilities.getCurrentTimeAsUTC()));
				ebsUserVO.setOrgId(organizationId);
				// One EbsUserEO is reused: it is filled from the current row, then replaced by
				// what the DAO returns, and that result is the copy target for the next row.
				ebsUserEO = (EbsUserEO) springBeanUtils.populateVOToEO(ebsUserVO, ebsUserEO);
				ebsUserEO = ebsUserDAO.saveEBSUser(ebsUserEO, organizationId);
				
			}
			appVO = appConnectionVO;
		}
		catch (AppException appException)
		{
			throw appException;
		}
		catch (BusinessException businessException1)
		{
			throw businessException1;
		}
		catch (Exception exception) 
		{
			throw new AppException(this.getClass().getName(), "saveEBSUser", exception.getMessage(), exception);

		}
		return appVO;
	}
	
	
	/**
	 * Detects repeats by adding each name to a HashSet and checking whether the set grew;
	 * userNameSize is stepped back on a repeat so it stays equal to the set size. Example: for a,
	 * b, a the counter reaches 3 but the set size is 2 at the third name, so a is recorded and the
	 * counter drops back to 2. Returns false when nothing repeats; otherwise it throws code
	 * APP2_0019 with the repeated names.
	 */
	public boolean doesEBSUserNameAlreadyExist(List<EbsUserVO> ebsUserVOList)throws BusinessException, AppException
	{
		boolean doesUserNameAlreadyExist =false;
		MessageVO messageVO = new MessageVO();
		BusinessException businessException = null;
		String userName = null;
		Set userNameSet = new HashSet();
		Set duplicateUserNameSet = new HashSet();
		int userNameSize=0;
		int totalUserNamesInList=0;
		String duplicateUserNames="";
		try
		{	
			for( EbsUserVO ebsUserVO : ebsUserVOList)
			{
				userNameSize++;
				totalUserNamesInList++;
				userName = ebsUserVO.getUserName();
				userNameSet.add(userName);
				
				// the set did not grow, so this name was already seen
				if(userNameSize!=userNameSet.size())
				{
					duplicateUserNameSet.add(userName);
					userNameSize--;
				}
				
				// Set.toString renders the repeats as, for example, [a] or [a, b] in hash order,
				// and this string becomes the error message argument.
				duplicateUserNames = duplicateUserNameSet.toString();
			}
			
			if(totalUserNamesInList!=userNameSet.size())
			{
				doesUserNameAlreadyExist = true;
			}
			if(doesUserNameAlreadyExist)
			{
				messageVO.setType(MessageType.ERROR);
				messageVO.setCode("APP2_0019");
				messageVO.setArg1(duplicateUserNames);
				businessException = new BusinessException();
				businessException.setMessageVO(messageVO);
				throw businessException;
			}
		}
		catch (BusinessException businessException1) 
		{	
			throw businessException1;
		} 	
		catch (Exception exception) 
		{
			throw new AppException(this.getClass().getName(), "doesEBSUserNameAlreadyExist", exception.getMessage(),
					exception);
		}	
		
		return doesUserNameAlreadyExist;

	}

	/**
	 * Uses the same conversion as fetchAllEBSUsers, with the lookup narrowed by the connection id
	 * and EBS user id taken from the given VO.
	 */
	public List<AppVO> fetchEBSUser(EbsUserVO ebsUserVO, int organizationId)
			throws AppException {
		SpringBeanUtils springBeanUtils = null;
		List<?> ebsUserVOList = null;
		EbsUserDAO ebsUserDAO = null;
		List<?> ebsUserEOList = null;
		List<AppVO> ebsUserList = null;
		List<AppVO> appVOList = null;
		try 
		{
			springBeanUtils = new SpringBeanUtils();
			ebsUserVOList = new ArrayList<>();
			ebsUserDAO = new EbsUserDAO();
			ebsUserEOList = ebsUserDAO.fetchEBSUser(ebsUserVO.getAppConnectionId(), ebsUserVO.getEbsUserId(),organizationId);
			ebsUserVOList = springBeanUtils.populateEOListToVOList(ebsUserEOList, ebsUserVOList, new EbsUserVO());
			ebsUserList = (List<AppVO>) ebsUserVOList;
			appVOList = new ArrayList<>();
			for (AppVO appVO : ebsUserList) 
			{
				appVOList.add(appVO);
			}
			
			return appVOList;
		} 
		catch (AppException appException) 
		{
			throw appException;
		} 
		catch (Exception exception)
		{
			throw new AppException(this.getClass().getName(), "fetchEBSUser",
					exception.getMessage(), exception);
		}
	}

	
	/**
	 * Example: "12##7" splits into 12, an empty piece and 7; the empty piece is skipped and two
	 * deletes run. The result reflects only the last delete, and null or empty input returns false
	 * without any DAO call. A non-numeric piece makes Integer.parseInt throw, and that is wrapped
	 * in an AppException after the earlier pieces have already gone to the DAO.
	 */
	private boolean deleteEBSUsers(int orgId, String haveToDeleteRowId)
			throws AppException {
		boolean isDeleted = false;
		boolean isEBSUserIDAvailable = false;
		String[] haveToDeleteRowIds = null;
		EbsUserDAO ebsUserDAO = null;
		
			try 
			{
				ebsUserDAO = new EbsUserDAO();
				
				if (haveToDeleteRowId != null && !"".equals(haveToDeleteRowId)) 
				{
					haveToDeleteRowIds = haveToDeleteRowId.split("#");
					for (int i = 0; i < haveToDeleteRowIds.length; i++)
					{
						isEBSUserIDAvailable = haveToDeleteRowIds[i] != null
								&& !haveToDeleteRowIds[i].equals("");

						if (isEBSUserIDAvailable)
						{
						  isDeleted =	ebsUserDAO.deleteEBSUser(orgId,
									Integer.parseInt(haveToDeleteRowIds[i]));
						}
					}
					return isDeleted;
				}

			} catch (AppException appException)
			{
				throw appException;
			} catch (Exception exception) 
			{
				throw new AppException(this.getClass().getName(),
						"deleteUserInputFilters", exception.getMessage(),
						exception);
			}
			return isDeleted;
	}
	
	
}
