/*
 * Holds shared string, regex and format constants, plus one process-wide map of
 * SlickGridDataWritingProcess objects keyed by string. Most entries come in pairs, a literal and a
 * regex that matches it.
 */
package com.evravan.appdatacore.util;

import com.evravan.appextract.util.SlickGridDataWritingProcess;

import java.util.HashMap;
import java.util.Map;

public final class AppDataCoreConstants {
	//Symbol Constants
	public static final String  			QUESTION_MARK 							=	"?";
	/**
	 * Escaped for regex-based calls such as String.split, where a bare "?" is a quantifier.
	 */
	public static final String 				REGEX_QUESTION_MARK 					=   "\\?";
	public static final String 				OPEN_CURLY_BRACE 						=   "{";
	public static final String				CLOSE_CURLY_BRACE 						= 	"}";
	public static final String  			CURLY_BRACE 		 					=	"{}";	
	/**
	 * Braces must be escaped in regex patterns, while the plain forms above suit literal search.
	 */
	public static final String  			REGEX_OPEN_CURLY_BRACE 					=	"\\{";
	public static final String  			REGEX_CLOSE_CURLY_BRACE 				=	"\\}";
	public static final String  			OPEN_SQUARE_BRACKET 					=	"[";
	public static final String  			CLOSE_SQUARE_BRACKET 					=	"]";	
	
	//Format Constants
	public static final String				TIMESTAMP_FORMAT						= 	"dd-MMM-yyyy HH:mm:ss";
	public static final String				TIME_FORMAT								= 	"HH:mm:ss";
	
	//Csv-Writer Constants
	public static final String				XT_DELIMITER							=	"{XT}";
	public static final String				TF_DELIMITER 							= 	"{TF}";
	/**
	 * (?i) turns on case-insensitive matching, so "{tf}" and "{TF}" both match.
	 */
	public static final String				REGEX_CURLY_BRACKET_TF_DELIMITER		=   "(?i)\\{TF\\}";
	public static final String			    REGEX_CURLY_BRACKET_XT_DELIMITER		=   "(?i)\\{XT\\}";
	public static final String				ANGULAR_TF_DELIMITER					=	"<TF/>";
	public static final String				ANGULAR_XT_DELIMITER					=	"<XT/>";
	/**
	 * Matches "<TF/>" in any case. The backslashes before < and / are redundant in Java regex but
	 * harmless.
	 */
	public static final String				REGEX_ANGULAR_BRACKET_TF_DELIMITER		=   "(?i)\\<TF\\/>";
	public static final String			    REGEX_ANGULAR_BRACKET_XT_DELIMITER		=   "(?i)\\<XT\\/>";
	
	//RDBMS-csv search or split constant
	public static final boolean 			CASE_SENSITIVE							= 	true;
	public static final boolean 			CASE_INSENSITIVE						= 	false;
	
	//Other Constants
	public static final String 				DataObjectBatchSize						=	"DataObject_BatchSize";
	public static final String 				ExtractBatchSize						=	"Extract_BatchSize";
	public static final String 				DataObjectMaximumRecordsPerList			=	"DataObject_MaximumRecordsPerList";
	public static final String 				ExtractMaximumRecordsPerList			=	"Extract_MaximumRecordsPerList";
	public static final String 				ExtractViewDataRecords					=	"Extract_MaximumViewDataRecords";
	public static final String 				IsNewSAPConnectionRequired				=	"Saploader_Execution_NewConnectionRequired";
	public static final String 				RecordsPerSAPConnection					=	"Saploader_Execution_RecordsPerConnection";
	public static final String 				BAPIUpdateLoaders						=	"BAPI_Loader_Update";
	public static final String 				IsSAPLoaderValidationRequired			=	"SAP_LDR_ValidationRequired";
	public static final String 				IsSAPDOValidationRequired				=	"SAP_DO_ValidationRequired";
	public static final String 				IsPublisherCamelCaseRequired			=	"Loader_Publisher_CamelCaseRequired";
	public static final String 				ExtractExcelMaxRecordsPerSheet			=	"Extract_ExcelMaximumRecordsPerSheet";
	public static final String 				DeleteBIWebcenterFile					= 	"Delete_BI_Webcenter_File";
	public static final String 				ProcoreDOIncrementalValueMilliseconds	= 	"Procore_DO_Incremental_Value_Milliseconds";
	public static final String 				OAuth2ConnectionRetryCount				= 	"OAuth2_Connection_Retry_Count";
	public static final String 				RDBMSLoaderBatchCount					= 	"RDBMS_LOADER_BATCH_COUNT";
	public static final String 				BIWsdlServiceRequired					= 	"BI_WSDL_SERVICE_REQUIRED";
	public static final String 				BIFileWriteWaitingTime					= 	"BI_FileWrite_WaitingTime";
	public static final String 				BISocketTimeout							= 	"BI_Socket_Timeout";
	public static final String 				BIContentServerFileReadWsdlApproach		= 	"BI_ContentServer_FileRead_WSDL_Approach";
	public static final String				CONSTANT								=	"CONSTANT";
	public static final String				RUNTIME									=	"RUNTIME";
	public static final String				IMPORTCHECKOUT							=	"ImportCheckout";
	public static final String				APDT_VARIABLES							=	"APDT_VARIABLES";
	public static final String				ExtractWriteLoggerInsertCount			= "EXTRACT_WRITE_LOGGER_INSERT_COUNT";
	public static final String				ImpalaMaximumDataCountPerFile			= "IMPALA_MAX_DATA_COUNT_PER_FILE";
	public static final String 				IsImpalaFileRquired						= "IS_IMPALA_FILE_REQUIRED";
	public static final String 				ArchiveDataMartDetails					= "Archive_DataMart_Details";
	public static final String 				KeepSFDCCSVFileInApdtInstallPath		= "KEEP_SFDC_CSV_FILE_IN_APDT_INSTALL_PATH";
	public static final String 				KeepBICSVFileInApdtInstallPath			= "KEEP_BI_CSV_FILE_IN_APDT_INSTALL_PATH";
	public static final String 				HCMDOIncrementalValueMilliseconds		= 	"HCM_DO_Incremental_Value_Milliseconds";
	public static final String 				BIReportSchedulingRetryCount			= "BI_Report_Scheduling_Retry_Count";

	
	/**
	 * A single static HashMap shared by every caller. HashMap does no locking of its own.
	 */
	private static final Map<String, SlickGridDataWritingProcess> threadObject = new HashMap<String, SlickGridDataWritingProcess>();
	
	/**
	 * Returns the live map, not a copy, so puts and removes by callers change the shared state
	 * directly.
	 */
	public static Map<String, SlickGridDataWritingProcess> getThreadobject() {
		return threadObject;
	}
}
