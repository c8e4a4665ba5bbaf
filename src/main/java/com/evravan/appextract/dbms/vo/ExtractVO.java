package com.evravan.appextract.dbms.vo;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An SQL extract: its input parameters, the query to run with its parameters as JDBC markers, and the value
 * of each marker in order ("value,DATATYPE").
 */
public class ExtractVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<InputParameterVO> sqlInputParameterList;

	private String executableQuery;

	private Map<Integer, String> inputParameterHashMap = new LinkedHashMap<Integer, String>();

	public List<InputParameterVO> getSqlInputParameterList() {
		return sqlInputParameterList;
	}

	public void setSqlInputParameterList(List<InputParameterVO> sqlInputParameterList) {
		this.sqlInputParameterList = sqlInputParameterList;
	}

	public String getExecutableQuery() {
		return executableQuery;
	}

	public void setExecutableQuery(String executableQuery) {
		this.executableQuery = executableQuery;
	}

	public Map<Integer, String> getInputParameterHashMap() {
		return inputParameterHashMap;
	}

	public void setInputParameterHashMap(Map<Integer, String> inputParameterHashMap) {
		this.inputParameterHashMap = inputParameterHashMap;
	}
}
