/*
 * Stands in for SAP JCo 3 (interface com.sap.conn.jco.JCoParameterField) and is not SAP's code: a small working
 * replacement written from the calls AppDataCore makes, backed by the SAP system
 * description in stubs/resources/sap-system.json (see com.sap.conn.jco.standin).
 */
package com.sap.conn.jco;

/** A parameter of a function: a scalar, a structure or a table. */
public interface JCoParameterField extends JCoField {

	/** True for parameters of the import list. */
	boolean isImport();

	/** True for parameters of the export list. */
	boolean isExport();

	/** True for table-valued parameters (all of the table list). */
	boolean isTable();

	/** True for structure-valued parameters (tables are not structures here). */
	boolean isStructure();

	/** The parameter's short text from the system description. */
	String getDescription();

	/**
	 * The table value of a table parameter.
	 *
	 * @throws IllegalStateException if the parameter is not a table
	 */
	JCoTable getTable();
}
