package com.evravan.appdatacore.business;

import com.evravan.appdatacore.contract.WorkbenchContract;
import com.evravan.appdatacore.dao.WorkbenchDAO;
import com.evravan.appdatacore.entity.PublisherWorkbenchFavouriteEO;
import com.evravan.appdatacore.vo.PublisherWorkbenchFavouriteVO;
import com.evravan.appplatform.enumeration.MessageType;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.vo.AppVO;
import com.evravan.appplatform.vo.MessageVO;
import com.evravan.appplatform.vo.ProfileVO;
import com.evravan.base.util.DateUtilities;
import com.evravan.base.util.SpringBeanUtils;
import com.evravan.core.vo.UserProfileVO;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Workbench  implements WorkbenchContract {
	
	private void formObjectTypePopup(String popupName, StringBuffer code, String onDBClick2) {
		code.append(" <script> "); 
		code.append(" var popupSelectedALL_OBJECT_NAME = false; "); 
		code.append(" function "+onDBClick2+"(e){ ");
		code.append(" objEvent = getEvent(e); ");
		code.append(" objTarget = getTarget(objEvent); ");
		code.append(" var fields = new Array(2); ");
		code.append(" var params = new Array(1); ");
		code.append(" fields[0] = 'archiveObjectName'; ");
		code.append(" fields[1] = 'objectId'; ");
		code.append(" params[0] = $('#archiveObjectName').val(); ");
		code.append(" if(getEventType(e)=='change' || getEventType(e)=='click'||getEventType(e)=='dblclick' ||isF8Key(e) || isEnterKey(e)||(isTabKeyWithoutShift(e)&&$('#archiveObjectName').val()=='')){ ");
		code.append(" popupSelectedALL_OBJECT_NAME = true; ");
		code.append(" showAjaxPopup('"+popupName+"', fields, params, null, objEvent , 'S' , '' , '' , '' , $('#tenantId').val(),''); ");
		code.append(" } ");
		code.append(" } ");
		code.append(" $('#a_archiveObjectName').on('click',"+onDBClick2+"); ");
		code.append(" $('#archiveObjectName').on('dblclick',"+onDBClick2+"); ");
		code.append(" $('#archiveObjectName').on('keydown',"+onDBClick2+"); ");
		code.append(" $('#archiveObjectName').on('change',"+onDBClick2+"); ");
		code.append(" function validateALL_OBJECT_NAME(e) { ");
		code.append(" if(!popupSelectedALL_OBJECT_NAME) { ");
		code.append(" if($('#archiveObjectName').val() == null || $('#archiveObjectName').val() == '') { ");
		code.append(" alert('Please select value from popup'); ");
		code.append(" $('#archiveObjectName').val(''); ");
		code.append(" $('#archiveObjectName').focus(); ");
		code.append(" popupSelectedALL_OBJECT_NAME = false; ");
		code.append(" } ");
		code.append(" } ");
		code.append(" popupSelectedALL_OBJECT_NAME = false; ");
		code.append(" } ");
		code.append(" $('#archiveObjectName').on('change', validateALL_OBJECT_NAME) ");
		code.append(" </script> ");
	}
	private void formUserPopup(String popupName, StringBuffer code, String filedAttribute, String filedValue) {
		code.append(" <script> ");
		code.append(" var popupSelectedALL_COR_USERS = false; ");
		code.append(" function popupCoreUsers(e) { ");
		code.append(" objEvent = getEvent(e); ");
		code.append(" objTarget = getTarget(objEvent); ");
		code.append(" var fields = new Array(2); ");
		code.append(" var params = new Array(2); ");
		code.append(" fields[0] = '"+filedAttribute+"'; ");
		code.append(" fields[1] = '"+filedValue+"'; ");
		code.append(" params[0] = $('#"+filedAttribute+"').val(); ");
		code.append(" params[1] = $('#"+filedAttribute+"').val(); ");
		code.append(" if(getEventType(e)=='change' || getEventType(e)=='click'||getEventType(e)=='dblclick' ||isF8Key(e) || isEnterKey(e)||(isTabKeyWithoutShift(e)&&$('#"+filedAttribute+"').val()=='')){ ");
		code.append(" popupSelectedALL_COR_USERS = true; ");
		code.append(" showAjaxPopup('"+popupName+"', fields, params, null, objEvent , 'S' , '' , '' , '' , $('#tenantId').val(),''); ");
		code.append(" } ");
		code.append(" } ");
		code.append(" $('#a_"+filedAttribute+"').on('click',popupCoreUsers); ");
		code.append(" $('#"+filedAttribute+"').on('dblclick',popupCoreUsers); ");
		code.append(" $('#"+filedAttribute+"').on('keydown',popupCoreUsers); ");
		code.append(" $('#"+filedAttribute+"').on('change',popupCoreUsers); ");
		code.append(" function validateALL_COR_USERS(e) { ");
		code.append(" $('#"+filedValue+"').val('');  ");
		code.append(" if(!popupSelectedALL_COR_USERS) { ");
		code.append(" if($('#"+filedAttribute+"').val() == null || $('#"+filedAttribute+"').val() == '') { ");
		code.append(" alert('Please select value from popup'); ");
		code.append(" $('#"+filedAttribute+"').val(''); ");
		code.append(" $('#"+filedAttribute+"').focus(); ");
		code.append(" popupSelectedALL_COR_USERS = false; ");
		code.append(" } ");
		code.append(" } ");
		code.append(" popupSelectedALL_COR_USERS = false; ");
		code.append(" } ");
		code.append(" $('#"+filedAttribute+"').on('change', validateALL_COR_USERS) ");
		code.append(" </script> ");
	}
	private void formVersioningNamePopup(String popupName, StringBuffer code, String onDBClick2, String paramstrValue ) {
		code.append(" <script> ");
		code.append(" var popupSelectedALL_OBJECTS_NAME = false; "); 
		code.append(" function "+onDBClick2+"(e){ ");
		code.append(" objEvent = getEvent(e); ");
		code.append(" objTarget = getTarget(objEvent); ");
		code.append(" var fields = new Array(3); ");
		code.append(" var params = new Array(5); ");
		code.append(" fields[0] = 'versioningObjectsName'; ");
		code.append(" fields[1] = 'versioningObjectsId'; ");
		code.append(" params[0] = $('#displayName').val(); ");
		code.append(" params[1] = $('#endpointId').val(); ");
		code.append(" params[2] = $('#sprintName').val(); ");
		code.append(" params[3] = $('#appConnectionId').val(); ");
		code.append(" params[4] = $('#versioningObjectsName').val(); ");
		code.append(" params[5] = 'Y';");
		code.append(" if(getEventType(e)=='change' || getEventType(e)=='click'||getEventType(e)=='dblclick' ||isF8Key(e) || isEnterKey(e)||(isTabKeyWithoutShift(e)&&$('#versioningObjectsName').val()=='')){ ");
		code.append(" popupSelectedALL_OBJECTS_NAME = true; ");
		code.append(" showAjaxPopup('"+popupName+"', fields, params, null, objEvent , 'S' , '' , '' , '' , $('#tenantId').val(),''); ");
		code.append(" } ");
		code.append(" } ");
		code.append(" $('#a_versioningObjectsName').on('click',"+onDBClick2+"); ");
		code.append(" $('#versioningObjectsName').on('dblclick',"+onDBClick2+"); ");
		code.append(" $('#versioningObjectsName').on('keydown',"+onDBClick2+"); ");
		code.append(" $('#versioningObjectsName').on('change',"+onDBClick2+"); ");
		code.append(" function validateALL_OBJECTS_NAME(e) { ");
		code.append(" if(!popupSelectedALL_OBJECTS_NAME) { ");
		code.append(" if($('#versioningObjectsName').val() == null || $('#versioningObjectsName').val() == '') { ");
		code.append(" alert('Please select value from popup'); ");
		code.append(" $('#versioningObjectsName').val(''); ");
		code.append(" $('#versioningObjectsName').focus(); ");
		code.append(" popupSelectedALL_OBJECT_NAME = false; ");
		code.append(" } ");
		code.append(" } ");
		code.append(" popupSelectedALL_OBJECTS_NAME = false; ");
		code.append(" } ");
		code.append(" $('#versioningObjectsName').on('change', validateALL_OBJECTS_NAME) ");
		code.append(" </script> ");
	}
	private void formBusinessException(HashMap<String,Object> conditionsMap,UserProfileVO userProfileVO) throws BusinessException {
		BusinessException businessException=null;
		MessageVO messageVO=null;
     	boolean flag=false;
		if(conditionsMap!=null&&conditionsMap.size()>0){
			if(conditionsMap.containsKey("executedDateFrom") && conditionsMap.get("executedDateFrom")!= null && !conditionsMap.get("executedDateFrom").equals("")) {
				if(conditionsMap.containsKey("executedDateTo") && conditionsMap.get("executedDateTo")!= null && !conditionsMap.get("executedDateTo").equals("")) {
					   long fromDate = DateUtilities.getTimeAsUTC((String)conditionsMap.get("executedDateFrom"),userProfileVO.getTimeZoneId(), "dd-MMM-yyyy");
					   long toDate = DateUtilities.getTimeAsUTC((String)conditionsMap.get("executedDateTo"),userProfileVO.getTimeZoneId(), "dd-MMM-yyyy");
					   if(fromDate - toDate>0){	  
					       flag=true;
					   }
				 }
			}
			if(conditionsMap.containsKey("lastModifiedDateFrom") && conditionsMap.get("lastModifiedDateFrom")!= null && !conditionsMap.get("lastModifiedDateFrom").equals("")) {
				if(conditionsMap.containsKey("lastModifiedDateTo") && conditionsMap.get("lastModifiedDateTo")!= null && !conditionsMap.get("lastModifiedDateTo").equals("")) {
					   long fromDate = DateUtilities.getTimeAsUTC((String)conditionsMap.get("lastModifiedDateFrom"),userProfileVO.getTimeZoneId(), "dd-MMM-yyyy");
					   long toDate = DateUtilities.getTimeAsUTC((String)conditionsMap.get("lastModifiedDateTo"),userProfileVO.getTimeZoneId(), "dd-MMM-yyyy");
					   if(fromDate - toDate>0){	  
					       flag=true;
					   }
				 }
			}
		}
		if(flag){
			businessException = new BusinessException();
			messageVO=new MessageVO();
			messageVO.setType(MessageType.ERROR);
			messageVO.setCode("APP2_0021");
			businessException.setMessageVO(messageVO);
			throw businessException;
			 
		}
	
	}
	private void formObjectNameExecutionPopup(String popupName, StringBuffer code, String onDBClick2  ) {
		code.append(" <script> "); 
		code.append(" var popupSelectedALL_EXECUTION_ID = false; "); 
		code.append(" function "+onDBClick2+"(e){ ");
		code.append(" objEvent = getEvent(e); ");
		code.append(" objTarget = getTarget(objEvent); ");
		code.append(" var fields = new Array(2); ");
		code.append(" var params = new Array(1); ");
		code.append(" fields[0] = 'executionId'; ");
		code.append(" params[0] = $('#executionId').val(); ");
		code.append(" params[1] = $('#endpointId').val(); ");
		code.append(" params[2] = $('#sprintName').val(); ");
		code.append(" params[3] = $('#appConnectionId').val(); ");
		code.append(" params[4] = $('#objectType').val(); ");
		code.append(" params[5] = $('#objectName').val(); ");
		code.append(" if(getEventType(e)=='change' || getEventType(e)=='click'||getEventType(e)=='dblclick' ||isF8Key(e) || isEnterKey(e)||(isTabKeyWithoutShift(e)&&$('#executionId').val()=='')){ ");
		code.append(" popupSelectedALL_EXECUTION_ID = true; ");
		code.append(" showAjaxPopup('"+popupName+"', fields, params, null, objEvent , 'S' , '' , '' , '' , $('#tenantId').val(),''); ");
		code.append(" } ");
		code.append(" } ");
		code.append(" $('#a_executionId').on('click',"+onDBClick2+"); ");
		code.append(" $('#executionId').on('dblclick',"+onDBClick2+"); ");
		code.append(" $('#executionId').on('keydown',"+onDBClick2+"); ");
		code.append(" $('#executionId').on('change',"+onDBClick2+"); ");
		code.append(" function validateALL_EXECUTION_ID(e) { ");
		code.append(" if(!popupSelectedALL_EXECUTION_ID) { ");
		code.append(" if($('#executionId').val() == null || $('#executionId').val() == '') { ");
		code.append(" alert('Please select value from popup'); ");
		code.append(" $('#executionId').val(''); ");
		code.append(" $('#executionId').focus(); ");
		code.append(" popupSelectedALL_EXECUTION_ID = false; ");
		code.append(" } ");
		code.append(" } ");
		code.append(" popupSelectedALL_EXECUTION_ID = false; ");
		code.append(" } ");
		code.append(" $('#executionId').on('change', validateALL_EXECUTION_ID) ");
		code.append(" </script> ");
	}
	public List<Map<String, Object>> getDataObjectList(Object[] params, ProfileVO profileVO) throws AppException {
		WorkbenchDAO epDAO = null;
		List<Map<String, Object>>  objectlist=null;
		try {
			epDAO = new WorkbenchDAO();
			objectlist = epDAO.fetchDataObjects(profileVO, params);
			return objectlist;
		}catch (AppException e) {
			throw e;
		} catch (Exception e) {
			throw new AppException("AppextractPopup", "getDataObjectList", e.getMessage(), e);
		}
	}

	public List<Map<String, Object>> getLoaderList(Object[] params,
			ProfileVO profileVO) throws AppException {
		WorkbenchDAO epDAO = null;
		List<Map<String, Object>>  loaderlist=null;
		try {
			epDAO = new WorkbenchDAO();
			loaderlist = epDAO.fetchLoaders(profileVO, params);
			return loaderlist;
		}catch (AppException e) {
			throw e;
		} catch (Exception e) {
			throw new AppException("Workbench", "getLoaderList", e.getMessage(), e);
		}
	}

	public List<Map<String, Object>> getDataFlowList(String dfName, String sprintaName, ProfileVO profileVO,
			 String strParamvalue , String isversioningName) throws AppException {
		WorkbenchDAO epDAO = null;
		List<Map<String, Object>>  objectlist=null;
		try {
			epDAO = new WorkbenchDAO();
			objectlist = epDAO.fetchDataFlows(profileVO,dfName, sprintaName,strParamvalue, isversioningName);
			return objectlist;
		}catch (AppException e) {
			throw e;
		} catch (Exception e) {
			throw new AppException("AppextractPopup", "getDataFlowList", e.getMessage(), e);
		}
	}

	public List<Map<String, Object>> getMigrationFlowList(String strVersionFrom,String strEnvironmentFrom,
			ProfileVO profileVO, String strParamvalue, String strIsAppVersion) throws AppException {
		WorkbenchDAO epDAO = null;
		List<Map<String, Object>>  objectlist=null;
		try {
			epDAO = new WorkbenchDAO();

			objectlist = epDAO.fetchMigrationFlows(profileVO,strVersionFrom, strEnvironmentFrom,strParamvalue, strIsAppVersion);

			return objectlist;
		}catch (AppException e) {
			throw e;
		} catch (Exception e) {
			throw new AppException("AppextractPopup", "getMigrationFlowList", e.getMessage(), e);
		}
	}

	public AppVO deleteOrUpdatePublisherStared(int publishedServiceId, int publisherFavoriteId,UserProfileVO profileVO)
			throws AppException {
		WorkbenchDAO workbenchDAO=null;
		PublisherWorkbenchFavouriteEO publisherWorkbenchFavoriteEO=null;
		PublisherWorkbenchFavouriteVO publisherWorkbenchFavoriteVO=null;
		SpringBeanUtils springBeanUtils=null;
		int userId=0;
		int orgId=0;
		try {
			  orgId=profileVO.getOrgId();
			  userId=profileVO.getUserId();
			  publisherWorkbenchFavoriteEO=new PublisherWorkbenchFavouriteEO();
			  publisherWorkbenchFavoriteEO.setPublisherFavouriteId(publisherFavoriteId);
			  publisherWorkbenchFavoriteEO.setPublishedServiceId(publishedServiceId);
			  publisherWorkbenchFavoriteEO.setUserId(userId);
			  workbenchDAO=new WorkbenchDAO();
			  workbenchDAO.deleteOrUpdatePublisherStared(publisherWorkbenchFavoriteEO,orgId);
			  if(publisherFavoriteId>0){
				  springBeanUtils=new SpringBeanUtils();
				  publisherWorkbenchFavoriteVO=(PublisherWorkbenchFavouriteVO) springBeanUtils.populateEOToVO(publisherWorkbenchFavoriteEO,new PublisherWorkbenchFavouriteVO());
			  }
			  return publisherWorkbenchFavoriteVO;
		}catch (AppException e) {
			throw e;
		} catch (Exception e) {
			throw new AppException("Workbench", "deleteLoaderStared", e.getMessage(), e);
		}
		
	}

	public List<Map<String, Object>> getPublisherList(Object[] params, ProfileVO profileVO) throws AppException {
		WorkbenchDAO workbenchDAO=null;
		List<Map<String, Object>>  objectlist=null;
		try {
			workbenchDAO=new WorkbenchDAO();
			objectlist = workbenchDAO.fetchPublishers(profileVO, params);
			return objectlist;
		}catch (AppException e) {
			throw e;
		} catch (Exception e) {
			throw new AppException("Workbench", "getPublisherList", e.getMessage(), e);
		}
	}

	public List<Map<String, Object>> getObjectDataNameList(Object[] params, ProfileVO profileVO) throws AppException {
		WorkbenchDAO workbenchDAO=null;
		List<Map<String, Object>>  objectlist=null;
		try {
			workbenchDAO=new WorkbenchDAO();
			objectlist = workbenchDAO.fetchObjectDataNames(profileVO,params);
			return objectlist;
		}catch (AppException e) {
			throw e;
		} catch (Exception e) {
			throw new AppException("Workbench", "getObjectDataNameList", e.getMessage(), e);
		}
	}

	public List<Map<String, Object>> getProcessFlowList(String strProcessFlow, String strEnvironmentValue,
			ProfileVO profileVO, String strParamvalue, String strIsAppVersion) throws AppException {
		WorkbenchDAO epDAO = null;
		List<Map<String, Object>>  objectlist=null;
		try {
			epDAO = new WorkbenchDAO();
			objectlist = epDAO.fetchProcessFlows(profileVO,strProcessFlow, strEnvironmentValue,strParamvalue, strIsAppVersion);
			return objectlist;
		}catch (AppException e) {
			throw e;
		} catch (Exception e) {
			throw new AppException("AppextractPopup", "getProcessFlowList", e.getMessage(), e);
		}
	}

	public List<Map<String, Object>> getPublisherExecutionIdList(Object[] parameters, ProfileVO profileVO)
			throws AppException {
		WorkbenchDAO workbenchDAO=null;
		List<Map<String, Object>>  objectlist=null;
		try {
			workbenchDAO=new WorkbenchDAO();
			objectlist = workbenchDAO.fetchPublishersExecutionId(profileVO,parameters);
			return objectlist;
		}catch (AppException e) {
			throw e;
		} catch (Exception e) {
			throw new AppException("AppextractPopup", "getExecutionIdMigrationFlowList", e.getMessage(), e);
		}
	}


}
