/*
 * Part of the stand-in for SAP JCo 3 (implementation of com.sap.conn.jco.JCoFunction, JCoParameterList, JCoParameterField and JCoParameterFieldIterator) and is not SAP's code: internal
 * helper of the small working replacement written from the calls AppDataCore makes.
 */
package com.sap.conn.jco.standin;

import com.sap.conn.jco.JCoDestination;
import com.sap.conn.jco.JCoException;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoParameterField;
import com.sap.conn.jco.JCoParameterFieldIterator;
import com.sap.conn.jco.JCoParameterList;
import com.sap.conn.jco.JCoStructure;
import com.sap.conn.jco.JCoTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * One call of a described function module. Executing it logs on through the
 * destination, resets the export parameters and computes the tables that the
 * description says are filled from the system (e.g. the installed languages);
 * other outputs keep their initial values, as the description holds no data.
 */
final class StandInFunction implements JCoFunction {

	enum ListKind {
		IMPORT, EXPORT, TABLES
	}

	private final SapSystem.FunctionDef definition;
	private final ParameterList imports;
	private final ParameterList exports;
	private final ParameterList tables;

	StandInFunction(SapSystem.FunctionDef definition) {
		this.definition = definition;
		this.imports = ParameterList.of(definition.name, ListKind.IMPORT, definition.imports);
		this.exports = ParameterList.of(definition.name, ListKind.EXPORT, definition.exports);
		this.tables = ParameterList.of(definition.name, ListKind.TABLES, definition.tables);
	}

	@Override
	public void execute(JCoDestination destination) throws JCoException {
		if (!(destination instanceof StandInDestination)) {
			throw new IllegalArgumentException("execute needs a destination from JCoDestinationManager, got " + destination);
		}
		SapSystem.Logon logon = ((StandInDestination) destination).logon();
		if (!logon.system.functions.containsKey(definition.name)) {
			throw new JCoException("JCO_ERROR_FUNCTION_NOT_FOUND", "function module " + definition.name
					+ " is not in system " + logon.system.sid);
		}
		// Export parameters only go back to their initial values here, while JCo's execute fills
		// them with what the function module returned in the system; table parameters without a
		// fill keep the rows they already held, where JCo would replace them with the returned
		// rows.
		if (exports != null) {
			for (Parameter parameter : exports.parameters) {
				parameter.reset();
			}
		}
		if (tables != null) {
			for (Parameter parameter : tables.parameters) {
				if (parameter.definition.fill != null) {
					fill(parameter.table, parameter.definition.fill, logon);
				}
			}
		}
	}

	/** Computes a table's rows from the logged-on system. */
	private static void fill(StandInTable table, SapSystem.Fill fill, SapSystem.Logon logon) {
		table.deleteAllRows();
		// Only a fill from "languages" yields rows in this stub; any other source leaves the table
		// empty after deleteAllRows, where the function module in a real system would return its
		// own rows.
		if ("languages".equals(fill.from)) {
			for (SapSystem.Language language : logon.system.languages) {
				table.appendRow();
				for (Map.Entry<String, String> column : fill.columns.entrySet()) {
					String value;
					switch (column.getValue()) {
					case "key":
						value = language.key;
						break;
					case "iso":
						value = language.iso;
						break;
					default: // "name", in the logon language
						value = language.nameIn(logon.language);
					}
					table.setValue(column.getKey(), value);
				}
			}
		}
		table.firstRow();
	}

	@Override
	public JCoParameterList getImportParameterList() {
		return imports;
	}

	@Override
	public JCoParameterList getExportParameterList() {
		return exports;
	}

	@Override
	public JCoParameterList getTableParameterList() {
		return tables;
	}

	@Override
	public String toString() {
		return "JCoFunction " + definition.name;
	}

	/** The parameters of one list of the function. */
	static final class ParameterList implements JCoParameterList {

		private final String function;
		private final ListKind kind;
		final List<Parameter> parameters;

		private ParameterList(String function, ListKind kind, List<Parameter> parameters) {
			this.function = function;
			this.kind = kind;
			this.parameters = parameters;
		}

