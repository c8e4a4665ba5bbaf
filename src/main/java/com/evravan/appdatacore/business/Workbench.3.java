package com.evravan.appdatacore.business;

import com.evravan.appdatacore.contract.WorkbenchContract;
import com.evravan.appload.util.ApploadUtils;
import com.evravan.appplatform.exception.AppException;
import com.evravan.base.util.DateUtilities;
import com.evravan.core.vo.UserProfileVO;

import java.io.File;
import java.io.FileWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class Workbench implements WorkbenchContract{

		/*
		 * Builds the JSON records of a workbench tab and writes them to page files of recordCount entries each
		 */
		private JSONArray allJsonObject(List<Map<?,?>> AllListWithPrivilege,HashMap<Integer, ArrayList<String>> fieldNameMap,
				String groupByField,Map<String,Map<Integer,ArrayList<String>>> actionDetailsMap,JSONObject allJson,
				JSONArray allJsonArray,int recordCount,boolean isFavourite,Map<String,Integer> favouriteCountMap,
				String filePath,int index,UserProfileVO userProfileVO) throws AppException{
			JSONObject jsonObject=null;
			JSONObject constantJson=null;
			String fileName="";
			FileWriter fileWriter = null;
			boolean isUpdated=false;
			ArrayList<String> fieldList=null;
			ArrayList<String> constantNameList=null;
			ArrayList<String> constantList=null;
			ArrayList<String> paramList=null;
			String executedOn = null;
			String executedOnDate = null;
			String currentGroup= null;
			String groupName=null;
			String timeZoneId = "";
			int conlist=0;
			int i=0;
			int iteration=0;
			Map<Integer, ArrayList<String>>actionParamMap=null;
			Map<Integer, ArrayList<String>> constantParamMap=null;
			Map<Integer, ArrayList<String>> constantNameMap=null;
			try {
				actionParamMap=new HashMap<Integer, ArrayList<String>>();
				constantParamMap=new HashMap<Integer, ArrayList<String>>();
				constantNameMap=new HashMap<Integer, ArrayList<String>>();
				JSONArray jsonArray;
				if(allJsonArray!=null && allJsonArray.length()>0){
					jsonArray=allJsonArray;
				}
				else{
					jsonArray=new JSONArray();
				}
				 Date today = new Date();
				 SimpleDateFormat sm= new SimpleDateFormat("dd-MM-yyyy");
				 String todaydate=sm.format(today);
				Calendar tdy= Calendar.getInstance();
				tdy.setTime(today);
				tdy.add(Calendar.DATE, -1);
				Date yesterday=tdy.getTime();
				String yesterdayDate=sm.format(yesterday); 
				Calendar week=Calendar.getInstance();
				week.setTime(today);
				week.add(Calendar.DATE, -7);
				Date EarlierWeek=week.getTime();
				Calendar month= Calendar.getInstance();
				month.setTime(today);
				month.add(Calendar.DATE, -30);
				Date EarlierMonth= month.getTime();
			actionParamMap=actionDetailsMap.get("actionParamMap");
			constantParamMap=actionDetailsMap.get("constantParamMap");
			constantNameMap=actionDetailsMap.get("constantNameMap");
			if(constantNameMap!=null && constantNameMap.size()>0){
				constantJson=new JSONObject();
			}
				  if(AllListWithPrivilege.size()<recordCount){
					 recordCount= AllListWithPrivilege.size();
				  }
				  if(AllListWithPrivilege.size()==0){
					 fileName = filePath+"/"+index+".json";
					 fileWriter = new FileWriter(fileName);
					 System.out.println(jsonArray.toString());
			    	 fileWriter.write(jsonArray.toString());
			    	 if (fileWriter != null) {
		                 fileWriter.flush();
		                 fileWriter.close();
			    	}
				  }
				  Iterator<Map<?, ?>> iterator =AllListWithPrivilege.iterator();
				  while(iterator.hasNext()){
					  Map<?,?> AllListWithPrivilegeMap=iterator.next();
					  jsonObject=new JSONObject();
					  for (Entry<Integer, ArrayList<String>> fieldMap : fieldNameMap.entrySet()){
						  conlist=0;
						  fieldList=fieldMap.getValue();
						  if(AllListWithPrivilegeMap.get(fieldList.get(0)) != null){
							  if(fieldList.get(0).equals("objectType") && AllListWithPrivilegeMap.get(fieldList.get(0)).equals("Loader Adaptor")){
								  jsonObject.put(fieldList.get(0),"Loader");
							  } else{
								  jsonObject.put(fieldList.get(0),AllListWithPrivilegeMap.get(fieldList.get(0)));
							  }
						 } else{
							 jsonObject.put(fieldList.get(0),"");
						}
						for (Entry<Integer, ArrayList<String>> actionMap : actionParamMap.entrySet()) {
							 paramList=actionMap.getValue();
							 for (int list=0;list<paramList.size();list++) {
								 if(constantParamMap!=null && constantNameMap!=null && constantNameMap.size()>0 && constantParamMap.size()>0){
									for (Entry<Integer, ArrayList<String>> nameMap : constantNameMap.entrySet()){
										 constantNameList=nameMap.getValue();
										 if(constantNameList.contains(paramList.get(list))){
											 for (Entry<Integer, ArrayList<String>> constantMap : constantParamMap.entrySet()) {
												 constantList=constantMap.getValue();
												 constantJson.put(paramList.get(list),constantList.get(conlist));
										}
										conlist=conlist+1;
										}else{
											 if(AllListWithPrivilegeMap.get(paramList.get(list))==null){
												 jsonObject.put(paramList.get(list), "");
											 }else{
											     jsonObject.put(paramList.get(list), AllListWithPrivilegeMap.get(paramList.get(list)));
											 }
										}
									}
								} else{
    								    jsonObject.put(paramList.get(list), AllListWithPrivilegeMap.get(paramList.get(list)));
    							}
							 }
						}
						if(groupByField!=null&&!groupByField.equals("")){
						if(!groupByField.equals("Default")){
							if(groupByField.equals(fieldList.get(0))){
								 timeZoneId = userProfileVO.getTimeZoneId();
								 if(!AllListWithPrivilegeMap.get(fieldList.get(0)).equals("")) {
								 executedOn=DateUtilities.getTimeAsUserTimeZone(Long.parseLong(AllListWithPrivilegeMap.get(fieldList.get(0)).toString()), timeZoneId, "dd-MM-YYYY' 'HH:mm:ss");
								 executedOnDate=executedOn.substring(0, 10);
								 DateFormat format = new SimpleDateFormat("dd-MM-yyyy");
								 Date executeddate = format.parse(executedOnDate);
								 currentGroup="";
								 if(todaydate.equals(executedOnDate)){
									 currentGroup="Today";
								 }else if(yesterdayDate.equals(executedOnDate)){
									 currentGroup="Yesterday";
								 }else if(executeddate.compareTo(EarlierWeek)>0 && executeddate.compareTo(today)<0 && executeddate.equals(yesterday)==false){
									 currentGroup="Last 7 days"; 
								 }else if(executeddate.compareTo(EarlierMonth)>0&&executeddate.compareTo(today)<0&&(executeddate.compareTo(EarlierWeek)<=0||executeddate.compareTo(today)>=0)&&executeddate.equals(yesterday)==false){
									 currentGroup="Last 30 days";
								 }else{
									 currentGroup="Older";
								 }
							} else {
								currentGroup="Older"; 
							}
						  }
						}
						if(groupByField.equals("Default")){
							currentGroup="All"; 
						 }
						}
					}
					if(constantJson!=null && i==0){
						jsonArray.put(constantJson);
			    	}
					if(groupByField!=null&&!groupByField.equals("")){
					if(iteration==0){
						JSONObject groupJson=new JSONObject();
						groupJson.put("GroupName",currentGroup);
						groupJson.put("isGroup","Y");
						groupName=currentGroup;
						jsonArray.put(groupJson);
					}else{
						if(!groupName.equals(currentGroup)){
							JSONObject groupJson=new JSONObject();
							groupJson.put("GroupName",currentGroup);
							groupJson.put("isGroup","Y");
							jsonArray.put(groupJson);
							groupName=currentGroup;
						}
					}
				}else{
					if(i==0 && allJson!=null){
					jsonArray.put(allJson);
					}
				}
					i++;
					iteration++;
					jsonArray.put(jsonObject);
					if(recordCount==i){
			    	 fileName = filePath+"/"+index+".json";
			    	 fileWriter = new FileWriter(fileName);
			    	 fileWriter.write(jsonArray.toString());
			    	 if (fileWriter != null) {
		                 fileWriter.flush();
		                 fileWriter.close();
			    	}
			    	 if(recordCount==30){
			    		 isUpdated=true;
			    		 jsonArray=new JSONArray();
			    	 }
					 if(i==AllListWithPrivilege.size()){
			    		 isUpdated=false;
			    	 }
					 i=0;
					 index=index+1;
				 }
			   }
				  if(isFavourite){
					  favouriteCountMap.put("favouriteCount", i);
				  }
				  if(isUpdated){
					 fileName = filePath+"/"+index+".json";
					 fileWriter = new FileWriter(fileName);
					 System.out.println(jsonArray.toString());
			    	 fileWriter.write(jsonArray.toString());
			    	 if (fileWriter != null) {
		                 fileWriter.flush();
		                 fileWriter.close();
		                 return jsonArray;
			    	}
				    }
				  return jsonArray;
				 } catch (Exception exception) {
						throw new AppException("Workbench","allJsonObject",exception.getMessage(), exception);
					}
		}
		/*
		 * Method to fetch JSON file details
		 */
	@Override
	public String fetchJsonDetails(String fileContent, int fileIndex, boolean flag, int index, Map<String, String> workbenchFieldsMap, Map<String,Map<String,String>> constantFieldsMap, int rowId, UserProfileVO userProfileVO) throws AppException {
		String jsonFileName = null;
		File file = null;
		StringBuffer fieldString = null;
		StringBuffer headerString = null;
		JSONArray jsonArray = new JSONArray();
		JSONArray jsonTabArray = new JSONArray();
		JSONArray fieldsJsonArray = new JSONArray();
		JSONArray actionArray = new JSONArray();
		JSONObject jsonTabObject = new JSONObject();
		JSONObject fieldsJsonObject = new JSONObject();
		Map<Integer, ArrayList<String>> fieldNameMap = null;
		Map<String, Map<Integer, ArrayList<String>>> actionDetailsMap = null;
		String objectName = null;
		boolean readFile = true;
		int userId = userProfileVO.getUserId();
		int orgId = userProfileVO.getOrgId();
		HashMap<String, Object> formFieldStringParasmMap=null;
		ApploadUtils appLoadUtils=null;
		try {
			actionDetailsMap = new HashMap<String, Map<Integer, ArrayList<String>>>();
			headerString = new StringBuffer();
			fieldNameMap = new HashMap<Integer, ArrayList<String>>();
			jsonTabArray = new JSONArray(fileContent);
			fieldString = new StringBuffer();
			formFieldStringParasmMap = new HashMap<String, Object>();
			objectName = workbenchFieldsMap.get("objectName");
			appLoadUtils = new ApploadUtils();
			if (workbenchFieldsMap.get("tabIndex") != null) {
				index = Integer.parseInt(workbenchFieldsMap.get("tabIndex"));
			}
			// Header cells come from the label, icon and image fields of the selected tab
			for (int j = 0; j < jsonTabArray.length(); j++) {
				jsonTabObject = jsonTabArray.getJSONObject(j);
				if (jsonTabObject.getInt("TabIndex") == index) {
					flag = true;
					fieldsJsonArray = (JSONArray) jsonTabObject.get("Fields");
					actionArray = (JSONArray) jsonTabObject.get("Actions");
				}
				if (jsonTabObject.getInt("TabIndex") == index) {
					for (int l = 0; l < fieldsJsonArray.length(); l++) {
						fieldsJsonObject = fieldsJsonArray.getJSONObject(l);
						if (fieldsJsonObject.getString("ElementType").equals("Label")
								|| fieldsJsonObject.getString("ElementType").equals("Icon")
								|| fieldsJsonObject.getString("ElementType").equals("Image")) {
							headerString.append("<div class=\"" + escapeHtml(fieldsJsonObject.getString("FieldWidth")) + " \">"
									+ escapeHtml(fieldsJsonObject.getString("FieldLabel")) + "</div>");
						}
					}
				}
			}
			actionDetailsMap = formActionDetails(actionArray, readFile, workbenchFieldsMap);
			fieldNameMap = formFieldDetails(fieldsJsonArray);
			if (objectName.equals("DataObject")) {
				jsonFileName = appLoadUtils.getFilePath(userId, orgId,"XTR_DATA_OBJECTS",userId + "_" + orgId,Integer.toString(fileIndex),".json");
			}
			if (objectName.equals("Migration Flow")) {
				jsonFileName = appLoadUtils.getFilePath(userId, orgId,"MIG_MIGRATION_FLOWS",userId + "_" + orgId,Integer.toString(fileIndex),".json");
			}
			if (objectName.equals("Loader")) {
				jsonFileName = appLoadUtils.getFilePath(userId, orgId,"LDR_LOADERS",userId + "_" + orgId,Integer.toString(fileIndex),".json");
			}
			if (objectName.equals("Reconciliation")) {
				jsonFileName = appLoadUtils.getFilePath(userId, orgId,"INTF_RECONCILIATIONS",userId + "_" + orgId,Integer.toString(fileIndex),".json");
			}
			if (objectName.equals("Data Flow")) {
				jsonFileName = appLoadUtils.getFilePath(userId, orgId,"INTF_DATA_FLOWS",userId + "_" + orgId,Integer.toString(fileIndex),".json");
			}
			if (objectName.equals("Publisher")) {
				jsonFileName = appLoadUtils.getFilePath(userId, orgId,"PUB_PUBLISHED_SERVICES",userId + "_" + orgId,Integer.toString(fileIndex),".json");
			}
			if (objectName.equals("Process Flow")) {
				jsonFileName = appLoadUtils.getFilePath(userId, orgId,"INTF_PROCESS_FLOWS",userId + "_" + orgId,Integer.toString(fileIndex),".json");
			}
			if (objectName.equals("Scheduler")) {
				jsonFileName = appLoadUtils.getFilePath(userId, orgId,"SCH_SCHEDULERS",userId + "_" + orgId,Integer.toString(fileIndex),".json");
			}
			if (objectName.equals("Reconciliation")) {
				jsonFileName = appLoadUtils.getFilePath(userId, orgId,"INTF_RECONCILIATIONS",userId + "_" + orgId,Integer.toString(fileIndex),".json");
			}
			if (objectName.equals("Archive & Purge")) {
				jsonFileName = appLoadUtils.getFilePath(userId, orgId,"COR_ARCHIVES",userId + "_" + orgId,Integer.toString(fileIndex),".json");
			}
			if (objectName.equals("Cross References")) {
				jsonFileName = appLoadUtils.getFilePath(userId, orgId,"CROSS_REFERENCES",userId + "_" + orgId,Integer.toString(fileIndex),".json");
			}
			file = new File(jsonFileName);
			if (file.exists() == false){
				return null;
			}
			fieldString.append("<script>");
			fieldString.append("$('.cs-scroll-2').perfectScrollbar();\n");
			fieldString.append("$('.cs-listgroup-height').height($(window).height() - 260 + 'px')\n");
			for (int i = 0; i < jsonTabArray.length(); i++) {
				jsonTabObject = jsonTabArray.getJSONObject(i);
				if (jsonTabObject.getInt("TabIndex") == index && fileIndex == 1) {
					fieldString.append("$('.cs-flex-table-header').append(" + JSONObject.quote(headerString.toString()) + "); \n");
				}
			}
			fieldString.append("</script>");
			jsonFileName = FileUtils.readFileToString(file);
			jsonArray = new JSONArray(jsonFileName);
			formFieldStringParasmMap.put("jsonArray", jsonArray);
			formFieldStringParasmMap.put("fieldString", fieldString);
			formFieldStringParasmMap.put("index", index);

			fieldString = formFieldString(rowId, fieldNameMap, actionDetailsMap, workbenchFieldsMap, constantFieldsMap, formFieldStringParasmMap, userProfileVO);
			fieldString.append("<script>");
			fieldString.append("$('.cs-tooltip-bottom').tooltip({");
			fieldString.append("position: {");
			fieldString.append("my: 'center top',");
			fieldString.append("at: 'center bottom+10',");
			fieldString.append("using: function( position, feedback ) {");
			fieldString.append("$( this ).css( position );");
			fieldString.append("$( this ).addClass( 'cs-tooltip-bottom-block' );");
			fieldString.append("}");
			fieldString.append("}");
			fieldString.append("})");
			fieldString.append("</script>");

		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException("Workbench","fetchJsonDetails", exception.getMessage(), exception);
		}
		return fieldString.toString();
	}

	private static String escapeHtml(String value) {
		if (value == null) {
			return "";
		}
		StringBuilder builder = new StringBuilder(value.length());
		for (int c = 0; c < value.length(); c++) {
			char ch = value.charAt(c);
			switch (ch) {
			case '&': builder.append("&amp;"); break;
			case '<': builder.append("&lt;"); break;
			case '>': builder.append("&gt;"); break;
			case '"': builder.append("&quot;"); break;
			case '\'': builder.append("&#39;"); break;
			default: builder.append(ch);
			}
		}
		return builder.toString();
	}
}
