package com.evravan.appport.vo;

import java.io.Serializable;

/**
 * An object that can be exported and imported: its platform object, the app that serves it and the id of its Portable bean there, and the extension of its export files.
 */
public class PortableObjectVO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Both the id and the name are kept; the export and import VOs match records by objectName,
	 * not by id.
	 */
	private int objectId;

	private String objectName;

	/**
	 * With beanId, names the Portable bean that exports and imports records of this object.
	 */
	private String appShortCode;

	private String beanId;

	private String fileExtension;

	public int getObjectId() {
		return objectId;
	}

	public void setObjectId(int objectId) {
		this.objectId = objectId;
	}

	public String getObjectName() {
		return objectName;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	public String getAppShortCode() {
		return appShortCode;
	}

	public void setAppShortCode(String appShortCode) {
		this.appShortCode = appShortCode;
	}

	public String getBeanId() {
		return beanId;
	}

	public void setBeanId(String beanId) {
		this.beanId = beanId;
	}

	public String getFileExtension() {
		return fileExtension;
	}

	public void setFileExtension(String fileExtension) {
		this.fileExtension = fileExtension;
	}

}
