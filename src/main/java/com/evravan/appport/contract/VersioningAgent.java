/*
 * Declares the versioning operations on an app's objects, each given the registry of Portable
 * objects or the org and user they act for: listing what a check-in would take, validating and
 * performing it, listing a record's versions, and giving check-out parameters before checking a
 * version out.
 */
package com.evravan.appport.contract;

import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appport.vo.PortableObjectVO;
import com.evravan.appport.vo.PortationExportVO;
import com.evravan.appport.vo.VersioningVO;
import com.evravan.core.vo.UserProfileVO;

import java.util.List;
import java.util.Map;

/**
 * The versioning of an app's objects in the org's versioning connection: check in, list the versions, check out.
 */
public interface VersioningAgent {

	String getCheckingInObjects(Map<String, PortableObjectVO> portableObjectMap, Map<String, Object> methodParameterMap,
			UserProfileVO userProfileVO) throws AppException, BusinessException;

	String checkInValidation(Map<String, Object> transactionMap, String fileName, UserProfileVO userProfileVO)
			throws AppException, BusinessException;

	/**
	 * The records to check in come as PortationExportVO, the type the Portable exports key their
	 * consolidated maps by.
	 */
	void checkIn(List<PortationExportVO> checkedInParameterList, Map<String, PortableObjectVO> portableObjectMap,
			Map<String, Object> methodParameterMap) throws AppException, BusinessException;

	List<VersioningVO> getObjectVersionsList(VersioningVO versioningVO, int orgId) throws AppException, BusinessException;

	/**
	 * Takes an importType, as PortationAgent.getImportingObjectParams does, and returns a String.
	 */
	String getCheckOutObjectParams(VersioningVO versioningVO, UserProfileVO userProfileVO, String importType)
			throws AppException;

	String checkOut(VersioningVO versioningVO, Map<String, PortableObjectVO> portableObjectMap,
			UserProfileVO userProfileVO) throws AppException, BusinessException;
}
