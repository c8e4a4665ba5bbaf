/*
 * Maps a COR_USER_INPUTS row, which ties an object id and an object data id to a set of parameter
 * value rows. The values are UserInputParamValueEO rows whose USER_INPUT_ID column holds this
 * entity's key. They are fetched in the same query and follow the parent through every cascaded
 * operation.
 */
package com.evravan.appdatacore.entity;

import com.evravan.appplatform.entity.AppEO;

import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

@Entity
@Table(name = "COR_USER_INPUTS")
public class UserInputParamEO extends AppEO {

	/**
	 * Drawn from USER_INPUT_ID_SEQ on persist and 0 before that; child value rows refer to this
	 * value through USER_INPUT_ID.
	 */
	@SequenceGenerator(name = "generator", sequenceName = "USER_INPUT_ID_SEQ")
	@Id
	@Column(name = "USER_INPUT_ID")
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "generator")
	private int inputParamId;

	@Column(name = "OBJECT_ID")
	private int objectId;

	@Column(name = "OBJECT_DATA_ID")
	private int objectDataId;

	/**
	 * Unidirectional one-to-many with the join column in the value table. There is no
	 * orphanRemoval, so taking a value out of the set does not delete its row. Membership uses
	 * object identity, as UserInputParamValueEO overrides no equals. FetchMode.JOIN loads the
	 * values by an outer join with the parent.
	 */
	@OneToMany(cascade = { CascadeType.ALL })
	@JoinColumn(name = "USER_INPUT_ID")
	@Fetch(value = FetchMode.JOIN)
	private Set<UserInputParamValueEO> inputParamValueEOSet;

	public int getInputParamId() {
		return inputParamId;
	}

	public void setInputParamId(int inputParamId) {
		this.inputParamId = inputParamId;
	}

	public Set<UserInputParamValueEO> getInputParamValueEOSet() {
		return inputParamValueEOSet;
	}

	public void setInputParamValueEOSet(Set<UserInputParamValueEO> inputParamValueEOSet) {
		this.inputParamValueEOSet = inputParamValueEOSet;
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

}
