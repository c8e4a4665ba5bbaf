package com.evravan.appport.contract;

import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appport.vo.PortableObjectVO;
import com.evravan.core.vo.UserProfileVO;

import java.util.Map;

/**
 * The export and import of an app's objects: export to the file server, upload an export file, list its import
 * parameters, import.
 */
public interface PortationAgent {

	String doExport(Map<String, PortableObjectVO> portableObjectMap, String objectName, int objectDataId,
			String objectDataGUID, String objectDataName, UserProfileVO userProfileVO, String serialNumber)
			throws AppException, BusinessException;

	byte[] getFileForDownload(String objectDataName, String fileName, UserProfileVO userProfileVO) throws AppException;

	void deserializeImportObject(byte[] serializedObject, UserProfileVO userProfileVO) throws AppException;

	String getImportingObjectParams(UserProfileVO userProfileVO, String importType) throws AppException;

	String doImport(Map<String, PortableObjectVO> portableObjectMap, String portationType, UserProfileVO userProfileVO)
			throws AppException, BusinessException;
}