		/** The list, or null when the function has no parameters of that kind. */
		static ParameterList of(String function, ListKind kind, List<SapSystem.ParameterDef> definitions) {
			if (definitions.isEmpty()) {
				return null;
			}
			List<Parameter> parameters = new ArrayList<>();
			for (SapSystem.ParameterDef definition : definitions) {
				parameters.add(new Parameter(kind, definition));
			}
			return new ParameterList(function, kind, Collections.unmodifiableList(parameters));
		}

		@Override
		public JCoParameterFieldIterator getParameterFieldIterator() {
			return new ParameterIterator(parameters);
		}

		@Override
		public JCoStructure getStructure(String name) {
			Parameter parameter = find(name);
			if (parameter.structure == null) {
				throw new IllegalArgumentException("parameter " + name + " of " + function + " is not a structure");
			}
			return parameter.structure;
		}

		@Override
		public JCoTable getTable(String name) {
			Parameter parameter = find(name);
			if (parameter.table == null) {
				throw new IllegalArgumentException("parameter " + name + " of " + function + " is not a table");
			}
			return parameter.table;
		}

		private Parameter find(String name) {
			for (Parameter parameter : parameters) {
				if (parameter.definition.name.equals(name)) {
					return parameter;
				}
			}
			// JCo reports a name that is not in the list with a JCoRuntimeException; this stub
			// throws IllegalArgumentException instead, so a catch of JCoRuntimeException does not
			// see it.
			throw new IllegalArgumentException(name + " is not a member of the " + kind.name().toLowerCase()
					+ " parameter list of " + function);
		}

		@Override
		public String toString() {
			return kind + " parameters of " + function + ": " + parameters;
		}
	}

	/** A parameter and its value. */
	static final class Parameter implements JCoParameterField {

		private final ListKind kind;
		final SapSystem.ParameterDef definition;
		private String scalar;
		private StandInStructure structure;
		private StandInTable table;

		Parameter(ListKind kind, SapSystem.ParameterDef definition) {
			this.kind = kind;
			this.definition = definition;
			reset();
		}

		void reset() {
			switch (definition.kind) {
			case SCALAR:
				scalar = definition.scalar.initial();
				break;
			case STRUCTURE:
				structure = new StandInStructure(definition.type);
				break;
			default:
				table = new StandInTable(definition.name, definition.type);
			}
		}

		@Override
		public String getName() {
			return definition.name;
		}

		@Override
		public boolean isImport() {
			return kind == ListKind.IMPORT;
		}

		@Override
		public boolean isExport() {
			return kind == ListKind.EXPORT;
		}

		@Override
		public boolean isTable() {
			return definition.kind == SapSystem.Kind.TABLE;
		}

		@Override
		public boolean isStructure() {
			return definition.kind == SapSystem.Kind.STRUCTURE;
		}

		@Override
		public String getDescription() {
			return definition.description;
		}

		@Override
		public JCoTable getTable() {
			if (table == null) {
				throw new IllegalStateException("parameter " + definition.name + " is not a table");
			}
			return table;
		}

		@Override
		public String toString() {
			switch (definition.kind) {
			case SCALAR:
				return definition.scalar + " = '" + scalar + "'";
			case STRUCTURE:
				return definition.name + " " + structure;
			default:
				return definition.name + " " + table;
			}
		}
	}

	/** Iterates the parameters of a list in their declared order. */
	static final class ParameterIterator implements JCoParameterFieldIterator {

		private final List<Parameter> parameters;
		private int next;

		ParameterIterator(List<Parameter> parameters) {
			this.parameters = parameters;
		}

		@Override
		public boolean hasNextField() {
			return next < parameters.size();
		}

		@Override
		public JCoParameterField nextParameterField() {
			if (!hasNextField()) {
				throw new NoSuchElementException("no more parameters");
			}
			return parameters.get(next++);
		}

		@Override
		public JCoParameterField nextField() {
			return nextParameterField();
		}
	}
}
