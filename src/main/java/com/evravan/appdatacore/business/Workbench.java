package com.evravan.appdatacore.business;

import com.evravan.appdatacore.contract.WorkbenchContract;
import com.evravan.appdatacore.util.AppDataGlobalFieldUtil;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.base.constants.BaseConstants;
import com.evravan.base.db.DatabaseUtilities;
import com.evravan.core.vo.UserProfileVO;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.evravan.appdatacore.dao.WorkbenchDAO;
import com.evravan.appdatacore.entity.ArchiveWorkbenchFavouriteEO;
import com.evravan.appdatacore.entity.DataObjectWorkbenchFavouriteEO;
import com.evravan.appdatacore.entity.MigrationFlowWorkbenchFavouriteEO;
import com.evravan.appdatacore.entity.PublisherWorkbenchFavouriteEO;
import com.evravan.appdatacore.entity.SchedulerWorkbenchFavouriteEO;
import com.evravan.appdatacore.vo.ArchiveWorkbenchFavouriteVO;
import com.evravan.appdatacore.vo.DataObjectWorkbenchFavouriteVO;
import com.evravan.appdatacore.vo.MigrationFlowWorkbenchFavouriteVO;
import com.evravan.appdatacore.vo.PublisherWorkbenchFavouriteVO;
import com.evravan.appextract.dbms.business.SQLExtractExecutor;
import com.evravan.appextract.dbms.vo.ExtractVO;
import com.evravan.appextract.dbms.vo.InputParameterVO;
import com.evravan.appinterface.entity.DataFlowWorkbenchFavoriteEO;
import com.evravan.appinterface.entity.ProcessFlowWorkbenchFavoriteEO;
import com.evravan.appinterface.vo.DataFlowWorkbenchFavoriteVO;
import com.evravan.appinterface.vo.ProcessFlowWorkbenchFavoriteVO;
import com.evravan.appload.entity.CrossReferenceWorkbenchFavouriteEO;
import com.evravan.appload.util.ApploadUtils;
import com.evravan.appload.vo.CrossReferenceWorkbenchFavouriteVO;
import com.evravan.appplatform.enumeration.MessageType;
import com.evravan.appplatform.node.NodeContext;
import com.evravan.appplatform.util.RecordSharingUtil;
import com.evravan.appplatform.vo.AppVO;
import com.evravan.appplatform.vo.MessageVO;
import com.evravan.appplatform.vo.ProfileVO;
import com.evravan.apprecon.entity.ReconciliationWorkbenchFavoriteEO;
import com.evravan.apprecon.vo.ReconciliationWorkbenchFavoriteVO;
import com.evravan.appscheduler.vo.SchedulerWorkbenchFavouriteVO;
import com.evravan.base.db.HibernateUtils;
import com.evravan.base.file.manager.FileManager;
import com.evravan.base.file.manager.FileManagerFactory;
import com.evravan.base.file.manager.FileType;
import com.evravan.base.file.writer.WorkbookType;
import com.evravan.base.fileserver.service.IConfigurationService;
import com.evravan.base.util.DateUtilities;
import com.evravan.base.util.SpringBeanUtils;
import com.evravan.oracleload.entity.LoaderWorkbenchFavoriteEO;
import com.evravan.oracleload.vo.LoaderWorkbenchFavoriteVO;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map.Entry;
import org.apache.commons.io.FileUtils;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.transform.Transformers;

/**
 * Workbench builds the workbench HTML and scripts from the JSON tab definition. It writes the list
 * rows as paged JSON files per user and object, produces XLSX downloads, and updates the star
 * (favourite) rows.
 */
