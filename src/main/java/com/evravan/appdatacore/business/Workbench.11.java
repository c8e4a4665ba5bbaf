package com.evravan.appdatacore.business;

import com.evravan.appdatacore.contract.WorkbenchContract;
import com.evravan.appdatacore.dao.WorkbenchDAO;
import com.evravan.appdatacore.entity.ArchiveWorkbenchFavouriteEO;
import com.evravan.appdatacore.entity.SchedulerWorkbenchFavouriteEO;
import com.evravan.appdatacore.util.AppDataGlobalFieldUtil;
import com.evravan.appdatacore.vo.ArchiveWorkbenchFavouriteVO;
import com.evravan.appload.util.ApploadUtils;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.vo.AppVO;
import com.evravan.appplatform.vo.ProfileVO;
import com.evravan.apprecon.entity.ReconciliationWorkbenchFavoriteEO;
import com.evravan.apprecon.vo.ReconciliationWorkbenchFavoriteVO;
import com.evravan.appscheduler.vo.SchedulerWorkbenchFavouriteVO;
import com.evravan.base.db.DatabaseUtilities;
import com.evravan.base.db.HibernateUtils;
import com.evravan.base.util.DateUtilities;
import com.evravan.base.util.SpringBeanUtils;
import com.evravan.core.vo.UserProfileVO;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.hibernate.Session;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Workbench implements WorkbenchContract {

	public List<Map<String, Object>> getExecutionIdDataFlowList(Object[] array, ProfileVO userProfile)
			throws AppException {
		List<Map<String, Object>> dataflowList = null;
		WorkbenchDAO workbenchDAO = null;
		try {
			workbenchDAO = new WorkbenchDAO();
			dataflowList = workbenchDAO.fetchExecutionIdDataFlows(userProfile, array);
			return dataflowList;
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException("AppextractPopup", "getExecutionIdDataFlowList", exception.getMessage(), exception);
		}

	}

	public List<Map<String, Object>> getExecutionIdDataObjectList(Object[] array, ProfileVO userProfile)
			throws AppException {
		List<Map<String, Object>> dataObjectList = null;
		WorkbenchDAO workbenchDAO = null;
		try {
			workbenchDAO = new WorkbenchDAO();
			dataObjectList = workbenchDAO.fetchExecutionIdDataObjects(userProfile, array);
			return dataObjectList;
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException("AppextractPopup", "getExecutionIdDataObjectList", exception.getMessage(),
					exception);
		}

	}

	public List<Map<String, Object>> getExecutionIdLoaderList(Object[] array, ProfileVO userProfile)
			throws AppException {
		List<Map<String, Object>> loaderList = null;
		WorkbenchDAO workbenchDAO = null;
		try {
			workbenchDAO = new WorkbenchDAO();
			loaderList = workbenchDAO.fetchExecutionIdLoaders(userProfile, array);
			return loaderList;
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException("AppextractPopup", "getExecutionIdLoaderList", exception.getMessage(), exception);
		}
	}

	public List<Map<String, Object>> getExecutionIdMigrationFlowList(Object[] array, ProfileVO userProfile)
			throws AppException {
		List<Map<String, Object>> FlowList = null;
		WorkbenchDAO workbenchDAO = null;
		try {
			workbenchDAO = new WorkbenchDAO();
			FlowList = workbenchDAO.fetchExecutionIdMigrationFlows(userProfile, array);
			return FlowList;
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException("AppextractPopup", "getExecutionIdMigrationFlowList", exception.getMessage(),
					exception);
		}
	}

	public List<Map<String, Object>> getExecutionIdProcessFlowList(Object[] array, ProfileVO userProfile)
			throws AppException {
		List<Map<String, Object>> FlowList = null;
		WorkbenchDAO workbenchDAO = null;
		try {
			workbenchDAO = new WorkbenchDAO();
			FlowList = workbenchDAO.fetchExecutionIdProcessFlows(userProfile, array);
			return FlowList;
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException("AppextractPopup", "getExecutionIdProcessFlowList", exception.getMessage(),
					exception);
		}
	}

	public List<Map<String, Object>> getConnectionList(Object[] array, ProfileVO userProfile) throws AppException {
		List<Map<String, Object>> dataObjectList = null;
		WorkbenchDAO workbenchDAO = null;
		try {
			workbenchDAO = new WorkbenchDAO();
			dataObjectList = workbenchDAO.fetchConnections(userProfile, array);
			return dataObjectList;
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException("Workbench", "getConnectionList", exception.getMessage(), exception);
		}

	}

	public List<Map<String, Object>> getSchedulerList(Object[] array, ProfileVO userProfile) throws AppException {
		List<Map<String, Object>> dataObjectList = null;
		WorkbenchDAO workbenchDAO = null;
		try {
			workbenchDAO = new WorkbenchDAO();
			dataObjectList = workbenchDAO.fetchSchedulers(userProfile, array);
			return dataObjectList;
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException("Workbench", "getSchedulerList", exception.getMessage(), exception);
		}

	}

	public List<Map<String, Object>> getJobNameList(Object[] array, ProfileVO userProfile) throws AppException {
		List<Map<String, Object>> objectNameList = null;
		WorkbenchDAO workbenchDAO = null;
		try {
			workbenchDAO = new WorkbenchDAO();
			objectNameList = workbenchDAO.getJobNameList(userProfile, array);
			return objectNameList;
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException("Workbench", "getJobNameList", exception.getMessage(), exception);
		}
	}

	public List<Map<String, Object>> getSchedulerExecutionIdList(Object[] array, ProfileVO userProfile)
			throws AppException {
		List<Map<String, Object>> detailsList = null;
		WorkbenchDAO workflowDAO = null;

		try {
			workflowDAO = new WorkbenchDAO();
			detailsList = workflowDAO.getSchedulerExecutionIdList(userProfile, array);
			return detailsList;
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException("AppextractPopup", "getSchedulerExecutionIdList", exception.getMessage(), exception);
		}

	}

	private boolean isvalidJson(String loadDataContent) {
		boolean checkFlag = true;
		try {
			new JSONObject(loadDataContent);
		} catch (JSONException e) {
			checkFlag = false;
		}
		return checkFlag;
	}

	@Override
	public List<AppVO> fetch(AppVO arg0) throws AppException {
		return null;
	}

	@Override
	public AppVO fetch(int arg0, int arg1) throws AppException {
		return null;
	}

	@Override
	public AppVO fetch(int arg0, int arg1, String arg2) throws AppException {
		return null;
	}

	@Override
	public List<AppVO> fetchAll(int arg0) throws AppException {
		return null;
	}

	@Override
	public AppVO save(AppVO arg0) throws AppException, BusinessException {
		return null;
	}

	@Override
	public boolean validate(AppVO arg0) throws AppException, BusinessException {
		return false;
	}

	public AppVO updateOrDeleteSchedulerStared(int schedularId, int staredId, UserProfileVO userProfileVO)
			throws AppException {
		SpringBeanUtils springBeanUtils = null;
		WorkbenchDAO workbenchDAO = null;
		SchedulerWorkbenchFavouriteEO sfavouriteEO = null;
		SchedulerWorkbenchFavouriteVO sfavouriteVO = null;
		try {
			springBeanUtils = new SpringBeanUtils();
			sfavouriteEO = new SchedulerWorkbenchFavouriteEO();

			if (staredId > 0) {
				sfavouriteEO.setFavouriteId(staredId);
			}
			sfavouriteEO.setSchedulerId(schedularId);
			sfavouriteEO.setUserId(userProfileVO.getUserId());

			workbenchDAO = new WorkbenchDAO();
			sfavouriteEO = workbenchDAO.updateOrDeleteSchedulerStared(sfavouriteEO, userProfileVO.getOrgId());

			sfavouriteVO = (SchedulerWorkbenchFavouriteVO) springBeanUtils.populateEOToVO(sfavouriteEO,
					new SchedulerWorkbenchFavouriteVO());
			return sfavouriteVO;

		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException("workbench", "updateOrDeleteSchedulerStared", exception.getMessage(), exception);
		}

	}

	private void formJobNamePopup(String popupCalledFrom, StringBuffer returnScript, String functionName) {
		returnScript.append(" <script> ");
		returnScript.append(" var popupSelectedALL_OBJECT_NAME = false; ");
		returnScript.append(new StringBuilder(" function ").append(functionName).append("(e){ ").toString());
		returnScript.append(" objEvent = getEvent(e); ");
		returnScript.append(" objTarget = getTarget(objEvent); ");
		returnScript.append(" var fields = new Array(2); ");
		returnScript.append(" var params = new Array(1); ");
		returnScript.append(" fields[0] = 'jobName'; ");
		returnScript.append(" fields[1] = 'jobNameId'; ");
		returnScript.append(" params[0] = $('#jobName').val(); ");
		returnScript.append(" params[1] = $('#sprintName').val(); ");
		returnScript.append(" params[2] = $('#displayName').val(); ");
		returnScript.append(" params[3] = $('#jobType').val(); ");
		returnScript.append(" params[4] = $('#objectName').val(); ");
		returnScript.append(
				" if(getEventType(e)=='change' || getEventType(e)=='click'||getEventType(e)=='dblclick' ||isF8Key(e) || isEnterKey(e)||(isTabKeyWithoutShift(e)&&$('#displayName').val()=='')){ ");
		returnScript.append(" popupSelectedALL_OBJECT_NAME = true; ");
		returnScript.append(new StringBuilder(" showAjaxPopup('").append(popupCalledFrom)
				.append("', fields, params, null, objEvent , 'S' , '' , '' , '' , $('#tenantId').val(),''); ")
				.toString());
		returnScript.append(" } ");
		returnScript.append(" } ");
		returnScript.append(new StringBuilder(" $('#a_jobName').on('click',").append(functionName).append("); ")
				.toString());
		returnScript.append(
				new StringBuilder(" $('#jobName').on('dblclick',").append(functionName).append("); ").toString());
		returnScript.append(
				new StringBuilder(" $('#jobName').on('keydown',").append(functionName).append("); ").toString());
		returnScript.append(
				new StringBuilder(" $('#jobName').on('change',").append(functionName).append("); ").toString());

		returnScript.append(" function validateALL_OBJECT_NAME(e) { ");
		returnScript.append(" $('#jobNameId').val(''); ");
		returnScript.append(" if(!popupSelectedALL_OBJECT_NAME) { ");
		returnScript.append(" if($('#jobName').val() == null || $('#jobName').val() == '') { ");
		returnScript.append(" alert('Please select value from popup'); ");
		returnScript.append(" $('#jobName').val(''); ");
		returnScript.append(" $('#jobName').focus(); ");
		returnScript.append(" popupSelectedALL_OBJECT_NAME = false; ");
		returnScript.append(" } ");
		returnScript.append(" } ");
		returnScript.append(" popupSelectedALL_OBJECT_NAME = false; ");
		returnScript.append(" } ");
		returnScript.append(" $('#jobName').on('change', validateALL_OBJECT_NAME) ");
		returnScript.append(" </script> ");

	}

	public AppVO updateOrDeleteReconciliationStared(int reportId, int staredId, UserProfileVO userProfileVO)
			throws AppException {
		WorkbenchDAO workbenchDAO = null;
		ReconciliationWorkbenchFavoriteEO rFavouriteEO = null;
		ReconciliationWorkbenchFavoriteVO rFavouriteVO = null;
		SpringBeanUtils springBeanUtils = null;
		int tenantId = 0;
		int userId = 0;
		try {
			tenantId = userProfileVO.getOrgId();
			userId = userProfileVO.getUserId();
			springBeanUtils = new SpringBeanUtils();
			rFavouriteEO = new ReconciliationWorkbenchFavoriteEO();

			if (staredId > 0) {
				rFavouriteEO.setReconciliationFavouriteId(staredId);
			}
			rFavouriteEO.setReconciliationId(reportId);
			rFavouriteEO.setUserId(userId);
			workbenchDAO = new WorkbenchDAO();
			rFavouriteEO = workbenchDAO.updateOrDeleteReconciliationStared(rFavouriteEO, tenantId);
			rFavouriteVO = (ReconciliationWorkbenchFavoriteVO) springBeanUtils.populateEOToVO(rFavouriteEO,
					new ReconciliationWorkbenchFavoriteVO());
			return rFavouriteVO;
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException("workbench", "updateDataFlowStared", exception.getMessage(), exception);
		}

	}

	public AppVO updateOrDeleteArchiveStared(int arcObjectDataId, int staredId, UserProfileVO userProfileVO)
			throws AppException {
		WorkbenchDAO workbenchDAO = null;
		ArchiveWorkbenchFavouriteEO archFavouriteEO = null;
		ArchiveWorkbenchFavouriteVO archFavouriteVO = null;
		SpringBeanUtils springBeanUtils = null;
		int userId = 0;
		int tenantId = 0;
		try {
			tenantId = userProfileVO.getOrgId();
			userId = userProfileVO.getUserId();
			springBeanUtils = new SpringBeanUtils();
			archFavouriteEO = new ArchiveWorkbenchFavouriteEO();
			if (staredId > 0) {
				archFavouriteEO.setFavouriteId(staredId);
			}
			archFavouriteEO.setObjectDataId(arcObjectDataId);
			archFavouriteEO.setUserId(userId);
			workbenchDAO = new WorkbenchDAO();
			archFavouriteEO = workbenchDAO.updateOrDeleteArchiveStared(archFavouriteEO, tenantId);
			archFavouriteVO = (ArchiveWorkbenchFavouriteVO) springBeanUtils.populateEOToVO(archFavouriteEO,
					new ArchiveWorkbenchFavouriteVO());
			return archFavouriteVO;
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException("workbench", "updateOrDeleteArchiveStared", exception.getMessage(), exception);
		}

	}

	public List<Map<String, Object>> getArchiveExecutionIdList(Object[] array, ProfileVO userProfile)
			throws AppException {
		List<Map<String, Object>> detailsList = null;
		WorkbenchDAO workflowDAO = null;

		try {
			workflowDAO = new WorkbenchDAO();
			detailsList = workflowDAO.getArchiveExecutionIdList(userProfile, array);
			return detailsList;
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException("AppextractPopup", "getSchedulerExecutionIdList", exception.getMessage(), exception);
		}
	}

	public List<Map<String, Object>> getArchiveList(Object[] array, ProfileVO userProfile) throws AppException {
		List<Map<String, Object>> objectNameList = null;
		WorkbenchDAO workbenchDAO = null;
		try {
			workbenchDAO = new WorkbenchDAO();
			objectNameList = workbenchDAO.fetchArchives(userProfile, array);
			return objectNameList;
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException("AppextractPopup", "getMigrationFlowList", exception.getMessage(), exception);
		}
	}

	/**
	 * Runs the list query of the workbench tab matching the given index, writes
	 * the result to an XLSX file and stores it on the file server.
	 * 
	 * @return the stored file details
	 * @throws Exception
	 */

	public String frameWorkbenchDownloadFile(String pageValueObject, int index,
			Map<String, String> workbenchFieldsMap, HashMap<String, Object> searchMap, UserProfileVO userProfileVO)
			throws Exception {

		String outputfilePath = "";
		JSONArray jsonTabArray = new JSONArray();
		jsonTabArray = new JSONArray(pageValueObject);
		JSONObject jsonTabObject = new JSONObject();
		JSONArray listQueryJsonArray = new JSONArray();
		JSONObject listQueryJson = new JSONObject();
		String dbType = null;
		Session session = null;
		String query = "";
		String tabName = "";
		List<Map<?, ?>> AllListWithPrivilege = null;
		String pfmObjectName = null;
		AppDataGlobalFieldUtil appDataGlobalFieldUtil = null;
		int queryRecordCount = 0;
		File file = null;
		int tabIndex = 0;
		JSONArray fieldsJsonArray = new JSONArray();
		String outputFile = null;
		String filePathDetails = "";
		boolean dowloadFlag = false;
		HashMap<String, Object> workbenchDownloadParamsMap = null;
		int orgId = 0;
		int userId = 0;
		try {
			workbenchDownloadParamsMap = new HashMap<>();
			dbType = DatabaseUtilities.getDBType();
			orgId = userProfileVO.getOrgId();
			userId = userProfileVO.getLoggedUserId();
			session = HibernateUtils.getHibernateSession(orgId);
			tabLabel: for (int i = 0; i < jsonTabArray.length(); i++) {
				jsonTabObject = jsonTabArray.getJSONObject(i);
				if (jsonTabObject.getInt("TabIndex") == index) {
					fieldsJsonArray = (JSONArray) jsonTabObject.get("Fields");
					tabName = jsonTabObject.getString("TabName");
					tabIndex = jsonTabObject.getInt("TabIndex");
					listQueryJsonArray = (JSONArray) jsonTabObject.get("ListQuery");
					if (workbenchFieldsMap.get("pfmObjectName").equals("INTF_PROCESS_FLOWS") && !tabName.equals("ProcessFlow")) {
					query = executionMode(searchMap, dbType, listQueryJsonArray);
					} else {
					listQueryJson = listQueryJsonArray.getJSONObject(0);
					query = listQueryJson.getString("AllQuery");
					
					}
					break tabLabel;
				}
			}
			pfmObjectName = workbenchFieldsMap.get("pfmObjectName");
			outputfilePath = new ApploadUtils().getFilePath(userId, orgId, pfmObjectName,
					"WORKBENCH_DOWNLOAD_" + userId + "_" + orgId);
			appDataGlobalFieldUtil = new AppDataGlobalFieldUtil();
			queryRecordCount = Integer.parseInt(
					appDataGlobalFieldUtil.getUserDefinedValues("Workbench_Download_RecordCount", orgId).toString());
			dowloadFlag = true;
			workbenchDownloadParamsMap.put("query", query);
			workbenchDownloadParamsMap.put("tabName", tabName);
			workbenchDownloadParamsMap.put("listQueryJsonArray", listQueryJsonArray);
			AllListWithPrivilege = queryExecution(workbenchFieldsMap, session, queryRecordCount, dbType, searchMap,
					dowloadFlag, workbenchDownloadParamsMap,userProfileVO);
			System.out.println(
					"********* DW Query Execution Fd " + DateUtilities.getCurrentDateAsString("HH:mm:ss:SSS"));
			file = new File(outputfilePath);
			if (file.exists()) {
				FileUtils.cleanDirectory(file);
			} else {
				file.mkdirs();
			}
			outputFile = writeXLSXFile(AllListWithPrivilege, outputfilePath, tabIndex, fieldsJsonArray,userProfileVO);
			System.out.println(
					" Xlxs file formation finished " + DateUtilities.getCurrentDateAsString("HH:mm:ss:SSS"));
			filePathDetails = writeInFileServer(outputFile, tabName, pfmObjectName, orgId, userId);
			return filePathDetails;

		} catch (Exception exception) {
			throw exception;
		} finally {
			if (session != null) {
				session.close();
			}
		}
	}

}
