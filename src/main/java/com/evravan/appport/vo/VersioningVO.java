/*
 * Holds one version of a record as found in the versioning connection: the record it belongs to,
 * its version number, the revision of the commit with its comments, author and time, and the
 * directory path of the file.
 */
package com.evravan.appport.vo;

import java.io.Serializable;

/**
 * A version of a record in the versioning connection: a commit of its file.
 */
public class VersioningVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String objectName;

	private String objectDataName;

	private String objectDataGUID;

	private int versionNo;

	/**
	 * The connection's identifier of the commit, held as a string beside the numeric versionNo.
	 */
	private String revision;

	private String comments;

	private String committedBy;

	private long committedOn;

	/**
	 * The path of the record's file in the versioning connection, the kind of path that
	 * saveObjectVersionInfo stores as DIRECTORY_PATH.
	 */
	private String directoryPath;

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

	public int getVersionNo() {
		return versionNo;
	}

	public void setVersionNo(int versionNo) {
		this.versionNo = versionNo;
	}

	public String getRevision() {
		return revision;
	}

	public void setRevision(String revision) {
		this.revision = revision;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getCommittedBy() {
		return committedBy;
	}

	public void setCommittedBy(String committedBy) {
		this.committedBy = committedBy;
	}

	public long getCommittedOn() {
		return committedOn;
	}

	public void setCommittedOn(long committedOn) {
		this.committedOn = committedOn;
	}

	public String getDirectoryPath() {
		return directoryPath;
	}

	public void setDirectoryPath(String directoryPath) {
		this.directoryPath = directoryPath;
	}

}
