/*
 * Stands in for SAP JCo 3 (interface com.sap.conn.jco.JCoTable) and is not SAP's code: a small working
 * replacement written from the calls AppDataCore makes, backed by the SAP system
 * description in stubs/resources/sap-system.json (see com.sap.conn.jco.standin).
 */
package com.sap.conn.jco;

/** Rows of one line type, read through a row cursor. */
public interface JCoTable extends JCoStructure {

	/** Metadata of the line type; its name is the DDIC structure name. */
	JCoRecordMetaData getRecordMetaData();

	/** Moves the cursor to the first row. */
	void firstRow();

	/** Moves the cursor to the next row; false (cursor unchanged) at the last row. */
	boolean nextRow();

	int getNumRows();

	/**
	 * The value of a field in the current row, formatted by its type.
	 *
	 * @throws IllegalArgumentException for an unknown field
	 * @throws IllegalStateException    when the table is empty
	 */
	String getString(String fieldName);
}
