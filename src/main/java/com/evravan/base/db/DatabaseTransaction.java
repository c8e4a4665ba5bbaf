package com.evravan.base.db;

import org.hibernate.Transaction;

/**
 * A transaction of a {@link DatabaseSession}, known by its id while it is open.
 */
public interface DatabaseTransaction extends Transaction {

	/**
	 * The id beginTransaction gave; null for a transaction got from a session that never began
	 * one.
	 */
	String getTransactionId();
}
