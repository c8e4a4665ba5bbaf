/*
 * Maps a COR_USER_INPUT_EXEC_VALUES row, which links one execution record
 * (USER_INPUT_EXECUTION_ID) to one stored parameter value (USER_INPUT_VALUE_ID) and may carry a
 * child parameter name. UserInputParamExecutionEO reads these rows as its value set through the
 * same USER_INPUT_EXECUTION_ID column.
 */
package com.evravan.appdatacore.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@Entity
@Table(name = "COR_USER_INPUT_EXEC_VALUES")
public class UserInputParamExecutionValueEO {

	/**
	 * Drawn from USER_INPUT_EXEC_VALUE_ID_SEQ on persist; until then it holds 0.
	 */
	@SequenceGenerator(name = "generator", sequenceName = "USER_INPUT_EXEC_VALUE_ID_SEQ")
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "generator")
	@Column(name = "USER_INPUT_EXEC_VALUE_ID")
	private int userInputExecutionValueId;

	/**
	 * Refers to a UserInputParamValueEO key as a plain int, with no association loaded.
	 */
	@Column(name = "USER_INPUT_VALUE_ID")
	private int userInputValueId;

	/**
	 * The same column is the join column of the parent's collection, so this field and that
	 * mapping both write it.
	 */
	@Column(name = "USER_INPUT_EXECUTION_ID")
	private int userInputExecutionId;

	@Column(name = "CHILD_PARAMETER_NAME")
	private String childParameterName;

	public int getUserInputExecutionValueId() {
		return userInputExecutionValueId;
	}

	public void setUserInputExecutionValueId(int userInputExecutionValueId) {
		this.userInputExecutionValueId = userInputExecutionValueId;
	}

	public int getUserInputValueId() {
		return userInputValueId;
	}

	/**
	 * The parameter is named after the value entity's key field; it sets userInputValueId.
	 */
	public void setUserInputValueId(int inputParamValueId) {
		this.userInputValueId = inputParamValueId;
	}

	public int getUserInputExecutionId() {
		return userInputExecutionId;
	}

	public void setUserInputExecutionId(int userInputExecutionId) {
		this.userInputExecutionId = userInputExecutionId;
	}

	public String getChildParameterName() {
		return childParameterName;
	}

	public void setChildParameterName(String childParameterName) {
		this.childParameterName = childParameterName;
	}

}
