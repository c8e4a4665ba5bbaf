package com.evravan.appdatacore.vo;

import com.evravan.appplatform.vo.AppVO;

import java.util.List;
import java.util.Set;

/**
 * The values a user entered for a job's input parameters (COR_USER_INPUTS): the job's object and
 * record, and its values, as a list from the user and as the set that is saved.
 */
public class UserInputParamVO extends AppVO {

	private static final long serialVersionUID = 1L;

	private int inputParamId;

	private int objectId;

	private int objectDataId;

	private List<UserInputParamValueVO> inputParamValueVOList;

	private Set<UserInputParamValueVO> inputParamValueEOSet;

	public int getInputParamId() {
		return inputParamId;
	}

	public void setInputParamId(int inputParamId) {
		this.inputParamId = inputParamId;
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

	public List<UserInputParamValueVO> getInputParamValueVOList() {
		return inputParamValueVOList;
	}

	public void setInputParamValueVOList(List<UserInputParamValueVO> inputParamValueVOList) {
		this.inputParamValueVOList = inputParamValueVOList;
	}

	public Set<UserInputParamValueVO> getInputParamValueEOSet() {
		return inputParamValueEOSet;
	}

	public void setInputParamValueEOSet(Set<UserInputParamValueVO> inputParamValueEOSet) {
		this.inputParamValueEOSet = inputParamValueEOSet;
	}
}
