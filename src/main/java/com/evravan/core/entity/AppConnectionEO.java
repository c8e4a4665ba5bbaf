/*
 * Persists the fields every connection shares. Each connection kind is a JOINED subclass whose own
 * table shares APP_CONNECTION_ID. Three read-only formula properties look up the endpoint's name,
 * business class path and VO class path from COR_ENDPOINTS through ENDPOINT_ID.
 * OracleConnectionDAO.fetch uses the VO class path to build the matching VO.
 */
package com.evravan.core.entity;

import com.evravan.appplatform.entity.AppEO;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.annotations.Formula;

/**
 * A connection to an outside system (COR_APP_CONNECTIONS). Each kind's EO extends it onto its own table,
 * joined on APP_CONNECTION_ID. The endpoint's name and its BUSINESS and VO classes come from COR_ENDPOINTS.
 */
@Entity
@Table(name = "COR_APP_CONNECTIONS")
@Inheritance(strategy = InheritanceType.JOINED)
public class AppConnectionEO extends AppEO {

	/**
	 * allocationSize 1 makes each insert take the next sequence value directly, with no block of
	 * ids held in memory. Subclass rows reuse this id as their key.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "COR_APP_CONNECTIONS_SEQ")
	@SequenceGenerator(name = "COR_APP_CONNECTIONS_SEQ", sequenceName = "COR_APP_CONNECTIONS_SEQ", allocationSize = 1)
	@Column(name = "APP_CONNECTION_ID")
	private int appConnectionId;

	@Column(name = "APP_CONNECTION_NAME")
	private String appConnectionName;

	@Column(name = "DISPLAY_NAME")
	private String displayName;

	/**
	 * Ties the connection to its endpoint. The duplicate-name lookups also require the same
	 * endpoint.
	 */
	@Column(name = "ENDPOINT_ID")
	private int endpointId;

	/**
	 * In the duplicate lookups, a NULL sprint here matches a connection of any sprint.
	 */
	@Column(name = "SPRINT_NAME")
	private String sprintName;

	@Column(name = "IS_ACTIVE")
	private String isActive;

	@Column(name = "IS_SOURCE")
	private String isSource;

	@Column(name = "IS_DESTINATION")
	private String isDestination;

	@Column(name = "IS_META")
	private String isMeta;

	@Column(name = "DATA_MART_ID")
	private int dataMartId;

	/**
	 * A formula is computed by a subquery each time the entity is loaded and has no column of its
	 * own. The unqualified ENDPOINT_ID is this row's column, while ENDPT.ENDPOINT_ID belongs to
	 * the endpoint table.
	 */
	@Formula("(SELECT ENDPT.ENDPOINT_NAME FROM COR_ENDPOINTS ENDPT WHERE ENDPT.ENDPOINT_ID = ENDPOINT_ID)")
	private String endpointName;

	@Formula("(SELECT ENDPT.BUSINESS_CLASS_PATH FROM COR_ENDPOINTS ENDPT WHERE ENDPT.ENDPOINT_ID = ENDPOINT_ID)")
	private String implementerClassForBusiness;

	/**
	 * OracleConnectionDAO.fetch passes this value to Class.forName. A null result, when no
	 * endpoint row matches, makes that call fail.
	 */
	@Formula("(SELECT ENDPT.VO_CLASS_PATH FROM COR_ENDPOINTS ENDPT WHERE ENDPT.ENDPOINT_ID = ENDPOINT_ID)")
	private String implementerClassForVO;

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

	public String getEndpointName() {
		return endpointName;
	}

	/**
	 * Formula properties are never written back, so a value set here lasts only on this object
	 * until it is reloaded.
	 */
	public void setEndpointName(String endpointName) {
		this.endpointName = endpointName;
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

	/**
	 * As with the other formula setters, this value is not persisted.
	 */
	public void setImplementerClassForVO(String implementerClassForVO) {
		this.implementerClassForVO = implementerClassForVO;
	}
}
