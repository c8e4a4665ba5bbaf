/*
 * Marks a platform object's database row as managed by an application. updateManagedByApp unpacks
 * an argument map and hands the values to updateManagedBy. That method looks up the object's table
 * and id column through PfmObjectBusiness, then runs an UPDATE of MANAGED_BY_APP on the Hibernate
 * session's own JDBC connection, which getSessionToConnection supplies. The change is committed
 * only when at least one row was updated, and the session is closed in every case.
 */
package com.evravan.appdatacore.util;

import com.evravan.appdatacore.contract.AppDataCoreUtilContract;
import com.evravan.appplatform.business.PfmObjectBusiness;
import com.evravan.appplatform.contract.PfmObjectContract;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.vo.PfmEntityVO;
import com.evravan.base.db.DatabaseSession;
import com.evravan.base.db.DatabaseTransaction;
import com.evravan.base.db.DatabaseUtilities;
import com.evravan.base.db.HibernateUtils;
import com.evravan.core.vo.UserProfileVO;
import com.google.gson.JsonObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Map;

import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.jdbc.ReturningWork;

public class AppDataCoreUtil implements AppDataCoreUtilContract {

	/**
	 * Reads the keys UserProfileVO, PfmObjectName, ObjectDataId, ApplicationShortCode and
	 * DatabaseTransactionId. ObjectDataId must be a numeric string: Integer.parseInt turns "42"
	 * into 42, and a non-numeric value ends up wrapped as AppException. A null map returns false
	 * without touching the database.
	 */
	@Override
	public boolean updateManagedByApp(final Map<String, Object> arguments) throws AppException {
		boolean updatedManagedByApp = false;
		String pfmObjectName = null;
		String applicationShortCode = null;
		String databaseTransactionId = null;
		int objectDataId = 0;
		UserProfileVO userProfileVO = null;
		try {
			if (arguments != null) {
				userProfileVO = (UserProfileVO) arguments.get("UserProfileVO");
				pfmObjectName = ((String) arguments.get("PfmObjectName"));
				objectDataId = Integer.parseInt(((String) arguments.get("ObjectDataId")));
				applicationShortCode = ((String) arguments.get("ApplicationShortCode"));
				databaseTransactionId = ((String) arguments.get("DatabaseTransactionId"));
				updatedManagedByApp = updateManagedBy(databaseTransactionId, pfmObjectName, objectDataId,
						applicationShortCode, userProfileVO);
			}
		} catch (AppException appException) {
			// AppException is rethrown as is, so the generic handler below does not wrap it a
			// second time.
			throw appException;
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "updateManagedByApp", exception.getMessage(), exception);
		}
		return updatedManagedByApp;
	}

	/**
	 * Returns true only when executeUpdate reports at least one changed row.
	 */
	private boolean updateManagedBy(String databaseTransactionId, String pfmObjectName, int objectDataId,
			String applicationShortCode, UserProfileVO userProfileVO) throws AppException {
		boolean updatedManagedBy = false;
		StringBuffer query = new StringBuffer();
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		int parameterIndex = 0;
		PfmObjectContract pfmObjectContract = null;
		JsonObject pfmJsonObject = null;
		PfmEntityVO pfmEntityVO = null;
		String primaryTableName = null;
		String primaryKeyIdColumnName = null;
		Session session = null;
		Transaction transaction = null;
		try {
			pfmObjectContract = new PfmObjectBusiness();
			pfmJsonObject = new JsonObject();
			pfmEntityVO = new PfmEntityVO();
			// The session is looked up by transaction id first; when none is found, one is opened
			// for the user's organization.
			session = HibernateUtils.getHibernateSession(databaseTransactionId);
			if (session == null) {
				session = HibernateUtils.getHibernateSession(userProfileVO.getOrgId());
			}
			// A non-empty id begins the transaction under that id; otherwise a new transaction is
			// begun and its generated id is kept.
			if (databaseTransactionId != null && !(databaseTransactionId.equals(""))) {
				transaction = ((DatabaseSession) session).beginTransaction(databaseTransactionId);
			} else {
				transaction = ((DatabaseSession) session).beginTransaction();
				databaseTransactionId = ((DatabaseTransaction) transaction).getTransactionId();
			}
			// Taking the connection from the session lets the UPDATE run in the same transaction
			// that is committed in the finally block.
			connection = getSessionToConnection(session);
			pfmJsonObject.addProperty("userId", userProfileVO.getUserId());
			pfmJsonObject.addProperty("objectName", pfmObjectName);
			pfmJsonObject.addProperty("orgId", userProfileVO.getOrgId());
			// The table name and id column are resolved for the object name within the user's
			// organization.
			pfmEntityVO = pfmObjectContract.fetchObject(pfmJsonObject);
			if (pfmEntityVO != null) {
				primaryTableName = pfmEntityVO.getTableName();
				primaryKeyIdColumnName = pfmEntityVO.getIdFieldName();
			}
			// For a table ORDERS with id column ORDER_ID, code "CRM" and id 42, this builds UPDATE
			// ORDERS SET MANAGED_BY_APP = ? WHERE ORDER_ID = ? and binds 'CRM' and 42.
			query.append(" UPDATE ");
			query.append(primaryTableName);
			query.append(" SET ");
			query.append(" MANAGED_BY_APP = ? ");
			query.append(" WHERE ");
			query.append(primaryKeyIdColumnName+" = ? ");
			preparedStatement = connection.prepareStatement(query.toString());
			// The pre-increment gives JDBC's one-based positions: 1 for the application code and 2
			// for the row id.
			preparedStatement.setString(++parameterIndex, applicationShortCode);
			preparedStatement.setInt(++parameterIndex, objectDataId);
			if( preparedStatement.executeUpdate() >0) {
				updatedManagedBy = true;
			}
		} catch (AppException appException) {
			throw appException;

		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "updateManagedBy", exception.getMessage(), exception);
		} finally {
			try {
				// Only the statement is closed here; the connection is left to the session.
				DatabaseUtilities.close(null, preparedStatement, null);
				if (session != null) {
					// When no row changed, the session is closed without a commit.
					if (updatedManagedBy) {
						transaction.commit();
					}
					session.close();
				}
			} catch (Exception exception) {
				// An exception thrown here replaces any exception already propagating from the try
				// block.
				throw new AppException(this.getClass().getName(), "updateManagedBy", exception.getMessage(),
						exception);
			}
		}
		return updatedManagedBy;
	}
	
	
	// Obtains the JDBC connection underlying the Hibernate session.
	private Connection getSessionToConnection(Session session) throws AppException {
		Connection connection = null;

		try {
			// doReturningWork passes the session's current connection to execute, which returns it
			// unchanged so the caller can prepare statements on it.
			connection = session.doReturningWork(new ReturningWork<Connection>() {
				@Override
				public Connection execute(Connection connection) throws SQLException {

					return connection;
				}
			});
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "getSessionToConnection", exception.getMessage(),
					exception);
		}
		return connection;
	}

}
