/*
 * Holds the fields shared by every connection to an outside system: its ids and names, its
 * endpoint, its role flags, its data mart, the last test result and the names of the classes that
 * handle it. Each field has a plain getter and setter with no checks. Subclasses add the settings
 * of their own kind, such as host and credentials.
 */
package com.evravan.core.vo;

import com.evravan.appplatform.vo.AppVO;
import com.evravan.appplatform.vo.RecordPrivilegeVO;

/**
 * A connection to an outside system, the parent of each kind's VO. The shell reads one from JSON into
 * the kind's own VO named in "@class" (the endpoint's VO class in COR_ENDPOINTS).
 */
public class AppConnectionVO extends AppVO {

	private static final long serialVersionUID = 1L;

	/**
	 * An int field, so it stays 0 until a setter supplies the id.
	 */
	private int appConnectionId;

	private String appConnectionName;

	private String displayName;

	/**
	 * The endpoint id and the endpoint name are set separately, and nothing here keeps the two in
	 * step.
	 */
	private int endpointId;

	private String endpointName;

	private String sprintName;

	/**
	 * Like isSource, isDestination and isMeta, this flag is held as a string; this class neither
	 * parses nor checks it.
	 */
	private String isActive;

	private String isSource;

	private String isDestination;

	private String isMeta;

	private int dataMartId;

	private String dataMartName;

	/**
	 * The array is stored and returned as the same object, so a caller that changes its elements
	 * changes this connection's value.
	 */
	private String[] connectionType;

	private String testConnectionStatus;

	/**
	 * Both implementer fields hold class names as plain text; nothing in this class loads or
	 * checks those classes.
	 */
	private String implementerClassForBusiness;

	private String implementerClassForVO;

	/**
	 * May be null until it is set.
	 */
	private RecordPrivilegeVO recordPrivilegeVO;

	public int getAppConnectionId() {
		return appConnectionId;
	}

	public void setAppConnectionId(int appConnectionId) {
		this.appConnectionId = appConnectionId;
	}

	public String getAppConnectionName() {
		return appConnectionName;
	}

	public void setAppConnectionName(String appConnectionName) {
		this.appConnectionName = appConnectionName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public int getEndpointId() {
		return endpointId;
	}

	public void setEndpointId(int endpointId) {
		this.endpointId = endpointId;
	}

	public String getEndpointName() {
		return endpointName;
	}

	public void setEndpointName(String endpointName) {
		this.endpointName = endpointName;
	}

	public String getSprintName() {
		return sprintName;
	}

	public void setSprintName(String sprintName) {
		this.sprintName = sprintName;
	}

	public String getIsActive() {
		return isActive;
	}

	public void setIsActive(String isActive) {
		this.isActive = isActive;
	}

	public String getIsSource() {
		return isSource;
	}

	public void setIsSource(String isSource) {
		this.isSource = isSource;
	}

	public String getIsDestination() {
		return isDestination;
	}

	public void setIsDestination(String isDestination) {
		this.isDestination = isDestination;
	}

	public String getIsMeta() {
		return isMeta;
	}

	public void setIsMeta(String isMeta) {
		this.isMeta = isMeta;
	}

	public int getDataMartId() {
		return dataMartId;
	}

	public void setDataMartId(int dataMartId) {
		this.dataMartId = dataMartId;
	}

	public String getDataMartName() {
		return dataMartName;
	}

	public void setDataMartName(String dataMartName) {
		this.dataMartName = dataMartName;
	}

	public String[] getConnectionType() {
		return connectionType;
	}

	public void setConnectionType(String[] connectionType) {
		this.connectionType = connectionType;
	}

	public String getTestConnectionStatus() {
		return testConnectionStatus;
	}

	public void setTestConnectionStatus(String testConnectionStatus) {
		this.testConnectionStatus = testConnectionStatus;
	}

	public String getImplementerClassForBusiness() {
		return implementerClassForBusiness;
	}

	public void setImplementerClassForBusiness(String implementerClassForBusiness) {
		this.implementerClassForBusiness = implementerClassForBusiness;
	}

	public String getImplementerClassForVO() {
		return implementerClassForVO;
	}

	public void setImplementerClassForVO(String implementerClassForVO) {
		this.implementerClassForVO = implementerClassForVO;
	}

	public RecordPrivilegeVO getRecordPrivilegeVO() {
		return recordPrivilegeVO;
	}

	public void setRecordPrivilegeVO(RecordPrivilegeVO recordPrivilegeVO) {
		this.recordPrivilegeVO = recordPrivilegeVO;
	}
}
