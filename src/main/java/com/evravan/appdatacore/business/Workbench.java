package com.evravan.appdatacore.business;

import com.evravan.appdatacore.contract.WorkbenchContract;
import com.evravan.appdatacore.util.AppDataGlobalFieldUtil;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.base.db.DatabaseUtilities;
import com.evravan.core.vo.UserProfileVO;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Workbench implements WorkbenchContract {
	private int labelCount;
	@Override
	public String fetchDetails(String fileContent, int index, UserProfileVO userProfileVO,
			boolean flag, HashMap<String, Object> searchMap, HashMap<String, Object> workbenchAllParamsMap) throws AppException, JSONException, BusinessException {
		JSONArray jsonTabArray = new JSONArray();
		jsonTabArray = new JSONArray(fileContent);
		JSONObject jsonTabObject = new JSONObject();
		Map<Integer, JSONObject> jsonTabMap = null;
		StringBuffer tagString = null;
		StringBuffer hieghlightString = null;
		Object setTimeoutValue = "";
		String setTimeout = "";
		AppDataGlobalFieldUtil appDataGlobalFieldUtil = null;
		Map<String, String> workbenchFieldsMap = null;
		try {
			formBusinessException(searchMap, userProfileVO);
			System.out.println("file content - " + fileContent);
			tagString = new StringBuffer();
			hieghlightString = new StringBuffer();
			workbenchFieldsMap = new HashMap<>();
			jsonTabMap = new HashMap<>();
			workbenchFieldsMap = (Map<String, String>) workbenchAllParamsMap.get("workbenchFieldsMap");
			if(workbenchFieldsMap.get("tabIndex")!=null) {
				index = Integer.parseInt(workbenchFieldsMap.get("tabIndex"));
			}
			if (flag) {
				tagString.append("<ul class = 'clearfix cs-tpad cs-tsmar cs-lpad cs-bline'>");
				//Get the global field configured timeout value for Automatic searching process
				appDataGlobalFieldUtil = new AppDataGlobalFieldUtil();
				setTimeoutValue = appDataGlobalFieldUtil.getUserDefinedValues("Workbench_Automatic_Search_Interval_Time", userProfileVO.getOrgId());
				if (setTimeoutValue != null && !setTimeoutValue.equals("")) {
					setTimeout = setTimeoutValue.toString();
					tagString.append("<input type='hidden' id='setTimeout' value = " + setTimeout + ">");
				}
			}
			for (int j = 0; j < jsonTabArray.length(); j++) {
				jsonTabObject = jsonTabArray.getJSONObject(j);
				int tabIndex = jsonTabObject.getInt("TabIndex");
				jsonTabMap.put(tabIndex, jsonTabObject);
				if (tabIndex == index) {
					hieghlightString.append("$('#objectName').val('" + jsonTabObject.get("TabName") + "');");
					hieghlightString.append("$('#tabIndex').val('" + jsonTabObject.get("TabIndex") + "');");
					hieghlightString.append("$('." + jsonTabObject.get("TabSelect") + "').addClass('"
							+ jsonTabObject.get("TabHighlight") + "'); \n");
				} else {
					hieghlightString.append("$('." + jsonTabObject.get("TabSelect") + "').removeClass('"
							+ jsonTabObject.get("TabHighlight") + "'); \n");
				}
			}
			tagString = writeAllDetails(jsonTabMap, tagString, hieghlightString, jsonTabObject, flag, index,
					workbenchAllParamsMap, userProfileVO, searchMap);
		} catch (AppException appException) {
			throw appException;
		} catch(BusinessException businessException){
			throw businessException;
		} catch (Exception exception) {
			throw new AppException("Workbench", "fetchDetails", exception.getMessage(), exception);
		}

		return tagString.toString();

	}

	private StringBuffer writeAllDetails(Map<Integer, JSONObject> jsonTabMap, StringBuffer tagString,
			StringBuffer hieghlightString, JSONObject jsonTabObject, boolean flag, int index, HashMap<String, Object> workbenchAllParamsMap, UserProfileVO userProfileVO, HashMap<String, Object> searchMap) throws AppException, BusinessException {
		String recentlyModifiedQuery = null;
		String favouriteQuery = null;
		String groupByField = null;
		JSONObject listQueryJson = new JSONObject();
		JSONArray queryParamArray = new JSONArray();
		JSONArray favouriteQueryParam = new JSONArray();
		JSONArray recentlyModifiedQueryParam = new JSONArray();
		JSONArray fieldsJsonArray = new JSONArray();
		JSONArray actionArray = new JSONArray();
		JSONArray listQueryJsonArray = new JSONArray();
		Map<String, Map<Integer, ArrayList<String>>> actionDetailsMap = null;
		Map<String, String> constantValueMap = null;
		Map<Integer, ArrayList<String>> fieldNameMap =null;
		StringBuffer onClickTagString = null;
		StringBuffer HeaderString = null;
		String query = null;
		String tabName = null;
		String dbType = null;
		Map<String, String> workbenchFieldsMap = null;
		Map<String, Map<String, String>> constantFieldMap = null;
		int count = 0;
		boolean isGroup = false;
		try {
			HeaderString = new StringBuffer();
			onClickTagString = new StringBuffer();
			actionDetailsMap = new HashMap<>();
			constantValueMap = new HashMap<>();
			fieldNameMap = new HashMap<>();
			workbenchFieldsMap = new HashMap<>();
			constantFieldMap = new HashMap<>();
			dbType = DatabaseUtilities.getDBType();
			workbenchFieldsMap = (Map<String, String>) workbenchAllParamsMap.get("workbenchFieldsMap");
			constantFieldMap = (Map<String, Map<String, String>>) workbenchAllParamsMap.get("constantFieldMap");
			for (Map.Entry<Integer, JSONObject> tabMap : jsonTabMap.entrySet()) {
				int tabIndex = tabMap.getKey();
				jsonTabObject = tabMap.getValue();
				tagString = formHeaderString(flag, tagString, jsonTabObject, tabIndex, index, workbenchFieldsMap, count);
				fieldsJsonArray = (JSONArray) jsonTabObject.get("Fields");
				if (jsonTabObject.getInt("TabIndex") == index) {
					tabName = jsonTabObject.getString("TabName");
					listQueryJsonArray = (JSONArray) jsonTabObject.get("ListQuery");
					if (workbenchFieldsMap.get("pfmObjectName").equals("INTF_PROCESS_FLOWS") && !tabName.equals("ProcessFlow")) {
						query =	executionMode(searchMap, dbType, listQueryJsonArray);
					} else {
						listQueryJson = listQueryJsonArray.getJSONObject(0);
						query = listQueryJson.getString("AllQuery");
					}
					if(listQueryJson.has("QueryParam")) {
						queryParamArray = (JSONArray) listQueryJson.get("QueryParam");
					}
					if (listQueryJsonArray.toString().contains("RecentlyModifiedQuery")) {
						listQueryJson = listQueryJsonArray.getJSONObject(1);
						recentlyModifiedQuery = listQueryJson.getString("RecentlyModifiedQuery");
						workbenchAllParamsMap.put("recentlyModifiedQuery", recentlyModifiedQuery);
						if(listQueryJson.has("QueryParam")) {
							recentlyModifiedQueryParam = (JSONArray) listQueryJson.get("QueryParam");
						}
						listQueryJson = listQueryJsonArray.getJSONObject(2);
						listQueryJson = listQueryJsonArray.getJSONObject(3);
						favouriteQuery = listQueryJson.getString("FavouriteQuery");
						workbenchAllParamsMap.put("favouriteQuery", favouriteQuery);
						if(listQueryJson.has("QueryParam")) {
							favouriteQueryParam = (JSONArray) listQueryJson.get("QueryParam");
						}
					}

					actionArray = (JSONArray) jsonTabObject.get("Actions");
					actionDetailsMap = formActionDetails(actionArray, false, workbenchFieldsMap);
					onClickTagString.append(" $('#NewTopButton').click(function(){ \n");
					onClickTagString.append(
							"invokeNew('" + escapeJavaScript(workbenchFieldsMap.get("mapping")) + "'); \n");
					onClickTagString.append(" }); \n");

					fieldNameMap = formFieldDetails(fieldsJsonArray);
					if (jsonTabObject.has("GroupByField")) {
						groupByField = jsonTabObject.getString("GroupByField");
						isGroup = true;
					}
					workbenchAllParamsMap.put("queryParamArray", queryParamArray);
					workbenchAllParamsMap.put("favouriteQueryParam", favouriteQueryParam);
					workbenchAllParamsMap.put("recentlyModifiedQueryParam", recentlyModifiedQueryParam);
					workbenchAllParamsMap.put("listQueryJsonArray", listQueryJsonArray);
					workbenchAllParamsMap.put("query", query);
					count = formList(
							(HashMap<Integer, ArrayList<String>>) fieldNameMap, flag, groupByField,
							(HashMap<String, Map<Integer, ArrayList<String>>>) actionDetailsMap, tabName,
							dbType, workbenchAllParamsMap, userProfileVO, searchMap);
				}
				if (jsonTabObject.has("GroupByField")) {
					isGroup = true;
				}
				if (flag) {
					onClickTagString.append("$('." + jsonTabObject.get("TabSelect") + "').click(function(){ \n");
					onClickTagString.append("$('#advanceSearchButton').removeClass('cs-advan-Search-click cs-headerbtn-active').addClass('cs-advan-Search-click');");
					onClickTagString.append(" searchFields = ''; ");
					onClickTagString.append(" $('#isSearch').val('N');");
					onClickTagString.append("fetchObjectData(" + jsonTabObject.getInt("TabIndex") + " ," + isGroup
							+ ",'" + jsonTabObject.getString("TabName") + "','','','', false); \n");
					onClickTagString.append(" advSearchForm = 0 ;");
					onClickTagString.append(" if($('.adv-search-filter').hasClass('icon-cs-filter-applied')) { \n");
					onClickTagString.append(" $('.adv-search-filter').removeClass('icon-cs-filter-applied'); \n");
					onClickTagString.append(" $('.adv-search-filter').addClass('icon-cs-filter-o'); \n");
					onClickTagString.append(" $('.adv-search-filter').css('color',''); \n");
					onClickTagString.append(" } \n");
					constantFieldMap.put("constantValueMap", constantValueMap);
					onClickTagString.append(" }); \n");
				}
			}
			if (flag) {
				tagString.append("</ul>");
			}
			tagString.append(HeaderString);
			tagString.append(" <script> \n");
			tagString.append("$('#isGroup').val('" + isGroup + "');");
			tagString.append(" </script> \n");
			tagString.append(" <script> \n");
			tagString.append(" $(document).ready(function() { \n");
			tagString.append(onClickTagString.toString());
			tagString.append("}); \n");
			if (flag) {
				tagString.append("$('.cs-page-head').append('<h2>" + escapeJavaScript(escapeHtml(workbenchFieldsMap.get("objectName")))+ "</h2>'); \n");
			}
			tagString.append(hieghlightString);
			tagString.append(" </script> \n");
			tagString.append("<script>"+ "function executeCount(){" 
			+"var listCount=" + count + ";"
			+"if(" + count + "==101){" 
					+"listCount--;"
			+"document.getElementById('"+ tabName.replace(" ", "") +"Span').innerText=listCount+'+';}" 
					+"else if(" + count + "<=100){" 
					+"document.getElementById('"+ tabName.replace(" ", "") +"Span').innerText='" + count +"';}"
					+"else if(" + count + "==1001){"
					+"listCount--;"
					+"document.getElementById('"+ tabName.replace(" ", "") +"Span').innerText=listCount+'+';}"
					+"else if(" + count + "<=1000){"
					+"document.getElementById('"+ tabName.replace(" ", "") +"Span').innerText='" + count +"';}}"
					+"</script>");
			return tagString;
		} catch(BusinessException businessException){
			throw businessException;	
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException("Workbench", "writeAllDetails", exception.getMessage(), exception);
		}
	}
	
	private static String escapeHtml(String value) {
		String text = String.valueOf(value);
		StringBuilder escaped = new StringBuilder(text.length());
		for (char c : text.toCharArray()) {
			switch (c) {
			case '&': escaped.append("&amp;"); break;
			case '<': escaped.append("&lt;"); break;
			case '>': escaped.append("&gt;"); break;
			case '"': escaped.append("&quot;"); break;
			case '\'': escaped.append("&#39;"); break;
			default: escaped.append(c);
			}
		}
		return escaped.toString();
	}

	private static String escapeJavaScript(String value) {
		String text = String.valueOf(value);
		StringBuilder escaped = new StringBuilder(text.length());
		for (char c : text.toCharArray()) {
			if (Character.isLetterOrDigit(c) || c == ' ' || c == '_' || c == '-' || c == '.' || c == ',') {
				escaped.append(c);
			} else {
				escaped.append(String.format("\\u%04x", (int) c));
			}
		}
		return escaped.toString();
	}

	private Map<Integer, ArrayList<String>> formFieldDetails(JSONArray fieldsJsonArray) throws AppException {
		JSONObject fieldJsonObject = new JSONObject();
		ArrayList<String> fieldDetails = null;
		Map<Integer, ArrayList<String>> fieldNameMap = null;
		try {
			labelCount = 0;
			fieldNameMap = new HashMap<>();
			for (int fieldCount = 0; fieldCount < fieldsJsonArray.length(); fieldCount++) {
				fieldJsonObject = fieldsJsonArray.getJSONObject(fieldCount);
				fieldDetails = new ArrayList<>();
				if (!(fieldJsonObject.getString("ElementType").equals("Label"))
						&& !(fieldJsonObject.getString("ElementType").equals("Icon"))
						&& !(fieldJsonObject.getString("ElementType").equals("Image"))) {
					fieldDetails.add(fieldJsonObject.getString("FieldName"));
					fieldDetails.add(fieldJsonObject.getString("ElementType"));
					fieldDetails.add(fieldJsonObject.getString("Downloadable"));
					if(fieldJsonObject.has("FieldLabel")) {
						fieldDetails.add(fieldJsonObject.getString("FieldLabel"));
					}
					fieldNameMap.put(fieldCount, fieldDetails);
				} else {
					fieldDetails.add(fieldJsonObject.getString("FieldName"));
					fieldDetails.add(fieldJsonObject.getString("FieldWidth"));
					fieldDetails.add(fieldJsonObject.getString("ElementType"));
					if (fieldJsonObject.has("DataType")) {
						fieldDetails.add(fieldJsonObject.getString("DataType"));
					}
					fieldDetails.add(fieldJsonObject.getString("Downloadable"));
					fieldDetails.add(fieldJsonObject.getString("FieldLabel"));
					fieldNameMap.put(fieldCount, fieldDetails);
					labelCount++;
				}
			}
		} catch(Exception exception) {
			throw new AppException("Workbench", "formFieldDetails", exception.getMessage(), exception);
		}
		return fieldNameMap;
		
	}

	private String executionMode(HashMap<String, Object> searchMap, String dbType, JSONArray listQueryJsonArray)
			throws JSONException {
		String query = null;
		JSONObject listQueryJson = new JSONObject();
		if (dbType.equals("ORACLE")) {
			if (searchMap.containsKey("callerObjectType")) {
				if (searchMap.get("callerObjectType").equals("SCHEDULER")) {
					listQueryJson = listQueryJsonArray.getJSONObject(1);
					query = listQueryJson.getString("ORCSCHQuery");
				} else {
					listQueryJson = listQueryJsonArray.getJSONObject(0);
					query = listQueryJson.getString("ORCPFQuery");
				}
			} else {
				listQueryJson = listQueryJsonArray.getJSONObject(0);
				query = listQueryJson.getString("ORCPFQuery");
			}
		} else if (dbType.equals("POSTGRES")) {
			if (searchMap.containsKey("callerObjectType")) {
				if (searchMap.get("callerObjectType").equals("SCHEDULER")) {
					listQueryJson = listQueryJsonArray.getJSONObject(3);
					query = listQueryJson.getString("POSSCHQuery");
				} else {
					listQueryJson = listQueryJsonArray.getJSONObject(2);
					query = listQueryJson.getString("POSPFQuery");
				}
			} else {
				listQueryJson = listQueryJsonArray.getJSONObject(2);
				query = listQueryJson.getString("POSPFQuery");
			}
		}
		return query;
	}

	private StringBuffer formHeaderString(boolean flag, StringBuffer tagString, JSONObject jsonTabObject, int tabIndex,
			int index, Map<String, String> workbenchFieldsMap, int count) throws AppException {
		try {
			if (flag) {
				tagString.append(
						"<li class='cs-cell-4f cs-dw-top-eachtab " + jsonTabObject.get("TabSelect") + " ");
				if (jsonTabObject.getInt("TabIndex") == index) {
					if ("PUB_PUBLISHED_SERVICES".equals(workbenchFieldsMap.get("pfmObjectName")) || ("MIG_MIGRATION_FLOWS".equals(workbenchFieldsMap.get("pfmObjectName")) && !jsonTabObject.getString("TabName").equalsIgnoreCase("MyActive"))) {
						tagString.append(jsonTabObject.get("TabHighlight")
								+ " ' style='cursor: pointer; width:220px'>");
					} else {
						tagString.append(jsonTabObject.get("TabHighlight")
								+ " ' style='cursor: pointer; width:160px'>");
					}
				} else {
					if ((jsonTabObject.getString("TabName").equalsIgnoreCase("MyActive") || jsonTabObject.getString("TabName").equalsIgnoreCase("AllActive")) && "INTF_PROCESS_FLOWS".equals(workbenchFieldsMap.get("pfmObjectName"))) {
						tagString.append(" ' style='cursor: pointer; width:160px;'>");
					} else if ("INTF_PROCESS_FLOWS".equals(workbenchFieldsMap.get("pfmObjectName")) && jsonTabObject.getString("TabName").equalsIgnoreCase("ExecutionHistory")) {
						tagString.append(" ' style='cursor: pointer; width:180px;'>");
					}else {
						tagString.append(" ' style='cursor: pointer; width:220px;'>");
					}
				}
				tagString.append("<div class='clearfix'>");
				tagString.append("<span class='cs-pad cs-dw-top-tab-ico cs-pull-left cs-4x-radius'>");
				tagString.append("<input type='hidden' id='recordCount"+tabIndex+"' value = " + count + ">");
				tagString.append(
						"<i class='" + jsonTabObject.get("TabClass") + " cs-ts-24 cs-bluec'></i>");
				tagString.append("</span>");
				tagString.append("<div class='cs-inline cs-pull-left cs-lpad cs-dw-top-heads'>");
				tagString.append("<span>");
				tagString.append(jsonTabObject.get("TabLabel"));
				tagString.append("</span>");
				tagString.append("</span>");
				tagString.append("<span class='clearfix cs-truncate'>");
				tagString.append("<span id="+jsonTabObject.get("TabName").toString().replace(" ", "") + "Span class='cs-tooltip-top cs-ts-24 cs-blackc'>");
				tagString.append("</span>");
				tagString.append("</span>");
				tagString.append("</div>");
				tagString.append("</div>");
				
				tagString.append("</li>");
			}
		} catch (Exception exception) {
			throw new AppException("Workbench", "executeCountQuery", exception.getMessage(), exception);
		}

		return tagString;
	}

}
