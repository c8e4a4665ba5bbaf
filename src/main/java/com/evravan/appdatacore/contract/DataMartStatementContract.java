package com.evravan.appdatacore.contract;

import com.evravan.appplatform.exception.AppException;

import java.util.Map;

/**
 * The statements that executions run on the data mart, kept by key while they run so that a stop can cancel
 * them (STATEMENT_KEY, STATEMENT_VALUE, PFM_OBJECT, ORG_ID, APP_SHORT_CODE, LOGGER); each call answers with
 * its log line under LOGGER.
 */
public interface DataMartStatementContract {

	Map<String, Object> add(Map<String, Object> statementMap) throws AppException;

	Map<String, Object> cancel(Map<String, Object> statementMap) throws AppException;

	Map<String, Object> remove(Map<String, Object> statementMap) throws AppException;

	Map<String, Object> cancelFromAllNodes(Map<String, Object> statementMap) throws AppException;
}
