/*
 * Records one execution's use of entered input values. It links the execution to the
 * input-parameter record and to two callers up the chain, each caller with its object type. It
 * also holds the values used, in a list and in a set.
 */
package com.evravan.appdatacore.vo;

import com.evravan.appplatform.vo.AppVO;

import java.util.List;
import java.util.Set;

/**
 * The entered values that one execution of a job used (COR_USER_INPUT_EXECUTIONS), with the
 * execution that called it and the one that called that.
 */
public class UserInputParamExecutionVO extends AppVO {

	private static final long serialVersionUID = 1L;

	/**
	 * This is the execution record's own id; like every id here it is an int, so an unsaved record
	 * reads as 0.
	 */
	private int userInputExecutionId;

	private int inputParamId;

	private int executionId;

	/**
	 * These two fields hold the execution that directly called this one and the one that called
	 * that caller; each is read together with the matching object type below.
	 */
	private int callerExecutionId;

	private int lastCallerExecutionId;

	private String lastCallerObjectType;

	private String callerObjectType;

	/**
	 * Both the list and the set hold UserInputParamExecutionValueVO, and nothing in this class
	 * keeps them in step, so a caller that fills one must fill the other itself.
	 */
	private List<UserInputParamExecutionValueVO> userInputParamExecutionValueVOList;

	private Set<UserInputParamExecutionValueVO> userInputParamExecutionValueEOSet;

	public int getUserInputExecutionId() {
		return userInputExecutionId;
	}

	public void setUserInputExecutionId(int userInputExecutionId) {
		this.userInputExecutionId = userInputExecutionId;
	}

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

	public int getCallerExecutionId() {
		return callerExecutionId;
	}

	public void setCallerExecutionId(int callerExecutionId) {
		this.callerExecutionId = callerExecutionId;
	}

	public int getLastCallerExecutionId() {
		return lastCallerExecutionId;
	}

	public void setLastCallerExecutionId(int lastCallerExecutionId) {
		this.lastCallerExecutionId = lastCallerExecutionId;
	}

	public String getLastCallerObjectType() {
		return lastCallerObjectType;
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

	public List<UserInputParamExecutionValueVO> getUserInputParamExecutionValueVOList() {
		return userInputParamExecutionValueVOList;
	}

	public void setUserInputParamExecutionValueVOList(List<UserInputParamExecutionValueVO> userInputParamExecutionValueVOList) {
		this.userInputParamExecutionValueVOList = userInputParamExecutionValueVOList;
	}

	public Set<UserInputParamExecutionValueVO> getUserInputParamExecutionValueEOSet() {
		return userInputParamExecutionValueEOSet;
	}

	public void setUserInputParamExecutionValueEOSet(Set<UserInputParamExecutionValueVO> userInputParamExecutionValueEOSet) {
		this.userInputParamExecutionValueEOSet = userInputParamExecutionValueEOSet;
	}
}
