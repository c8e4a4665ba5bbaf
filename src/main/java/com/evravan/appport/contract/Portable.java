package com.evravan.appport.contract;

import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.vo.AppVO;
import com.evravan.appplatform.vo.MessageVO;
import com.evravan.appport.vo.PortationExportVO;
import com.evravan.appport.vo.PortationImportVO;
import com.evravan.core.vo.UserProfileVO;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Session;

/**
 * An object that can be exported and imported. Export puts the record and the records it depends on into the
 * consolidated map, dependants first, each keyed by its PortationExportVO; import saves one record of such a map
 * with the new parameter values, in the transaction of the id given.
 */
public interface Portable {

	/** Exports the record of that id. */
	LinkedHashMap<PortationExportVO, Object> doExport(String transactionId, int objectDataId,
			LinkedHashMap<PortationExportVO, Object> consolidatedMap, Map<String, Object> portationParamMap,
			LinkedHashMap<PortationExportVO, Object> dependentObjectsMap) throws AppException;

	/** Exports the record of that name in that sprint. */
	LinkedHashMap<PortationExportVO, Object> doExport(String transactionId, String objectDataName, String sprintName,
			LinkedHashMap<PortationExportVO, Object> consolidatedMap, Map<String, Object> portationParamMap,
			LinkedHashMap<PortationExportVO, Object> dependentObjectsMap) throws AppException, BusinessException;

	/** Exports the record of that name (objects that have no sprint). */
	LinkedHashMap<PortationExportVO, Object> doExport(String transactionId, String objectDataName,
			LinkedHashMap<PortationExportVO, Object> consolidatedMap, Map<String, Object> portationParamMap,
			LinkedHashMap<PortationExportVO, Object> dependentObjectsMap) throws AppException;

	PortationImportVO doImport(Session session, Object versionedObject, PortationImportVO portationImportVO,
			List<PortationImportVO> dependentPortationImportVOList, int loggedUserId, UserProfileVO userProfileVO,
			Map<String, Object> portationParamMap) throws AppException, BusinessException;

	/** Imports the record in the open transaction of that id; gives what it became. */
	PortationImportVO doImport(String transactionId, Object versionedObject, PortationImportVO portationImportVO,
			List<PortationImportVO> dependentPortationImportVOList, int loggedUserId, UserProfileVO userProfileVO,
			Map<String, Object> portationParamMap) throws AppException, BusinessException;

	/** The refusals of an import before anything is saved (null or empty: none). */
	List<MessageVO> validateImport(Session session, Map<String, Object> portationParamMap,
			List<MessageVO> messageVOList) throws AppException, BusinessException;

	AppVO save(AppVO appVO) throws AppException, BusinessException;

	boolean validate(AppVO appVO) throws AppException, BusinessException;

	List<AppVO> fetch(AppVO appVO) throws AppException;

	List<AppVO> fetchAll(int organizationId) throws AppException;

	AppVO fetch(int id, int organizationId) throws AppException;

	AppVO fetch(int id, int organizationId, String type) throws AppException;
}
