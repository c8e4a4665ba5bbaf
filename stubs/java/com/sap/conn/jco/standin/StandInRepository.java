/*
 * Part of the stand-in for SAP JCo 3 (implementation of com.sap.conn.jco.JCoRepository) and is not SAP's code: internal
 * helper of the small working replacement written from the calls AppDataCore makes.
 */
package com.sap.conn.jco.standin;

import com.sap.conn.jco.JCoException;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoRepository;

import java.util.HashMap;
import java.util.Map;

/** Function metadata of the destination's system, cached until {@link #clear()}. */
final class StandInRepository implements JCoRepository {

	private final StandInDestination destination;
	private final Map<String, SapSystem.FunctionDef> cache = new HashMap<>();

	StandInRepository(StandInDestination destination) {
		this.destination = destination;
	}

	@Override
	public JCoFunction getFunction(String functionName) throws JCoException {
		SapSystem system = destination.logon().system;
		if (functionName == null) {
			return null;
		}
		SapSystem.FunctionDef definition;
		synchronized (cache) {
			definition = cache.get(functionName);
			if (definition == null) {
				definition = system.functions.get(functionName);
				if (definition == null) {
					return null; // no such function module in the system
				}
				cache.put(functionName, definition);
			}
		}
		return new StandInFunction(definition);
	}

	@Override
	public void clear() {
		synchronized (cache) {
			cache.clear();
		}
		SapSystem.invalidate();
	}

	@Override
	public String toString() {
		return "JCoRepository of " + destination.name();
	}
}
