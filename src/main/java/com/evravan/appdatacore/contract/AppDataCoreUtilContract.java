package com.evravan.appdatacore.contract;

import com.evravan.appplatform.exception.AppException;

import java.util.Map;

/**
 * What other apps of the platform ask of AppDataCore's utilities (bean "appDataCoreUtil").
 */
public interface AppDataCoreUtilContract {

	/**
	 * Marks an object as managed by an app: arguments "UserProfileVO", "PfmObjectName", "ObjectDataId",
	 * "ApplicationShortCode" and "DatabaseTransactionId" (the open transaction to join, or none).
	 */
	boolean updateManagedByApp(Map<String, Object> arguments) throws AppException;
}
