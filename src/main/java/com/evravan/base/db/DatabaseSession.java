package com.evravan.base.db;

import org.hibernate.Session;
import org.hibernate.Transaction;

/**
 * A Hibernate session of the platform whose transactions carry an id, so that other steps can join them.
 */
public interface DatabaseSession extends Session {

	/**
	 * Begins a transaction under that id (a new UUID if null), so another step can find this
	 * session by the id.
	 */
	Transaction beginTransaction(String transactionId);
}
