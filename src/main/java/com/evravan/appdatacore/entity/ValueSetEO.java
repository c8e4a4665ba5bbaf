/*
 * Maps a value set row and its columns, dependent columns and static values, and all three are
 * loaded when the value set is loaded. Each child set is read by its own select. Every persist,
 * merge and remove cascades from the value set to its children. A child taken out of a set is
 * deleted on flush because of orphanRemoval. The children's VALUE_SET_ID is written through the
 * join columns here, since the children map that column read-only. The connection name is not
 * stored; Hibernate computes it at load time from CONNECTION_ID.
 */
package com.evravan.appdatacore.entity;

import com.evravan.appplatform.entity.AppEO;

import java.util.Set;
import java.util.UUID;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.Formula;

/**
 * A value set (COR_VALUE_SETS) with its columns, dependent columns and static values, saved with it and loaded
 * with it.
 */
@Entity
@Table(name = "COR_VALUE_SETS")
public class ValueSetEO extends AppEO {

	/**
	 * The id comes from the database sequence VALUE_SET_ID_SEQ on persist; it is an int, so a
	 * value set that has not been saved yet has id 0.
	 */
	@Id
	@SequenceGenerator(name = "VALUE_SET_ID_SEQ", sequenceName = "VALUE_SET_ID_SEQ")
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "VALUE_SET_ID_SEQ")
	@Column(name = "VALUE_SET_ID")
	private int valueSetId;

	@Column(name = "NAME")
	private String name;

	@Column(name = "DISPLAY_NAME")
	private String displayName;

	@Column(name = "VALUE_SET_TYPE")
	private String valueSetType;

	@Column(name = "COMPONENT_TYPE")
	private String componentType;

	/**
	 * The connection formula below matches its subquery against this column, so a change here
	 * shows up in getConnection only after the value set is loaded again.
	 */
	@Column(name = "CONNECTION_ID")
	private int connectionId;

	/** The name of the value set's connection (read only), that an export names it by */
	@Formula("(SELECT CAPPCON.APP_CONNECTION_NAME FROM COR_APP_CONNECTIONS CAPPCON WHERE CAPPCON.APP_CONNECTION_ID = CONNECTION_ID)")
	private String connection;

	@Column(name = "QUERY")
	private String query;

	@Column(name = "IS_MD_CONNECTION")
	private String isMdConnection;

	@Column(name = "DATA_OBJECT_NAME")
	private String dataObjectName;

	@Column(name = "SPRINT_NAME")
	private String sprintName;

	@Column(name = "IS_ACTIVE")
	private String isActive;

	@Column(name = "IS_SEEDED_SCRIPTS")
	private String isSeededScripts;

	/**
	 * With nullable = false, Hibernate puts the owner's VALUE_SET_ID into each child's insert, so
	 * a child can only be saved through this set.
	 */
	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER, orphanRemoval = true)
	@Fetch(FetchMode.SELECT)
	@JoinColumn(name = "VALUE_SET_ID", nullable = false)
	private Set<ValueSetColumnEO> valueSetColumnSet;

	/**
	 * This mapping works the same way as the column set above; a dependent column dropped from
	 * this set is deleted as an orphan on flush.
	 */
	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER, orphanRemoval = true)
	@Fetch(FetchMode.SELECT)
	@JoinColumn(name = "VALUE_SET_ID", nullable = false)
	private Set<ValueSetDependentColumnEO> valueSetDependentColumnSet;

	/**
	 * Static values follow the same cascade and orphan rule, so saving a value set with a smaller
	 * set removes the missing rows.
	 */
	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER, orphanRemoval = true)
	@Fetch(FetchMode.SELECT)
	@JoinColumn(name = "VALUE_SET_ID", nullable = false)
	private Set<ValueSetStaticValueEO> valueSetStaticValueSet;

	public int getValueSetId() {
		return valueSetId;
	}

	public void setValueSetId(int valueSetId) {
		this.valueSetId = valueSetId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getValueSetType() {
		return valueSetType;
	}

	public void setValueSetType(String valueSetType) {
		this.valueSetType = valueSetType;
	}

	public String getComponentType() {
		return componentType;
	}

	public void setComponentType(String componentType) {
		this.componentType = componentType;
	}

	public String getConnection() {
		return connection;
	}

	public void setConnection(String connection) {
		this.connection = connection;
	}

	public int getConnectionId() {
		return connectionId;
	}

	public void setConnectionId(int connectionId) {
		this.connectionId = connectionId;
	}

	public String getQuery() {
		return query;
	}

	public void setQuery(String query) {
		this.query = query;
	}

	public String getIsMdConnection() {
		return isMdConnection;
	}

	public void setIsMdConnection(String isMdConnection) {
		this.isMdConnection = isMdConnection;
	}

	public String getDataObjectName() {
		return dataObjectName;
	}

	public void setDataObjectName(String dataObjectName) {
		this.dataObjectName = dataObjectName;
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

	public String getIsSeededScripts() {
		return isSeededScripts;
	}

	public void setIsSeededScripts(String isSeededScripts) {
		this.isSeededScripts = isSeededScripts;
	}

	public Set<ValueSetColumnEO> getValueSetColumnSet() {
		return valueSetColumnSet;
	}

	/**
	 * On a managed value set with orphanRemoval, Hibernate expects the same collection instance to
	 * stay in place, so change the set's contents rather than passing a new set here.
	 */
	public void setValueSetColumnSet(Set<ValueSetColumnEO> valueSetColumnSet) {
		this.valueSetColumnSet = valueSetColumnSet;
	}

	public Set<ValueSetDependentColumnEO> getValueSetDependentColumnSet() {
		return valueSetDependentColumnSet;
	}

	public void setValueSetDependentColumnSet(Set<ValueSetDependentColumnEO> valueSetDependentColumnSet) {
		this.valueSetDependentColumnSet = valueSetDependentColumnSet;
	}

	public Set<ValueSetStaticValueEO> getValueSetStaticValueSet() {
		return valueSetStaticValueSet;
	}

	public void setValueSetStaticValueSet(Set<ValueSetStaticValueEO> valueSetStaticValueSet) {
		this.valueSetStaticValueSet = valueSetStaticValueSet;
	}

	/** A new value set (no GUID, or "") gets its GUID as it is copied from its VO. */
	@Override
	public void setGUID(String GUID) {
		// A null or empty argument is replaced by a random UUID, so setGUID("") and setGUID(null)
		// each store a new value on every call, while setGUID("abc") stores "abc" unchanged.
		super.setGUID(GUID == null || GUID.isEmpty() ? UUID.randomUUID().toString() : GUID);
	}

}
