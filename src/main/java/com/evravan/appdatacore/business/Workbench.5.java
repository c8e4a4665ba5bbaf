package com.evravan.appdatacore.business;

import com.evravan.appdatacore.contract.WorkbenchContract;
import com.evravan.appplatform.exception.AppException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;

public class Workbench implements WorkbenchContract {

	/*
	 * Builds the HTML and script markup for the action icons of a workbench field, based on the
	 * action details and the JSON field data.
	 */
	private StringBuffer formActionString(Map<String, Map<Integer, ArrayList<String>>> actionDetailsMap,
			StringBuffer fieldString, int id, JSONObject jsonFieldObject, Map<String, String> constantValueMap, Map<String, String> workbenchFieldsMap, int tabIndex)  throws AppException {
		JSONObject jsonObject = null;
		ArrayList<String> paramList = null;
		int key = 0;
		ArrayList<String> paramActionNameList = null;
		Map<Integer, ArrayList<String>> actionMap = null;
		ArrayList<String> actionList = null;
		int mappingParamLength = 0;
		String queryParam = null;
		String objectName = null;
		String objectType = "";
		String editFlag = null;
		try{
			actionList = new ArrayList<>();
			actionMap = new HashMap<>();
			Map<Integer, ArrayList<String>> actionParamMap = new HashMap<>();
			Map<Integer, ArrayList<String>> actionParamNameMap = new HashMap<>();
			paramActionNameList = new ArrayList<>();
			paramList = new ArrayList<>();
			actionParamNameMap = actionDetailsMap.get("actionParamNameMap");
			actionParamMap = actionDetailsMap.get("actionParamMap");
			actionMap = actionDetailsMap.get("actionMap");
			objectName = workbenchFieldsMap.get("objectName");
			if("Publisher".equals(objectName) && jsonFieldObject.has("objectType")){
				objectType = (String)jsonFieldObject.get("objectType");
			}
			else if("Scheduler".equals(objectName) && jsonFieldObject.has("jobType")){
				objectType = (String)jsonFieldObject.get("jobType");
			}
			for(Map.Entry<Integer, ArrayList<String>> paramMap : actionParamMap.entrySet()){//actionParamMap iterator
				paramList = paramMap.getValue();
				String mappingParam = "";
				key++;
				paramActionNameList = actionParamNameMap.get(key);
				actionList = actionMap.get(key);
				if(!objectName.equals("Publisher") && actionList.get(3).equals("Edit") && !jsonFieldObject.get(actionList.get(4)).toString().equals("") && Integer.parseInt(jsonFieldObject.get(actionList.get(4)).toString()) > 0){
					editFlag ="Y";
				}
				if(actionList.get(0).equals("cs-badge cs-iconaction-item cs-executeaction cs-badge-primary")){
					fieldString.append("<span class='cs-inline cs-vt-align cs-vmar-sm cs-hpad-sm'><span "+" id= 'cs-executeaction_"+id+"' class='"+"cs-tooltip-top "+actionList.get(0)+"'"+" title ='"+actionList.get(3)+"'>"+"stop"+"</span></span>");
				}
				else if("Scheduler".equals(objectName)){
					if(!( jsonFieldObject.get("jobType").equals("ATST_PLAYBACKS")&& actionList.get(0).equals("icon-cs-execution-summary")) &&
							!( !jsonFieldObject.get("jobType").equals("ATST_PLAYBACKS")&& actionList.get(0).equals("icon-cs-screenshot")) &&
							!( jsonFieldObject.get("jobType").equals("Archive And Purge")&& actionList.get(0).equals("icon-cs-execution-summary"))){
						fieldString.append("<span class='cs-inline cs-vt-align cs-vmar-sm cs-hpad-sm'><a class='cs-iconaction-item cs-graylightc'><i id= '"+actionList.get(0)+"_"+id+"' class='"+"cs-tooltip-top "+actionList.get(0)+"'"+" title ='"+actionList.get(3)+"'></i>");
						fieldString.append("<input type='hidden' class='mapping' value="+ actionList.get(1)+"> \n");
						fieldString.append("</a></span>");
					}
				}
				else if("Archive & Purge".equals(objectName) && actionList.get(0).equals("icon-cs-stop")){
					fieldString.append("<span class='cs-inline cs-vt-align cs-vmar-sm cs-hpad-sm'><a class='cs-iconaction-item cs-graylightc'><i id= '"+actionList.get(0)+"_"+id+"' class='"+"cs-tooltip-top "+actionList.get(0)+" cs-ts-16"+"'"+" title ='"+actionList.get(3)+"'></i>");
					fieldString.append("<input type='hidden' class='mapping' value="+ actionList.get(1)+"> \n");
					fieldString.append("</a></span>");
				}
				else{
					fieldString.append("<span class='cs-inline cs-vt-align cs-vmar-sm cs-hpad-sm'><a class='cs-iconaction-item cs-graylightc'><i id= '"+actionList.get(0)+"_"+id+"' class='"+"cs-tooltip-top "+actionList.get(0)+"'"+" title ='"+actionList.get(3)+"'></i>");
					fieldString.append("<input type='hidden' class='mapping' value="+ actionList.get(1)+"> \n");
					fieldString.append("</a></span>");
				}
				if(actionList.get(2).equals("AddFavourite")){
					mappingParam +=  paramActionNameList.get(0) + "="  +  jsText(jsonFieldObject.get(paramList.get(0))) + "&";
				}
				else if(actionList.get(0).equals("icon-cs-log-report")){
					mappingParam= "";
					for(int paramListSize=0;paramListSize<paramList.size(); paramListSize++){
						if(!objectType.equals("") && !"Scheduler".equals(objectName) && isvalidJson(paramActionNameList.get(paramListSize))){
							jsonObject = new JSONObject(constantValueMap.get(paramList.get(paramListSize)));
							mappingParam += "'"+jsonObject.get(objectType)+"'"+","  ;
						}
						else if (jsonFieldObject.has(paramList.get(paramListSize))){
							if(jsonFieldObject.get(paramList.get(paramListSize)).equals("Scheduler")){
								if(jsonFieldObject.get(paramList.get(paramListSize)).equals("Scheduler")){
									mappingParam += "'"+"SCHEDULER" +"'"+","  ;
								}
								else{
									mappingParam += "'"+jsText(jsonFieldObject.get(paramList.get(paramListSize))) +"'"+","  ;
								}
							}
							else if(jsonFieldObject.get(paramList.get(paramListSize)).equals("Extract")){
								mappingParam += "'XTR_EXTRACTS',";
							}
							else if(jsonFieldObject.get(paramList.get(paramListSize)).equals("Loader")){
								mappingParam += "'LDR_LOADERS',";
							 }
							else if(jsonFieldObject.get(paramList.get(paramListSize)).equals("Data Object Publisher")){
								mappingParam += "'DATA_OBJECT_PUBLISHER',";
							 }	
							 
							else if(jsonFieldObject.get(paramList.get(paramListSize)).equals("Loader Publisher")){
								mappingParam += "'LDR_PUBLISHER',";
							 }
							else if(jsonFieldObject.get(paramList.get(paramListSize)).equals("Extract Publisher")){
								mappingParam += "'EXTRACT_PUBLISHER',";
							}
							else if(jsonFieldObject.get(paramList.get(paramListSize)).equals("Dataflow")){
								mappingParam += "'INTF_DATA_FLOWS',";
							}
							else if(jsonFieldObject.get(paramList.get(paramListSize)).equals("Reconciliation")){
								mappingParam += "'INTF_RECONCILIATIONS',";
							}
							else if(jsonFieldObject.get(paramList.get(paramListSize)).equals("Process Flow")){
								mappingParam += "'INTF_PROCESS_FLOWS',";
							}
							else if(jsonFieldObject.get(paramList.get(paramListSize)).equals("Migration Flow")){
								mappingParam += "'MIG_MIGRATION_FLOWS',";
							}
							else if(jsonFieldObject.get(paramList.get(paramListSize)).equals("Archive & Purge")){
								mappingParam += "'COR_ARCHIVES',";
							}
							else if(jsonFieldObject.get(paramList.get(paramListSize)).equals("Predecessor Dataobject")){
								mappingParam += "'XTR_DATA_OBJECTS',";
							}
							else{
								mappingParam += "'"+jsText(jsonFieldObject.get(paramList.get(paramListSize))) +"'"+","  ;
							}
						}
						else{
							mappingParam += "'"+constantValueMap.get(paramList.get(paramListSize))+"'" + ",";
						}
					}
					mappingParamLength = mappingParam.length();
					if (mappingParam.length()>0){
						queryParam = mappingParam.substring(0, mappingParamLength-1);
					}
					fieldString.append("<script>"+" \n");
					fieldString.append("$('#" + actionList.get(0)+"_"+id+ "').click(function(){"+ " \n");
					fieldString.append("invokeLogTree(" + queryParam + ")" + " ; \n");
					fieldString.append(" }); \n");
					fieldString.append("</script>"+" \n"); 
				}
				else if(actionList.get(0).equals("icon-cs-screenshot")){
					String screenshotParam = "";
					for(int paramListSize=0;paramListSize < paramList.size(); paramListSize++){
						if (jsonFieldObject.has(paramList.get(paramListSize))){
							screenshotParam += jsonFieldObject.get(paramList.get(paramListSize));
						}
						else{
							screenshotParam += jsonFieldObject.get(paramList.get(paramListSize));
						}
					}
					mappingParam= "";
					if (screenshotParam.length()>0){
						mappingParam = jsText(screenshotParam.substring(0, screenshotParam.length()-1)) + screenshotParam.charAt(screenshotParam.length()-1);
					}
					mappingParamLength = mappingParam.length();
					if (mappingParam.length()>0){
						queryParam = mappingParam.substring(0, mappingParamLength-1);
					}
					if(jsonFieldObject.get("jobType").equals("ATST_PLAYBACKS")){
						fieldString.append("<script>"+" \n");
						fieldString.append("$('#" + actionList.get(0)+"_"+id+ "').click(function(){"+ " \n");
						fieldString.append("invokeZipFileDownload(" + jsValue(jsonFieldObject.get("executionId")) + "); \n");
						fieldString.append(" }); \n");
						fieldString.append("</script>"+" \n"); 
					}
				}
				else if(objectName.equals("Data Flow") && actionList.get(0).equals("icon-cs-execute") || objectName.equals("Loader") && actionList.get(0).equals("icon-cs-execute") || objectName.equals("Reconciliation")&& actionList.get(0).equals("icon-cs-execute") ||
						objectName.equals("Migration Flow") && actionList.get(0).equals("icon-cs-execute")|| objectName.equals("Process Flow")&& actionList.get(0).equals("icon-cs-execute")
						|| objectName.equals("Archive & Purge") && actionList.get(0).equals("icon-cs-execute")){
					mappingParam = "";
					if(objectName.equals("Archive & Purge") && actionList.get(0).equals("icon-cs-execute")){
						mappingParam = jsValue(jsonFieldObject.get(paramList.get(0)));
					}
					else{
						mappingParam = jsValue(jsonFieldObject.get(paramList.get(0))) + ", '" + jsText(jsonFieldObject.get(paramList.get(1))) + "'";
					}
				}
				else if( "Scheduler".equals(objectName) && (actionList.get(0).equals("icon-cs-skip") || actionList.get(0).equals("icon-cs-cancel"))){
					mappingParam= "";
					mappingParam = jsValue(jsonFieldObject.get(paramList.get(1))); 
				}
				else{
					for(int paramListSize=0; paramListSize<paramList.size(); paramListSize++){
						if(!objectType.equals("") && !"Scheduler".equals(objectName) && isvalidJson(paramActionNameList.get(paramListSize))){
							jsonObject = new JSONObject(paramActionNameList.get(paramListSize));
							mappingParam += jsonObject.get(objectType) + "=" + jsText(jsonFieldObject.get(paramList.get(paramListSize))) + "&";
						}
						else if( jsonFieldObject.has(paramList.get(paramListSize))){
							if("Scheduler".equals(objectName) && paramActionNameList.get(paramListSize).contains(objectType) && tabIndex != 4 && tabIndex != 5){
								jsonObject = new JSONObject(paramActionNameList.get(paramListSize));
								mappingParam += jsonObject.get(objectType) + "=" + jsText(jsonFieldObject.get(paramList.get(paramListSize))) + "&";
							}
							else{
								mappingParam += paramActionNameList.get(paramListSize) + "=" + jsText(jsonFieldObject.get(paramList.get(paramListSize))) + "&";
							}
						}
						else{
							mappingParam += paramActionNameList.get(paramListSize) + "=" + constantValueMap.get(paramList.get(paramListSize)) + "&";
						}
					}
				} 
				mappingParamLength = mappingParam.length();
				queryParam = mappingParam.substring(0, mappingParamLength-1);
				fieldString.append("<script>"+" \n");
				if(actionList.get(4).equals("Execute") && !objectName.equals("Scheduler") && !objectName.equals("Archive & Purge")){
					if(jsonFieldObject.get(actionList.get(4)).toString() != null && !jsonFieldObject.get(actionList.get(4)).toString().equals("") && Integer.parseInt(jsonFieldObject.get(actionList.get(4)).toString()) > 0 && jsonFieldObject.get(actionList.get(5)).equals("Yes")){
						fieldString.append("$('#" +  actionList.get(0) + "_" + id + "').show();" + " \n");
					}
					else{
						fieldString.append("$('#" +  actionList.get(0) + "_" + id + "').hide();" + " \n");
					}
				}
				else if ((objectName.equals("Publisher") && tabIndex == 1)||  ((tabIndex == 4 || tabIndex == 3 || tabIndex == 2 || (objectName.equals("Cross References") && tabIndex == 1)) && !actionList.get(0).equals("DoubleClickOnRow"))){
					if(!actionList.get(4).equals("")){
						if(jsonFieldObject.get(actionList.get(4)).toString() != null && !jsonFieldObject.get(actionList.get(4)).toString().equals("")){
							if(Integer.parseInt(jsonFieldObject.get(actionList.get(4)).toString()) > 0){
								fieldString.append("$('#" +  actionList.get(0) + "_" + id + "').show();" + " \n");
							}
							else{
								fieldString.append("$('#" +  actionList.get(0) + "_" + id + "').hide();" + " \n");
							}
						}
						else{
							fieldString.append("$('#" +  actionList.get(0) + "_" + id + "').hide();" + " \n");
						}
					}
					else{
						fieldString.append("$('#" +  actionList.get(0) + "_" + id + "').show();" + " \n");
					}
				}
				else{
					fieldString.append("$('#" +  actionList.get(0) + "_" + id + "').show();" + " \n");
				}
				if(actionList.get(0).equals("icon-cs-edit") && actionList.get(3).equals("Edit") && editFlag == "Y"){
					fieldString.append("$('#icon-cs-show_" +  id + "').remove(); \n");
				}
				if( "Scheduler".equals(objectName) && tabIndex == 4  && actionList.get(0).equals("icon-cs-skip") && jsonFieldObject.get("recurrence").equals("Once")){
					fieldString.append("$('#" +  actionList.get(0) + "_" + id + "').hide();" + " \n");
				}
				if(!actionList.get(0).equals("icon-cs-log-report") && !actionList.get(0).equals("icon-cs-star")) {
					if(!actionList.get(2).equals("AddFavourite")){
						if(actionList.get(2).equals("Stop")) {
							fieldString.append("$('#cs-executeaction_" +  id + "').click(function(){"+ " \n");
							fieldString.append("if(confirm('Do you want to Stop')) { \n");
							fieldString.append(" invokeStop('" + actionList.get(1)+ ".echn?" + queryParam + "') ; \n");
							fieldString.append(" $('#cs-executeaction_" + id + "').hide(); \n ");
							fieldString.append("}");
							fieldString.append(" }); \n");
						}
						else{
							if(actionList.get(0).equals("DoubleClickOnRow")){
								fieldString.append("$('#" + actionList.get(0)+"_"+id+ "').dblclick(function(){"+ " \n");
							}
							else{
								fieldString.append("$('#" + actionList.get(0)+"_"+id+ "').unbind('click').click(function(){"+ " \n");
							}
							if(objectName.equals("Data Flow") && actionList.get(0).equals("icon-cs-execute")){
								fieldString.append("executeDataFlow(" + mappingParam + ") ; \n");
							}
							else if(objectName.equals("Loader") && actionList.get(0).equals("icon-cs-execute")){
								fieldString.append("executeLoader(" + mappingParam + ") ; \n");
							}
							else if(objectName.equals("Reconciliation") && actionList.get(0).equals("icon-cs-execute")){
								fieldString.append("executeReconciliation(" + mappingParam + ") ; \n");
							}
							else if(objectName.equals("Migration Flow") && actionList.get(0).equals("icon-cs-execute")){
								fieldString.append("executeMigrationFlow(" + mappingParam + ") ; \n");
							}
							else if(objectName.equals("Process Flow") && actionList.get(0).equals("icon-cs-execute")){
								fieldString.append("executeProcessFlow(" + mappingParam + ",'"+jsText(jsonFieldObject.get("sprint")) +"'"+") ; \n");
							}
							else if(objectName.equals("Archive & Purge") && actionList.get(0).equals("icon-cs-execute")){
								fieldString.append("executeArchive(" + mappingParam + ") ; \n");
							}
							else if(objectName.equals("Publisher") && actionList.get(0).equals("icon-cs-edit")){
								jsonObject = new JSONObject(actionList.get(1));
								if(jsonObject.has(objectType)){
									fieldString.append("invokeActions('" + jsonObject.getString(objectType)+ ".echn?" + queryParam + "'); \n");
								}
							}
							else if(objectName.equals("Publisher") && "DoubleClickOnRow".equals(actionList.get(0)) ){
								jsonObject = new JSONObject(actionList.get(1));
								if(jsonObject.has(objectType)){
									fieldString.append("invokeActions('" + jsonObject.getString(objectType) + ".echn?" + queryParam + "'); \n");
								}
							}
							else if("Publisher".equals(objectName) && "icon-cs-request-payload".equals(actionList.get(0))){
								fieldString.append("invokeRequestString('" + actionList.get(1) + ".echn?" + queryParam + "'); \n");
							}
							else if("Publisher".equals(objectName) && "icon-cs-response-payload".equals(actionList.get(0))){
								fieldString.append("invokeRequestString('" + actionList.get(1) + ".echn?" + queryParam + "') ; \n");
							}
							//Publisher Execution Summary and doubleclick on each row
							else if("Publisher".equals(objectName) &&("icon-cs-execution-summary".equals(actionList.get(0)) || "DoubleClickOnRow".equals(actionList.get(0)) )&& tabIndex == 1){
								jsonObject = new JSONObject(actionList.get(1));
								if(jsonObject.has(objectType)){
									fieldString.append("invokeActions('" + jsonObject.getString(objectType)+ ".echn?" + queryParam + "'); \n");
								}
							}
							else if("Scheduler".equals(objectName) && ("icon-cs-execution-summary".equals(actionList.get(0)) || "DoubleClickOnRow".equals(actionList.get(0)) ) && tabIndex != 4 && tabIndex != 5){
								jsonObject = new JSONObject(actionList.get(1));
								if(jsonObject.has(objectType)){
									fieldString.append("invokeActions('" + jsonObject.getString(objectType)+ ".echn?" + queryParam + "'); \n");
								}
							}
							else if( "Scheduler".equals(objectName) && (actionList.get(0).equals("icon-cs-skip")|| actionList.get(0).equals("icon-cs-cancel"))){
								fieldString.append("invokeShedulerAction("+ mappingParam + ",'"+actionList.get(2)+"') ; \n");
							}
							else if( actionList.get(0).equals("icon-cs-screenshot")){
								if(jsonFieldObject.get("jobType").equals("ATST_PLAYBACKS")){
									fieldString.append("invokeZipFileDownload(" + jsValue(jsonFieldObject.get("objectExecutionId")) + "); \n");
								}
								else{
									fieldString.append("invokeActions('" + actionList.get(1) + ".echn?" + queryParam + "'); \n");
								}
							}
							else if("Archive & Purge".equals(objectName) && actionList.get(0).equals("icon-cs-stop")){
								fieldString.append("stopArchivePurgeExecution('" + jsText(jsonFieldObject.get("action"))+"'"+","+"'"+jsText(jsonFieldObject.get("executionId"))+ "'); \n");
							}
							else{
								fieldString.append("invokeActions('" + actionList.get(1) + ".echn?" + queryParam + "'); \n");
							}
							fieldString.append(" }); \n");
						}
					}
				}
				if (actionList.get(2).equals("AddFavourite")) {
					fieldString.append("if($('.favouritesId_" + id + "').val() != null && $('.favouritesId_" + id + "').val() != '' && $('.favouritesId_" + id + "').val() > 0){ "+ " \n");
					fieldString.append("$('#" + actionList.get(0) + "_" + id + "').addClass('cs-orangec bounce animated');"+" \n");
					fieldString.append( "} \n");
					mappingParam += "staredId=";
					fieldString.append("$('#icon-cs-star_" + id + "').unbind('click').click(function(){ \n");
					fieldString.append("if($(this).hasClass('cs-orangec bounce animated')){ \n");
					fieldString.append("updateFavourites('" + actionList.get(1) + ".echn?" + mappingParam + "'," + id + ",'N')" + " \n");
					fieldString.append(" } ");
					fieldString.append("else{ \n");
					fieldString.append("updateFavourites('" + actionList.get(1) + ".echn?" + mappingParam + "'," + id + ",'Y')" + " \n");
					fieldString.append(" } ");
					fieldString.append(" }); \n");	
				}
				fieldString.append("</script>"+" \n");	    
			}
			return fieldString;
		}catch (Exception exception){
			throw new AppException(Workbench.class.getSimpleName(), "formActionString", exception.getMessage(), exception);
		}
	}

	/*
	 * Escapes a value for use inside a quoted JavaScript string literal within an HTML script block.
	 */
	private static String jsText(Object value) {
		String text = String.valueOf(value);
		StringBuilder escaped = new StringBuilder(text.length());
		for (int index = 0; index < text.length(); index++) {
			char character = text.charAt(index);
			if (character == '\\' || character == '\'' || character == '"' || character == '<' || character == '>'
					|| character == '/' || character < 0x20 || character == '\u2028' || character == '\u2029') {
				escaped.append(String.format("\\u%04x", (int) character));
			}
			else {
				escaped.append(character);
			}
		}
		return escaped.toString();
	}

	/*
	 * Renders a value as a JavaScript literal: numbers, booleans and null as they are, anything else as a quoted string.
	 */
	private static String jsValue(Object value) {
		String text = String.valueOf(value);
		if (value instanceof Number || value instanceof Boolean || JSONObject.NULL.equals(value) || text.matches("-?\\d+(\\.\\d+)?")) {
			return text;
		}
		return "'" + jsText(text) + "'";
	}

}