public class Workbench implements WorkbenchContract {
	/**
	 * labelCount is written by formFieldDetails and read by formColumnList on the same instance,
	 * so one render depends on the other running first.
	 */
	private int labelCount;
	/**
	 * This builds the tab strip, the selected tab's list pages and the page scripts from the tab
	 * definition JSON. flag adds the tab strip, the tab click handlers and the page heading.
	 */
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
			// The date ranges are checked before any markup is built. A from date after its to
			// date stops the request with BusinessException APP2_0021.
			formBusinessException(searchMap, userProfileVO);
			System.out.println("file content - " + fileContent);
			tagString = new StringBuffer();
			hieghlightString = new StringBuffer();
			workbenchFieldsMap = new HashMap<>();
			jsonTabMap = new HashMap<>();
			workbenchFieldsMap = (Map<String, String>) workbenchAllParamsMap.get("workbenchFieldsMap");
			if(workbenchFieldsMap.get("tabIndex")!=null) {
				// A tabIndex in the fields map overrides the index argument.
				index = Integer.parseInt(workbenchFieldsMap.get("tabIndex"));
			}
			if (flag) {
				tagString.append("<ul class = 'clearfix cs-tpad cs-tsmar cs-lpad cs-bline'>");
				//Get the global field configured timeout value for Automatic searching process
				appDataGlobalFieldUtil = new AppDataGlobalFieldUtil();
				setTimeoutValue = appDataGlobalFieldUtil.getUserDefinedValues("Workbench_Automatic_Search_Interval_Time", userProfileVO.getOrgId());
				if (setTimeoutValue != null && !setTimeoutValue.equals("")) {
					setTimeout = setTimeoutValue.toString();
					// The interval value is written without quotes, so it must be a single token
					// such as a number.
					tagString.append("<input type='hidden' id='setTimeout' value = " + setTimeout + ">");
				}
			}
			for (int j = 0; j < jsonTabArray.length(); j++) {
				jsonTabObject = jsonTabArray.getJSONObject(j);
				int tabIndex = jsonTabObject.getInt("TabIndex");
				jsonTabMap.put(tabIndex, jsonTabObject);
				// Only the selected tab is given its highlight class; every other tab has it
				// removed.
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
			// jsonTabObject here is the last tab read; writeAllDetails reassigns it for each tab.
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

	/**
	 * This renders every tab header and runs the list for the tab whose TabIndex equals index. It
	 * returns tagString with the scripts and the count function appended.
	 */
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
					// pfmObjectName must be present in the fields map. Process-flow tabs other
					// than ProcessFlow pick their query by database type and caller.
					if (workbenchFieldsMap.get("pfmObjectName").equals("INTF_PROCESS_FLOWS") && !tabName.equals("ProcessFlow")) {
						query =	executionMode(searchMap, dbType, listQueryJsonArray);
					} else {
						listQueryJson = listQueryJsonArray.getJSONObject(0);
						query = listQueryJson.getString("AllQuery");
					}
					// When the query came from executionMode, listQueryJson is still the empty
					// object created above. No QueryParam is read in that case, and
					// queryParamArray stays empty.
					if(listQueryJson.has("QueryParam")) {
						queryParamArray = (JSONArray) listQueryJson.get("QueryParam");
					}
					// This is a plain text search over the whole array, so any occurrence of
					// RecentlyModifiedQuery triggers reading entries 1 and 3. Entry 3 holds
					// FavouriteQuery; entry 2 is read but not used.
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
					// formActionDetails, called a few lines up, stores the Header action's URL
					// under "mapping", so this line must come after that call.
					onClickTagString.append(
							"invokeNew('" + escapeJavaScript(workbenchFieldsMap.get("mapping")) + "'); \n");
					onClickTagString.append(" }); \n");

					fieldNameMap = formFieldDetails(fieldsJsonArray);
					if (jsonTabObject.has("GroupByField")) {
						groupByField = jsonTabObject.getString("GroupByField");
						isGroup = true;
					}
					// formList and queryExecution read these keys back from the shared params map.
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
				// isGroup is never reset inside the loop. Once a tab with GroupByField has been
				// seen, every later tab's click handler and the final #isGroup value carry true.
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
			// #isGroup receives the value left after the last tab, so it is true if any tab
			// defines GroupByField.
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
			// The count label follows these rules: 101 shows "100+", up to 100 shows the number,
			// 1001 shows "1000+", and up to 1000 shows the number. The span id is the selected tab
			// name without spaces, the same form formHeaderString uses. A tab matching the index
			// must exist, or tabName is null here.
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
			// labelCount lives on the instance, is reset on every call and is read later by
			// formColumnList. This method must therefore run on the same field list before the
			// columns are rendered.
			labelCount = 0;
			fieldNameMap = new HashMap<>();
			for (int fieldCount = 0; fieldCount < fieldsJsonArray.length(); fieldCount++) {
				fieldJsonObject = fieldsJsonArray.getJSONObject(fieldCount);
				fieldDetails = new ArrayList<>();
				// There are two list layouts, read by slot number. Other element types give
				// [FieldName, ElementType, Downloadable, FieldLabel if present]. Label, Icon and
				// Image give [FieldName, FieldWidth, ElementType, DataType if present,
				// Downloadable, FieldLabel]. A label-type field without DataType therefore moves
				// Downloadable to slot 3 and FieldLabel to slot 4.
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
		// ListQuery entries are addressed by position: 0 ORCPFQuery, 1 ORCSCHQuery, 2 POSPFQuery,
		// 3 POSSCHQuery. The SCHEDULER caller takes the SCH entry and everything else the PF
		// entry. Any other database type returns null.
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

	/**
	 * This appends one tab header li when flag is set and returns the same buffer; with flag false
	 * nothing is added.
	 */
	private StringBuffer formHeaderString(boolean flag, StringBuffer tagString, JSONObject jsonTabObject, int tabIndex,
			int index, Map<String, String> workbenchFieldsMap, int count) throws AppException {
		try {
			if (flag) {
				tagString.append(
						"<li class='cs-cell-4f cs-dw-top-eachtab " + jsonTabObject.get("TabSelect") + " ");
				if (jsonTabObject.getInt("TabIndex") == index) {
					// The selected tab is 220px wide for published services and for migration-flow
					// tabs other than MyActive, and 160px otherwise.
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
				// count is the value at the time this header is built. It is 0 for tabs handled
				// before the selected tab's list is fetched, and that list's size for tabs after
				// it.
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
				// Spaces are stripped from the tab name so the unquoted id is one token, e.g. "My
				// Active" becomes MyActiveSpan. executeCount looks it up in the same form.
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

    /**
     * This splits the Actions array into maps. actionMap is keyed by ActionIndex; the param,
     * constant and param-name maps are keyed by array position. multipleFlag also collects the
     * param names.
     */
    private Map<String, Map<Integer, ArrayList<String>>> formActionDetails(JSONArray actionJsonArray,
                                                                           boolean multipleFlag,
                                                                           Map<String, String> workbenchFieldsMap)
            throws AppException {
        String ACTION_MAP = "actionMap";
        String ACTION_PARAM_MAP = "actionParamMap";
        String CONSTANT_PARAM_MAP = "constantParamMap";
        String CONSTANT_NAME_MAP = "constantNameMap";
        String ACTION_PARAM_NAME_MAP = "actionParamNameMap";
        JSONObject actionParamJsonObj = new JSONObject();
        JSONObject actionJsonObj = new JSONObject();
        ArrayList<String> actionList = null;
        ArrayList<String> paramList = null;
        ArrayList<String> paramNameList = null;
        ArrayList<String> paramConstantList = null;
        ArrayList<String> paramNamesList = null;
        Map<Integer, ArrayList<String>> actionMap = null;
        Map<Integer, ArrayList<String>> actionParamMap = null;
        Map<Integer, ArrayList<String>> constantParamMap = null;
        Map<Integer, ArrayList<String>> constantNameMap = null;
        Map<Integer, ArrayList<String>> actionParamNameMap = null;
        Map<String, Map<Integer, ArrayList<String>>> returnArray = null;
        JSONArray actionJsonParamArr = null;
        try {
            actionJsonParamArr = new JSONArray();
            paramNamesList = new ArrayList<>();
            actionParamNameMap = new HashMap<>();
            returnArray = new HashMap<>();
            actionMap = new HashMap<>();
            actionParamMap = new HashMap<>();
            constantParamMap = new HashMap<>();
            constantNameMap = new HashMap<>();
            for (int i = 0; i < actionJsonArray.length(); i++) {
                actionJsonObj = actionJsonArray.getJSONObject(i);
                actionList = new ArrayList<>();
                paramList = new ArrayList<>();
                paramNameList = new ArrayList<>();
                paramConstantList = new ArrayList<>();
                paramNamesList = new ArrayList<>();
                if (actionJsonObj.has("ActionType") && actionJsonObj.getString("ActionType")
                        .equals("Header")) {
                    // The Header action's URL becomes "mapping", the target of the New button.
                    workbenchFieldsMap.put("mapping", actionJsonObj.getString("ActionURL"));
                }
                if (actionJsonObj.has("ActionEvent") && (actionJsonObj.getString("ActionEvent")
                        .equals("ClickOnIcon")
                        || actionJsonObj.getString("ActionEvent")
                        .equals("DoubleClickOnRow"))) {
                    actionList.add(actionJsonObj.getString("ActionIcon"));
                    actionList.add(actionJsonObj.get("ActionURL").toString());
                    actionList.add(actionJsonObj.getString("ActionName"));
                    if (actionJsonObj.has("Tooltip")) {
                        actionList.add(actionJsonObj.getString("Tooltip"));
                    }
                    if (actionJsonObj.has("ActionPrivilegeField")) {
                        actionList.add(actionJsonObj.getString("ActionPrivilegeField"));
                    }

                    if (actionJsonObj.has("IsCompiled")) {
                        actionList.add(actionJsonObj.getString("IsCompiled"));
                    }
                    // A duplicate ActionIndex replaces the earlier action's list.
                    actionMap.put(actionJsonObj.getInt("ActionIndex"), actionList);
                    if (actionJsonObj.has("Params")) {
                        actionJsonParamArr = (JSONArray) actionJsonObj.get("Params");
                        for (int j = 0; j < actionJsonParamArr.length(); j++) {
                            actionParamJsonObj = actionJsonParamArr.getJSONObject(j);
                            if (actionParamJsonObj.get("ParamValueType")
                                    .equals("constant")) {
                                paramConstantList.add(actionParamJsonObj.get("ParamValue").toString());
                                // For constants, paramList receives the ParamName; for Field
                                // params it receives the ParamValue, which is the row column.
                                // paramNamesList receives the ParamName in both cases, so the two
                                // lists stay aligned by position, and formActionString pairs them
                                // that way.
                                paramList.add(actionParamJsonObj.getString("ParamName"));
                                paramNameList.add(actionParamJsonObj.getString("ParamName"));
                                constantNameMap.put(i, paramNameList);

                                constantParamMap.put(i, paramConstantList);
                                if (multipleFlag) {
                                    paramNamesList.add(actionParamJsonObj.getString("ParamName"));
                                }
                            }
                            if (actionParamJsonObj.get("ParamValueType")
                                    .equals("Field")) {
                                paramList.add(actionParamJsonObj.getString("ParamValue"));
                                if (multipleFlag) {
                                    paramNamesList.add(actionParamJsonObj.get("ParamName").toString());
                                    actionParamNameMap.put(i, paramNamesList);
                                }
                                // Only actions with at least one Field param get an actionParamMap
                                // entry. formActionString iterates this map, so an action with
                                // only constant params is not rendered.
                                actionParamMap.put(i, paramList);
                            }
                        }
                    }
                }
            }
            returnArray.put(ACTION_MAP, actionMap);
            returnArray.put(ACTION_PARAM_MAP, actionParamMap);
            returnArray.put(CONSTANT_PARAM_MAP, constantParamMap);
            returnArray.put(CONSTANT_NAME_MAP, constantNameMap);
            returnArray.put(ACTION_PARAM_NAME_MAP, actionParamNameMap);
            returnArray.put(ACTION_MAP, actionMap);
        } catch (Exception exception) {
            throw new AppException("Workbench",
                                   "formActionDetails", exception.getMessage(),
                                   exception);
        }
        return returnArray;
    }

    /**
     * This method runs the main, recently modified and favourite queries for the selected tab and
     * writes their rows as JSON page files under the user's folder. It returns the main row count.
     */
    private int formList(HashMap<Integer, ArrayList<String>> fieldNameMap, boolean readFile,
                         String groupByField,
                         HashMap<String, Map<Integer, ArrayList<String>>> actionDetailMap, String tabName,
                         String dbType, HashMap<String, Object> workbenchAllParamsMap,
                         UserProfileVO userProfileVO, HashMap<String, Object> queryMap)
            throws AppException, BusinessException, IOException {
        String SCHEDULERS = "SCH_SCHEDULERS";
        String INTEGRATION_OBJECT_INTF_DATA_FLOWS = "INTF_DATA_FLOWS";
        String INTEGRATION_OBJECT_INTF_PROCESS_FLOWS = "INTF_PROCESS_FLOWS";
        String INTEGRATION_OBJECT_MIG_MIGRATION_FLOWS = "MIG_MIGRATION_FLOWS";
        String INTEGRATION_OBJECT_RECONCILIATIONS = "INTF_RECONCILIATIONS";
        String PUBLISH_OBJECT = "PUB_PUBLISHED_SERVICES";
        String COR_ARCHIVES = "COR_ARCHIVES";
        String paramValue = null;
        int userId = 0;
        int index = 0;
        JSONObject queryParamJsonObject = new JSONObject();
        String ORG_FOLDER_NAME = null;
        File file = null;
        JSONArray outJsonArray = null;
        JSONObject jsonObject = null;
        String tableAlias = null;
        String objectName = null;
        String subQuery = "";
        SQLQuery sqlQuery = null;
        List<Map<?, ?>> listWithPrivilege = null;
        List<Map<?, ?>> modifiedListWithPrivilege = null;
        List<Map<?, ?>> favouriteListWithPrivilege = null;
        int limit = 0;
        AppDataGlobalFieldUtil appDataGlobalFieldUtil = null;
        String fetchSharedConnectionsQueryResult = null;
        WorkbenchDAO workbenchDAO = null;
        int queryLimit = 0;
        int fileIndex = 1;
        int appConnectionId = 0;
        // orgId holds the user id and userOrgId the organisation id. They are passed in that order
        // to getFilePath, fetchSharedConnections and the sharing merge. The folder name becomes
        // "<userId>_<orgId>", which fetchJsonDetails rebuilds the same way to find the page files.
        int orgId = userProfileVO.getUserId();
        int userOrgId = userProfileVO.getOrgId();
        Map<String, String> workbenchFieldsMap = null;
        Map<String, Integer> favouriteCountMap = null;
        JSONArray queryParamJsonArray = new JSONArray();
        JSONArray recentlyModifiedQueryParamJsonArray = new JSONArray();
        JSONArray favouriteQueryParamJsonArray = new JSONArray();
        Session session = null;
        try {
            workbenchDAO = new WorkbenchDAO();
            session = HibernateUtils.getHibernateSession(userProfileVO.getOrgId());
            workbenchFieldsMap = new HashMap<>();
            favouriteCountMap = new HashMap<>();
            workbenchFieldsMap = (Map<String, String>) workbenchAllParamsMap.get("workbenchFieldsMap");
            favouriteCountMap = (Map<String, Integer>) workbenchAllParamsMap.get("favouriteCountMap");
            tableAlias = workbenchFieldsMap.get("pfmTableAliasName");
            objectName = workbenchFieldsMap.get("pfmObjectName");

            ORG_FOLDER_NAME = new ApploadUtils().getFilePath(orgId, userOrgId, objectName,
                                                             String.valueOf(orgId) + "_" + String
                                                                     .valueOf(userOrgId));
            // The folder is emptied before new page files are written, so pages from an earlier,
            // longer result do not remain.
            file = new File(ORG_FOLDER_NAME);
            if (file.exists()) {
                FileUtils.cleanDirectory(file);

            } else {
                file.mkdirs();
            }
            queryParamJsonArray = (JSONArray) workbenchAllParamsMap.get("queryParamArray");

            // Only the Index of the last entry is kept. userId is set when any entry names userId,
            // and it is bound once at that Index below.
            for (int i = 0; i < queryParamJsonArray.length(); i++) {
                queryParamJsonObject = queryParamJsonArray.getJSONObject(i);
                paramValue = (String) queryParamJsonObject.get("ParamValue");
                if (paramValue.equals("userId")) {
                    userId = orgId;
                }
                index = queryParamJsonObject.getInt("Index");
            }
            // 101 is one more than the 100 rows the count label shows in full. The extra row lets
            // executeCount show "100+".
            queryLimit = 101;

            // An advanced search drops grouping and takes its limit from the global field plus
            // one. A configured 1000 fetches 1001 rows, which shows as "1000+".
            if (queryMap != null && queryMap.size() > 0 && queryMap.containsKey("groupByField")) {
                groupByField = null;
                appDataGlobalFieldUtil = new AppDataGlobalFieldUtil();
                queryLimit = Integer.parseInt(
                        appDataGlobalFieldUtil.getUserDefinedValues("Workbench_AdvanceSearchRecordsCount",
                                                                    userProfileVO.getOrgId()).toString());
                queryLimit++;
            }

            workbenchAllParamsMap.put("tabName", tabName);
            listWithPrivilege =
                    queryExecution(workbenchFieldsMap, session, queryLimit, dbType, queryMap, false,
                                   workbenchAllParamsMap, userProfileVO);

            limit = listWithPrivilege.size();
            String isAdvancedSearch = (String) workbenchAllParamsMap.get("isAdvanceSearch");
            String tmpRecentlyModified = (String) workbenchAllParamsMap.get("recentlyModifiedQuery");
            String tmpFavourite = (String) workbenchAllParamsMap.get("favouriteQuery");
            // Recently modified and favourite lists are built only outside advanced search. When
            // both queries exist, isAdvanceSearch must be present in the params map.
            if (tmpRecentlyModified != null && tmpFavourite != null && !isAdvancedSearch.equals("Y")) {
                if (!INTEGRATION_OBJECT_INTF_DATA_FLOWS.toString().equals(objectName)
                        && !INTEGRATION_OBJECT_INTF_PROCESS_FLOWS.toString().equals(objectName)
                        && !INTEGRATION_OBJECT_MIG_MIGRATION_FLOWS.toString().equals(objectName)
                        && !PUBLISH_OBJECT.toString().equals(objectName)
                        && !COR_ARCHIVES.toString().equals(objectName)) {
                    // Used to fetch connection if the connection is shared with the login user
                    System.out.println("Fetch Shared Connections start" + DateUtilities
                            .getCurrentDateAsString("HH:mm:ss:SSS"));
                    // This call passes 0 as the connection id, unlike queryExecution, which can
                    // narrow it through the filter params.
                    fetchSharedConnectionsQueryResult =
                            workbenchDAO.fetchSharedConnections(session, orgId, userOrgId, appConnectionId);
                    System.out.println("Fetch Shared Connections End" + DateUtilities
                            .getCurrentDateAsString("HH:mm:ss:SSS"));
                    // If it has shared connection query will append with below string or else removed
                    if (fetchSharedConnectionsQueryResult != null && !fetchSharedConnectionsQueryResult.equals("")) {
                        if (INTEGRATION_OBJECT_RECONCILIATIONS.toString().equals(objectName)) {
                            tmpRecentlyModified = tmpRecentlyModified.replace("&&",
                                                                              "AND " + tableAlias + ".DATA_MART_ID IN ("
                                                                                      + fetchSharedConnectionsQueryResult + ")");
                        } else {
                            tmpRecentlyModified = tmpRecentlyModified.replace("&&",
                                                                              "AND " + tableAlias + ".APP_CONNECTION_ID IN ("
                                                                                      + fetchSharedConnectionsQueryResult + ")");
                        }
                    } else {
                        tmpRecentlyModified = tmpRecentlyModified.replace("&&", "");
                    }
                }

                if (!PUBLISH_OBJECT.toString().equals(objectName)) {
                    // The scheduler subquery is swapped for the table name while the sharing privilege is merged
                    if (SCHEDULERS.toString().equals(objectName)) {

                        // This applies the same masking as in queryExecution: the text from the
                        // first "(" to the last ")" becomes SCH_SCHEDULERS while the sharing merge
                        // runs.
                        subQuery = tmpRecentlyModified.substring(tmpRecentlyModified.indexOf("("),
                                                                 tmpRecentlyModified.lastIndexOf(")") + 1);
                        tmpRecentlyModified = tmpRecentlyModified.replace(subQuery, SCHEDULERS);
                    }

                    tmpRecentlyModified =
                            RecordSharingUtil.mergeSharingQueryWithPrivatePrivilege(tmpRecentlyModified, objectName,
                                                                                    tableAlias, orgId, userOrgId);

                    if (SCHEDULERS.toString().equals(objectName)) {
                        tmpRecentlyModified = tmpRecentlyModified.replaceFirst(SCHEDULERS, subQuery);
                    }
                }

                recentlyModifiedQueryParamJsonArray = (JSONArray) workbenchAllParamsMap.get("recentlyModifiedQueryParam");

                for (int i = 0; i < recentlyModifiedQueryParamJsonArray.length(); i++) {
                    queryParamJsonObject = recentlyModifiedQueryParamJsonArray.getJSONObject(i);
                    paramValue = (String) queryParamJsonObject.get("ParamValue");
                    if (paramValue.equals("userId")) {
                        userId = orgId;
                    }
                    index = queryParamJsonObject.getInt("Index");
                }
                // The recently modified group shows at most 5 rows, and the limit is applied to
                // the query itself.
                queryLimit = 5;
                tmpRecentlyModified = this.applyQueryLimit(tmpRecentlyModified, queryLimit, dbType);
                System.out.println(objectName + " **Tab Name**" + tabName);
                sqlQuery = session.createSQLQuery(tmpRecentlyModified);
                // userId keeps any value set by the main list's parameter loop above. It stays 0,
                // and nothing is bound, unless some entry named userId.
                if (userId != 0) {
                    sqlQuery.setParameter(index, userId);
                }
                sqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
                modifiedListWithPrivilege = sqlQuery.list();
                System.out.println("Query execution start - all list" + DateUtilities
                        .getCurrentDateAsString("HH:mm:ss:SSS"));
                if (!PUBLISH_OBJECT.toString().equals(objectName)) {
                    // The scheduler subquery is swapped for the table name while the sharing privilege is merged
                    if (SCHEDULERS.toString().equals(objectName)) {

                        subQuery = tmpFavourite.substring(tmpFavourite.indexOf("("), tmpFavourite.lastIndexOf(")") + 1);
                        tmpFavourite = tmpFavourite.replace(subQuery, SCHEDULERS);
                    }

                    tmpFavourite =
                            RecordSharingUtil.mergeSharingQueryWithPrivatePrivilege(tmpFavourite, objectName, tableAlias,
                                                                                    orgId, userOrgId);

                    if (SCHEDULERS.toString().equals(objectName)) {
                        tmpFavourite = tmpFavourite.replaceFirst(SCHEDULERS, subQuery);
                    }
                }
                favouriteQueryParamJsonArray = (JSONArray) workbenchAllParamsMap.get("favouriteQueryParam");
                for (int i = 0; i < favouriteQueryParamJsonArray.length(); i++) {
                    queryParamJsonObject = favouriteQueryParamJsonArray.getJSONObject(i);
                    paramValue = (String) queryParamJsonObject.get("ParamValue");
                    if (paramValue.equals("userId")) {
                        userId = orgId;
                    }
                    index = queryParamJsonObject.getInt("Index");
                }
                queryLimit = 10;
                sqlQuery = session.createSQLQuery(tmpFavourite);
                if (userId != 0) {
                    // The scheduler favourite query takes the user id in four consecutive
                    // positions starting at the last Index; an Index of 2 binds positions 2, 3, 4
                    // and 5.
                    if (SCHEDULERS.toString().equals(objectName)) {
                        sqlQuery.setParameter(index++, userId);
                        sqlQuery.setParameter(index++, userId);
                        sqlQuery.setParameter(index++, userId);
                        sqlQuery.setParameter(index++, userId);
                    } else {
                        sqlQuery.setParameter(index, userId);
                    }
                }
                sqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
                System.out.println("Query execution start - Favourite" + DateUtilities
                        .getCurrentDateAsString("HH:mm:ss:SSS"));
                // The favourite query runs without applyQueryLimit. The value 10 is used only as
                // the page size in allJsonObject.
                favouriteListWithPrivilege = sqlQuery.list();
                System.out.println("Query execution start - Favourite" + DateUtilities
                        .getCurrentDateAsString("HH:mm:ss:SSS"));

            }
            outJsonArray = new JSONArray();
            if (modifiedListWithPrivilege != null && modifiedListWithPrivilege.size() > 0) {
                jsonObject = new JSONObject();
                jsonObject.put("GroupName", "Recently Modified");
                jsonObject.put("isGroup", "Y");
                queryLimit = 5;
                outJsonArray =
                        allJsonObject(modifiedListWithPrivilege, fieldNameMap, "", actionDetailMap, jsonObject,
                                      outJsonArray, queryLimit, false, favouriteCountMap, ORG_FOLDER_NAME, fileIndex,
                                      userProfileVO);
            }

            if (favouriteListWithPrivilege != null && favouriteListWithPrivilege.size() > 0) {
                jsonObject = new JSONObject();
                jsonObject.put("GroupName", "Favourites");
                jsonObject.put("isGroup", "Y");
                queryLimit = 10;
                outJsonArray =
                        allJsonObject(favouriteListWithPrivilege, fieldNameMap, "", actionDetailMap, jsonObject,
                                      outJsonArray, queryLimit, true, favouriteCountMap, ORG_FOLDER_NAME, fileIndex,
                                      userProfileVO);
            }

            jsonObject = null;
            // The main list is split into page files of 30 rows.
            queryLimit = 30;
            // This method used to form a json

            outJsonArray =
                    allJsonObject(listWithPrivilege, fieldNameMap, groupByField, actionDetailMap, jsonObject,
                                  outJsonArray, queryLimit, false, favouriteCountMap, ORG_FOLDER_NAME, fileIndex,
                                  userProfileVO);
            System.out.println("JSON formation end time " + DateUtilities
                    .getCurrentDateAsString("HH:mm:ss:SSS"));
        } catch (AppException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new AppException("Workbench",
                                   "formList", exception.getMessage(), exception);
        } finally {
            // The session is opened at the start of this method and closed here on every path.
            if (session != null) {
                session.close();
            }
        }
        // This returns the main list size, which writeAllDetails turns into the tab count. It is
        // bounded by the query limit, so it is at most 101 in normal view.
        return limit;
    }

    private String applyQueryLimit(String query, int queryLimit, String dbType) {
        try {
            if ("ORACLE".equalsIgnoreCase(dbType)) {
                // On Oracle the query is wrapped and cut by ROWNUM; a limit of 101 returns at most
                // 101 rows.
                query = "select * from (" + query + ") where ROWNUM < =" + queryLimit;
            } else {
                // On other databases every '&' in the text is removed, not only the "&&"
                // placeholder, and then LIMIT is appended.
                query = query.replaceAll("&", "");
                query = query + " LIMIT " + queryLimit;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return query;
    }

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
				 // The today and yesterday strings and the 7 and 30 day bounds are taken once per
				 // call from the server clock in its default time zone. A row's date is rendered
				 // in the user's zone, and the two are compared as dd-MM-yyyy text.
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
				  // recordCount is capped to the list size so that a short list still reaches the
				  // page write inside the loop. With 12 rows and a page size of 30, the write
				  // happens when the twelfth row is added. Since recordCount is then 12, not 30,
				  // the array is kept and no trailing file follows.
				  if(AllListWithPrivilege.size()<recordCount){
					 recordCount= AllListWithPrivilege.size();
				  }
				  // An empty list still writes the array it was given as <index>.json. A tab whose
				  // main list is empty therefore still has a first page, holding any recent and
				  // favourite rows already in the array, or just "[]". fetchJsonDetails returns
				  // null only when that file is missing.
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
						  // A missing or null column becomes an empty string. Only the objectType
						  // value "Loader Adaptor" is renamed, to "Loader", before it reaches the
						  // page file.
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
								 // When the tab has constant params, a param whose name is in a
								 // constant name list is written to constantJson with its constant
								 // value. Any other param is copied from the row, with null turned
								 // into "". Without constants the row value is put as is.
								 // org.json's put with a null value leaves the key out.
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
								 if(AllListWithPrivilegeMap.get(fieldList.get(0)) != null && !AllListWithPrivilegeMap.get(fieldList.get(0)).equals("")) {
								 // The group field holds epoch milliseconds as text. A null or
								 // empty value is grouped as Older without parsing. A non-numeric
								 // value fails Long.parseLong and surfaces as an AppException from
								 // this method.
								 executedOn=DateUtilities.getTimeAsUserTimeZone(Long.parseLong(AllListWithPrivilegeMap.get(fieldList.get(0)).toString()), timeZoneId, "dd-MM-yyyy' 'HH:mm:ss");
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
						// With GroupByField "Default", every row goes under one "All" header.
						if(groupByField.equals("Default")){
							currentGroup="All"; 
						 }
						}
					}
					// i goes back to 0 after every page write, so the constants object is placed
					// at the head of every page file, not only the first one.
					if(constantJson!=null && i==0){
						jsonArray.put(constantJson);
			    	}
					// A header row is added whenever currentGroup differs from the previous row's
					// group. Rows must already be sorted by the group field for each group to
					// appear once. Rows ordered Today, Yesterday, Today would write the Today
					// header twice.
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
					// Without grouping, the caller's header object (Recently Modified or
					// Favourites) is placed once, before the first row of the list. The main list
					// passes null here, so it gets no header.
					if(i==0 && allJson!=null){
					jsonArray.put(allJson);
					}
				}
					i++;
					iteration++;
					jsonArray.put(jsonObject);
					if(recordCount==i){
			    	 // Page files are named after index, which starts at the fileIndex the caller
			    	 // passes. formList always passes 1, so the recently modified, favourite and
			    	 // main-list calls all begin at 1.json. Each call continues the array it was
			    	 // handed, so 1.json is rewritten each time and ends up holding the group rows
			    	 // followed by the first page of the main list. Example: with 3 recent rows, 2
			    	 // favourites and 65 main rows, 1.json holds the "Recently Modified" header
			    	 // and 3 rows, then the "Favourites" header and 2 rows, then main rows 1 to
			    	 // 30. 2.json holds rows 31 to 60, and 3.json holds rows 61 to 65.
			    	 fileName = filePath+"/"+index+".json";
			    	 fileWriter = new FileWriter(fileName);
			    	 fileWriter.write(jsonArray.toString());
			    	 if (fileWriter != null) {
		                 fileWriter.flush();
		                 fileWriter.close();
			    	}
			    	 // Only a page size of 30, which is the main list, starts a fresh array after
			    	 // a write. The 5-row and 10-row group lists keep their array so the next call
			    	 // can append to it and rewrite the same file.
			    	 if(recordCount==30){
			    		 isUpdated=true;
			    		 jsonArray=new JSONArray();
			    	 }
					 // When the last row exactly fills a page, no trailing file is written. With
					 // 60 main rows, for example, only 1.json and 2.json exist, and the block
					 // after the loop is skipped.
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
				  // This writes the short last page of the main list under the next index. With 65
				  // rows the loop leaves rows 61 to 65 in jsonArray with index already at 3, so
				  // they go to 3.json.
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
			// A tabIndex in the fields map overrides the index argument, as in fetchDetails.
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
			// Display names map to the same object codes formList uses for pfmObjectName, so the
			// folder matches the one the pages were written to. An objectName outside this list
			// leaves jsonFileName null.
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
				// A missing file means there is no page with this index, and the caller gets null.
				return null;
			}
			fieldString.append("<script>");
			fieldString.append("$('.cs-scroll-2').perfectScrollbar();\n");
			fieldString.append("$('.cs-listgroup-height').height($(window).height() - 260 + 'px')\n");
			for (int i = 0; i < jsonTabArray.length(); i++) {
				jsonTabObject = jsonTabArray.getJSONObject(i);
				// Header cells are added only for the first page; later pages are appended under
				// the same header.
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

	/**
	 * A null value gives an empty string. Calls with a String argument resolve to this overload,
	 * while row values from JSONObject.get resolve to the Object overload below.
	 */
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
			// Constants arrive under "constValueMap"; the merged map is stored back under
			// "constantValueMap".
			if(constantFieldsMap.get("constValueMap")!=null) {
				if(constantFieldsMap.get("constValueMap").size()>0) {
					constantValueMap =constantFieldsMap.get("constValueMap");
				}
			}
			if(workbenchFieldsMap.get("workbenchFilterParams")!=null) {
				 String workbenchFilterParams =workbenchFieldsMap.get("workbenchFilterParams");
				 JSONObject paramObject = new JSONObject(workbenchFilterParams);
				 if(paramObject.has("appConnectionId")) {
					 // appConnectionId arrives as a string and is parsed to an int, both for the
					 // hidden input and for the name lookup.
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
				// Entries that carry pfmObjectName are constant objects. Their keys go into
				// constantValueMap and they are not rendered as rows.
				if (jsonFieldObject.has("pfmObjectName")) {
					Iterator<String> keys = jsonFieldObject.keys();
					while (keys.hasNext()) {
						String key = (String) keys.next();
						constantValueMap.put(key, jsonFieldObject.getString(key));
					}
				}
				// This is the same map instance every time, so repeating the put only refreshes
				// the reference.
				constantFieldsMap.put("constantValueMap", constantValueMap);//TODO:value need not be putted map one by one
				if (jsonFieldObject.has("GroupName")) {
					groupName = jsonFieldObject.getString("GroupName");
					isGroup=jsonFieldObject.getString("isGroup");
					// The first group header has no top margin; later ones get cs-tmar.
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
					// id advances only for data rows, so row ids continue across group headers.
					id++;
				}
				fieldString.append("</div>");
				fieldString.append("</div>");
				fieldString.append("</div>");
				nameIndex = 0;
			}
			fieldString.append("<script>");
			fieldString.append("$('.cs-tooltip-top').tooltip({position: {my: 'center top',at: 'center bottom+10',using: function( position, feedback ) {$( this ).css( position );$( this ).addClass( 'cs-tooltip-bottom-block' );}}});");
			// #rowId keeps the next free row id, so the next page continues numbering from it.
			fieldString.append("$('#rowId').val('" + id + "');");
			fieldString.append("</script>");
			return fieldString;
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException("Workbench", "formFieldString", exception.getMessage(), exception);
		}
	}

	/**
	 * A null value renders as the text "null". Only & < > " and ' are replaced, which covers text
	 * and quoted attribute values.
	 */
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
			// objectType selects which entry of a JSON-valued action URL or param name applies. It
			// stays empty for every other object, which switches those JSON lookups off.
			if("Publisher".equals(objectName) && jsonFieldObject.has("objectType")){
				objectType = (String)jsonFieldObject.get("objectType");
			}
			else if("Scheduler".equals(objectName) && jsonFieldObject.has("jobType")){
				objectType = (String)jsonFieldObject.get("jobType");
			}
			for(Map.Entry<Integer, ArrayList<String>> paramMap : actionParamMap.entrySet()){//actionParamMap iterator
				paramList = paramMap.getValue();
				String mappingParam = "";
				// key counts the entries of actionParamMap from 1. It is then used both for
				// actionParamNameMap, which is keyed by position in the Actions array, and for
				// actionMap, which is keyed by ActionIndex. These line up when position 0 of
				// Actions holds an action without Field params, such as the Header action, and
				// every later action has ActionIndex equal to its array position and at least one
				// Field param.
				key++;
				paramActionNameList = actionParamNameMap.get(key);
				actionList = actionMap.get(key);
				// The actionList slots are: 0 icon class, 1 URL, 2 ActionName, 3 Tooltip, 4
				// ActionPrivilegeField, 5 IsCompiled. Slots 3 to 5 exist only when the definition
				// supplies those keys, in that order. The row value named by slot 4 is read as an
				// integer, and a value above 0 grants the action.
				if(!objectName.equals("Publisher") && actionList.get(3).equals("Edit") && !jsonFieldObject.get(actionList.get(4)).toString().equals("") && Integer.parseInt(jsonFieldObject.get(actionList.get(4)).toString()) > 0){
					editFlag ="Y";
				}
				if(actionList.get(0).equals("cs-badge cs-iconaction-item cs-executeaction cs-badge-primary")){
					fieldString.append("<span class='cs-inline cs-vt-align cs-vmar-sm cs-hpad-sm'><span "+" id= 'cs-executeaction_"+id+"' class='"+"cs-tooltip-top "+actionList.get(0)+"'"+" title ='"+actionList.get(3)+"'>"+"stop"+"</span></span>");
				}
				else if("Scheduler".equals(objectName)){
					// For Scheduler rows, the execution summary icon is left out for
					// ATST_PLAYBACKS and Archive And Purge jobs, and the screenshot icon appears
					// only for ATST_PLAYBACKS jobs.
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
					// This drops the trailing comma, so "'LDR_LOADERS',15," becomes
					// "'LDR_LOADERS',15".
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
					// The execute handlers take JavaScript literals rather than a query string.
					// Archive & Purge passes the first param alone. The others pass the first
					// param through jsValue and the second as quoted text, giving e.g. 15,
					// 'Nightly run'.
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
						// When a param name is itself a JSON object, it maps each object type to
						// the parameter name to send, and the row's type picks the entry.
						// objectType is only set for Publisher and Scheduler rows, and Scheduler
						// is excluded here, so this path serves Publisher rows.
						if(!objectType.equals("") && !"Scheduler".equals(objectName) && isvalidJson(paramActionNameList.get(paramListSize))){
							jsonObject = new JSONObject(paramActionNameList.get(paramListSize));
							mappingParam += jsonObject.get(objectType) + "=" + jsText(jsonFieldObject.get(paramList.get(paramListSize))) + "&";
						}
						else if( jsonFieldObject.has(paramList.get(paramListSize))){
							// Scheduler rows use the JSON name map on every tab except 4 and 5. On
							// those two tabs the param name is used as written.
							if("Scheduler".equals(objectName) && paramActionNameList.get(paramListSize).contains(objectType) && tabIndex != 4 && tabIndex != 5){
								jsonObject = new JSONObject(paramActionNameList.get(paramListSize));
								mappingParam += jsonObject.get(objectType) + "=" + jsText(jsonFieldObject.get(paramList.get(paramListSize))) + "&";
							}
							else{
								mappingParam += paramActionNameList.get(paramListSize) + "=" + jsText(jsonFieldObject.get(paramList.get(paramListSize))) + "&";
							}
						}
						else{
							// A param that is not a column of the row takes its value from the
							// constants collected in formFieldString. The value is placed in the
							// query string unescaped.
							mappingParam += paramActionNameList.get(paramListSize) + "=" + constantValueMap.get(paramList.get(paramListSize)) + "&";
						}
					}
				} 
				// queryParam is mappingParam with its last character removed. For the loop-built
				// forms that character is the trailing separator, so "dataObjectId=12&" becomes
				// "dataObjectId=12".
				mappingParamLength = mappingParam.length();
				queryParam = mappingParam.substring(0, mappingParamLength-1);
				fieldString.append("<script>"+" \n");
				// The Execute control is shown only when the row's privilege value is above 0 and
				// the field named in slot 5 reads "Yes". Scheduler and Archive & Purge rows never
				// take this test.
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
				// editFlag only ever holds the literal "Y", and literals are interned, so this
				// reference test matches it. editFlag is not cleared between actions, so it stays
				// set for the rest of this row once an Edit action with privilege has been seen.
				if(actionList.get(0).equals("icon-cs-edit") && actionList.get(3).equals("Edit") && editFlag == "Y"){
					fieldString.append("$('#icon-cs-show_" +  id + "').remove(); \n");
				}
				// On Scheduler tab 4, the skip icon is hidden for rows whose recurrence is Once.
				if( "Scheduler".equals(objectName) && tabIndex == 4  && actionList.get(0).equals("icon-cs-skip") && jsonFieldObject.get("recurrence").equals("Once")){
					fieldString.append("$('#" +  actionList.get(0) + "_" + id + "').hide();" + " \n");
				}
				// Log-report actions are bound in their own block above, and AddFavourite actions
				// in the block below. Neither takes the generic handler.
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
								// For Publisher the action URL is a JSON object keyed by object
								// type. A row whose type has no entry gets a handler with an empty
								// body.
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
				// The star starts highlighted when the row has a positive favouritesId, taken from
				// the hidden input written in formFieldString. The URL passed to updateFavourites
				// ends in an empty "staredId=", the row id goes as a separate argument, and the
				// last argument is 'N' when the star is already highlighted and 'Y' otherwise.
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
		// Numbers, booleans, JSONObject.NULL and decimal-looking text are returned bare. "42" and
		// "-3.5" stay unquoted, while "1e3" and "abc" are quoted and escaped.
		if (value instanceof Number || value instanceof Boolean || JSONObject.NULL.equals(value) || text.matches("-?\\d+(\\.\\d+)?")) {
			return text;
		}
		return "'" + jsText(text) + "'";
	}

	/**
	 * Builds the HTML and script markup for each visible workbench field of one
	 * row and appends it to the given buffer.
	 * 
	 * @return the buffer with the appended markup
	 * @exception AppException
	 **/
	private StringBuffer formColumnList(Map<Integer, ArrayList<String>> fieldNameMap, StringBuffer fieldString,
			JSONObject jsonFieldObject, int id, int nameIndex, Map<String, String> workbenchFieldsMap,
			UserProfileVO userProfileVO) throws AppException {
		int filedKey = 0;
		ArrayList<String> fieldList = null;
		String timeZoneId = "";
		String fieldName = "";
		String replacedValue = "";

		try {
			fieldList = new ArrayList<String>();
			Iterator<Entry<Integer, ArrayList<String>>> fieldIter = fieldNameMap.entrySet().iterator();

			while (fieldIter.hasNext()) {
				Entry<Integer, ArrayList<String>> fieldMap = fieldIter.next();
				filedKey = fieldMap.getKey();
				fieldList = fieldMap.getValue();
				// Slot 1 is the width class for label-type fields but the ElementType for the
				// others, so this test drops hidden non-label fields. The rest of this method
				// reads slot 2 as ElementType and slot 3 as DataType, which is the label-type
				// layout built by formFieldDetails.
				if (!fieldList.get(1).equals("Hidden")) {
					fieldName = fieldList.get(0);
					fieldString.append("<div class='" + fieldList.get(1) + " wb-rpad '>");
					if (fieldList.get(2).equals("Icon")) {
						// status value is shown as an icon with the value as tooltip
						if (jsonFieldObject.get(fieldList.get(0)).toString().equalsIgnoreCase("Completed")
								|| (jsonFieldObject.get(fieldList.get(0)).toString().equalsIgnoreCase("End")
										|| jsonFieldObject.get(fieldList.get(0)).toString().equalsIgnoreCase("Succeed"))) {
							fieldString.append("<span><i class='cs-tooltip-bottom icon-cs-approval cs-approval cs-greenc cs-ts-18' style='margin-top:7px' title= '"
									+ jsonFieldObject.get(fieldList.get(0)) + "' ></i></span>");
						} else if (jsonFieldObject.get(fieldList.get(0)).toString().equalsIgnoreCase("Terminated")) {
							fieldString.append(
									"<span><i class='cs-tooltip-bottom icon-cs-terminate cs-terminate cs-redc cs-ts-18 ' style='margin-top:7px' title= '"
											+ jsonFieldObject.get(fieldList.get(0)) + "'></i></span>");
						} else if (jsonFieldObject.get(fieldList.get(0)).toString().equalsIgnoreCase("Errored")
								|| jsonFieldObject.get(fieldList.get(0)).toString().equalsIgnoreCase("Error")) {
							fieldString.append(
									"<span><i class='cs-tooltip-bottom icon-cs-reject cs-redc cs-ts-18 cs-vm-align' style='margin-top:7px' title= '"
											+ jsonFieldObject.get(fieldList.get(0)) + "'></i></span>");
						} else if (jsonFieldObject.get(fieldList.get(0)).toString().equalsIgnoreCase("Stopped")) {
							fieldString.append(
									"<span><i class='cs-tooltip-bottom icon-cs-stop cs-stop cs-redc cs-ts-18' style='margin-top:7px' title= '" +
											jsonFieldObject.get(fieldList.get(0))
											+ "'></i></span>");
						}

						else if (jsonFieldObject.get(fieldList.get(0)).toString()
								.equalsIgnoreCase("Completed With Error")) {
							fieldString.append(
									"<span><i class='cs-tooltip-bottom icon-cs-completed-with-error  cs-completed-with-error cs-redc cs-ts-18' "
											+ "style='margin-top:7px' title= '" + jsonFieldObject.get(fieldList.get(0))
											+ "'></i></span>");
						} else if (jsonFieldObject.get(fieldList.get(0)).toString()
								.equalsIgnoreCase("Completed With Warning")) {
							fieldString.append("<span><i class='cs-tooltip-bottom icon-cs-completed-with-warning "
									+ "cs-completed-with-warning cs-ts-18' "
									+ "style='margin-top:7px' title= '" + jsonFieldObject.get(fieldList.get(0))
									+ "'></i></span>");
						} else if (jsonFieldObject.get(fieldList.get(0)).toString()
								.equalsIgnoreCase("Completed With Error And Warning")) {
							fieldString.append(
									"<span><i class='cs-tooltip-bottom icon-cs-completed-with-error  cs-completed-with-error cs-redc cs-ts-18' "
											+ "style='margin-top:7px' title= '" + jsonFieldObject.get(fieldList.get(0))
											+ "'></i></span>");
						} else if (jsonFieldObject.get(fieldList.get(0)).toString().equalsIgnoreCase("Inprogress")) {
							fieldString.append("<span><i class='cs-tooltip-bottom fa fa-spinner cs-ts-16 cs-bluec' "
									+ "style='margin-top:7px' title= '" + jsonFieldObject.get(fieldList.get(0))
									+ "'></i></span>");
						}

						fieldString.append("</div>");
					} else if (filedKey + 1 != labelCount && !fieldList.get(3).equals("DATE")) {
						fieldString.append("<span class='cs-tsmar cs-ts-12 cs-inline cs-truncate " + fieldName + id
								+ "'>" + escapeHtml(jsonFieldObject.get(fieldList.get(0))) + "</span>");
						fieldString.append("<script>");
						fieldString.append("if( $('." + fieldName + id + "').parent('div').width() < $('." + fieldName
								+ id + "').width() ) {");
						// The title is placed inside a single-quoted JavaScript string within a
						// script block, so it goes through escapeScriptString rather than
						// escapeHtml.
						replacedValue = escapeScriptString(jsonFieldObject.get(fieldList.get(0)));
						fieldString.append("$('." + fieldName + id + "').parent('div')"
								+ ".addClass('cs-truncate cs-tooltip-top')" + ".attr('title','" + replacedValue + "')");
						fieldString.append("}");
						fieldString.append("</script>");

						// nameIndex is 0 only for the first visible column of a row, so only that
						// column's value goes into the hidden 'name' input with the row id.
						if (nameIndex == 0) {
							fieldString.append("<input type='hidden' id=" + id + " class='name' value = '"
									+ escapeHtml(jsonFieldObject.get(fieldList.get(0))) + "'>");
						}

						fieldString.append("</div>");
					} else if (filedKey + 1 == labelCount && fieldList.get(3).equals("DATE")) {
						fieldString.append("<div class='cs-cell-12f'>");

						timeZoneId = userProfileVO.getTimeZoneId();
						if (jsonFieldObject.get(fieldList.get(0)) != null
								&& !jsonFieldObject.get(fieldList.get(0)).toString().equals("")) {
							// The date cell shows epoch milliseconds in the user's time zone as
							// "dd-MMM-yyyy HH:mm:ss". A null or empty value gives an empty span.
							fieldString.append("<span class='cs-tsmar cs-inline cs-ts-12 cs-truncate " + fieldName + id
									+ "'>" + DateUtilities.getTimeAsUserTimeZone(
											Long.parseLong(jsonFieldObject.get(fieldList.get(0)).toString()), timeZoneId,
											"dd-MMM-yyyy' 'HH:mm:ss") + "</span>");
						} else {
							fieldString.append("<span class='cs-tsmar cs-inline cs-ts-12'>" + "</span>");
						}

						fieldString.append("<script>");
						fieldString.append("if( $('." + fieldName + id + "').parent('div').width() < $('." + fieldName
								+ id + "').width() ) {");
						if (jsonFieldObject.get(fieldList.get(0)) != null
								&& !jsonFieldObject.get(fieldList.get(0)).toString().equals("")) {
							fieldString.append(
									"$('." + fieldName + id + "').parent('div').addClass('cs-truncate cs-tooltip-top')"
											+ ".attr('title','" + DateUtilities.getTimeAsUserTimeZone(Long
													.parseLong(jsonFieldObject.get(fieldList.get(0)).toString()),
													timeZoneId, "dd-MMM-yyyy' 'HH:mm:ss")
											+ "')");
						} else {
							fieldString.append(
									"$('." + fieldName + id + "').parent('div').addClass('cs-truncate cs-tooltip-top')"
											+ ".attr('title','')");
						}
						fieldString.append("}");
						fieldString.append("</script>");

						fieldString.append("</div>");
					} else if (filedKey + 1 != labelCount && fieldList.get(3).equals("DATE")) {
						timeZoneId = userProfileVO.getTimeZoneId();
						if (jsonFieldObject.get(fieldList.get(0)) != null
								&& !jsonFieldObject.get(fieldList.get(0)).toString().equals("")) {
							fieldString.append("<span class='cs-inline cs-ts-12 cs-tsmar cs-truncate " + fieldName + id
									+ "'>" + DateUtilities.getTimeAsUserTimeZone(
											Long.parseLong(jsonFieldObject.get(fieldList.get(0)).toString()), timeZoneId,
											"dd-MMM-yyyy' 'HH:mm:ss") + "</span>");
						} else {
							fieldString.append("<span class='cs-tsmar cs-inline cs-ts-12'>" + "</span>");
						}

						fieldString.append("<script>");
						fieldString.append("if( $('." + fieldName + id + "').parent('div').width() < $('." + fieldName
								+ id + "').width() ) {");
						if (jsonFieldObject.get(fieldList.get(0)) != null
								&& !jsonFieldObject.get(fieldList.get(0)).toString().equals("")) {
							fieldString.append(
									"$('." + fieldName + id + "').parent('div').addClass('cs-truncate cs-tooltip-top')"
											+ ".attr('title','" + DateUtilities.getTimeAsUserTimeZone(Long
													.parseLong(jsonFieldObject.get(fieldList.get(0)).toString()),
													timeZoneId, "dd-MMM-yyyy' 'HH:mm:ss")
											+ "')");
						} else {
							fieldString.append(
									"$('." + fieldName + id + "').parent('div').addClass('cs-truncate cs-tooltip-top')"
											+ ".attr('title','')");
						}
						fieldString.append("}");
						fieldString.append("</script>");

						fieldString.append("</div>");
					} else if (filedKey + 1 == labelCount && fieldList.get(3).equals("NUMBER")) {
						fieldString.append("<div class='cs-cell-12f'>");
						fieldString.append("<span class='cs-tsmar cs-inline cs-ts-12 cs-truncate " + fieldName + id
								+ "'>" + escapeHtml(jsonFieldObject.get(fieldList.get(0))) + "</span>");
						fieldString.append("</div>");

						fieldString.append("<script>");
						fieldString.append("if( $('." + fieldName + id + "').parent('div').width() < $('." + fieldName
								+ id + "').width() ) {");
						fieldString.append("$('." + fieldName + id + "').parent('div')"
								+ ".addClass('cs-truncate cs-tooltip-top')" + ".attr('title','"
								+ escapeScriptString(jsonFieldObject.get(fieldList.get(0))) + "')");
						fieldString.append("}");
						fieldString.append("</script>");
					}

					nameIndex++;
				}
			}
			return fieldString;
		} catch (Exception exception) {
			throw new AppException("Workbench", "formColumnList", exception.getMessage(), exception);
		}
	}

	private static String escapeScriptString(Object value) {
		String text = String.valueOf(value);
		StringBuilder builder = new StringBuilder(text.length());
		for (char c : text.toCharArray()) {
			switch (c) {
			case '\\': builder.append("\\\\"); break;
			case '\'': builder.append("\\'"); break;
			case '"': builder.append("\\\""); break;
			case '\n': builder.append("\\n"); break;
			case '\r': builder.append("\\r"); break;
			case '<': builder.append("\\u003c"); break;
			case '>': builder.append("\\u003e"); break;
			case '&': builder.append("\\u0026"); break;
			case '\u2028': builder.append("\\u2028"); break;
			case '\u2029': builder.append("\\u2029"); break;
			default: builder.append(c);
			}
		}
		return builder.toString();
	}
	
	/**
	 * Prepares a statement for the given query on the given connection.
	 * @return PreparedStatement
	 * @exception AppException
	 **/
	public PreparedStatement getPreparedStatement(Connection connection, String query) throws AppException {
		PreparedStatement preparedStatement = null;
		try {
			// The statement is returned open, and the caller must close it.
			preparedStatement = connection.prepareStatement(query);
			return preparedStatement;
		} catch (Exception exception) {
			throw new AppException("Workbench", "getPreparedStatement", exception.getMessage(), exception);
		}
	}
	
	/**
	 * Reads the workbench definition file and returns the tabs of the given
	 * object, or null when the file does not exist.
	 * @return JSONArray
	 * @exception AppException
	 **/
	public JSONArray fetchFile(String objectName) throws AppException {
		// The workbench.definition.file setting overrides the default file under the node install
		// path.
		String fileName = BaseConstants.SETTINGS.getProperty("workbench.definition.file",
				BaseConstants.NODE_INSTALL_PATH + File.separator + "WorkbenchDefenitionJson.json");

		File file = null;
		String content = null;
		JSONArray jsonObjectArray = null;
		JSONArray jsonTabArray = new JSONArray();
		JSONObject jsonObject = null;
		try {
			file = new File(fileName);
			if (!file.exists()) {
				return null;
			}
			content = FileUtils.readFileToString(file);
			jsonObject = new JSONObject(content);

			jsonObjectArray = (JSONArray) ((JSONObject) jsonObject.get("Workbench")).get("Objects");

			for (int i = 0; i < jsonObjectArray.length(); i++) {
				jsonObject = jsonObjectArray.getJSONObject(i);
				// When several objects share the name, the last one wins. An unknown name gives an
				// empty array, and a missing file gives null.
				if (jsonObject.get("ObjectName").equals(objectName)) {
					jsonTabArray = (JSONArray) jsonObject.get("Tabs");
				}
			}
			return jsonTabArray;
		} catch (Exception exception) {
			throw new AppException("Workbench", "fetchFile", exception.getMessage(), exception);
		}
	}

	
	public AppVO updateOrDeleteDataObjectStared(int objectId, int staredId, UserProfileVO profileVO)
			throws AppException {

		WorkbenchDAO workbenchDAO = null;
		DataObjectWorkbenchFavouriteEO dataObjectWorkbenchFavouriteEO = null;
		DataObjectWorkbenchFavouriteVO dataObjectWorkbenchFavouriteVO = null;
		SpringBeanUtils springBeanUtils = null;
		int userId = 0;
		int orgId = 0;
		try {
			orgId = profileVO.getOrgId();
			userId = profileVO.getUserId();
			springBeanUtils = new SpringBeanUtils();
			dataObjectWorkbenchFavouriteEO = new DataObjectWorkbenchFavouriteEO();
			// A positive staredId names an existing favourite row. Otherwise only the object and
			// user ids are set, and the DAO's result is returned as a VO.
			if (staredId > 0) {
				dataObjectWorkbenchFavouriteEO.setFavouriteId(staredId);
			}
			dataObjectWorkbenchFavouriteEO.setObjectDataId(objectId);
			dataObjectWorkbenchFavouriteEO.setUserId(userId);
			workbenchDAO = new WorkbenchDAO();
			dataObjectWorkbenchFavouriteEO = workbenchDAO
					.updateOrDeleteDataObjectStared(dataObjectWorkbenchFavouriteEO, orgId);
			dataObjectWorkbenchFavouriteVO = (DataObjectWorkbenchFavouriteVO) springBeanUtils
					.populateEOToVO(dataObjectWorkbenchFavouriteEO, new DataObjectWorkbenchFavouriteVO());
			return dataObjectWorkbenchFavouriteVO;
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException("workbench", "updateDataObjectStared", exception.getMessage(), exception);
		}
	}

	public AppVO updateOrDeleteLoaderStared(int objectId, int staredId, UserProfileVO profileVO) throws AppException {
		WorkbenchDAO workbenchDAO = null;
		LoaderWorkbenchFavoriteEO loaderWorkbenchFavoriteEO = null;
		LoaderWorkbenchFavoriteVO loaderWorkbenchFavoriteVO = null;
		SpringBeanUtils springBeanUtils = null;
		int userId = 0;
		int orgId = 0;
		try {
			orgId = profileVO.getOrgId();
			userId = profileVO.getUserId();
			springBeanUtils = new SpringBeanUtils();
			loaderWorkbenchFavoriteEO = new LoaderWorkbenchFavoriteEO();

			if (staredId > 0) {
				loaderWorkbenchFavoriteEO.setFavouriteId(staredId);
			}
			loaderWorkbenchFavoriteEO.setLoaderId(objectId);
			loaderWorkbenchFavoriteEO.setUserId(userId);
			workbenchDAO = new WorkbenchDAO();
			loaderWorkbenchFavoriteEO = workbenchDAO.updateOrDeleteLoaderStared(loaderWorkbenchFavoriteEO, orgId);
			loaderWorkbenchFavoriteVO = (LoaderWorkbenchFavoriteVO) springBeanUtils
					.populateEOToVO(loaderWorkbenchFavoriteEO, new LoaderWorkbenchFavoriteVO());
			return loaderWorkbenchFavoriteVO;
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException("workbench", "updateLoaderStared", exception.getMessage(), exception);
		}
	}

	public AppVO updateOrDeleteDataFlowStared(int objectId, int staredId, UserProfileVO profileVO)
			throws AppException {

		WorkbenchDAO workbenchDAO = null;
		DataFlowWorkbenchFavoriteEO dataFlowWorkbenchFavoriteEO = null;
		DataFlowWorkbenchFavoriteVO dataFlowWorkbenchFavoriteVO = null;
		SpringBeanUtils springBeanUtils = null;
		int userId = 0;
		int orgId = 0;
		try {
			orgId = profileVO.getOrgId();
			userId = profileVO.getUserId();
			springBeanUtils = new SpringBeanUtils();
			dataFlowWorkbenchFavoriteEO = new DataFlowWorkbenchFavoriteEO();
			if (staredId > 0) {
				dataFlowWorkbenchFavoriteEO.setDataFlowFavouriteId(staredId);
			}
			dataFlowWorkbenchFavoriteEO.setDataFlowId(objectId);
			dataFlowWorkbenchFavoriteEO.setUserId(userId);
			workbenchDAO = new WorkbenchDAO();
			dataFlowWorkbenchFavoriteEO = workbenchDAO
					.updateOrDeleteDataFlowStared(dataFlowWorkbenchFavoriteEO, orgId);
			dataFlowWorkbenchFavoriteVO = (DataFlowWorkbenchFavoriteVO) springBeanUtils
					.populateEOToVO(dataFlowWorkbenchFavoriteEO, new DataFlowWorkbenchFavoriteVO());
			return dataFlowWorkbenchFavoriteVO;
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException("workbench", "updateDataFlowStared", exception.getMessage(), exception);
		}
	}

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
					// A tab with this index and a SearchFields array must exist; the loop below
					// reads that array.
					if (jsonTabObject.getInt("TabIndex") == index) {
						jsonSearchFieldsArray = (JSONArray) jsonTabObject.get("SearchFields");
					}
				}
			searchFieldString.append("<div class='cs-scroll-2 cs-pr cs-max-scroll' style = 'max-height : 500px;'>");
			for (int j = 0; j < jsonSearchFieldsArray.length(); j++) {
				jsonTabObject = jsonSearchFieldsArray.getJSONObject(j);
				// Connection fields carry secondclass, which the objectType select script hides
				// for Dataflow and Process Flow.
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
					// The id list collects every input id with a trailing comma and is returned at
					// the end inside <f> tags.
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
						// SelectBox options come from a comma-separated ElementValue of
						// "label:value" pairs.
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
			// The Filter button sends the default sort field and direction read from
			// SortFieldsArray.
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

			// The caller reads the field ids from this trailing tag, e.g.
			// "<f>displayName,displayNameId,</f>".
			searchFieldString.append("<f>" + searchFieldIdBuffer.toString() + "</f>");

		} catch (JSONException e) {
			// Only JSONException is caught here. It is printed, and the markup built so far is
			// returned.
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
		// maxlength 19 is the digit count of Long.MAX_VALUE, and the keypress handler blocks
		// anything but digits.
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

	/**
	 * This converts the picker dates in searchMap to UTC, appends the sort, merges filter params,
	 * and fills the query's named input parameters from searchMap. searchMap is changed in place.
	 */
	public ExtractVO formSearchQuery(String query,
			HashMap<String, Object> searchMap, JSONArray listQueryJsonArray,
			Map<String, String> workbenchFieldsMap, boolean dowloadFlag,
			UserProfileVO userProfileVO) throws AppException, BusinessException {
		SQLExtractExecutor sqlExtractExecutor = null;
		HashMap<Integer, String> inputParameterHashMap = null;
		ExtractVO extractVO = null;
		List<InputParameterVO> parameterList = null;
		JSONObject listQueryJson = new JSONObject();
		String defaultSortBy = "";
		try {

			if (searchMap != null && searchMap.size() > 0) {
				System.out.println("Search Map Size"
						+ searchMap.size());
				System.out.println("**Search Map**");
				if (searchMap.containsKey("executedDateFrom")
						&& searchMap.get("executedDateFrom") != null
						&& !searchMap.get("executedDateFrom").equals("")) {
					// The picker gives minutes only, so ":00" makes the from bound start at second
					// 0.
					searchMap.put(
							"executedDateFrom",
							DateUtilities.getTimeAsUTC((String) searchMap
									.get("executedDateFrom")
									+ ":00", userProfileVO.getTimeZoneId(),
									"dd-MMM-yyyy HH:mm:ss"));
				} else if (searchMap.containsKey("executedDateFrom")
						&& (searchMap.get("executedDateFrom") == null || searchMap
								.get("executedDateFrom").equals(""))) {
					// An empty from date becomes the fixed 1900 start, and an empty to date
					// becomes the current time.
					searchMap.put("executedDateFrom", DateUtilities
							.getTimeAsUTC("01/01/1900",
									userProfileVO.getTimeZoneId(),
									"MM/dd/yyyy"));
				}
				if (searchMap.containsKey("executedDateTo")
						&& searchMap.get("executedDateTo") != null
						&& !searchMap.get("executedDateTo").equals("")) {
					// ":59" makes the to bound include the whole chosen minute.
					searchMap.put(
							"executedDateTo",
							DateUtilities.getTimeAsUTC((String) searchMap
									.get("executedDateTo") + ":59",
									userProfileVO.getTimeZoneId(),
									"dd-MMM-yyyy HH:mm:ss"));
				} else if (searchMap.containsKey("executedDateTo")
						&& (searchMap.get("executedDateTo") == null || searchMap
								.get("executedDateTo").equals(""))) {
					searchMap.put("executedDateTo",
							DateUtilities.getCurrentTimeAsUTC());
				}

				// Looking for Last Modified Date from

				if (searchMap.containsKey("lastModifiedDateFrom")
						&& searchMap.get("lastModifiedDateFrom") != null
						&& !searchMap.get("lastModifiedDateFrom").equals("")) {
					// lastModified dates are date-only, so the from bound is the start of that day
					// in the user's zone.
					searchMap
							.put("lastModifiedDateFrom",
									DateUtilities
											.getTimeAsUTC(
													(String) searchMap
															.get("lastModifiedDateFrom"),
													userProfileVO
															.getTimeZoneId(),
													"dd-MMM-yyyy"));
				} else if (searchMap.containsKey("lastModifiedDateFrom")
						&& (searchMap.get("lastModifiedDateFrom") == null || searchMap
								.get("lastModifiedDateFrom").equals(""))) {
					searchMap
							.put("lastModifiedDateFrom",
									DateUtilities.getTimeAsUTC(
											"01/01/1900",
											userProfileVO.getTimeZoneId(),
											"MM/dd/yyyy"));
				}

				// Looking for Last Modified Date To

				if (searchMap.containsKey("lastModifiedDateTo")
						&& searchMap.get("lastModifiedDateTo") != null
						&& !searchMap.get("lastModifiedDateTo").equals("")) {
					// " 23:59:59" makes the to bound cover the whole chosen day.
					searchMap.put("lastModifiedDateTo", DateUtilities
							.getTimeAsUTC((String) searchMap.get("lastModifiedDateTo")
									+ " 23:59:59", userProfileVO.getTimeZoneId(),
									"dd-MMM-yyyy HH:mm:ss"));
				} else if (searchMap.containsKey("lastModifiedDateTo")
						&& (searchMap.get("lastModifiedDateTo") == null || searchMap
								.get("lastModifiedDateTo").equals(""))) {
					searchMap.put("lastModifiedDateTo",
							DateUtilities.getCurrentTimeAsUTC());
				}
				if (searchMap.containsKey("startsOnDateFrom")
						&& searchMap.get("startsOnDateFrom") != null
						&& !searchMap.get("startsOnDateFrom").equals("")) {
					searchMap.put(
							"startsOnDateFrom",
							DateUtilities.getTimeAsUTC((String) searchMap
									.get("startsOnDateFrom") + ":00",
									userProfileVO.getTimeZoneId(),
									"dd-MMM-yyyy HH:mm:ss"));
				}

				if (searchMap.containsKey("startsOnDateTo")
						&& searchMap.get("startsOnDateTo") != null
						&& !searchMap.get("startsOnDateTo").equals("")) {
					searchMap.put(
							"startsOnDateTo",
							DateUtilities.getTimeAsUTC((String) searchMap
									.get("startsOnDateTo") + ":59",
									userProfileVO.getTimeZoneId(),
									"dd-MMM-yyyy HH:mm:ss"));
				}
				if (searchMap.containsKey("nextExecutionTimeDateFrom")
						&& searchMap.get("nextExecutionTimeDateFrom") != null
						&& !searchMap.get("nextExecutionTimeDateFrom").equals("")) {
					searchMap.put(
							"nextExecutionTimeDateFrom",
							DateUtilities.getTimeAsUTC((String) searchMap
									.get("nextExecutionTimeDateFrom") + ":00",
									userProfileVO.getTimeZoneId(),
									"dd-MMM-yyyy HH:mm:ss"));
				}

				if (searchMap.containsKey("nextExecutionTimeDateTo")
						&& searchMap.get("nextExecutionTimeDateTo") != null
						&& !searchMap.get("nextExecutionTimeDateTo").equals("")) {
					searchMap.put(
							"nextExecutionTimeDateTo",
							DateUtilities.getTimeAsUTC((String) searchMap
									.get("nextExecutionTimeDateTo") + ":59",
									userProfileVO.getTimeZoneId(),
									"dd-MMM-yyyy HH:mm:ss"));
				}

				// DefaultSortBy is read from entry 0 of ListQuery and is appended verbatim, so the
				// query text must end where a sort column can follow.
				listQueryJson = listQueryJsonArray.getJSONObject(0);

				if (listQueryJson
						.has("DefaultSortBy")) {
					defaultSortBy = (String) listQueryJson
							.get("DefaultSortBy");
				}
				// A missing, empty or placeholder sort field falls back to the default sort.
				if (searchMap.containsKey("sortFields")
						&& (searchMap.get("sortFields") == null
								|| searchMap.get("sortFields").equals("") || searchMap
								.get("sortFields").equals(
										"Select Sort Fields"))) {
					query = query
							+ defaultSortBy;
				} else if (!searchMap.containsKey("sortFields")) {
					query = query
							+ defaultSortBy;
				} else if (searchMap.containsKey("sortFields")) {
					// Only a plain column list may be appended to the query text
					if (searchMap.get("sortFields").toString()
							.matches("[\\w.,\\s]+")) {
						query = query
								+ searchMap.get("sortFields");
					} else {
						query = query
								+ defaultSortBy;
					}
				}

				if (searchMap != null
						&& searchMap.containsKey("sortBy")) {
					// Only the exact words ASC or DESC are appended; any other sortBy value is
					// ignored.
					if (searchMap.get("sortBy").equals(
							"ASC")) {
						query = query
								+ " "
								+ searchMap.get("sortBy");
					} else if (searchMap.get("sortBy")
							.equals("DESC")) {
						query = query
								+ " "
								+ searchMap.get("sortBy");
					}
				}
				String workbenchFilterParams = null;
				if (workbenchFieldsMap
						.containsKey("workbenchFilterParams")
						|| workbenchFieldsMap
								.containsKey("downloadParams")) {
					if (workbenchFieldsMap
							.containsKey("workbenchFilterParams")) {
						workbenchFilterParams = workbenchFieldsMap
								.get("workbenchFilterParams");
					} else if (dowloadFlag
							&& workbenchFieldsMap
									.containsKey("downloadParams")) {
						workbenchFilterParams = workbenchFieldsMap
								.get("downloadParams");
					}
					JSONObject jsonObject = new JSONObject(
							workbenchFilterParams);
					Iterator<String> inputParamKeys = jsonObject.keys();

					while (inputParamKeys.hasNext()) {
						String inputParamString = inputParamKeys.next();
						// Filter params overwrite search entries of the same name. tabName is
						// skipped.
						if (!inputParamString.equalsIgnoreCase("tabName")) {
							searchMap.put(inputParamString,
									jsonObject.get(inputParamString));
						}

					}

				}

			} else {
				System.out.println("**Search Map NULL **");
				searchMap = new HashMap<String, Object>();
				searchMap.put("executedDateFrom", DateUtilities.getTimeAsUTC(
						"01/01/1900",
						userProfileVO.getTimeZoneId(),
						"MM/dd/yyyy"));
				searchMap.put("executedDateTo",
						DateUtilities.getCurrentTimeAsUTC());
				searchMap
						.put("lastModifiedDateFrom",
								DateUtilities
										.getTimeAsUTC(
												"01/01/1900",
												userProfileVO.getTimeZoneId(),
												"MM/dd/yyyy"));
				searchMap.put("lastModifiedDateTo",
						DateUtilities.getCurrentTimeAsUTC());
			}
			// The favourite join uses the logged user id, which can differ from getUserId used
			// elsewhere.
			searchMap.put("favouriteUserId", userProfileVO.getLoggedUserId());
			// displayName is suffixed with "%", and an absent or empty value becomes "%" alone.
			if (searchMap.containsKey("displayName")) {
				if (searchMap.get("displayName") != null
						&& !searchMap.get("displayName").equals("")) {
					searchMap.put("displayName", searchMap
							.get("displayName").toString()
							+ "%");
				} else
					searchMap.put("displayName", "%");
			} else
				searchMap.put("displayName", "%");

			extractVO = new ExtractVO();
			sqlExtractExecutor = new SQLExtractExecutor();
			inputParameterHashMap = new LinkedHashMap<Integer, String>();
			inputParameterHashMap = sqlExtractExecutor
					.getInputParametersWithoutDuplicate(query);
			extractVO.setSqlInputParameterList(sqlExtractExecutor
					.compareAndMergeInputParameter(null, inputParameterHashMap,
							"SQL"));
			parameterList = extractVO.getSqlInputParameterList();
			String parameterName;

			for (int i = 0; i < parameterList.size(); i++) {
				parameterName = parameterList.get(i).getParameterName();

				if (searchMap != null && searchMap.containsKey(parameterName)) {
					if (parameterName.equals("status")
							|| parameterName.equals("syncMode")
							|| parameterName.equals("objectType")
							|| parameterName.equals("serviceMode")
							|| parameterName.equals("serviceType")
							|| parameterName.equals("callerObjectType")
							|| parameterName.equals("jobType")
							|| parameterName.equals("jobName")
							|| parameterName.equals("recurrence")
							|| parameterName.equals("jobStatus")
							|| parameterName.equals("sortFields")
							|| parameterName.equals("sortBy")
							|| parameterName.equals("authenticationMode")
							|| parameterName.equals("executionMode")
							|| parameterName.equals("objectStatus")
							|| parameterName.equals("isCompiled")
							|| parameterName.equals("isActive")
							|| parameterName.equals("action")
							|| parameterName.equals("tableType")) {
						// Placeholder captions from the select boxes are cleared to "", so an
						// untouched drop-down sends an empty value.
						if (searchMap
								.get(parameterName)
								.toString()
								.equals("Select Status")
								|| searchMap
										.get(parameterName)
										.toString()
										.equals("Select Type")
								|| searchMap
										.get(parameterName)
										.toString()
										.equals("Select Execution Mode")
								|| searchMap
										.get(parameterName)
										.toString()
										.equals("Select Mode")
								|| searchMap
										.get(parameterName)
										.toString()
										.equals("Select Object Status")
								|| searchMap
										.get(parameterName)
										.toString()
										.equals("Select Sync Mode")
								|| searchMap
										.get(parameterName)
										.toString()
										.equals("Select Job Type")
								|| searchMap
										.get(parameterName)
										.toString()
										.equals("Select Job Name")
								|| searchMap
										.get(parameterName)
										.toString()
										.equals("Select Recurrence")
								|| searchMap
										.get(parameterName)
										.toString()
										.equals("Select Job Status")
								|| searchMap
								.get(parameterName)
								.toString()
								.equals("Select Sort Fields")
								|| searchMap
								.get(parameterName)
								.toString()
								.equals("Select Sort By")
								|| searchMap
								.get(parameterName)
								.toString()
								.equals("Select Sort Fields")
								|| searchMap
								.get(parameterName)
								.toString()
								.equals("Select Authentication Mode")
								|| searchMap
										.get(parameterName)
										.toString()
										.equals("--Select--")) {
							searchMap.put(
									parameterList.get(i).getParameterName(), "");
						}
					}
					// Every query parameter found in searchMap gets its value as text; parameters
					// absent from searchMap keep what compareAndMergeInputParameter gave them.
					parameterList
							.get(i)
							.setParameterValue(
									searchMap
											.get(parameterList.get(i)
													.getParameterName())
											.toString());

				}
			}

			extractVO.setSqlInputParameterList(parameterList);
			extractVO.setExecutableQuery(query);
			extractVO = sqlExtractExecutor.replaceInputParametersWithValues(
					inputParameterHashMap, extractVO);
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException("Workbench",
					"formSearchQuery", exception.getMessage(), exception);
		}
		return extractVO;
	}

	public SQLQuery setqueryParameters(String query, ExtractVO extractVO,
			SQLQuery sqlQuery,int orgId) {
		String userInputValueWithDataType = "";
		String[] userInputValueArray = null;
		int parameterIndex = 0;
		try {
			if (extractVO.getInputParameterHashMap() != null
					&& extractVO.getInputParameterHashMap().size() > 0) {
				for (Integer inputParameterIndex : extractVO
						.getInputParameterHashMap().keySet()) {
					userInputValueWithDataType = extractVO
							.getInputParameterHashMap().get(
									inputParameterIndex);
					// Each value is stored as "value,TYPE". Entries without a type are skipped and
					// do not advance parameterIndex.
					userInputValueArray = userInputValueWithDataType.split(",");
					if (userInputValueArray != null
							&& userInputValueArray.length > 1
							&& userInputValueArray[1] != null
							&& !userInputValueArray[1].equals("")) {

						if (userInputValueArray[1]
								.equalsIgnoreCase("NUMBER")
								|| userInputValueArray[1]
										.equalsIgnoreCase("NUMERIC")
								|| userInputValueArray[1]
										.equalsIgnoreCase("INTEGER")) {
							sqlQuery.setLong(parameterIndex,
									Long.valueOf(userInputValueArray[0]));
						} else if (userInputValueArray[1]
								.equalsIgnoreCase("BIGDECIMAL")) {
							// BIGDECIMAL values go through Long.parseLong, so they must be whole
							// numbers.
							sqlQuery.setBigDecimal(parameterIndex,
									BigDecimal.valueOf(Long
											.parseLong(userInputValueArray[0])));
						} else {
							sqlQuery.setString(parameterIndex,
									userInputValueArray[0]);
						}
						parameterIndex++;
					}

				}
				return sqlQuery;
			}
		} catch (Exception exception) {
			// An exception is printed and the query is returned with the parameters bound so far.
			exception.printStackTrace();
		}
		return sqlQuery;
	}
	
	private void formDatePopupDiv(StringBuffer fieldIdbuffer,
			StringBuffer buffer, String label, String fromFieldName,
			String toFieldName, String FieldIndex) {
		buffer.append(" <div class='cs-input clearfix cs-advancesearch-datepic'> ");
		buffer.append(" <label for='" + fromFieldName + "'>" + label
				+ "</label> ");
		buffer.append(" <div class='cs-input cs-cell-12'> ");
		buffer.append(" <input type='text' id='" + fromFieldName+ "' tabindex='"+FieldIndex
				+ "' name='workbenchSearchVO." + fromFieldName + "'"
				+ "placeholder='Select From Date'> ");
		fieldIdbuffer.append(fromFieldName + ",");
		buffer.append(" <a class='cs-lookup cs-open-modal'><label for='cs-datepicker-3'><i class='icon-cs-calendar cs-linkc cs-ts-16'></i></label></a> ");
		buffer.append(" </div> ");
		// Execution, start and next-execution fields get a date-time picker whose minutes
		// formSearchQuery completes with :00 or :59. jQuery UI's 'dd-M-yy' gives a short month
		// name and a four-digit year, matching "dd-MMM-yyyy".
		if (fromFieldName.equals("executedDateFrom")
				|| fromFieldName.equals("executedDateTo")
				|| fromFieldName.equals("startsOnDateFrom")
				|| fromFieldName.equals("startsOnDateTo")
				|| fromFieldName
						.equals("nextExecutionTimeDateFrom")
				|| fromFieldName
						.equals("nextExecutionTimeDateTo")) {
			addScriptforExecutionTimeDatePicker(buffer, fromFieldName);
		} else
			addScriptforDatePicker(buffer, fromFieldName);

		buffer.append(" <div class='cs-input  cs-cell-12 cs-pull-right cs-seconddatepic'> ");
		buffer.append(" <input type='text' id='" + toFieldName+ "' tabindex='"+FieldIndex
				+ "' name='workbenchSearchVO." + toFieldName + "'  "
				+ " placeholder='Select To Date'> ");
		fieldIdbuffer.append(toFieldName + ",");
		buffer.append(" <a class='cs-lookup cs-open-modal'><label for='cs-datepicker-4'><i class='icon-cs-calendar cs-linkc cs-ts-16'></i></label></a> ");
		buffer.append(" </div> ");
		if (fromFieldName.equals("executedDateFrom")
				|| fromFieldName.equals("executedDateTo")
				|| fromFieldName.equals("startsOnDateFrom")
				|| fromFieldName.equals("startsOnDateTo")
				|| fromFieldName
						.equals("nextExecutionTimeDateFrom")
				|| fromFieldName
						.equals("nextExecutionTimeDateTo")) {
			addScriptforExecutionTimeDatePicker(buffer, toFieldName);
		} else
			addScriptforDatePicker(buffer, toFieldName);
		buffer.append(" </div> ");
	}

	@SuppressWarnings("unused")
	private void formSortByDiv(StringBuffer fieldIdbuffer, StringBuffer buffer, String label, String sortFields,
			String sortBy, String[] status, String[] statuss, String FieldIndex, String defaultSortField,
			String defaultSortBy) {
		buffer.append("<div class='cs-input cs-advancesearch-sorts'>");
		buffer.append("<label for='EndDate'>Sort By</label>\t");
		buffer.append(" <div class='cs-input cs-cell-12f cs-no-lpad'>");
		buffer.append(" <select id = '" + sortFields + "'tabindex=" + FieldIndex + "' name='workbenchSearchVO."
				+ sortFields + "' class='cs-select'> ");
		fieldIdbuffer.append(sortFields + ",");
		// each entry is "label:value"
		for (String key : status) {

			String[] values = key.split(":");
			if (defaultSortField.equals(values[1])) {
				buffer.append(" <option value='" + values[1] + "' name='" + values[0] + "' " + "selected = 'selected' "
						+ "> " + values[0] + "</option> ");
			} else {
				buffer.append(" <option value='" + values[1] + "' name='" + values[0] + "'  > " + values[0]
						+ "</option> ");
			}

		}
		buffer.append("</select>");

		buffer.append(" <a class='cs-lookup'><i class='icon-cs-caret-down cs-ts-6 cs-grey-lighten'></i></a>");

		buffer.append(" </div>");
		buffer.append("<div class='cs-input cs-cell-12f cs-pull-right'>");

		buffer.append(" <select id = '" + sortBy + "'tabindex=" + FieldIndex + "' name='workbenchSearchVO." + sortBy
				+ "' class='cs-select'> ");
		fieldIdbuffer.append(sortBy + ",");
		for (String key : statuss) {

			String[] values = key.split(":");
			if (values[1].equals(defaultSortBy)) {
				buffer.append(" <option value='" + values[1] + "' name='" + values[0] + "'  selected='selected'> "
						+ values[0] + "</option> ");
			}else{
				buffer.append(" <option value='" + values[1] + "' name='" + values[0] + "'  > " + values[0]
					+ "</option> ");
			}

		}
		buffer.append(" </select> ");
		buffer.append("<a class='cs-lookup'><i class='icon-cs-caret-down cs-ts-6 cs-grey-lighten'></i></a>");
		buffer.append("</div>");

		buffer.append("</div>");
		// a sort order may only be chosen once a sort field is selected
		buffer.append("<script>");
		buffer.append("$('#" + sortBy + "').on('change',function(){");
		buffer.append("if($('#" + sortFields + "').val() == 'Select Sort Fields' && $('#" + sortBy
				+ "').val() != 'Select Sort By'){ ");

		buffer.append("alert('Please select the Sort Fields to continue');");
		buffer.append("$('#" + sortBy + "').val('Select Sort By')");
		buffer.append(" } ");
		buffer.append(" }); ");

		buffer.append("</script>");

	}

	@SuppressWarnings("unused")
	private void addScriptforExecutionTimeDatePicker(StringBuffer buffer, String fieldId) {

		buffer.append(" <script> ");
		buffer.append(" $( '#" + fieldId + "' ).datetimepicker({ ");

		buffer.append(" showOtherMonths: true, ");
		buffer.append(" changeMonth: true, ");
		buffer.append(" changeYear: true, ");
		buffer.append(" selectOtherMonths: true, ");
		buffer.append(" showButtonPanel: true, ");
		buffer.append(" showAnim: 'slideDown', ");
		buffer.append(" dateFormat: 'dd-M-yy', ");
		buffer.append(" timeFormat: 'HH:mm', ");
		buffer.append(" yearRange: '-150:+50', ");
		buffer.append(" hourMin: 0, ");
		buffer.append(" hourMax: 24, ");
		buffer.append(" showTimePicker: true, ");
		buffer.append(" showTimeZone: true ");
		buffer.append(" }); ");
		buffer.append(" </script> ");
	}

	@SuppressWarnings("unused")
	private void addScriptforDatePicker(StringBuffer buffer, String fieldId) {

		buffer.append(" <script> ");
		buffer.append(" $( '#" + fieldId + "' ).datepicker({ ");

		buffer.append(" showOtherMonths: true, ");
		buffer.append(" changeMonth: true, ");
		buffer.append(" changeYear: true, ");
		buffer.append(" selectOtherMonths: true, ");
		buffer.append(" showButtonPanel: true, ");
		buffer.append(" showAnim: 'slideDown', ");
		buffer.append(" dateFormat: 'dd-M-yy' ");
		buffer.append(" }); ");
		buffer.append(" </script> ");
	}

	@SuppressWarnings("unused")
	private void formSelectBoxDiv(StringBuffer fieldIdbuffer, StringBuffer buffer, String[] status, String lable,
			String fieldName, String placeHolder, String FieldIndex) {

		buffer.append(" <div class='cs-input'> ");
		buffer.append(" <label for=Locked>" + lable + "</label> ");
		buffer.append(" <select id = '" + fieldName + "'tabindex=" + FieldIndex + "' name='workbenchSearchVO." + fieldName
				+ "' class='cs-select'> ");
		buffer.append(" <script> ");
		// connection fields are hidden for data flows and process flows
		buffer.append(" $('#objectType').change(function(){");
		buffer.append(" if ($('#objectType').val() == 'Dataflow' || $('#objectType').val() == 'Process Flow' ) { ");
		buffer.append(" $('#appConnectionName').val(''); ");
		buffer.append(" $('#appConnectionId').val(''); ");
		buffer.append(" $('.secondclass').hide(); ");
		buffer.append(" } else { ");
		buffer.append(" $('.secondclass').show(); ");
		buffer.append(" } ");
		buffer.append(" } );");
		buffer.append(" </script> ");

		fieldIdbuffer.append(fieldName + ",");
		buffer.append(" <option>" + placeHolder + "</option> ");
		for (String key : status) {
			String[] values = key.split(":");
			// A "/" in an option value becomes ",", so "A/B" is sent as "A,B".
			if (values[1].contains("/"))
				values[1] = values[1].replace("/", ",");

			buffer.append(" <option value='" + values[1] + "' name='" + values[0] + "'  > " + values[0]
					+ "</option> ");

		}
		buffer.append(" </select> ");

		buffer.append(" <a class='cs-lookup'><i class='icon-cs-caret-down cs-ts-6 cs-grey-lighten'></i></a> ");
		buffer.append(" </div> ");

	}

	private void formSprintPopup(String popupName, StringBuffer buffer) {
		buffer.append(" <script> ");
		// The flag is set when the popup opens. On change, the validator alerts only if no popup
		// was opened and the field is empty, then clears the flag.
		buffer.append(" var popupSelectedALL_COR_SPRINTS = false; ");
		buffer.append(" function popupDestinationCorSprint(e) {  ");
		buffer.append(" var objEvent = getEvent(e); ");
		buffer.append(" var objTarget = getTarget(objEvent); ");
		buffer.append(" var fields = new Array(1); ");
		buffer.append(" var params = new Array(1); ");
		buffer.append(" fields[0] = 'sprintName'; ");
		buffer.append(" params[0] = $('#sprintName').val(); ");
		buffer.append(" if(getEventType(e)=='change' || getEventType(e)=='click'||getEventType(e)=='dblclick' ||isF8Key(e) || isEnterKey(e)||(isTabKeyWithoutShift(e)&&$('#sprintName').val()=='')){ ");
		buffer.append(" popupSelectedALL_COR_SPRINTS = true; ");
		buffer.append(" showAjaxPopup('" + popupName + "', fields, params, null, objEvent , 'S' , '' , '' , '' , $('#tenantId').val(),''); ");
		buffer.append(" } ");
		buffer.append(" } ");
		buffer.append(" $('#a_sprintName').on('click',popupDestinationCorSprint);  ");
		buffer.append(" $('#sprintName').on('dblclick',popupDestinationCorSprint);  ");
		buffer.append(" $('#sprintName').on('keydown',popupDestinationCorSprint);  ");
		buffer.append(" $('#sprintName').on('change',popupDestinationCorSprint);  ");
		buffer.append(" function validateALL_COR_SPRINTS(e) { ");
		buffer.append(" if(!popupSelectedALL_COR_SPRINTS) { ");
		buffer.append(" if($('#sprintName').val() == null || $('#sprintName').val() == '') { ");
		buffer.append(" alert('Please select value from popup'); ");
		buffer.append(" $('#sprintName').val(''); ");
		buffer.append(" $('#sprintName').focus(); ");
		buffer.append(" popupSelectedALL_COR_SPRINTS = false; ");
		buffer.append(" } ");
		buffer.append(" } ");
		buffer.append(" popupSelectedALL_COR_SPRINTS = false; ");
		buffer.append(" } ");
		buffer.append(" $('#sprintName').on('change', validateALL_COR_SPRINTS) ");
		buffer.append(" </script> ");
	}

	private void formConnectionPopup(String popupName, StringBuffer buffer, String objectName) {
		buffer.append(" <script> ");
		buffer.append(" var popupSelectedALL_COR_CONNECTIONS = false; ");
		buffer.append(" function popupAllCorConnections(e) { ");
		buffer.append(" objEvent = getEvent(e); ");
		buffer.append(" objTarget = getTarget(objEvent); ");
		buffer.append(" var fields = new Array(2); ");
		buffer.append(" var params = new Array(1); ");
		buffer.append(" fields[0] = 'appConnectionName'; ");
		buffer.append(" fields[1] = 'appConnectionId'; ");
		buffer.append(" params[0] = $('#appConnectionName').val(); ");
		buffer.append(" params[1] = $('#endpointId').val(); ");
		buffer.append(" params[2] = $('#sprintName').val(); ");
		buffer.append(" params[3] = '" + objectName + "'; ");
		buffer.append(" if(getEventType(e)=='change' || getEventType(e)=='click'||getEventType(e)=='dblclick' ||isF8Key(e) || isEnterKey(e)||(isTabKeyWithoutShift(e)&&$('#appConnectionName').val()=='')){ ");
		buffer.append(" popupSelectedALL_COR_CONNECTIONS = true; ");
		buffer.append(" showAjaxPopup('" + popupName + "', fields, params, null, objEvent , 'S' , '' , '' , '' , $('#tenantId').val(),''); ");
		buffer.append(" } ");
		buffer.append(" } ");
		buffer.append(" $('#a_appConnectionName').on('click',popupAllCorConnections); ");
		buffer.append(" $('#appConnectionName').on('dblclick',popupAllCorConnections); ");
		buffer.append(" $('#appConnectionName').on('keydown',popupAllCorConnections); ");
		buffer.append(" $('#appConnectionName').on('change',popupAllCorConnections); ");
		buffer.append(" function validateALL_COR_CONNECTIONS(e) { ");
		buffer.append(" $('#appConnectionId').val(''); ");
		buffer.append(" if(!popupSelectedALL_COR_CONNECTIONS) { ");
		buffer.append(" if($('#appConnectionName').val() == null || $('#appConnectionName').val() == '') { ");
		buffer.append(" alert('Please select value from popup'); ");
		buffer.append(" $('#appConnectionName').val(''); ");
		buffer.append(" $('#appConnectionName').focus(); ");
		buffer.append(" popupSelectedALL_COR_CONNECTIONS = false; ");
		buffer.append(" } ");
		buffer.append(" } ");
		buffer.append(" popupSelectedALL_COR_CONNECTIONS = false; ");
		buffer.append(" } ");
		buffer.append(" $('#appConnectionName').on('change', validateALL_COR_CONNECTIONS) ");
		buffer.append(" </script> ");
	}

	private void formEndpointNamePopup(String popupName, StringBuffer buffer, String functionName) {
		buffer.append(" <script> ");
		buffer.append(" var popupSelectedALL_ENDPOINT_NAME = false; ");
		buffer.append(" function " + functionName + "(e){ ");
		buffer.append(" objEvent = getEvent(e); ");
		buffer.append(" objTarget = getTarget(objEvent); ");
		buffer.append(" var fields = new Array(2); ");
		buffer.append(" var params = new Array(1); ");
		buffer.append(" fields[0] = 'endpointName'; ");
		buffer.append(" fields[1] = 'endpointId'; ");
		buffer.append(" params[0] = $('#endpointName').val(); ");
		buffer.append(" if(getEventType(e)=='change' || getEventType(e)=='click'||getEventType(e)=='dblclick' ||isF8Key(e) || isEnterKey(e)||(isTabKeyWithoutShift(e)&&$('#endpointName').val()=='')){ ");
		buffer.append(" popupSelectedALL_ENDPOINT_NAME = true; ");
		buffer.append(" showAjaxPopup('" + popupName + "', fields, params, null, objEvent , 'S' , '' , '' , '' , $('#tenantId').val(),''); ");
		buffer.append(" } ");
		buffer.append(" } ");
		buffer.append(" $('#a_endpointName').on('dblclick'," + functionName + "); ");
		buffer.append(" $('#endpointName').on('dblclick'," + functionName + "); ");
		buffer.append(" $('#endpointName').on('keydown'," + functionName + "); ");
		buffer.append(" $('#endpointName').on('change'," + functionName + "); ");
		buffer.append(" function validateALL_ENDPOINT_NAME(e) { ");
		buffer.append(" $('#endpointId').val(''); ");
		buffer.append(" if(!popupSelectedALL_ENDPOINT_NAME) { ");
		buffer.append(" if($('#endpointName').val() == null || $('#endpointName').val() == '') { ");
		buffer.append(" alert('Please select value from popup'); ");
		buffer.append(" $('#endpointName').val(''); ");
		buffer.append(" $('#endpointName').focus(); ");
		buffer.append(" popupSelectedALL_ENDPOINT_NAME = false; ");
		buffer.append(" } ");
		buffer.append(" } ");
		buffer.append(" popupSelectedALL_ENDPOINT_NAME = false; ");
		buffer.append(" } ");

		buffer.append(" $('#endpointName').on('change', validateALL_ENDPOINT_NAME) ");
		buffer.append(" </script> ");

	}

	private void formObjectNamePopup(String popupName, StringBuffer buffer, String functionName) {
		buffer.append(" <script> ");
		// The object-name, object-data, archive-object and job-name popups all declare
		// popupSelectedALL_OBJECT_NAME and validateALL_OBJECT_NAME. When several share a page, the
		// last script to run defines them.
		buffer.append(" var popupSelectedALL_OBJECT_NAME = false; ");
		buffer.append(" function " + functionName + "(e){ ");
		buffer.append(" objEvent = getEvent(e); ");
		buffer.append(" objTarget = getTarget(objEvent); ");
		buffer.append(" var fields = new Array(2); ");
		buffer.append(" var params = new Array(1); ");
		buffer.append(" fields[0] = 'displayName'; ");
		buffer.append(" fields[1] = 'displayNameId'; ");
		buffer.append(" params[0] = $('#displayName').val(); ");
		buffer.append(" params[1] = $('#endpointId').val(); ");
		buffer.append(" params[2] = $('#sprintName').val(); ");
		buffer.append(" params[3] = $('#appConnectionId').val(); ");
		buffer.append(" params[4] = $('#objectType').val(); ");
		buffer.append(" params[5] = 'N'; ");
		buffer.append(" if(getEventType(e)=='change' || getEventType(e)=='click'||getEventType(e)=='dblclick' ||isF8Key(e) || isEnterKey(e)||(isTabKeyWithoutShift(e)&&$('#displayName').val()=='')){ ");
		buffer.append(" popupSelectedALL_OBJECT_NAME = true; ");
		buffer.append(" showAjaxPopup('" + popupName + "', fields, params, null, objEvent , 'S' , '' , '' , '' , $('#tenantId').val(),''); ");
		buffer.append(" } ");
		buffer.append(" } ");
		buffer.append(" $('#a_displayName').on('click'," + functionName + "); ");
		buffer.append(" $('#displayName').on('dblclick'," + functionName + "); ");
		buffer.append(" $('#displayName').on('keydown'," + functionName + "); ");
		buffer.append(" $('#displayName').on('change'," + functionName + "); ");
		buffer.append(" function validateALL_OBJECT_NAME(e) { ");
		buffer.append(" $('#displayNameId').val(''); ");
		buffer.append(" if(!popupSelectedALL_OBJECT_NAME) {  ");
		buffer.append(" if($('#displayName').val() == null || $('#displayName').val() == '') { ");
		buffer.append(" alert('Please select value from popup'); ");
		buffer.append(" $('#displayName').val(''); ");
		buffer.append(" $('#displayName').focus(); ");
		buffer.append(" popupSelectedALL_OBJECT_NAME = false; ");
		buffer.append(" } ");
		buffer.append(" } ");
		buffer.append(" popupSelectedALL_OBJECT_NAME = false; ");
		buffer.append(" } ");
		buffer.append(" $('#displayName').on('change', validateALL_OBJECT_NAME) ");
		buffer.append(" </script> ");

	}

	private void formObjectDataNamePopup(String popupName, StringBuffer buffer, String functionName) {
		buffer.append(" <script> ");
		buffer.append(" var popupSelectedALL_OBJECT_NAME = false; ");
		buffer.append(" function " + functionName + "(e){ ");
		buffer.append(" objEvent = getEvent(e); ");
		buffer.append(" objTarget = getTarget(objEvent); ");
		buffer.append(" var fields = new Array(2); ");
		buffer.append(" var params = new Array(1); ");
		buffer.append(" fields[0] = 'objectDataName'; ");
		buffer.append(" fields[1] = 'objectDataId'; ");
		buffer.append(" params[0] = $('#objectDataName').val(); ");
		buffer.append(" params[1] = $('#sprintName').val(); ");
		buffer.append(" params[2] = $('#appConnectionId').val(); ");
		buffer.append(" params[3] = $('#objectType').val(); ");
		buffer.append(" params[4] = $('#displayName').val(); ");
		buffer.append(" if(getEventType(e)=='change' || getEventType(e)=='click'||getEventType(e)=='dblclick' ||isF8Key(e) || isEnterKey(e)||(isTabKeyWithoutShift(e)&&$('#displayName').val()=='')){ ");
		buffer.append(" popupSelectedALL_OBJECT_NAME = true; ");
		buffer.append(" showAjaxPopup('" + popupName + "', fields, params, null, objEvent , 'S' , '' , '' , '' , $('#tenantId').val(),''); ");
		buffer.append(" } ");
		buffer.append(" } ");
		buffer.append(" $('#a_objectDataName').on('click'," + functionName + "); ");
		buffer.append(" $('#objectDataName').on('dblclick'," + functionName + "); ");
		buffer.append(" $('#objectDataName').on('keydown'," + functionName + "); ");
		buffer.append(" $('#objectDataName').on('change'," + functionName + "); ");
		buffer.append(" function validateALL_OBJECT_NAME(e) { ");
		buffer.append(" $('#objectDataId').val(''); ");
		buffer.append(" if(!popupSelectedALL_OBJECT_NAME) { ");
		buffer.append(" if($('#objectDataName').val() == null || $('#objectDataName').val() == '') { ");
		buffer.append(" alert('Please select value from popup'); ");
		buffer.append(" $('#objectDataName').val(''); ");
		buffer.append(" $('#objectDataName').focus(); ");
		buffer.append(" popupSelectedALL_OBJECT_NAME = false; ");
		buffer.append(" } ");
		buffer.append(" } ");
		buffer.append(" popupSelectedALL_OBJECT_NAME = false; ");
		buffer.append(" } ");
		buffer.append(" $('#objectDataName').on('change', validateALL_OBJECT_NAME) ");
		buffer.append(" </script> ");
	}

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
					   // Only a from date strictly later than its to date fails; equal dates pass.
					   // A range is checked only when both ends are given.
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
			  // Unlike the other star methods, the favourite id is always set here, including 0 or
			  // negative values.
			  publisherWorkbenchFavoriteEO.setPublisherFavouriteId(publisherFavoriteId);
			  publisherWorkbenchFavoriteEO.setPublishedServiceId(publishedServiceId);
			  publisherWorkbenchFavoriteEO.setUserId(userId);
			  workbenchDAO=new WorkbenchDAO();
			  workbenchDAO.deleteOrUpdatePublisherStared(publisherWorkbenchFavoriteEO,orgId);
			  // The VO is returned only for a positive favourite id; otherwise the result is null.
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

	/**
	 * Action param names may be JSON objects keyed by object type, and this tells them apart from
	 * plain names.
	 */
	private boolean isvalidJson(String loadDataContent) {
		boolean checkFlag = true;
		try {
			new JSONObject(loadDataContent);
		} catch (JSONException e) {
			checkFlag = false;
		}
		return checkFlag;
	}

	/**
	 * The contract's fetch, save and validate methods have no behaviour here: fetch and fetchAll
	 * return null, save returns null and validate returns false.
	 */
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
					// This uses the same ListQuery choice as writeAllDetails. Process-flow tabs
					// other than ProcessFlow take the database-specific query; every other tab
					// takes AllQuery from entry 0.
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
			// The configured download count is used directly as the row limit, with no extra row
			// added as in the list view.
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
				// The user's download folder for this object is emptied first, so only the new
				// workbook remains in it.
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

	private String writeXLSXFile(List<Map<?, ?>> AllListWithPrivilege, String outputFilePath, int tabIndex,
			JSONArray fieldsJsonArray, UserProfileVO userProfileVO) throws Exception {
		FileManager fileManager = null;
		String outputFile = null;
		Workbook workbook = null;
		com.evravan.base.file.writer.FileWriter xlsxFilewriter = null;
		Sheet sheet = null;
		Map<Integer, ArrayList<String>> fieldNameMap = null;
		CellStyle headerStyle = null;
		Font font = null;
		XSSFRow xlsxRow = null;
		XSSFCell xlsxCell = null;
		FileOutputStream fileOutputStream = null;
		Row workbookRow = null;
		int count = 0;
		int row = 1;
		try {
			fieldNameMap = new HashMap<Integer, ArrayList<String>>();
			fieldNameMap = formFieldDetails(fieldsJsonArray);
			fileManager = FileManagerFactory.getFileManager(FileType.XLSX);
			xlsxFilewriter = fileManager.getWriter();
			workbook = xlsxFilewriter.getWorkbook(WorkbookType.XSSF);
			sheet = xlsxFilewriter.createSheet(workbook);
			xlsxRow = (XSSFRow) sheet.createRow(0);
			font = workbook.createFont();
			headerStyle = workbook.createCellStyle();
			// Header style: indexed colour 49 fill, solid pattern, indexed colour 8 bold font
			headerStyle.setFillForegroundColor((short) 49);
			headerStyle.setFillPattern((short) 1);
			font.setColor((short) 8);
			font.setBold(true);
			headerStyle.setFont(font);
			// The file is named after the tab index inside a folder that the caller empties
			// beforehand.
			outputFile = outputFilePath + "/" + tabIndex + ".xlsx";
			for (Map<?, ?> AllListWithPrivilegeMap : AllListWithPrivilege) {
				// Data rows start at row 1 because row 0 holds the header.
				workbookRow = sheet.createRow(row++);
				int cellNo = 0;
				for (Map.Entry<Integer, ArrayList<String>> entry : fieldNameMap.entrySet()) {
					ArrayList<String> fieldList = null;
					fieldList = new ArrayList<String>();
					fieldList = entry.getValue();
					// A label-type list that has DataType carries Downloadable in slot 4 and the
					// header text in slot 5. Other lists take the else branch, where slot 2 is
					// Downloadable and slot 3 the header text. This test reads slot 5, so it needs
					// a list with six slots.
					if (!fieldList.contains("Hidden") && !fieldList.get(5).equals("") && fieldList.get(4).equals("Y")) {
						// count becomes 1 after the first data row, so header cells are written
						// only while the first row is filled. An empty result gives a sheet with
						// an empty header row.
						if (count == 0) {
							xlsxCell = xlsxRow.createCell(cellNo);
							xlsxCell.setCellValue(fieldList.get(5));
							// POI measures column width in 1/256 of a character, so 25 * 320 =
							// 8000 units is about 31 characters.
							sheet.setColumnWidth(cellNo, 25 * 320);
							xlsxCell.setCellStyle(headerStyle);
						}
						if (AllListWithPrivilegeMap.get(fieldList.get(0)) != null) {
							if (fieldList.get(3) != null && fieldList.get(3).equals("DATE")) {
								// Date columns are written as formatted text in the user's time
								// zone, not as spreadsheet date values.
								workbookRow.createCell(cellNo++).setCellValue(DateUtilities.getTimeAsUserTimeZone(Long.parseLong(AllListWithPrivilegeMap.get(fieldList.get(0)).toString()), userProfileVO.getTimeZoneId(), "dd-MMM-yyyy' 'HH:mm:ss"));
							} else {								
								workbookRow.createCell(cellNo++).setCellValue(AllListWithPrivilegeMap.get(fieldList.get(0)).toString());
							}
						} else {
							workbookRow.createCell(cellNo++).setCellValue("");
						}
					} else {
						if (fieldList.get(2).equals("Y")) {
							if (count == 0) {
								xlsxCell = xlsxRow.createCell(cellNo);
								xlsxCell.setCellValue(fieldList.get(3));
								sheet.setColumnWidth(cellNo, 25 * 320);
								xlsxCell.setCellStyle(headerStyle);
							}
							if (AllListWithPrivilegeMap.get(fieldList.get(0)) != null) {
								if (fieldList.get(3) != null && fieldList.get(3).equals("DATE")) {
									workbookRow.createCell(cellNo++).setCellValue(DateUtilities.getTimeAsUserTimeZone(Long.parseLong(AllListWithPrivilegeMap.get(fieldList.get(0)).toString()), userProfileVO.getTimeZoneId(), "dd-MMM-yyyy' 'HH:mm:ss"));
								} else {
									workbookRow.createCell(cellNo++).setCellValue(AllListWithPrivilegeMap.get(fieldList.get(0)).toString());
								}
							} else {
								workbookRow.createCell(cellNo++).setCellValue("");
							}
						} 
					}
				}
				if (count == 0) {
					count++;
				}
			}
			// row is one past the last data row, so this prints the data row count plus one. For
			// 10 data rows it prints 11.
			System.out.println("Excel Record count : " + row);
			// The stream and the workbook are closed in the finally block whether or not the write
			// succeeds.
			fileOutputStream = new FileOutputStream(new File(outputFile));
			workbook.write(fileOutputStream);
			return outputFile;
		} catch (Exception exception) {
			throw exception;
		} finally {
			if (fileOutputStream != null) {
				fileOutputStream.flush();
				fileOutputStream.close();
			}
			if (workbook != null) {
				workbook.close();
			}
		}
	}

	private List<Map<?, ?>> queryExecution(Map<String, String> workbenchFieldsMap, Session session, int listQueryRecordCount, String dbType, HashMap<String, Object> searchMap, boolean dowloadFlag, HashMap<String, Object> workbenchAllParamsMap, UserProfileVO userProfileVO) throws Exception {
		int appConnectionId = 0;
		String sharedConnectionId = null;
		WorkbenchDAO workbenchDAO = null;
		String pfmTableAliasName = null;
		String callerQuery = null;
		String executionTableAliasName = null;
		ExtractVO sqlExtractVO = null;
		StringBuffer queryBuffer = null;
		String subQuery = "";
		SQLQuery sqlQuery = null;
		List<Map<?, ?>> AllListWithPrivilege = null;
		JSONArray listQueryJsonArray = new JSONArray();
		JSONObject paramObject = null;
		String pfmObjectName = null; String tabName = null;
		try {
			workbenchDAO = new WorkbenchDAO();
			pfmTableAliasName = workbenchFieldsMap.get("pfmTableAliasName");
			executionTableAliasName = workbenchFieldsMap.get("executionTableAliasName");
			String query = (String) workbenchAllParamsMap.get("query");
			listQueryJsonArray = (JSONArray)workbenchAllParamsMap.get("listQueryJsonArray");
			pfmObjectName = workbenchFieldsMap.get("pfmObjectName");
			tabName = (String) workbenchAllParamsMap.get("tabName");
			sqlExtractVO = formSearchQuery(query, searchMap, listQueryJsonArray, workbenchFieldsMap, dowloadFlag, userProfileVO);
			query = sqlExtractVO.getExecutableQuery();
			// Only object types outside this list get the "&&" placeholder resolved against the
			// user's shared connections.
			if (!"INTF_DATA_FLOWS".toString().equals(pfmObjectName) && !"INTF_PROCESS_FLOWS".toString().equals(pfmObjectName) && !"MIG_MIGRATION_FLOWS".toString().equals(pfmObjectName) && !"SCH_SCHEDULERS".toString().equals(pfmObjectName) && !"PUB_PUBLISHED_SERVICES".toString().equals(pfmObjectName) && !"COR_ARCHIVES".toString().equals(pfmObjectName)) {
				if (workbenchFieldsMap.get("workbenchFilterParams") != null) {
					String workbenchFilterParams = workbenchFieldsMap.get("workbenchFilterParams");
					paramObject = new JSONObject(workbenchFilterParams);
					// appConnectionId comes from the filter params as a string and is parsed to an
					// int. When downloading, the download params set it again. A missing key makes
					// getString throw.
					appConnectionId = Integer.parseInt(paramObject.getString("appConnectionId"));
				}
				if (dowloadFlag && workbenchFieldsMap.get("downloadParams") != null) {
					String workbenchFilterParams = workbenchFieldsMap.get("downloadParams");
					paramObject = new JSONObject(workbenchFilterParams);
					appConnectionId = Integer.parseInt(paramObject.getString("appConnectionId"));
				}
				System.out.println("Fetch Shared Connections start"+ DateUtilities.getCurrentDateAsString("HH:mm:ss:SSS"));
				sharedConnectionId = workbenchDAO.fetchSharedConnections(session, userProfileVO.getUserId(), userProfileVO.getOrgId(), appConnectionId);
				System.out.println("Fetch Shared Connections end" + DateUtilities.getCurrentDateAsString("HH:mm:ss:SSS"));
				// The "&&" placeholder is replaced by the shared connection filter, or removed
				if (sharedConnectionId != null && !sharedConnectionId.equals("")) {
					if("INTF_RECONCILIATIONS".toString().equals(pfmObjectName)) {
						query = query.replace("&&", "AND " + pfmTableAliasName + ".DATA_MART_ID IN (" + sharedConnectionId + ")");
					}else {
						query = query.replace("&&", "AND " + pfmTableAliasName + ".APP_CONNECTION_ID IN (" + sharedConnectionId + ")");
					}				
				} else {
					query = query.replace("&&", "");
				}
			}		
			// Publisher queries and the MyActive, Pending Approvals and Pending Confirmation tabs
			// skip the private-privilege merge.
			if (!"PUB_PUBLISHED_SERVICES".toString().equals(pfmObjectName) && !tabName.equals("MyActive") && !tabName.equals("Pending Approvals") && !tabName.equals("Pending Confirmation")) {
				// && binds tighter than ||. The plain merge runs for tabs other than AllActive and
				// ExecutionHistory, and for migration flow, scheduler and reconciliation objects
				// on any tab. The remaining tabs take the "#" path below.
				if (!tabName.equals("AllActive") && !tabName.equals("ExecutionHistory") || "MIG_MIGRATION_FLOWS".toString().equals(pfmObjectName) || "SCH_SCHEDULERS".toString().equals(pfmObjectName) || "INTF_RECONCILIATIONS".toString().equals(pfmObjectName)) {
					// The scheduler sub query is masked while the sharing privilege is merged
					if ("SCH_SCHEDULERS".toString().equals(pfmObjectName)) {
						// The text from the first "(" to the last ")", inclusive, is replaced by
						// the table name so the merge sees a plain table. replaceFirst then puts
						// it back in place of the first occurrence.
						subQuery = query.substring(query.indexOf("("), query.lastIndexOf(")") + 1);
						query = query.replace(subQuery, "SCH_SCHEDULERS");
					}					
					query = RecordSharingUtil.mergeSharingQueryWithPrivatePrivilege(query, pfmObjectName, pfmTableAliasName, userProfileVO.getUserId(), userProfileVO.getOrgId());
					if ("SCH_SCHEDULERS".toString().equals(pfmObjectName)) {
						query = query.replaceFirst("SCH_SCHEDULERS", subQuery);
					}
				} else {
					// The "#"-delimited caller part is swapped for a plain column while the sharing privilege is merged
					callerQuery = query.substring(query.indexOf("#"), query.lastIndexOf("#") + 1);
					if ("COR_ARCHIVES".toString().equals(pfmObjectName)) {
						query = query.replace(callerQuery, executionTableAliasName + ".CALLER_OBJECT as callerObjectType,");
					} else {
						query = query.replace(callerQuery, executionTableAliasName + ".CALLER_OBJECT_TYPE as callerObjectType,");
					}
					query = RecordSharingUtil.mergeSharingQueryWithPrivatePrivilege(query, pfmObjectName, pfmTableAliasName, userProfileVO.getUserId(), userProfileVO.getOrgId());					
					if ("COR_ARCHIVES".toString().equals(pfmObjectName)) {					
						query = query.replace(executionTableAliasName + ".CALLER_OBJECT as callerObjectType,", callerQuery);
					} else {
						query = query.replace(executionTableAliasName + ".CALLER_OBJECT_TYPE as callerObjectType,", callerQuery);
					}
					// Only the "#" marks are removed here; the caller part they enclosed stays in
					// the query. The queries for these tabs must contain the marks, or the
					// substring that cut out callerQuery throws.
					query = query.replace("#", "");
					queryBuffer = new StringBuffer(query);
					query = queryBuffer.toString();
				}
			}					
			// The row limit is applied last, so on Oracle the merged query becomes the inner query
			// of the ROWNUM wrapper.
			query = applyQueryLimit(query, listQueryRecordCount, dbType);
			sqlQuery = session.createSQLQuery(query);
			// Values are bound by position after formSearchQuery has replaced the named input
			// parameters.
			sqlQuery = setqueryParameters(query, sqlExtractVO, sqlQuery, userProfileVO.getOrgId());
			sqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
			System.out.println("****** Query Execution St "+DateUtilities.getCurrentDateAsString("HH:mm:ss:SSS"));
			AllListWithPrivilege = sqlQuery.list();
			System.out.println(pfmObjectName+" ********List Count*******"+ AllListWithPrivilege.size());
			return AllListWithPrivilege;
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException("Workbench", "queryExecution", exception.getMessage(), exception);
		}
	}

	private String writeInFileServer(String fileLocation, String tabName, String pfmObjectName, int orgId, int userId)
			throws AppException {
		byte[] fileByteArray = null;
		IConfigurationService service = null;
		String downloadFilePath = "";
		String fileName = "";
		try {
			System.out.println("<<<<<orgId>>>>" + orgId + "<<<<<<userId>>>>>>>>" + userId);
			fileByteArray = FileUtils.readFileToByteArray(new File(fileLocation));
			service = (IConfigurationService) NodeContext.getContext(orgId, "file", userId, "configuration");
			// For object XTR_DATA_OBJECTS, org 7, user 42 and tab All, the result is
			// "WORKBENCH_DOWNLOAD/XTR_DATA_OBJECTS/7/All_42.xlsx". This is relative, so
			// checkRelativeLocation accepts it on download.
			downloadFilePath = "WORKBENCH_DOWNLOAD/" + pfmObjectName + "/" + orgId;
			fileName = tabName + "_" + userId + ".xlsx";
			service.writeFile(fileName, downloadFilePath, fileByteArray);
			downloadFilePath = downloadFilePath + "/" + fileName;
			return downloadFilePath;
		} catch (Exception exception) {
			exception.printStackTrace();
			throw new AppException("Workbench", "writeInFileServer", exception.getMessage(), exception);
		}
	}

	public byte[] getFileFromServer(String fileLocation, int orgId, int userId, boolean downloadable)
			throws AppException {
		IConfigurationService service = null;
		byte[] fileByte = null;
		boolean isFileDeleted = false;
		try {
			System.out.println("<<<<<orgId>>>>" + orgId + "<<<<<<userId>>>>>>>>" + userId);
			// The location must be relative and must not climb above its base. Null is passed
			// through unchecked.
			checkRelativeLocation(fileLocation);
			service = (IConfigurationService) NodeContext.getContext(orgId, "file", userId, "configuration");
			fileByte = service.readFile(fileLocation);
			// A downloadable file is deleted right after it is read, so each download link works
			// once.
			if (downloadable) {
				isFileDeleted = service.deleteFile(fileLocation);
				System.out.println("<<<FileDeleted>>>" + isFileDeleted);
			}
			return fileByte;
		} catch (Exception exception) {
			exception.printStackTrace();
			throw new AppException("Workbench", "getFileFromServer", exception.getMessage(), exception);
		}
	}

	private static void checkRelativeLocation(String fileLocation) {
		if (fileLocation == null) {
			return;
		}
		Path location = Paths.get(fileLocation);
		Path normalized = location.normalize();
		// The path is normalised before the ".." test, so "a/../b" passes as "b" while "a/../../b"
		// becomes "../b" and is rejected. Leading slashes and backslashes and rooted paths are
		// also rejected.
		if (location.isAbsolute() || location.getRoot() != null || normalized.startsWith("..")
				|| fileLocation.startsWith("/") || fileLocation.startsWith("\\")) {
			throw new IllegalArgumentException("Invalid file location: " + fileLocation);
		}
	}

	public AppVO updateOrDeleteCrossReferenceStared(int objectId, int staredId, UserProfileVO profileVO)
			throws AppException {
		WorkbenchDAO workbenchDAO = null;
		CrossReferenceWorkbenchFavouriteEO crossReferenceWorkbenchFavouriteEO = null;
		CrossReferenceWorkbenchFavouriteVO crossReferenceWorkbenchFavouriteVO = null;
		SpringBeanUtils springBeanUtils = null;
		int userId = 0;
		int orgId = 0;
		try {
			orgId = profileVO.getOrgId();
			userId = profileVO.getUserId();
			springBeanUtils = new SpringBeanUtils();
			crossReferenceWorkbenchFavouriteEO = new CrossReferenceWorkbenchFavouriteEO();
			if (staredId > 0) {
				crossReferenceWorkbenchFavouriteEO.setFavouriteId(staredId);
			}
			crossReferenceWorkbenchFavouriteEO.setCrossReferenceId(objectId);
			crossReferenceWorkbenchFavouriteEO.setUserId(userId);
			workbenchDAO = new WorkbenchDAO();
			crossReferenceWorkbenchFavouriteEO = workbenchDAO.updateOrDeleteCrossReferenceStared(
					crossReferenceWorkbenchFavouriteEO, orgId);
			crossReferenceWorkbenchFavouriteVO = (CrossReferenceWorkbenchFavouriteVO) springBeanUtils
					.populateEOToVO(crossReferenceWorkbenchFavouriteEO, new CrossReferenceWorkbenchFavouriteVO());
			return crossReferenceWorkbenchFavouriteVO;
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException("workbench", "updateOrDeleteCrossReferenceStared", exception.getMessage(),
					exception);
		}
	}

	public List<Map<String, Object>> getCrossReferenceList(Object[] params, ProfileVO profileVO) throws AppException {
		List<Map<String, Object>> result = null;
		WorkbenchDAO workbenchDAO = null;
		try {
			workbenchDAO = new WorkbenchDAO();
			result = workbenchDAO.fetchCrossReferences(profileVO, params);
			return result;
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException("Workbench", "getLoaderList", exception.getMessage(), exception);
		}
	}

}
