package com.evravan.appdatacore.business;

import com.evravan.appdatacore.contract.WorkbenchContract;
import com.evravan.appdatacore.dao.WorkbenchDAO;
import com.evravan.appdatacore.entity.DataObjectWorkbenchFavouriteEO;
import com.evravan.appdatacore.vo.DataObjectWorkbenchFavouriteVO;
import com.evravan.appinterface.entity.DataFlowWorkbenchFavoriteEO;
import com.evravan.appinterface.vo.DataFlowWorkbenchFavoriteVO;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.vo.AppVO;
import com.evravan.base.util.DateUtilities;
import com.evravan.base.util.SpringBeanUtils;
import com.evravan.core.vo.UserProfileVO;
import com.evravan.oracleload.entity.LoaderWorkbenchFavoriteEO;
import com.evravan.oracleload.vo.LoaderWorkbenchFavoriteVO;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class Workbench implements WorkbenchContract {

	private int labelCount;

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
						replacedValue = escapeScriptString(jsonFieldObject.get(fieldList.get(0)));
						fieldString.append("$('." + fieldName + id + "').parent('div')"
								+ ".addClass('cs-truncate cs-tooltip-top')" + ".attr('title','" + replacedValue + "')");
						fieldString.append("}");
						fieldString.append("</script>");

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
							fieldString.append("<span class='cs-tsmar cs-inline cs-ts-12 cs-truncate " + fieldName + id
									+ "'>" + DateUtilities.getTimeAsUserTimeZone(
											Long.parseLong(jsonFieldObject.get(fieldList.get(0)).toString()), timeZoneId,
											"dd-MMM-YYYY' 'HH:mm:ss") + "</span>");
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
													timeZoneId, "dd-MMM-YYYY' 'HH:mm:ss")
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
											"dd-MMM-YYYY' 'HH:mm:ss") + "</span>");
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
													timeZoneId, "dd-MMM-YYYY' 'HH:mm:ss")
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

	private static String escapeHtml(Object value) {
		String text = String.valueOf(value);
		StringBuilder builder = new StringBuilder(text.length());
		for (char c : text.toCharArray()) {
			switch (c) {
			case '&': builder.append("&amp;"); break;
			case '<': builder.append("&lt;"); break;
			case '>': builder.append("&gt;"); break;
			case '"': builder.append("&quot;"); break;
			case '\'': builder.append("&#39;"); break;
			default: builder.append(c);
			}
		}
		return builder.toString();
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
		String fileName = "D:\\APPCONNECT_V16\\WorkbenchDefenitionJson.json";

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

}
