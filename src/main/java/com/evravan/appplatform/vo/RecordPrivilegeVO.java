/*
 * Holds a user's privileges on an object and on one of its records as strings, each starting at
 * "0", so a new instance grants nothing until its setters fill it in. The values are strings, not
 * numbers, so a caller compares them as text.
 */
package com.evravan.appplatform.vo;

import java.io.Serializable;

/**
 * What a user may do with the records of an object: object-level privileges (from the user's
 * responsibilities) and, for one record, the record-level ones (from the record's sharing groups).
 * Each is a count: "0" means no.
 */
public class RecordPrivilegeVO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * With "0" as the default, a privilege that nobody sets reads as no rather than as null.
	 */
	private String canRead = "0";

	private String canReadAll = "0";

	private String canCreate = "0";

	private String canUpdate = "0";

	private String canUpdateAll = "0";

	private String canDelete = "0";

	private String canShare = "0";

	private String objlpPrivatePrivilege = "0";

	private String reclpPrivatePrivilege = "0";

	public String getCanRead() {
		return canRead;
	}

	/**
	 * There is no check on the value: null or a non-numeric string is stored as given and replaces
	 * the "0" default.
	 */
	public void setCanRead(String canRead) {
		this.canRead = canRead;
	}

	public String getCanReadAll() {
		return canReadAll;
	}

	public void setCanReadAll(String canReadAll) {
		this.canReadAll = canReadAll;
	}

	public String getCanCreate() {
		return canCreate;
	}

	public void setCanCreate(String canCreate) {
		this.canCreate = canCreate;
	}

	public String getCanUpdate() {
		return canUpdate;
	}

	public void setCanUpdate(String canUpdate) {
		this.canUpdate = canUpdate;
	}

	public String getCanUpdateAll() {
		return canUpdateAll;
	}

	public void setCanUpdateAll(String canUpdateAll) {
		this.canUpdateAll = canUpdateAll;
	}

	public String getCanDelete() {
		return canDelete;
	}

	public void setCanDelete(String canDelete) {
		this.canDelete = canDelete;
	}

	public String getCanShare() {
		return canShare;
	}

	public void setCanShare(String canShare) {
		this.canShare = canShare;
	}

	public String getObjlpPrivatePrivilege() {
		return objlpPrivatePrivilege;
	}

	public void setObjlpPrivatePrivilege(String objlpPrivatePrivilege) {
		this.objlpPrivatePrivilege = objlpPrivatePrivilege;
	}

	public String getReclpPrivatePrivilege() {
		return reclpPrivatePrivilege;
	}

	public void setReclpPrivatePrivilege(String reclpPrivatePrivilege) {
		this.reclpPrivatePrivilege = reclpPrivatePrivilege;
	}
}
