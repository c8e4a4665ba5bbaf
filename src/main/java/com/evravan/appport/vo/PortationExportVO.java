/*
 * Describes one record in an export: which object and record it is, its version, versioned path
 * and lock, the parameters an import may change, and the records it depends on, held in a nested
 * map with the same key type. Instances are the keys of the consolidated and dependant maps that
 * Portable.doExport builds. Equality therefore rests only on objectName and objectDataGUID, and
 * every other field may differ between two equal keys.
 */
package com.evravan.appport.vo;

import com.evravan.core.vo.ParameterVO;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

/**
 * One exported record: what it is, its version and lock, the parameters that an import may change, and the records it depends on.
 */
public class PortationExportVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String objectName;

	private String objectDisplayName;

	private int objectId;

	private int objectDataId;

	private String objectDataName;

	private String objectDataDisplayName;

	private String objectDataGUID;

	/**
	 * versionNo, versionedDirPath, isLocked, lockedByUserId and lockedByUsername carry the fields
	 * of ObjectDataVersionInfoVO under other names (versionNumber, directoryPath, isLocked,
	 * lockedBy, lockedByUser).
	 */
	private int versionNo;

	private String versionedDirPath;

	private String isLocked;

	private int lockedByUserId;

	private String lockedByUsername;

	private List<ParameterVO> parameterVOList;

	private List<ParameterVO> commonParameterVOList;

	/**
	 * Keyed the same way as the consolidated map, so a dependant that is reached twice occupies
	 * one entry; serializing this object also serializes the nested map.
	 */
	private LinkedHashMap<PortationExportVO, Object> dependentObjectsMap;

	public String getObjectName() {
		return objectName;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	public String getObjectDisplayName() {
		return objectDisplayName;
	}

	public void setObjectDisplayName(String objectDisplayName) {
		this.objectDisplayName = objectDisplayName;
	}

	public int getObjectId() {
		return objectId;
	}

	public void setObjectId(int objectId) {
		this.objectId = objectId;
	}

	public int getObjectDataId() {
		return objectDataId;
	}

	public void setObjectDataId(int objectDataId) {
		this.objectDataId = objectDataId;
	}

	public String getObjectDataName() {
		return objectDataName;
	}

	public void setObjectDataName(String objectDataName) {
		this.objectDataName = objectDataName;
	}

	public String getObjectDataDisplayName() {
		return objectDataDisplayName;
	}

	public void setObjectDataDisplayName(String objectDataDisplayName) {
		this.objectDataDisplayName = objectDataDisplayName;
	}

	public String getObjectDataGUID() {
		return objectDataGUID;
	}

	public void setObjectDataGUID(String objectDataGUID) {
		this.objectDataGUID = objectDataGUID;
	}

	public int getVersionNo() {
		return versionNo;
	}

	public void setVersionNo(int versionNo) {
		this.versionNo = versionNo;
	}

	public String getVersionedDirPath() {
		return versionedDirPath;
	}

	public void setVersionedDirPath(String versionedDirPath) {
		this.versionedDirPath = versionedDirPath;
	}

	public String getIsLocked() {
		return isLocked;
	}

	public void setIsLocked(String isLocked) {
		this.isLocked = isLocked;
	}

	public int getLockedByUserId() {
		return lockedByUserId;
	}

	public void setLockedByUserId(int lockedByUserId) {
		this.lockedByUserId = lockedByUserId;
	}

	public String getLockedByUsername() {
		return lockedByUsername;
	}

	public void setLockedByUsername(String lockedByUsername) {
		this.lockedByUsername = lockedByUsername;
	}

	public List<ParameterVO> getParameterVOList() {
		return parameterVOList;
	}

	public void setParameterVOList(List<ParameterVO> parameterVOList) {
		this.parameterVOList = parameterVOList;
	}

	public List<ParameterVO> getCommonParameterVOList() {
		return commonParameterVOList;
	}

	public void setCommonParameterVOList(List<ParameterVO> commonParameterVOList) {
		this.commonParameterVOList = commonParameterVOList;
	}

	public LinkedHashMap<PortationExportVO, Object> getDependentObjectsMap() {
		return dependentObjectsMap;
	}

	public void setDependentObjectsMap(LinkedHashMap<PortationExportVO, Object> dependentObjectsMap) {
		this.dependentObjectsMap = dependentObjectsMap;
	}

	/** Two are the same object when objectName and objectDataGUID are equal (map keys, indexOf). */
	@Override
	public boolean equals(Object other) {
		// Objects.equals lets two null GUIDs match, so two unsaved records of the same object
		// count as one key, for example objectName X with no GUID twice.
		return other instanceof PortationExportVO && Objects.equals(objectName, ((PortationExportVO) other).objectName)
				&& Objects.equals(objectDataGUID, ((PortationExportVO) other).objectDataGUID);
	}

	@Override
	public int hashCode() {
		// Built from the same two fields as equals. If objectName or objectDataGUID changes after
		// the object is put in a map, its entry stays under the old hash, and get and containsKey
		// no longer find it.
		return Objects.hash(objectName, objectDataGUID);
	}
}
