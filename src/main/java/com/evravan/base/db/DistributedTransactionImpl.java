package com.evravan.base.db;

import com.evravan.appplatform.exception.AppException;

import org.hibernate.Session;

/**
 * The transactions of this node's sessions, ended by their id: the session is closed either way. An id with no
 * open transaction (already ended) is left alone.
 */
public class DistributedTransactionImpl implements DistributedTransaction {

	@Override
	public void commitAndClose(String transactionId) throws AppException {
		end(transactionId, true);
	}

	@Override
	public void rollbackAndClose(String transactionId) throws AppException {
		end(transactionId, false);
	}

	private void end(String transactionId, boolean commit) throws AppException {
		// Null when the id was never begun or is already ended, since commit and rollback remove
		// it.
		Session session = HibernateUtils.getHibernateSession(transactionId);
		if (session == null) {
			return;
		}
		try {
			if (commit) {
				// Through the session proxy, so committing also frees the id.
				session.getTransaction().commit();
			} else {
				session.getTransaction().rollback();
			}
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), commit ? "commitAndClose" : "rollbackAndClose",
					exception.getMessage(), exception);
		} finally {
			// Closed even when commit throws; the close then rolls back whatever is still active.
			session.close();
		}
	}
}
