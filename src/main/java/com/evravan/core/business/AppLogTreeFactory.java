/*
 * Records process runs in COR_APP_LOG_TREE on the meta database through Hibernate native SQL.
 * initiate inserts the row that updateStatus later changes, matched by PROCESS_ID and ORG_ID.
 * initiate must therefore come first, or the update finds no row. Both take the process's
 * AppLogTreeVO from the map and pass their statement to execute, which opens and closes its own
 * session on each call.
 */
package com.evravan.core.business;

import com.evravan.appplatform.exception.AppException;
import com.evravan.base.db.HibernateUtils;
import com.evravan.core.vo.AppLogTreeVO;

import java.util.Map;

import org.hibernate.SQLQuery;
import org.hibernate.Session;

/**
 * The log tree: one row of COR_APP_LOG_TREE per process, with its log file and statuses. The parameter map
 * carries the process as "appLogTreeVO".
 */
public final class AppLogTreeFactory {

	private AppLogTreeFactory() {
	}

	/** Enters the process, in progress. */
	public static void initiate(Map<String, Object> logTreeParamMap) throws AppException {
		AppLogTreeVO appLogTreeVO = (AppLogTreeVO) logTreeParamMap.get("appLogTreeVO");
		// START_TIME comes from the database clock, not from the VO.
		execute("initiate", "INSERT INTO COR_APP_LOG_TREE (PROCESS_ID, ORG_ID, USER_ID, LOG_FILE_NAME,"
				+ " PROGRESSION_STATUS, STATUS, START_TIME) VALUES (?, ?, ?, ?, ?, ?, CURRENT_TIMESTAMP)",
				appLogTreeVO.getProcessId(), appLogTreeVO.getOrgId(), appLogTreeVO.getUserId(),
				appLogTreeVO.getLogFileName(), appLogTreeVO.getProgressionStatus(), appLogTreeVO.getStatus());
	}

	/** Sets the process's progression status and status. */
	public static void updateStatus(Map<String, Object> logTreeParamMap) throws AppException {
		AppLogTreeVO appLogTreeVO = (AppLogTreeVO) logTreeParamMap.get("appLogTreeVO");
		// Each status change also sets END_TIME, so it holds the time of the latest update rather
		// than only the finish.
		execute("updateStatus", "UPDATE COR_APP_LOG_TREE SET PROGRESSION_STATUS = ?, STATUS = ?,"
				+ " END_TIME = CURRENT_TIMESTAMP WHERE PROCESS_ID = ? AND ORG_ID = ?", appLogTreeVO.getProgressionStatus(),
				appLogTreeVO.getStatus(), appLogTreeVO.getProcessId(), appLogTreeVO.getOrgId());
	}

	/**
	 * The varargs values are bound in the order given, so they must follow the order of the ?
	 * marks in the statement.
	 */
	private static void execute(String methodName, String statement, Object... parameters) throws AppException {
		Session session = null;
		try {
			session = HibernateUtils.getMetaHibernateSession();
			SQLQuery sqlQuery = session.createSQLQuery(statement);
			for (int i = 0; i < parameters.length; i++) {
				// Hibernate's positional parameters count from 0, unlike JDBC's, which count from
				// 1.
				sqlQuery.setParameter(i, parameters[i]);
			}
			sqlQuery.executeUpdate();
		} catch (Exception exception) {
			throw new AppException(AppLogTreeFactory.class.getName(), methodName, exception.getMessage(), exception);
		} finally {
			if (session != null) {
				session.close();
			}
		}
	}
}
