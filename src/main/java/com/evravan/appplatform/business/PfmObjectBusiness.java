/*
 * Looks up a platform object by name for the organisation given in the request JSON. The answer is
 * a PfmEntityVO holding its table and id column, or null if PFM_OBJECTS has no such row.
 */
package com.evravan.appplatform.business;

import com.evravan.appplatform.contract.PfmObjectContract;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.vo.PfmEntityVO;
import com.evravan.base.db.SpringUtils;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

/**
 * The platform objects of PFM_OBJECTS: each one's table (the object's name) and id column.
 */
public class PfmObjectBusiness implements PfmObjectContract {

	@Override
	public PfmEntityVO fetchObject(JsonObject pfmJsonObject) throws AppException {
		PfmEntityVO pfmEntityVO = null;
		// Both orgId and objectName must be members of the JSON; if one is missing, get returns
		// null and the call fails before the query is run.
		List<Map<String, Object>> rows = new SpringUtils(pfmJsonObject.get("orgId").getAsInt()).queryForList(
				"SELECT OBJECT_NAME AS TABLE_NAME, ID_FIELD_NAME FROM PFM_OBJECTS WHERE OBJECT_NAME = ?",
				new Object[] { pfmJsonObject.get("objectName").getAsString() });
		// Only the first row is read; the table name is OBJECT_NAME itself, aliased as TABLE_NAME.
		if (!rows.isEmpty()) {
			pfmEntityVO = new PfmEntityVO();
			pfmEntityVO.setTableName((String) rows.get(0).get("TABLE_NAME"));
			pfmEntityVO.setIdFieldName((String) rows.get(0).get("ID_FIELD_NAME"));
		}
		return pfmEntityVO;
	}
}
