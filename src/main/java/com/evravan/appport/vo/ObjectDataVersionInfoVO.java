/*
 * Carries one record's version number, the path of its file in the versioning connection and its
 * lock state: the values VersioningDAO.saveObjectVersionInfo writes and
 * ObjectDataLockingContract.getObjectVersionInfo returns.
 */
package com.evravan.appport.vo;

import java.io.Serializable;

/**
 * The version and lock of a record (COR_OBJ_DATA_VERSION_INFO).
 */
public class ObjectDataVersionInfoVO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 0 for a record that was never versioned.
	 */
	private int versionNumber;

	private String directoryPath;

	private String isLocked;

	/**
	 * The id of the user who holds the lock, the value saveObjectVersionInfo takes as lockedBy.
	 */
	private int lockedBy;

	private String lockedByUser;

	public int getVersionNumber() {
		return versionNumber;
	}

	public void setVersionNumber(int versionNumber) {
		this.versionNumber = versionNumber;
	}

	public String getDirectoryPath() {
		return directoryPath;
	}

	public void setDirectoryPath(String directoryPath) {
		this.directoryPath = directoryPath;
	}

	public String getIsLocked() {
		return isLocked;
	}

	public void setIsLocked(String isLocked) {
		this.isLocked = isLocked;
	}

	public int getLockedBy() {
		return lockedBy;
	}

	public void setLockedBy(int lockedBy) {
		this.lockedBy = lockedBy;
	}

	public String getLockedByUser() {
		return lockedByUser;
	}

	public void setLockedByUser(String lockedByUser) {
		this.lockedByUser = lockedByUser;
	}

}
