/*
 * Converts between type names in SQL text, JDBC java.sql.Types codes, Java class names and
 * DataTypeEnum constants, and pulls bracketed parameter descriptors out of a query string.
 * getInputParametersFromQuery is the only method that calls another one here: it passes each
 * descriptor's type token to getJavaDataType. The other methods are independent lookups. The class
 * holds no fields, so calls can come in any order. Every method wraps any exception, including one
 * caused by null input, in an AppException that carries the class name and a method label.
 */
package com.evravan.appdatacore.util;

import com.evravan.appplatform.exception.AppException;
import com.evravan.core.enumeration.DataTypeEnum;
import com.evravan.core.vo.ParameterVO;

import java.sql.Types;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 
 * Utility library for some generics Object/Data handling for query "string
 * values" in Extract and Loader
 **/
public class AppDataCoreQueryUtils {

	/**
	 * Returns a map keyed by the number that each descriptor gives itself, not by its position.
	 * For example, "where a = [2:empId:number:y]" yields one entry: key 2, name empId, type
	 * Double, mandatory "Y".
	 */
	public HashMap<Integer, ParameterVO> getInputParametersFromQuery(String selectedQuery)
			throws AppException {
		String []							rawInputParameters			= null;
		String []							inputParameters				= null;
		ParameterVO 						parameterVO 				=null;
		HashMap<Integer, ParameterVO> 		inputParameterHashMap 		= null;
		DataTypeEnum 						dataTypeEnum 				= null;
		int									index						= 0;
		try {
			// substringsBetween returns null when the query is null or has no bracket pair, so the
			// method then returns null rather than an empty map. An empty query gives an empty
			// array and so an empty map.
			inputParameters = StringUtils.substringsBetween(selectedQuery, AppDataCoreConstants.OPEN_SQUARE_BRACKET, AppDataCoreConstants.CLOSE_SQUARE_BRACKET);
			if (inputParameters != null) {
				// A LinkedHashMap keeps descriptors in the order they first appear. A repeated
				// index replaces the earlier value but keeps the earlier position.
				inputParameterHashMap = new LinkedHashMap<Integer, ParameterVO>();
				for (int i = 1; i <= inputParameters.length; i++) {
					parameterVO = new ParameterVO();
					// Parameter format: index:name:dataType:mandatory
					rawInputParameters = StringUtils.split(inputParameters[i-1], ":");
					// The loop counter only addresses the array, and the map key comes from the
					// descriptor text. A non-numeric index throws NumberFormatException, which the
					// catch below wraps.
					index=Integer.parseInt(rawInputParameters[0].toString());
					parameterVO.setParameterIndex(index);
					parameterVO.setParameterName(rawInputParameters[1]);
					// An unrecognised type token leaves the data type null without raising an
					// error.
					dataTypeEnum = getJavaDataType(rawInputParameters[2]);
					parameterVO.setDataType(dataTypeEnum);
					// The mandatory flag is stored uppercased but otherwise unchecked, so "y"
					// becomes "Y" and any other text passes through.
					parameterVO.setIsMandatory(rawInputParameters[3].toUpperCase());;
					inputParameterHashMap.put(index, parameterVO);
				}
				return inputParameterHashMap;
			}
			// Reached only when no bracketed descriptor was found, so this returns null.
			return inputParameterHashMap;
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(),
					"getInputParametersFromQuery", exception.getMessage(), exception);
		}
	
	}

	/**
	 * Matching is case-insensitive because the input is uppercased first. Null input fails on
	 * toUpperCase and surfaces as AppException. Unlisted names, and names whose branches are
	 * empty, return null.
	 */
	public DataTypeEnum getJavaDataType(String oracleDataType) throws AppException {
		DataTypeEnum dataTypeEnum = null;
		try {
			oracleDataType = oracleDataType.toUpperCase();
			if (oracleDataType.equals("CHAR")
					|| oracleDataType.equals("VARCHAR")
					|| oracleDataType.equals("VARCHAR2")) {
				dataTypeEnum = DataTypeEnum.String;
			} else if (oracleDataType.equals("NUMBER")
					|| oracleDataType.equals("NUMERIC")
					|| oracleDataType.equals("DECIMAL")
					|| oracleDataType.equals("LONG")) {
				dataTypeEnum = DataTypeEnum.Double;
			} else if (oracleDataType.equals("TIMESTAMP(6)")
					|| oracleDataType.equals("TIMESTAMP")) {
				dataTypeEnum = DataTypeEnum.Timestamp;
			} else if (oracleDataType.equals("DATE")) {
				dataTypeEnum = DataTypeEnum.Date;
			// Binary, large-object and double types are left unmapped
			} else if (oracleDataType.equals("BLOB")) {

			} else if (oracleDataType.equals("BYTEA")) {

			} else if (oracleDataType.equals("CLOB")) {

			} else if (oracleDataType.equals("TEXT")) {

			} else if (oracleDataType.equals("RAW")) {

			}else if (oracleDataType.equals("DOUBLE PRECISION")) {

			}
			return dataTypeEnum;
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(),
					"getJavaDataType", exception.getMessage(), exception);
		}

	}

	/**
	 * Maps an enum constant back to an SQL type name. Double and Integer both give NUMBER, any
	 * other constant gives an empty string, and null input is wrapped as AppException.
	 */
	public String getOracleDataType(DataTypeEnum dataTypeEnum)
			throws AppException {
		String oracleDataType = "";
		try {
			if (dataTypeEnum.equals(DataTypeEnum.String)) {
				oracleDataType = "VARCHAR2";
			} else if (dataTypeEnum.equals(DataTypeEnum.Double)
					|| dataTypeEnum.equals(DataTypeEnum.Integer)) {
				oracleDataType = "NUMBER";
			} else if (dataTypeEnum.equals(DataTypeEnum.Date)) {
				oracleDataType = "DATE";
			} else if (dataTypeEnum.equals(DataTypeEnum.Timestamp)) {
				oracleDataType = "TIMESTAMP";
			}
			return oracleDataType;
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(),
					"getDataType", exception.getMessage(), exception);
		}

	}

	/**
	 * Compares the given text case-insensitively against Java class and primitive names, so "INT"
	 * also gives NUMBER. java.sql.Time shares DATE with java.sql.Date, and anything unlisted
	 * returns an empty string.
	 */
	public String getOracleDataType(String dataType) throws AppException {
		String oracleDataType = "";
		try {
			if (dataType.equalsIgnoreCase("java.lang.String")) {
				oracleDataType = "VARCHAR2";
			} else if (dataType.equalsIgnoreCase("java.math.BigDecimal")
					|| dataType.equalsIgnoreCase("boolean")
					|| dataType.equalsIgnoreCase("byte")
					|| dataType.equalsIgnoreCase("short")
					|| dataType.equalsIgnoreCase("int")
					|| dataType.equalsIgnoreCase("long")
					|| dataType.equalsIgnoreCase("float")
					|| dataType.equalsIgnoreCase("double")) {
				oracleDataType = "NUMBER";
			} else if (dataType.equalsIgnoreCase("java.sql.Date")
					|| dataType.equalsIgnoreCase("java.sql.Time")) {
				oracleDataType = "DATE";
			} else if (dataType.equalsIgnoreCase("java.sql.Timestamp")) {
				oracleDataType = "TIMESTAMP";
			} else if (dataType.equalsIgnoreCase("java.sql.Blob")) {
				oracleDataType = "BLOB";

			} else if (dataType.equalsIgnoreCase("java.sql.Clob")) {
				oracleDataType = "CLOB";

			} else if (dataType.equalsIgnoreCase("byte[]")) {
				oracleDataType = "RAW";

			}

			return oracleDataType;
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(),
					"getOracleDataType", exception.getMessage(), exception);
		}

	}

	/**
	 * Maps only five JDBC codes and returns the enum constant's toString. TIME is tested
	 * explicitly but left unset, so it returns an empty string like any unlisted code. The
	 * no-argument overload below covers more codes.
	 */
	public String getJavaDataTypeFromOracleJavaDataType(int oracleJavaDataType) throws AppException {
		String	javaDataType 			= "";
		DataTypeEnum 	javaDataTypeEnum	= null;
		try {
			if (oracleJavaDataType == Types.VARCHAR) {
				javaDataTypeEnum = DataTypeEnum.String;
			} else if (oracleJavaDataType == Types.TIMESTAMP) {
				javaDataTypeEnum = DataTypeEnum.Timestamp;
			} else if (oracleJavaDataType == Types.TIME) {
				// TIME is left unmapped
			} else if (oracleJavaDataType == Types.DATE) {
				javaDataTypeEnum = DataTypeEnum.Date;
			} else if (oracleJavaDataType == Types.INTEGER) {
				javaDataTypeEnum = DataTypeEnum.Integer;
			}else if (oracleJavaDataType == Types.DOUBLE) {
				javaDataTypeEnum = DataTypeEnum.Double;
			}
			// This guard keeps unmapped codes from calling toString on null and leaves the
			// empty-string default in place.
			if(javaDataTypeEnum!=null) {
				javaDataType = javaDataTypeEnum.toString();
			}
			return javaDataType;
		} catch (Exception exception) {

			throw new AppException(this.getClass().getName(), 
					"getJavaDataTypeFromOracleJavaDataType", exception.getMessage(),
					exception);
		}
	}

	/**
	 * Builds a fresh HashMap on every call, so a caller can change its copy without affecting
	 * others. A lookup of an absent code returns null from the map, not an empty string. TIME maps
	 * to Time here, unlike in the int overload.
	 */
	public Map<Integer, String> getJavaDataTypeFromOracleJavaDataType() throws AppException {
		Map<Integer, String> 							javaDataTypeMap			= null;
		try {
			javaDataTypeMap = new HashMap<Integer, String>();
			javaDataTypeMap.put(Types.CHAR,DataTypeEnum.String.toString());
			javaDataTypeMap.put(Types.NCHAR,DataTypeEnum.String.toString());
			javaDataTypeMap.put(Types.NVARCHAR,DataTypeEnum.String.toString());
			javaDataTypeMap.put(Types.LONGNVARCHAR,DataTypeEnum.String.toString());
			javaDataTypeMap.put(Types.VARCHAR,DataTypeEnum.String.toString());
			javaDataTypeMap.put(Types.TIMESTAMP,DataTypeEnum.Timestamp.toString());
			// Entries with bare numeric keys are keyed by those values exactly as written. Several
			// codes share one target string.
			javaDataTypeMap.put(-2,DataTypeEnum.Timestamp.toString());
			javaDataTypeMap.put(-102,DataTypeEnum.Timestamp.toString());
			javaDataTypeMap.put(-101,DataTypeEnum.Timestamp.toString());
			javaDataTypeMap.put(Types.DATE,DataTypeEnum.Date.toString());
			javaDataTypeMap.put(Types.INTEGER,DataTypeEnum.Integer.toString());
			javaDataTypeMap.put(Types.SMALLINT,DataTypeEnum.Integer.toString());
			javaDataTypeMap.put(Types.TINYINT,DataTypeEnum.Integer.toString());
			javaDataTypeMap.put(Types.DOUBLE,DataTypeEnum.Double.toString());
			javaDataTypeMap.put(101,DataTypeEnum.Double.toString());
			javaDataTypeMap.put(100,DataTypeEnum.Double.toString());
			// NUMERIC and DECIMAL map to BigDecimal here, while the int overload leaves them
			// unmapped.
			javaDataTypeMap.put(Types.NUMERIC,DataTypeEnum.BigDecimal.toString());
			javaDataTypeMap.put(Types.DECIMAL,DataTypeEnum.BigDecimal.toString()); 
			javaDataTypeMap.put(-148,DataTypeEnum.BigDecimal.toString());
			javaDataTypeMap.put(-1,DataTypeEnum.Long.toString());
			javaDataTypeMap.put(Types.BIGINT,DataTypeEnum.Long.toString());
			javaDataTypeMap.put(Types.TIME,DataTypeEnum.Time.toString());
			javaDataTypeMap.put(Types.ROWID,DataTypeEnum.Object.toString());
			javaDataTypeMap.put(Types.OTHER,DataTypeEnum.Object.toString()); 
			return javaDataTypeMap;
		} catch (Exception exception) {

			throw new AppException(this.getClass().getName(), 
					"getJavaDataTypeMap", exception.getMessage(),
					exception);
		}
	}

	/**
	 * Keys are class names as Class.getName() returns them, plus the primitive spellings "long"
	 * and "int". Lookup is exact and case-sensitive, unlike getOracleDataType(String). Values are
	 * DataTypeEnum constants typed as Object, so callers must cast them.
	 */
	public Map<String, Object> getDataTypeEnumForJavaDataType() throws AppException {
		Map<String, Object> 							dataTypeEnumMap			= null;
		try {
			dataTypeEnumMap = new HashMap<String, Object>();

			dataTypeEnumMap.put("java.lang.String", DataTypeEnum.String);
			dataTypeEnumMap.put("java.sql.Timestamp", DataTypeEnum.Timestamp);
			dataTypeEnumMap.put("java.sql.Date", DataTypeEnum.Date);
			dataTypeEnumMap.put("java.lang.Integer", DataTypeEnum.Integer);
			dataTypeEnumMap.put("java.lang.Double", DataTypeEnum.Double);
			dataTypeEnumMap.put("com.evravan.core.business.AppIterator", DataTypeEnum.AppIterator);
			dataTypeEnumMap.put("java.lang.Long", DataTypeEnum.Long);
			dataTypeEnumMap.put("long", DataTypeEnum.Long);
			dataTypeEnumMap.put("int", DataTypeEnum.Integer);
			dataTypeEnumMap.put("java.sql.Blob", DataTypeEnum.Blob);
			dataTypeEnumMap.put("java.sql.Clob", DataTypeEnum.Clob);
			
			return dataTypeEnumMap;
		} catch (Exception exception) {

			throw new AppException(this.getClass().getName(), 
					"getDataTypeEnumForJavaDataType", exception.getMessage(),
					exception);
		}
	}

}
