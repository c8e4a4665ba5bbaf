/*
 * Maps a COR_USER_INPUT_EXECUTIONS row, which links a user input id to an execution id and records
 * the caller and last caller execution ids with their object types. It owns a set of
 * UserInputParamExecutionValueEO rows joined on USER_INPUT_EXECUTION_ID, fetched in the same query
 * and cascaded with every operation on this entity. Each of those rows in turn names a stored
 * parameter value by its USER_INPUT_VALUE_ID.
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
@Table(name = "COR_USER_INPUT_EXECUTIONS")
public class UserInputParamExecutionEO extends AppEO {

	/**
	 * Drawn from USER_INPUT_EXECUTION_ID_SEQ on persist and 0 before that; child value rows refer
	 * to this value through USER_INPUT_EXECUTION_ID.
	 */
	@SequenceGenerator(name = "generator", sequenceName = "USER_INPUT_EXECUTION_ID_SEQ")
	@Id
	@Column(name = "USER_INPUT_EXECUTION_ID")
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "generator")
	private int userInputExecutionId;

	/**
	 * Holds a UserInputParamEO key as a plain int, not a mapped association, so changing it never
	 * loads the input or cascades to it.
	 */
	@Column(name = "USER_INPUT_ID")
	private int inputParamId;

	@Column(name = "EXECUTION_ID")
	private int executionId;
	
	/**
	 * The caller ids are primitive ints, so an unset one is stored as 0, and the column must not
	 * hold NULL for rows loaded through this entity.
	 */
	@Column(name = "CALLER_EXECUTION_ID")
	private int callerExecutionId;
	
	@Column(name = "LAST_CALLER_EXECUTION_ID")
	private int lastCallerExecutionId;
	
	
	/**
	 * The object types are free Strings kept beside the caller ids; nothing here checks that a
	 * type matches its id.
	 */
	@Column(name = "LAST_CALLER_OBJECT_TYPE")
	private String lastCallerObjectType;
	
	@Column(name = "CALLER_OBJECT_TYPE")
	private String callerObjectType;



	/**
	 * The join column lives in the value table. There is no orphanRemoval, so removing a value
	 * from the set does not delete its row. Membership uses object identity, as
	 * UserInputParamExecutionValueEO overrides no equals.
	 */
	@OneToMany(cascade = { CascadeType.ALL })
	@JoinColumn(name = "USER_INPUT_EXECUTION_ID")
	@Fetch(value = FetchMode.JOIN)
	private Set<UserInputParamExecutionValueEO> userInputParamExecutionValueEOSet;

	public int getInputParamId() {
		return inputParamId;
	}

	public void setInputParamId(int inputParamId) {
		this.inputParamId = inputParamId;
	}
	
	public int getExecutionId() {
		return executionId;
	}

	public void setExecutionId(int executionId) {
		this.executionId = executionId;
	}

	public int getUserInputExecutionId() {
		return userInputExecutionId;
	}

	public void setUserInputExecutionId(int userInputExecutionId) {
		this.userInputExecutionId = userInputExecutionId;
	}
	
	public int getCallerExecutionId() {
		return callerExecutionId;
	}

	public void setCallerExecutionId(int callerExecutionId) {
		this.callerExecutionId = callerExecutionId;
	}

	public int getLastCallerExecutionId() {
		return lastCallerExecutionId;
	}

	public String getLastCallerObjectType() {
		return lastCallerObjectType;
	}

	public void setLastCallerExecutionId(int lastCallerExecutionId) {
		this.lastCallerExecutionId = lastCallerExecutionId;
	}

	public void setLastCallerObjectType(String lastCallerObjectType) {
		this.lastCallerObjectType = lastCallerObjectType;
	}

	public String getCallerObjectType() {
		return callerObjectType;
	}

	public void setCallerObjectType(String callerObjectType) {
		this.callerObjectType = callerObjectType;
	}

	public Set<UserInputParamExecutionValueEO> getUserInputParamExecutionValueEOSet() {
		return userInputParamExecutionValueEOSet;
	}

	public void setUserInputParamExecutionValueEOSet(
			Set<UserInputParamExecutionValueEO> userInputParamExecutionValueEOSet) {
		this.userInputParamExecutionValueEOSet = userInputParamExecutionValueEOSet;
	}

}
