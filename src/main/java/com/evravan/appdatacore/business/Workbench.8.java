package com.evravan.appdatacore.business;

import com.evravan.appdatacore.contract.WorkbenchContract;
import com.evravan.appextract.dbms.business.SQLExtractExecutor;
import com.evravan.appextract.dbms.vo.ExtractVO;
import com.evravan.appextract.dbms.vo.InputParameterVO;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.base.util.DateUtilities;
import com.evravan.core.vo.UserProfileVO;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.hibernate.SQLQuery;
import org.json.JSONArray;
import org.json.JSONObject;

public class Workbench implements WorkbenchContract {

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
					searchMap.put(
							"executedDateFrom",
							DateUtilities.getTimeAsUTC((String) searchMap
									.get("executedDateFrom")
									+ ":00", userProfileVO.getTimeZoneId(),
									"dd-MMM-yyyy HH:mm:ss"));
				} else if (searchMap.containsKey("executedDateFrom")
						&& (searchMap.get("executedDateFrom") == null || searchMap
								.get("executedDateFrom").equals(""))) {
					searchMap.put("executedDateFrom", DateUtilities
							.getTimeAsUTC("01/01/1900",
									userProfileVO.getTimeZoneId(),
									"MM/dd/yyyy"));
				}
				if (searchMap.containsKey("executedDateTo")
						&& searchMap.get("executedDateTo") != null
						&& !searchMap.get("executedDateTo").equals("")) {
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

				listQueryJson = listQueryJsonArray.getJSONObject(0);

				if (listQueryJson
						.has("DefaultSortBy")) {
					defaultSortBy = (String) listQueryJson
							.get("DefaultSortBy");
				}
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
			searchMap.put("favouriteUserId", userProfileVO.getLoggedUserId());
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
}
