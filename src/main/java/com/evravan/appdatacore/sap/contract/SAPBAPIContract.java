/*
 * Declares how BAPI metadata is read through an SAP connection and its user, in two forms. The JCo
 * 3 methods take and return JCoFunction. The JCo 2 methods pass functions, tables and structures
 * as plain Object. A caller first obtains the function, then the kinds of parameter list it has,
 * then the structures of one kind, then the fields of one structure. For JCo 2, values are set
 * into import fields and table rows of a fetched function.
 */
package com.evravan.appdatacore.sap.contract;

import com.evravan.appdatacore.sap.vo.SAPBAPIFieldVO;
import com.evravan.appdatacore.sap.vo.SAPBAPIStructureVO;
import com.evravan.appdatacore.sap.vo.SAPBAPIVO;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.exception.BusinessException;
import com.sap.conn.jco.JCoFunction;

import java.util.List;

/**
 * The metadata of an SAP BAPI for the loaders and extracts: the function through the SAP user of a
 * connection (JCo 3, or JCo 2 by reflection), its parameter lists, their structures and fields, and the
 * JCo 2 calls that fill a function's import parameters and tables.
 */
public interface SAPBAPIContract {

	/**
	 * The function is looked up through the given connection's SAP user; isfromRefresh is passed
	 * as a String flag.
	 */
	JCoFunction getJCOFunction(String bapiName, String appConnectionName, long userId, int appConnectionId,
			int organizationId, String isfromRefresh) throws AppException, BusinessException;

	/**
	 * This method returns nothing; the kinds it finds are written into the list of the SAPBAPIVO
	 * passed in.
	 */
	void getBAPIStructureTypes(SAPBAPIVO sapBAPIVO, JCoFunction jCoFunction) throws AppException;

	List<SAPBAPIStructureVO> getStructures(String bapiName, String structureType, JCoFunction jCoFunction,
			String bapiType) throws AppException;

	/**
	 * The structure sub type tells a real structure or table apart from the grouped scalar fields
	 * of one list.
	 */
	List<SAPBAPIFieldVO> fetchStructureValues(JCoFunction jCoFunction, String structureName, String structureType,
			String structureSubType, String bapiType) throws AppException;

	List<SAPBAPIStructureVO> getBAPIStructureNameList(String bapiName, String structureType, JCoFunction jCoFunction,
			String bapiType) throws AppException;

	String getUserName(int appConnectionId, long userId, int orgId) throws AppException;

	String getAuthenticationType(int appConnectionId, int organizationId) throws AppException;

	/**
	 * This is the JCo 2 counterpart of getJCOFunction with the same parameters; its result is
	 * untyped and is handed back to the JCo 2 methods below.
	 */
	Object getJCO2Function(String bapiName, String appConnectionName, long userId, int appConnectionId,
			int organizationId, String isfromRefresh) throws AppException, BusinessException;

	Object getJco2Function(Object client, String destinationName, String bapiName) throws AppException;

	/**
	 * This overload and the next one take no function argument.
	 */
	void getBAPIStructureTypes(SAPBAPIVO sapBAPIVO) throws AppException;

	List<SAPBAPIStructureVO> getStructures(String bapiName, String structureType, String bapiType)
			throws AppException;

	/**
	 * The appendRow flag lets one call add a new table row as well as set a field in it.
	 */
	void setToJco2Table(Object jco2Function, String structureName, String fieldName, String value, boolean appendRow)
			throws AppException;

	Object getJco2Table(Object jco2Function, String structureName) throws AppException;

	/**
	 * This works on a table taken from getJco2Table rather than on the function itself.
	 */
	void setValuesToJCO2Table(Object table, String fieldName, String value, boolean appendRow) throws AppException;

	void appendRowsInJco2Table(Object table) throws AppException;

	void setToJco2Import(Object jco2Function, String structureName, String fieldName, String value)
			throws AppException;

	Object getJco2ExportStructure(Object jco2Function, String structureName) throws AppException;

	Object getJco2ImportStructure(Object jco2Function, String structureName) throws AppException;
}
