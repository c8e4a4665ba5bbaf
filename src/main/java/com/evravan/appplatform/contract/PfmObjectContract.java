package com.evravan.appplatform.contract;

import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.vo.PfmEntityVO;

import com.google.gson.JsonObject;

/**
 * The platform objects (PFM_OBJECTS).
 */
public interface PfmObjectContract {

	/** The platform object named in "objectName" of the org in "orgId"; null if there is none. */
	PfmEntityVO fetchObject(JsonObject pfmJsonObject) throws AppException;
}
