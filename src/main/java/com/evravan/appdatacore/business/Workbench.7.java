package com.evravan.appdatacore.business;

import com.evravan.appdatacore.contract.WorkbenchContract;
import com.evravan.appdatacore.dao.WorkbenchDAO;
import com.evravan.appdatacore.entity.MigrationFlowWorkbenchFavouriteEO;
import com.evravan.appdatacore.util.AppDataGlobalFieldUtil;
import com.evravan.appdatacore.vo.MigrationFlowWorkbenchFavouriteVO;
import com.evravan.appinterface.entity.ProcessFlowWorkbenchFavoriteEO;
import com.evravan.appinterface.vo.ProcessFlowWorkbenchFavoriteVO;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.vo.AppVO;
import com.evravan.base.util.SpringBeanUtils;
import com.evravan.core.vo.UserProfileVO;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Workbench implements WorkbenchContract {

	
	@Override
	public AppVO updateOrDeleteMigrationFlowStared(int objectId,int staredId, UserProfileVO profileVO) throws AppException {
		WorkbenchDAO workbenchDAO = null;
		MigrationFlowWorkbenchFavouriteEO migrationWorkbenchFavouriteEO = null;
		MigrationFlowWorkbenchFavouriteVO migrationWorkbenchFavouriteVO = null;
		SpringBeanUtils springBeanUtils = null;
		int userId = 0;
		int orgId = 0;

		try {
			orgId = profileVO.getOrgId();
			userId = profileVO.getUserId();
			springBeanUtils = new SpringBeanUtils();
			migrationWorkbenchFavouriteEO = new MigrationFlowWorkbenchFavouriteEO();
			if (staredId > 0) {
				migrationWorkbenchFavouriteEO.setFavouriteId(staredId);
			}
			migrationWorkbenchFavouriteEO.setMigrationFlowId(objectId);
			migrationWorkbenchFavouriteEO.setUserId(userId);
			workbenchDAO = new WorkbenchDAO();
			migrationWorkbenchFavouriteEO = workbenchDAO.updateOrDeleteMigrationFlowStared(migrationWorkbenchFavouriteEO,orgId);
			migrationWorkbenchFavouriteVO = (MigrationFlowWorkbenchFavouriteVO)springBeanUtils.populateEOToVO(migrationWorkbenchFavouriteEO, new MigrationFlowWorkbenchFavouriteVO());
			
			return migrationWorkbenchFavouriteVO;
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException("workbench", "updateStared", exception.getMessage(), exception);
		}
	}

	@Override
	public AppVO updateOrDeleteProcessFlowStared(int objectId,int staredId, UserProfileVO profileVO) throws AppException {
		WorkbenchDAO workbenchDAO = null;
		ProcessFlowWorkbenchFavoriteEO processFlowWorkbenchFavoriteEO = null;
		ProcessFlowWorkbenchFavoriteVO processFlowWorkbenchFavoriteVO = null;
		SpringBeanUtils springBeanUtils = null;
		int userId = 0;
		int orgId = 0;

		try {
			orgId = profileVO.getOrgId();
			userId = profileVO.getUserId();
			springBeanUtils = new SpringBeanUtils();
			processFlowWorkbenchFavoriteEO = new ProcessFlowWorkbenchFavoriteEO();
			if (staredId > 0) {
				processFlowWorkbenchFavoriteEO.setProcessFlowFavouriteId(staredId);
			}
			processFlowWorkbenchFavoriteEO.setProcessFlowId(objectId);
			processFlowWorkbenchFavoriteEO.setUserId(userId);
			workbenchDAO = new WorkbenchDAO();
			processFlowWorkbenchFavoriteEO = workbenchDAO.updateOrDeleteProcessFlowStared(processFlowWorkbenchFavoriteEO,orgId);
			processFlowWorkbenchFavoriteVO = (ProcessFlowWorkbenchFavoriteVO)springBeanUtils.populateEOToVO(processFlowWorkbenchFavoriteEO, new ProcessFlowWorkbenchFavoriteVO());
			return processFlowWorkbenchFavoriteVO;
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException("workbench", "updateDataFlowStared", exception.getMessage(), exception);
		}
	}
	/****
	 * This method is used to get search related fields in search div
	 * 
	 * @param objectName
	 * @param fileContent
	 * @param index
	 * @param orgId
	 * @return
	 * @throws AppException
	 */
	@Override
	public String formSearchArea(String objectName, String fileContent, int index, int orgId) throws AppException {
		JSONArray jsonTabArray = null;
		JSONArray jsonSearchFieldsArray = null;
		JSONObject jsonTabObject = null;
		StringBuffer searchFieldString = null;
		StringBuffer searchFieldIdBuffer = null;
		AppDataGlobalFieldUtil appDataGlobalFieldUtil = null;
		String recordCount = "";
		JSONArray sortArray = null;

		String status[] = null;
		String statuss[] = null;
		String defaultSortField = "";
		String defaultSortBy = "";
		try {
			searchFieldString = new StringBuffer();
			searchFieldIdBuffer = new StringBuffer();
			appDataGlobalFieldUtil = new AppDataGlobalFieldUtil();
			jsonTabArray = new JSONArray(fileContent);
				for (int i = 0; i < jsonTabArray.length(); i++) {
					jsonTabObject = jsonTabArray.getJSONObject(i);
					if (jsonTabObject.getInt("TabIndex") == index) {
						jsonSearchFieldsArray = (JSONArray) jsonTabObject.get("SearchFields");
					}
				}
			searchFieldString.append("<div class='cs-scroll-2 cs-pr cs-max-scroll' style = 'max-height : 500px;'>");
			for (int j = 0; j < jsonSearchFieldsArray.length(); j++) {
				jsonTabObject = jsonSearchFieldsArray.getJSONObject(j);
				if (jsonTabObject.get("FieldLabel").equals("Connection")) {
					searchFieldString.append(" <div class='cs-cell-8 secondclass'> ");
				} else {
					searchFieldString.append(" <div class='cs-cell-8'>");
				}
				if (jsonTabObject.has("DataType")
						&& ((jsonTabObject.get("DataType").toString())
								.equals("STRING")
								|| (jsonTabObject.get("DataType").toString())
										.equals("NUMBER"))
						&& (jsonTabObject.get("ElementType").toString())
								.equals("Popup")) {
					searchFieldString.append(" <div class='cs-input cs-datainput'> ");
					searchFieldString
							.append(" <label for='" + jsonTabObject.get("FieldName") + "'>"
									+ jsonTabObject.get("FieldLabel") + "</label> ");
					searchFieldString.append(
							" <input type='text' value='' id='" + jsonTabObject.get("FieldName")
									+ "' name='workbenchSearchVO." + jsonTabObject.get("FieldName") + "' placeholder='"
											+ jsonTabObject.get("PlaceHolderName") + "'tabindex='"
											+ jsonTabObject.get("FieldIndex") + "'> ");
					searchFieldIdBuffer.append(jsonTabObject.get("FieldName") + ",");
					searchFieldString.append(
							" <a id='a_" + jsonTabObject.get("FieldName") + "' class='cs-lookup cs-open-modal cs-cur' data-modal-id='popup1'>"
									+ "<i class='icon-cs-search'></i></a> ");

					searchFieldString.append(" </div> ");

					if ((jsonTabObject.get("FieldName").toString()).equals("endpointName")) {
						searchFieldString.append(
								" <input type='hidden' value='' id='endpointId' name='workbenchSearchVO.endpointId'> ");
						searchFieldIdBuffer.append("endpointId,");
						this.formEndpointNamePopup(jsonTabObject.get("ElementValue").toString(),
									searchFieldString, "popupEndpointName");
					} else if ((jsonTabObject.get("FieldName").toString())
								.equals("displayName")) {
						searchFieldString.append(
									" <input type='hidden' value='' id='displayNameId' name='workbenchSearchVO.displayNameId'> ");
							searchFieldIdBuffer.append("displayNameId,");
							this.formObjectNamePopup(jsonTabObject.get("ElementValue").toString(),
									searchFieldString, "popupObjectName");
					} else if ((jsonTabObject.get("FieldName").toString())
								.equals("versioningObjectsName")) {
						searchFieldString
								.append(" <input type='hidden' value='' id='versioningObjectsId' name='workbenchSearchVO.versioningObjectsId'> ");
							this.formVersioningNamePopup(jsonTabObject.get("ElementValue").toString(),
									searchFieldString, "popupVersioningObjectsName",
									jsonTabObject.get("FieldName").toString());
					} else if ((jsonTabObject.get("FieldName").toString())
									.equals("sprintName")) {
						this.formSprintPopup(jsonTabObject.get("ElementValue").toString(), searchFieldString);
					}

					else if ((jsonTabObject.get("FieldName").toString())
							.equals("appConnectionName")) {
						searchFieldString
								.append(" <input type='hidden' value='' id='appConnectionId' name='workbenchSearchVO.appConnectionId'> ");
						searchFieldIdBuffer.append("appConnectionId,");
						this.formConnectionPopup(jsonTabObject.get("ElementValue").toString(),
								searchFieldString, objectName);
					} else if ((jsonTabObject.get("FieldName").toString())
							.equals("executedByName")) {
						searchFieldString.append(
								" <input type='hidden' value='' id='executedById' name='workbenchSearchVO.executedById'> ");
						searchFieldIdBuffer.append("executedById,");
						this.formUserPopup(jsonTabObject.get("ElementValue").toString(),
								searchFieldString, jsonTabObject.get("FieldName").toString(),
								"executedById");
					} else if ((jsonTabObject.get("FieldName").toString())
									.equals("lastModifiedByName")) {
							searchFieldString.append(
									" <input type='hidden' value='' id='lastModifiedById' name='workbenchSearchVO.lastModifiedById'> ");
								searchFieldIdBuffer.append("lastModifiedById,");
								this.formUserPopup(
										jsonTabObject.get("ElementValue").toString(),
										searchFieldString,
										jsonTabObject
												.get("FieldName").toString(),
										"lastModifiedById");
					}

					else if ((jsonTabObject.get("FieldName").toString())
							.equals("executionId")) {
						searchFieldString
								.append(" <input type='hidden' value='' id='executionId' name='workbenchSearchVO.executionId'> ");
						searchFieldIdBuffer.append("executionId,");
						this.formObjectNameExecutionPopup(
								jsonTabObject.get("ElementValue").toString(), searchFieldString,
								"popupExecutionId");
					} else if ((jsonTabObject.get("FieldName").toString())
							.equals("OWNER_NAME")) {
						searchFieldString.append(
								" <input type='hidden' value='' id='ownerId' name='workbenchSearchVO.ownerId'> ");
						searchFieldIdBuffer.append("ownerId,");
						this.formUserPopup(jsonTabObject.get("ElementValue").toString(),
								searchFieldString, jsonTabObject.get("FieldName").toString(),
								"ownerId");
					} else if ((jsonTabObject.get("FieldName").toString())
							.equals("jobName")) {
						searchFieldString.append(
								" <input type='hidden' value='' id='jobNameId' name='workbenchSearchVO.jobNameId'> ");
						searchFieldIdBuffer.append("jobNameId,");
						this.formJobNamePopup(jsonTabObject.get("ElementValue").toString(),
								searchFieldString, "popupObjectName");
					} else if ((jsonTabObject.get("FieldName").toString())
							.equals("archiveObjectName")) {
						searchFieldString.append(
								" <input type='hidden' value='' id='objectId' name='workbenchSearchVO.objectId'> ");
						searchFieldIdBuffer.append("objectId,");
						this.formObjectTypePopup(jsonTabObject.get("ElementValue").toString(),
								searchFieldString, "popupObjectName");
					} else if ((jsonTabObject.get("FieldName").toString())
							.equals("objectDataName")) {
						searchFieldString.append(
								" <input type='hidden' value='' id='objectDataId' name='workbenchSearchVO.objectDataId'> ");
						searchFieldIdBuffer.append("objectDataId,");
						this.formObjectDataNamePopup(jsonTabObject.get("ElementValue").toString(),
								searchFieldString, "popupObjectName");
					}
				}
			
				else if (jsonTabObject.has("DataType")
						&& (jsonTabObject.get("DataType").toString()).equals("DATE")
						&& (jsonTabObject.get("ElementType").toString())
								.equals("Popup")) {
					JSONArray dateArray = (JSONArray) jsonTabObject.get("DateFields");
					this.formDatePopupDiv(searchFieldIdBuffer, searchFieldString,
							jsonTabObject.get("FieldLabel").toString(),
							dateArray.getJSONObject(0).get("FieldName").toString(),
							dateArray.getJSONObject(1).get("FieldName").toString(),
							jsonTabObject.get("FieldIndex").toString());
					} else {
					if ((jsonTabObject.get("ElementType").toString())
							.equals("SelectBox")) {
						status = jsonTabObject.get("ElementValue").toString().split(",");
						this.formSelectBoxDiv(searchFieldIdBuffer, searchFieldString, status,
								jsonTabObject.get("FieldLabel").toString(),
								jsonTabObject.get("FieldName").toString(),
								jsonTabObject.get("PlaceHolderName").toString(),
								jsonTabObject.get("FieldIndex").toString());
					} else if ((jsonTabObject.get("ElementType").toString())
							.equals("Textbox")) {
						this.formTextBoxDiv(searchFieldIdBuffer, searchFieldString,
								jsonTabObject.get("FieldLabel").toString(),
								jsonTabObject.get("FieldName").toString(),
								jsonTabObject.get("PlaceHolderName").toString(),
								jsonTabObject.get("FieldIndex").toString());
					} else if (jsonTabObject.has("DataType")
							&& (jsonTabObject.get("DataType").toString()).equals("STRING")) {
						sortArray = (JSONArray) jsonTabObject.get("SortFieldsArray");
						status = sortArray.getJSONObject(0).get("ElementValue").toString()
								.split(",");
						statuss = sortArray.getJSONObject(1).get("ElementValue").toString()
								.split(",");
						defaultSortField = sortArray.getJSONObject(0).get("DefaultSortField").toString();
						defaultSortBy = sortArray.getJSONObject(1).get("DefaultSortBy").toString();

						this.formSortByDiv(searchFieldIdBuffer, searchFieldString,
								jsonTabObject.get("FieldLabel").toString(),
								sortArray.getJSONObject(0).get("FieldName").toString(),
								sortArray.getJSONObject(1).get("FieldName").toString(), status,
								statuss, jsonTabObject.get("FieldIndex").toString(), defaultSortField,
								defaultSortBy);
					}
				}
				searchFieldString.append(" </div> ");
			}
			searchFieldString.append("</div>");
			searchFieldString.append(" <div  class='cs-cell-24f  cs-tmar cs-flex cs-center'> ");
			searchFieldString.append("<div style='width:7.8%'>");
			searchFieldString.append(" <a href='#' class='cs-btn cs-btn-primary cs-cancel' id='cancel' >Cancel</a> ");
			searchFieldString.append("</div>");
			searchFieldString.append("<div style='width:7%'>");
			searchFieldString.append(" <a href='#' class='cs-btn cs-btn-primary cs-cancel' id='clear' >Clear</a> ");
			searchFieldString.append("</div>");
			searchFieldString.append("<div style='width:7%'>");
			searchFieldString.append(" <a href='#' class='cs-btn cs-btn-primary cs-save-action' id='advanceSearch'>Filter</a> ");
			searchFieldString.append("</div>");
			searchFieldString.append("</div>");

			searchFieldString.append(" <div  class='cs-cell-24f  cs-tmar cs-flex cs-left'> ");
			recordCount = appDataGlobalFieldUtil
					.getUserDefinedValues("Workbench_AdvanceSearchRecordsCount", orgId).toString();
			searchFieldString.append(" <span style='color:green'>Note: Only the top " + recordCount
					+ " records will be shown, so refine your search criteria accordingly.</span> ");
			searchFieldString.append(" </div> ");

			searchFieldString.append(
					"<script>$(document).ready(function() { $('#advanceSearch').on('click',function(){ ");
			searchFieldString.append(" $('.adv-search-filter').removeClass('icon-cs-filter-o'); ");
			searchFieldString.append(" $('.adv-search-filter').addClass('icon-cs-filter-applied'); ");
			searchFieldString.append(" $('.adv-search-filter').css('font-weight','bold'); \n");
			searchFieldString.append(" setDefaultdate(); ");
			searchFieldString.append("$('#isSearch').val('Y');");
			searchFieldString.append(" fetchObjectData('',true,'','','" + defaultSortField + "','" + defaultSortBy + "', false); ");
			searchFieldString.append(" $('#advanceSearchButton').removeClass('cs-advan-Search-click cs-headerbtn-active').addClass('cs-advan-Search-click');");
			searchFieldString.append(" });  ");

			searchFieldString.append(" $('#clear').on('click',function(){ ");
			searchFieldString.append(" clearSearchFields('" + defaultSortField + "','" + defaultSortBy + "'); ");
			searchFieldString.append("});  ");

			searchFieldString.append(" $('#cancel').on('click',function(){ ");
			searchFieldString.append(" if($('.adv-search-filter').hasClass('icon-cs-filter-applied')) { \n");
			searchFieldString.append(" $('.adv-search-filter').removeClass('icon-cs-filter-applied'); \n");
			searchFieldString.append(" $('.adv-search-filter').addClass('icon-cs-filter-o'); \n");
			searchFieldString.append(" $('.adv-search-filter').css('color',''); \n");
			searchFieldString.append(" } \n");

			searchFieldString.append(" searchFields=''; ");
			searchFieldString.append(" fetchObjectData('',true,'','','','',true); ");
			searchFieldString.append(" advSearchForm = 0 ;");
			searchFieldString.append(" $('#advanceSearchDiv').hide(); ");
			searchFieldString.append(" $('#advanceSearchButton').removeClass('cs-advan-Search-click cs-headerbtn-active').addClass('cs-advan-Search-click');");
			searchFieldString.append("});  ");
			searchFieldString.append("}); </script>");

			searchFieldString.append("<f>" + searchFieldIdBuffer.toString() + "</f>");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return searchFieldString.toString();
	}

	/***
	 * This method is used to form textbox in search
	 * 
	 * @param searchFieldIdBuffer
	 * @param searchFieldString
	 * @param fieldLabel
	 * @param fieldName
	 * @param PlaceHolderName
	 * @param FieldIndex
	 */
	private void formTextBoxDiv(StringBuffer searchFieldIdBuffer, StringBuffer searchFieldString, String fieldLabel,
			String fieldName, String PlaceHolderName, String FieldIndex) {
		searchFieldString.append(" <div class='cs-input clearfix'> ");
		searchFieldString.append(" <label>" + fieldLabel + "</label> ");
		searchFieldString.append(" <input value = '' type='text' id = '" + fieldName + "' maxlength = 19 tabindex='"
				+ FieldIndex + "' " + "placeholder = '" + PlaceHolderName + "' name='workbenchSearchVO." + fieldName
				+ "'> ");
		searchFieldString.append(" </div>");
		searchFieldString.append(" <script> \n");
		searchFieldString.append(" $('#" + fieldName + "').keypress(function(e) { \n");
		searchFieldString.append(" if (String.fromCharCode(e.keyCode).match(/[^0-9]/g)) \n");
		searchFieldString.append(" return false; \n");
		searchFieldString.append(" }); \n");
		searchFieldString.append(" </script> \n");

		searchFieldIdBuffer.append(fieldName + ",");
	}
}
