package com.evravan.appdatacore.business;

import com.evravan.appdatacore.contract.WorkbenchContract;
import com.evravan.appdatacore.dao.WorkbenchDAO;
import com.evravan.appextract.dbms.vo.ExtractVO;
import com.evravan.appload.entity.CrossReferenceWorkbenchFavouriteEO;
import com.evravan.appload.vo.CrossReferenceWorkbenchFavouriteVO;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.node.NodeContext;
import com.evravan.appplatform.util.RecordSharingUtil;
import com.evravan.appplatform.vo.AppVO;
import com.evravan.appplatform.vo.ProfileVO;
import com.evravan.base.file.manager.FileManager;
import com.evravan.base.file.manager.FileManagerFactory;
import com.evravan.base.file.manager.FileType;
import com.evravan.base.file.writer.WorkbookType;
import com.evravan.base.fileserver.service.IConfigurationService;
import com.evravan.base.util.DateUtilities;
import com.evravan.base.util.SpringBeanUtils;
import com.evravan.core.vo.UserProfileVO;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
import org.json.JSONArray;
import org.json.JSONObject;

public class Workbench implements WorkbenchContract {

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
			outputFile = outputFilePath + "/" + tabIndex + ".xlsx";
			for (Map<?, ?> AllListWithPrivilegeMap : AllListWithPrivilege) {
				workbookRow = sheet.createRow(row++);
				int cellNo = 0;
				for (Map.Entry<Integer, ArrayList<String>> entry : fieldNameMap.entrySet()) {
					ArrayList<String> fieldList = null;
					fieldList = new ArrayList<String>();
					fieldList = entry.getValue();
					if (!fieldList.contains("Hidden") && !fieldList.get(5).equals("") && fieldList.get(4).equals("Y")) {
						if (count == 0) {
							xlsxCell = xlsxRow.createCell(cellNo);
							xlsxCell.setCellValue(fieldList.get(5));
							sheet.setColumnWidth(cellNo, 25 * 320);
							xlsxCell.setCellStyle(headerStyle);
						}
						if (AllListWithPrivilegeMap.get(fieldList.get(0)) != null) {
							if (fieldList.get(3) != null && fieldList.get(3).equals("DATE")) {
								workbookRow.createCell(cellNo++).setCellValue(DateUtilities.getTimeAsUserTimeZone(Long.parseLong(AllListWithPrivilegeMap.get(fieldList.get(0)).toString()), userProfileVO.getTimeZoneId(), "dd-MMM-YYYY' 'HH:mm:ss"));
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
									workbookRow.createCell(cellNo++).setCellValue(DateUtilities.getTimeAsUserTimeZone(Long.parseLong(AllListWithPrivilegeMap.get(fieldList.get(0)).toString()), userProfileVO.getTimeZoneId(), "dd-MMM-YYYY' 'HH:mm:ss"));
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
			System.out.println("Excel Record count : " + row);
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
			if (!"INTF_DATA_FLOWS".toString().equals(pfmObjectName) && !"INTF_PROCESS_FLOWS".toString().equals(pfmObjectName) && !"MIG_MIGRATION_FLOWS".toString().equals(pfmObjectName) && !"SCH_SCHEDULERS".toString().equals(pfmObjectName) && !"PUB_PUBLISHED_SERVICES".toString().equals(pfmObjectName) && !"COR_ARCHIVES".toString().equals(pfmObjectName)) {
				if (workbenchFieldsMap.get("workbenchFilterParams") != null) {
					String workbenchFilterParams = workbenchFieldsMap.get("workbenchFilterParams");
					paramObject = new JSONObject(workbenchFilterParams);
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
			if (!"PUB_PUBLISHED_SERVICES".toString().equals(pfmObjectName) && !tabName.equals("MyActive") && !tabName.equals("Pending Approvals") && !tabName.equals("Pending Confirmation")) {
				if (!tabName.equals("AllActive") && !tabName.equals("ExecutionHistory") || "MIG_MIGRATION_FLOWS".toString().equals(pfmObjectName) || "SCH_SCHEDULERS".toString().equals(pfmObjectName) || "INTF_RECONCILIATIONS".toString().equals(pfmObjectName)) {
					// The scheduler sub query is masked while the sharing privilege is merged
					if ("SCH_SCHEDULERS".toString().equals(pfmObjectName)) {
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
					query = query.replace("#", "");
					queryBuffer = new StringBuffer(query);
					query = queryBuffer.toString();
				}
			}					
			query = applyQueryLimit(query, listQueryRecordCount, dbType);
			sqlQuery = session.createSQLQuery(query);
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
			checkRelativeLocation(fileLocation);
			service = (IConfigurationService) NodeContext.getContext(orgId, "file", userId, "configuration");
			fileByte = service.readFile(fileLocation);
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
