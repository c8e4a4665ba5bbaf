/*
 * Holds one variable as a plain bean on AppVO. Its name, type and value are strings, it names its
 * object by data id and name, and it has an int scope.
 */
package com.evravan.appdatacore.vo;

import com.evravan.appplatform.vo.AppVO;

/**
 * Has no logic: every member is a field with a getter and a setter.
 */
public class VariableVO extends AppVO {

	private static final long serialVersionUID = 1L;

	/**
	 * A String id, unlike the int ids used by the value set beans.
	 */
	private String variableId;

	private String name;

	private String type;

	private String value;

	private String objectDataId;

	private String objectName;

	/**
	 * An int that reads 0 when never set. Its values are not defined in this class.
	 */
	private int scope;

	public String getVariableId() {
		return variableId;
	}

	public void setVariableId(String variableId) {
		this.variableId = variableId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getObjectDataId() {
		return objectDataId;
	}

	public void setObjectDataId(String objectDataId) {
		this.objectDataId = objectDataId;
	}

	public String getObjectName() {
		return objectName;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	public int getScope() {
		return scope;
	}

	public void setScope(int scope) {
		this.scope = scope;
	}
}
