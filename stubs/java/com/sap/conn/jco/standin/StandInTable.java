/*
 * Part of the stand-in for SAP JCo 3 (implementation of com.sap.conn.jco.JCoTable) and is not SAP's code: internal
 * helper of the small working replacement written from the calls AppDataCore makes.
 */
package com.sap.conn.jco.standin;

import com.sap.conn.jco.JCoFieldIterator;
import com.sap.conn.jco.JCoRecordMetaData;
import com.sap.conn.jco.JCoTable;

import java.util.ArrayList;
import java.util.List;

/** Rows of one DDIC line type with a row cursor. */
final class StandInTable implements JCoTable {

	private final String parameterName;
	private final SapSystem.StructureDef type;
	private final List<String[]> rows = new ArrayList<>();
	private int row;

	StandInTable(String parameterName, SapSystem.StructureDef type) {
		this.parameterName = parameterName;
		this.type = type;
	}

	@Override
	public JCoRecordMetaData getRecordMetaData() {
		return new StandInStructure.RecordMetaData(type);
	}

	@Override
	public JCoFieldIterator getFieldIterator() {
		return new StandInStructure.FieldIterator(type.fields);
	}

	@Override
	public void firstRow() {
		row = 0;
	}

	@Override
	public boolean nextRow() {
		if (row + 1 < rows.size()) {
			row++;
			return true;
		}
		return false;
	}

	@Override
	public int getNumRows() {
		return rows.size();
	}

	@Override
	public String getString(String fieldName) {
		int index = type.indexOf(fieldName);
		// An unknown field gives IllegalArgumentException in this stub, unlike JCo, which throws
		// its JCoRuntimeException.
		if (index < 0) {
			throw new IllegalArgumentException("field " + fieldName + " is not a member of " + type.name
					+ " (table " + parameterName + ")");
		}
		if (rows.isEmpty()) {
			throw new IllegalStateException("table " + parameterName + " is empty");
		}
		return rows.get(row)[index];
	}

	// ---- used when a function fills the table

	void deleteAllRows() {
		rows.clear();
		row = 0;
	}

	void appendRow() {
		rows.add(StandInStructure.initialRow(type));
		row = rows.size() - 1;
	}

	void setValue(String fieldName, Object value) {
		int index = type.indexOf(fieldName);
		if (index < 0) {
			throw new IllegalArgumentException("field " + fieldName + " is not a member of " + type.name);
		}
		rows.get(row)[index] = type.fields.get(index).normalise(value);
	}

	@Override
	public String toString() {
		return "table " + parameterName + " of " + type.name + ", " + rows.size() + " rows";
	}
}
