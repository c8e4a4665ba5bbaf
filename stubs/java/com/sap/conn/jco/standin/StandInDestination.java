/*
 * Part of the stand-in for SAP JCo 3 (implementation of com.sap.conn.jco.JCoDestination and com.sap.conn.jco.JCoAttributes) and is not SAP's code: internal
 * helper of the small working replacement written from the calls AppDataCore makes.
 */
package com.sap.conn.jco.standin;

import com.sap.conn.jco.JCoAttributes;
import com.sap.conn.jco.JCoDestination;
import com.sap.conn.jco.JCoException;
import com.sap.conn.jco.JCoRepository;

/**
 * A named destination. Every ping, attribute read, repository access and
 * function call logs on to the described system with the current properties.
 */
final class StandInDestination implements JCoDestination {

	private final String name;
	private DestinationConfig config;
	private boolean stale;
	private String deletedReason;
	private StandInRepository repository;

	StandInDestination(String name, DestinationConfig config) {
		this.name = name;
		this.config = config;
	}

	synchronized void configure(DestinationConfig newConfig) {
		config = newConfig;
		stale = false;
		deletedReason = null;
	}

	synchronized void markStale() {
		stale = true;
	}

	synchronized void markDeleted(String reason) {
		deletedReason = reason;
	}

	String name() {
		return name;
	}

	/** The properties in force: re-read from the provider after it reported a change. */
	private DestinationConfig currentConfig() throws JCoException {
		boolean reload;
		synchronized (this) {
			if (deletedReason != null) {
				throw new JCoException(SapSystem.CONFIGURATION, "destination " + name + " " + deletedReason);
			}
			reload = stale;
			if (!reload) {
				return config;
			}
		}
		DestinationConfig fresh = StandInRuntime.loadConfig(name);
		configure(fresh);
		return fresh;
	}

	/** Logs on with the current properties. */
	SapSystem.Logon logon() throws JCoException {
		return SapSystem.current().logon(currentConfig());
	}

	@Override
	public void ping() throws JCoException {
		logon();
	}

	@Override
	public JCoAttributes getAttributes() throws JCoException {
		return new Attributes(name, currentConfig(), logon());
	}

	@Override
	public JCoRepository getRepository() throws JCoException {
		logon();
		synchronized (this) {
			if (repository == null) {
				repository = new StandInRepository(this);
			}
			return repository;
		}
	}

	@Override
	public String toString() {
		return "JCoDestination " + name;
	}

	/** What a logged-on destination tells about its connection. */
	private static final class Attributes implements JCoAttributes {

		/**
		 * This stub's attributes give only this text, unlike JCo, whose JCoAttributes also has
		 * getters such as getSystemID, getClient and getUser.
		 */
		private final String text;

		Attributes(String destination, DestinationConfig config, SapSystem.Logon logon) {
			SapSystem system = logon.system;
			StringBuilder out = new StringBuilder();
			out.append("DESTINATION:       ").append(destination).append('\n');
			out.append("SYSTEM ID:         ").append(system.sid)
					.append(system.description.isEmpty() ? "" : " (" + system.description + ")").append('\n');
			out.append("PARTNER HOST:      ").append(logon.server.host).append('\n');
			out.append("SYSTEM NUMBER:     ").append(logon.server.sysnr).append('\n');
			if (config.msHost != null && config.asHost == null) {
				out.append("MESSAGE SERVER:    ").append(config.msHost).append(", group ").append(config.group).append('\n');
			}
			out.append("CLIENT:            ").append(logon.client.number)
					.append(logon.client.description.isEmpty() ? "" : " (" + logon.client.description + ")").append('\n');
			out.append("USER:              ").append(logon.user.name).append('\n');
			out.append("LANGUAGE:          ").append(logon.language.key).append(" (").append(logon.language.iso).append(")\n");
			out.append("PARTNER RELEASE:   ").append(system.release).append('\n');
			out.append("DESCRIPTION FROM:  ").append(system.source);
			text = out.toString();
		}

		@Override
		public String toString() {
			return text;
		}
	}
}
