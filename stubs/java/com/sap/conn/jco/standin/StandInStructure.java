/*
 * Part of the stand-in for SAP JCo 3 (implementation of com.sap.conn.jco.JCoStructure, JCoFieldIterator, JCoField and JCoRecordMetaData) and is not SAP's code: internal
 * helper of the small working replacement written from the calls AppDataCore makes.
 */
package com.sap.conn.jco.standin;

import com.sap.conn.jco.JCoField;
import com.sap.conn.jco.JCoFieldIterator;
import com.sap.conn.jco.JCoRecordMetaData;
import com.sap.conn.jco.JCoStructure;

import java.util.List;
import java.util.NoSuchElementException;

/** A structure value: one value per field of its DDIC structure. */
final class StandInStructure implements JCoStructure {

	private final SapSystem.StructureDef type;
	private final String[] values;

	StandInStructure(SapSystem.StructureDef type) {
		this.type = type;
		this.values = initialRow(type);
	}

	static String[] initialRow(SapSystem.StructureDef type) {
		String[] row = new String[type.fields.size()];
		for (int i = 0; i < row.length; i++) {
			row[i] = type.fields.get(i).initial();
		}
		return row;
	}

	@Override
	public JCoFieldIterator getFieldIterator() {
		return new FieldIterator(type.fields);
	}

	@Override
	public String toString() {
		StringBuilder out = new StringBuilder(type.name).append(" {");
		for (int i = 0; i < values.length; i++) {
			out.append(i == 0 ? "" : ", ").append(type.fields.get(i).name).append('=').append(values[i]);
		}
		return out.append('}').toString();
	}

	/** Iterates the fields of a structure or table line type. */
	static final class FieldIterator implements JCoFieldIterator {

		private final List<FieldDef> fields;
		private int next;

		FieldIterator(List<FieldDef> fields) {
			this.fields = fields;
		}

		@Override
		public boolean hasNextField() {
			return next < fields.size();
		}

		@Override
		public JCoField nextField() {
			if (!hasNextField()) {
				throw new NoSuchElementException("no more fields");
			}
			return new Field(fields.get(next++));
		}
	}

	/** A field of a structure or table line. */
	static final class Field implements JCoField {

		/**
		 * This stub's field gives only its name, unlike JCo, whose JCoField also gives its type
		 * and value.
		 */
		private final FieldDef definition;

		Field(FieldDef definition) {
			this.definition = definition;
		}

		@Override
		public String getName() {
			return definition.name;
		}

		@Override
		public String toString() {
			return definition.toString();
		}
	}

	/** Names the DDIC structure of a record. */
	static final class RecordMetaData implements JCoRecordMetaData {

		private final SapSystem.StructureDef type;

		RecordMetaData(SapSystem.StructureDef type) {
			this.type = type;
		}

		@Override
		public String getName() {
			return type.name;
		}

		@Override
		public String toString() {
			return type.name + " " + type.fields;
		}
	}
}
