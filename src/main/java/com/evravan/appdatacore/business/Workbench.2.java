package com.evravan.appdatacore.business;

import com.evravan.appdatacore.contract.WorkbenchContract;
import com.evravan.appdatacore.dao.WorkbenchDAO;
import com.evravan.appdatacore.util.AppDataGlobalFieldUtil;
import com.evravan.appload.util.ApploadUtils;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.util.RecordSharingUtil;
import com.evravan.base.db.HibernateUtils;
import com.evravan.base.util.DateUtilities;
import com.evravan.core.vo.UserProfileVO;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.transform.Transformers;
import org.json.JSONArray;
import org.json.JSONObject;

public class Workbench implements WorkbenchContract {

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
                    actionMap.put(actionJsonObj.getInt("ActionIndex"), actionList);
                    if (actionJsonObj.has("Params")) {
                        actionJsonParamArr = (JSONArray) actionJsonObj.get("Params");
                        for (int j = 0; j < actionJsonParamArr.length(); j++) {
                            actionParamJsonObj = actionJsonParamArr.getJSONObject(j);
                            if (actionParamJsonObj.get("ParamValueType")
                                    .equals("constant")) {
                                paramConstantList.add(actionParamJsonObj.get("ParamValue").toString());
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
            file = new File(ORG_FOLDER_NAME);
            if (file.exists()) {
                FileUtils.cleanDirectory(file);

            } else {
                file.mkdirs();
            }
            queryParamJsonArray = (JSONArray) workbenchAllParamsMap.get("queryParamArray");

            for (int i = 0; i < queryParamJsonArray.length(); i++) {
                queryParamJsonObject = queryParamJsonArray.getJSONObject(i);
                paramValue = (String) queryParamJsonObject.get("ParamValue");
                if (paramValue.equals("userId")) {
                    userId = orgId;
                }
                index = queryParamJsonObject.getInt("Index");
            }
            queryLimit = 101;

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
            if (tmpRecentlyModified != null && tmpFavourite != null && !isAdvancedSearch.equals("Y")) {
                if (!INTEGRATION_OBJECT_INTF_DATA_FLOWS.toString().equals(objectName)
                        && !INTEGRATION_OBJECT_INTF_PROCESS_FLOWS.toString().equals(objectName)
                        && !INTEGRATION_OBJECT_MIG_MIGRATION_FLOWS.toString().equals(objectName)
                        && !PUBLISH_OBJECT.toString().equals(objectName)
                        && !COR_ARCHIVES.toString().equals(objectName)) {
                    // Used to fetch connection if the connection is shared with the login user
                    System.out.println("Fetch Shared Connections start" + DateUtilities
                            .getCurrentDateAsString("HH:mm:ss:SSS"));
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
                queryLimit = 5;
                tmpRecentlyModified = this.applyQueryLimit(tmpRecentlyModified, queryLimit, dbType);
                System.out.println(objectName + " **Tab Name**" + tabName);
                sqlQuery = session.createSQLQuery(tmpRecentlyModified);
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
            if (session != null) {
                session.close();
            }
        }
        return limit;
    }

    private String applyQueryLimit(String query, int queryLimit, String dbType) {
        try {
            if ("ORACLE".equalsIgnoreCase(dbType)) {
                query = "select * from (" + query + ") where ROWNUM < =" + queryLimit;
            } else {
                query = query.replaceAll("&", "");
                query = query + " LIMIT " + queryLimit;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return query;
    }
}
