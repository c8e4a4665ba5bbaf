/*
 * Maps one row of LDR_APDT_JSON_KEYS: a named key with its type, an API id, a parent key id and an
 * object data reference, all held as Strings. Each key owns a set of JSONAPDTAttributeEO rows
 * whose PARENT_KEY_ID holds this key's id. Persisting, merging or removing a key cascades to those
 * rows, and they are loaded in the same query as the key.
 */
package com.evravan.appdatacore.entity;

import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

@Entity
@Table(name = "LDR_APDT_JSON_KEYS")
public final class JSONAPDTKeyEO {

	/**
	 * Assigned by the caller, since no generator is declared; attribute rows point at this value.
	 */
	@Id
	@Column(name = "KEY_ID")
	private String keyId;

	@Column(name = "API_ID")
	private String apiId;

	/**
	 * A plain String in PARENT_ID, with no association mapped, so changing it loads or cascades
	 * nothing.
	 */
	@Column(name = "PARENT_ID")
	private String parentKeyId;

	@Column(name = "KEY_NAME")
	private String keyName;

	@Column(name = "KEY_TYPE")
	private String keyType;

	@Column(name = "OBJECT_DATA_TYPE")
	private String objectDataType;

	@Column(name = "OBJECT_DATA_ID")
	private String objectDataId;

	/**
	 * Unidirectional one-to-many: the join column lives in the attribute table, not here. With
	 * orphanRemoval, an attribute taken out of this set is deleted on flush. FetchMode.JOIN
	 * fetches the attributes by an outer join with the key. Set membership uses object identity,
	 * as JSONAPDTAttributeEO overrides no equals.
	 */
	@OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
	@JoinColumn(name = "PARENT_KEY_ID")
	@Fetch(value = FetchMode.JOIN)
	private Set<JSONAPDTAttributeEO> jsonapdtAttributeSet;

	public String getKeyId() {
		return keyId;
	}

	public void setKeyId(String keyId) {
		this.keyId = keyId;
	}

	public String getApiId() {
		return apiId;
	}

	public void setApiId(String apiId) {
		this.apiId = apiId;
	}

	public String getParentKeyId() {
		return parentKeyId;
	}

	public void setParentKeyId(String parentKeyId) {
		this.parentKeyId = parentKeyId;
	}

	public String getKeyName() {
		return keyName;
	}

	public void setKeyName(String keyName) {
		this.keyName = keyName;
	}

	public String getKeyType() {
		return keyType;
	}

	public void setKeyType(String keyType) {
		this.keyType = keyType;
	}

	public String getObjectDataType() {
		return objectDataType;
	}

	public void setObjectDataType(String objectDataType) {
		this.objectDataType = objectDataType;
	}

	public String getObjectDataId() {
		return objectDataId;
	}

	public void setObjectDataId(String objectDataId) {
		this.objectDataId = objectDataId;
	}

	public Set<JSONAPDTAttributeEO> getJsonapdtAttributeSet() {
		return jsonapdtAttributeSet;
	}

	public void setJsonapdtAttributeSet(Set<JSONAPDTAttributeEO> jsonapdtAttributeSet) {
		this.jsonapdtAttributeSet = jsonapdtAttributeSet;
	}

}
