/*
 * One value used by an execution, with the entered value's id, its execution record's id and the
 * child parameter it was passed to.
 */
package com.evravan.appdatacore.vo;

import java.io.Serializable;

/**
 * One value an execution used (COR_USER_INPUT_EXEC_VALUES): the entered value and the name of the
 * child job's parameter it was handed to.
 */
public class UserInputParamExecutionValueVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private int userInputExecutionValueId;

	/**
	 * This field points to the entered value in COR_USER_INPUT_VALUES that was used, not to a copy
	 * of it.
	 */
	private int userInputValueId;

	/**
	 * This holds the same id as the owning UserInputParamExecutionVO's userInputExecutionId.
	 */
	private int userInputExecutionId;

	/**
	 * This is the parameter name in the child job, which can differ from the name the value was
	 * entered under.
	 */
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

	public void setUserInputValueId(int userInputValueId) {
		this.userInputValueId = userInputValueId;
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
