package com.evravan.appdatacore.business;

import com.evravan.appdatacore.contract.WorkbenchContract;
import com.evravan.appdatacore.dao.WorkbenchDAO;
import com.evravan.appplatform.exception.AppException;
import com.evravan.core.vo.UserProfileVO;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

public class Workbench implements WorkbenchContract {
	/**
	 * builds the html for fields in workbench
	 * 
	 * @param id
	 * @param fieldNameMap
	 * @param actionDetailsMap
	 * @param workbenchFieldsMap
	 * @param constantFieldsMap
	 * @param formFieldStringParasmMap
	 * @param userProfileVO
	 * @return fieldstring
	 * @throws AppException
	 */
	private StringBuffer formFieldString(int id, Map<Integer, ArrayList<String>> fieldNameMap,
			Map<String, Map<Integer, ArrayList<String>>> actionDetailsMap, Map<String, String> workbenchFieldsMap,
			Map<String, Map<String, String>> constantFieldsMap, HashMap<String, Object> formFieldStringParasmMap,UserProfileVO userProfileVO)
			throws AppException {
		JSONObject jsonFieldObject = new JSONObject();
		String groupName = null;
		int nameIndex = 0;
		String isGroup = null;
		int iteration=0;
		WorkbenchDAO workbenchDAO =null;
		String appConnectionName="";
		try {
			workbenchDAO = new WorkbenchDAO();
			Map<String, String> constantValueMap = new HashMap<>();
			StringBuffer fieldString = new StringBuffer();
			fieldString=(StringBuffer) formFieldStringParasmMap.get("fieldString");
			if(constantFieldsMap.get("constValueMap")!=null) {
				if(constantFieldsMap.get("constValueMap").size()>0) {
					constantValueMap =constantFieldsMap.get("constValueMap");
				}
			}
			if(workbenchFieldsMap.get("workbenchFilterParams")!=null) {
				 String workbenchFilterParams =workbenchFieldsMap.get("workbenchFilterParams");
				 JSONObject paramObject = new JSONObject(workbenchFilterParams);
				 if(paramObject.has("appConnectionId")) {
					 fieldString.append("<input type='hidden' id='landingConnectionId' value = "+Integer.parseInt(paramObject.getString("appConnectionId"))+">");
					 appConnectionName=workbenchDAO.fetchAppConnectionName(Integer.parseInt(paramObject.getString("appConnectionId")),userProfileVO.getOrgId());
					 fieldString.append("<input type='hidden' id='landingConnectionName' value = '" + escapeHtml(appConnectionName)+"'>");
				 }
				 if(paramObject.has("objectType")) {
					 fieldString.append("<input type='hidden' id='landingObjectType' value = '"+escapeHtml(paramObject.getString("objectType"))+"'>");
				 }
				 if(paramObject.has("jobType")) {
					 fieldString.append("<input type='hidden' id='landingJobType' value = '"+escapeHtml(paramObject.getString("jobType"))+"'>");
				 }
			}
			JSONArray jsonArray = (JSONArray) formFieldStringParasmMap.get("jsonArray");
			for (int i = 0; i < jsonArray.length(); i++) {
				jsonFieldObject = jsonArray.getJSONObject(i);
				if (jsonFieldObject.has("pfmObjectName")) {
					Iterator<String> keys = jsonFieldObject.keys();
					while (keys.hasNext()) {
						String key = (String) keys.next();
						constantValueMap.put(key, jsonFieldObject.getString(key));
					}
				}
				constantFieldsMap.put("constantValueMap", constantValueMap);//TODO:value need not be putted map one by one
				if (jsonFieldObject.has("GroupName")) {
					groupName = jsonFieldObject.getString("GroupName");
					isGroup=jsonFieldObject.getString("isGroup");
					if (iteration==0) {
						fieldString.append("<div id='fieldgroup" + escapeHtml(groupName) + "' fieldgroup='main-" + escapeHtml(groupName)
								+ "' class='cs-wb-100p cs-inline'> ");
					} else {
						fieldString.append("<div id='fieldgroup" + escapeHtml(groupName) + "' fieldgroup='main-" + escapeHtml(groupName)
								+ "' class='cs-wb-100p cs-tmar cs-inline'> ");
					}
					fieldString.append("<div class='cs-fieldgrp-head'> ");
					fieldString.append("<h4 class='clearfix cs-tn cs-nomar cs-inline cs-bline cs-lmar'> ");
					fieldString.append("<span class='cs-pull-left cs-ts-16 cs-vmar-sm cs-rspad cs-bluec'>" + escapeHtml(groupName)
							+ "</span> ");
					fieldString.append("</h4>");
					fieldString.append("</div> ");
					fieldString.append(" </div> ");
					//counting the iterations
					iteration++;
				}

				if (!jsonFieldObject.has("GroupName") && (!jsonFieldObject.has("pfmObjectName"))) {
					if(isGroup!=null) {
						if(isGroup.equals("Y")) {
							fieldString.append("<div id='DoubleClickOnRow_" + id
									+ "' class='box-viewer cs-flex-table-row cs-hpad cs-iconaction-list " + escapeHtml(groupName)
									+ "'onClick = 'addActive(" + id + ")' dataobject='" + escapeHtml(groupName) + "'> \n");
						}else {
							fieldString.append("<div id='DoubleClickOnRow_" + id
									+ "' class='box-viewer cs-flex-table-row cs-hpad cs-iconaction-list " + escapeHtml(groupName)
									+ " ' onClick = 'addActive(" + id + ")'> \n");
							
						}
					}else {
						fieldString.append("<div id='DoubleClickOnRow_" + id
								+ "' class='box-viewer cs-flex-table-row cs-hpad cs-iconaction-list " + escapeHtml(groupName)
								+ " ' onClick = 'addActive(" + id + ")'> \n");
					}
					fieldString = formColumnList(fieldNameMap, fieldString, jsonFieldObject, id, nameIndex,
							workbenchFieldsMap,userProfileVO);
					fieldString.append("<div class='cs-cur cs-bsmar' style='margin-top:2.5px'> \n");
					if (jsonFieldObject.has("favouritesId")) {
						fieldString.append("<input type='hidden' class='favouritesId_" + id + "' value='"
								+ escapeHtml(jsonFieldObject.get("favouritesId")) + "'> \n");
					}
					
					
					int tabIndex = (int) formFieldStringParasmMap.get("index");
					fieldString = formActionString(actionDetailsMap, fieldString, id, jsonFieldObject, constantValueMap,workbenchFieldsMap,tabIndex);
					id++;
				}
				fieldString.append("</div>");
				fieldString.append("</div>");
				fieldString.append("</div>");
				nameIndex = 0;
			}
			fieldString.append("<script>");
			fieldString.append("$('.cs-tooltip-top').tooltip({position: {my: 'center top',at: 'center bottom+10',using: function( position, feedback ) {$( this ).css( position );$( this ).addClass( 'cs-tooltip-bottom-block' );}}});");
			fieldString.append("$('#rowId').val('" + id + "');");
			fieldString.append("</script>");
			return fieldString;
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException("Workbench", "formFieldString", exception.getMessage(), exception);
		}
	}

	private static String escapeHtml(Object value) {
		String text = String.valueOf(value);
		StringBuilder escaped = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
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

}
