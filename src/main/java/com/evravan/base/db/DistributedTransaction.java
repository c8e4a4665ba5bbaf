package com.evravan.base.db;

import com.evravan.appplatform.exception.AppException;

/**
 * Ends a transaction that several steps joined by its id (see {@link HibernateUtils#getHibernateSession(String)}).
 */
public interface DistributedTransaction {

	/**
	 * Both end the transaction that id names and close its session.
	 */
	void commitAndClose(String transactionId) throws AppException;

	void rollbackAndClose(String transactionId) throws AppException;
}
