/*
 * Describes one record to import: which object and record it is, its version, a map from each
 * exported parameter value to the value to use, and what the import turned it into. Unlike
 * PortationExportVO, equality uses objectName and objectDataName, not the GUID.
 */
package com.evravan.appport.vo;

import com.evravan.core.vo.ParameterVO;

import java.io.Serializable;
import java.util.Map;
import java.util.Objects;

/**
 * One record to import: the exported record it comes from, its parameters (old value to new value), and what it became.
 */
public class PortationImportVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String objectName;

	private String objectDataName;

	private String objectDataGUID;

	private int objectDataId;

	private int versionNo;

	/**
	 * Keys are the exported parameters and values are their replacements; a lookup relies on
	 * ParameterVO's own equals and hashCode.
	 */
	private Map<ParameterVO, ParameterVO> parameterMap;

	private String modifiedObjectDataName;

	public String getObjectName() {
		return objectName;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	public String getObjectDataName() {
		return objectDataName;
	}

	public void setObjectDataName(String objectDataName) {
		this.objectDataName = objectDataName;
	}

	public String getObjectDataGUID() {
		return objectDataGUID;
	}

	public void setObjectDataGUID(String objectDataGUID) {
		this.objectDataGUID = objectDataGUID;
	}

	public int getObjectDataId() {
		return objectDataId;
	}

	public void setObjectDataId(int objectDataId) {
		this.objectDataId = objectDataId;
	}

	public int getVersionNo() {
		return versionNo;
	}

	public void setVersionNo(int versionNo) {
		this.versionNo = versionNo;
	}

	public Map<ParameterVO, ParameterVO> getParameterMap() {
		return parameterMap;
	}

	public void setParameterMap(Map<ParameterVO, ParameterVO> parameterMap) {
		this.parameterMap = parameterMap;
	}

	public String getModifiedObjectDataName() {
		return modifiedObjectDataName;
	}

	public void setModifiedObjectDataName(String modifiedObjectDataName) {
		this.modifiedObjectDataName = modifiedObjectDataName;
	}

	/** Two are the same object when objectName and objectDataName are equal (map keys, indexOf). */
	@Override
	public boolean equals(Object other) {
		// Two records of one object with the same name but different GUIDs count as equal, and two
		// null names also match.
		return other instanceof PortationImportVO && Objects.equals(objectName, ((PortationImportVO) other).objectName)
				&& Objects.equals(objectDataName, ((PortationImportVO) other).objectDataName);
	}

	@Override
	public int hashCode() {
		// Kept in step with equals, so neither field may change while the object is a map key.
		return Objects.hash(objectName, objectDataName);
	}
}
