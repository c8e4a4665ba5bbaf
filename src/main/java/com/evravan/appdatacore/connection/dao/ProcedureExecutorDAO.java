/*
 * Opens an Oracle JDBC connection from the connection details and reads SQL statements from a
 * fixed script file through ScriptParser. It runs them in list order on that connection and closes
 * resources in the finally block. AppException passes through unchanged, and any other failure is
 * wrapped in one.
 */
package com.evravan.appdatacore.connection.dao;

import com.evravan.appdatacore.util.ScriptParser;
import com.evravan.appplatform.exception.AppException;
import com.evravan.base.db.DatabaseUtilities;
import com.evravan.core.dao.OracleConnectionDAO;
import com.evravan.core.vo.AppConnectionVO;
import com.evravan.core.vo.OracleConnectionVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.List;

public class ProcedureExecutorDAO {
	
	/**
	 * This method is used to execute the procedures listed in the procedure script file
	 * 
     * @param appConnectionVO contain details of connection                               
     * @throws AppException
	 */
	public void executeProcedure(AppConnectionVO appConnectionVO) throws AppException {
		
		int procedureSize = 0;
		String procedure = "" ;
		String filePath =  null;
		Connection conn =  null;
		PreparedStatement pstmt =  null;
		ScriptParser scriptParser = null;
		List<String> procedureList = null;
		OracleConnectionDAO oracleConnectionDAO = null;
		
		try {
			scriptParser = new ScriptParser();
			oracleConnectionDAO = new OracleConnectionDAO();
			// The VO is cast through Object to the Oracle type; a VO of another type fails here
			// with ClassCastException, which is wrapped as AppException.
			conn = oracleConnectionDAO.establishConnection((OracleConnectionVO) (Object) appConnectionVO);
			filePath = "/appload/xml/appload-procedure.xml";
			scriptParser.parseFile(filePath);
			procedureList = scriptParser.getQueryList();
			if (procedureList != null) {
				// The bound stops one short of the list size, so the last entry never runs. For
				// example, four parsed entries run indices 0, 1 and 2, and a one-entry list runs
				// nothing.
				procedureSize = procedureList.size() - 1;
				for (int i = 0; i < procedureSize; i++) {
					procedure = procedureList.get(i);
					pstmt = conn.prepareCall(procedure);
					pstmt.execute();
				}
			}
		} catch (AppException e) {
			throw e;
		} catch (Exception ex) {
			throw new AppException(this.getClass().getName(), "executeProcedure", ex.getMessage(), ex);
		} finally {
			try {
				DatabaseUtilities.close(conn,pstmt,null);
			} catch (Exception pass) {
				throw new AppException(this.getClass().getName(), "executeProcedure", pass.getMessage(), pass);
			}
		}
	}
}
