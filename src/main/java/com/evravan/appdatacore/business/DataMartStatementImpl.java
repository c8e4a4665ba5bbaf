/*
 * Keeps registries of running JDBC statements, one per object kind named in PFM_OBJECT, and
 * cancels them on request. add and remove put or drop one statement in the registry chosen by that
 * name. cancel finds every node registered for the org and app, fetches each node's contract bean
 * and calls cancelFromAllNodes, which cancels on that node every statement whose key starts with
 * the given key. Each public method reads its inputs from one map and returns a map whose LOGGER
 * entry holds an HTML status line, also written to the AppLogger passed under LOGGER when there is
 * one.
 */
package com.evravan.appdatacore.business;

import com.evravan.appdatacore.contract.DataMartStatementContract;
import com.evravan.appextract.util.AppExtractExecutionConstants;
import com.evravan.appload.constants.ApploadConstants;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.logs.AppLogger;
import com.evravan.appplatform.node.NodeContext;
import com.evravan.appplatform.node.NodeManager;
import com.evravan.appplatform.node.RoundRobinNode;
import com.evravan.appplatform.vo.PfmNodeInfoVO;

import java.io.IOException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public final class DataMartStatementImpl implements DataMartStatementContract {

	/**
	 * Expects STATEMENT_KEY, STATEMENT_VALUE and PFM_OBJECT. A missing PFM_OBJECT throws inside
	 * the try and yields the red message rather than an exception to the caller.
	 */
	public Map<String, Object> add(Map<String, Object> statementMap) throws AppException {
		String logger = "";
		Map<String, Object> responseMap = null;
		String statementKey = "";
		Statement statement = null;
		String pfmObjectName = "";
		AppLogger appLogger = null;
		try {
			responseMap = new HashMap<String, Object>();
			statementKey = (String) statementMap.get("STATEMENT_KEY");
			statement = (Statement) statementMap.get("STATEMENT_VALUE");
			pfmObjectName = (String) statementMap.get("PFM_OBJECT");
			if (statementMap.containsKey("LOGGER")) {
				appLogger = (AppLogger) statementMap.get("LOGGER");
			}

			// Four object names select a registry. Any other name stores nothing, and the success
			// message below is still built. Putting an existing key replaces the earlier
			// statement.
			if (pfmObjectName.equals("LDR_LOADERS".toString())) {
				ApploadConstants.LOADER_EXECUTION_DATAMART_STATEMENTS.put(statementKey, statement);
			} else if (pfmObjectName.equals("INTF_DATA_FLOWS".toString())) {
				ApploadConstants.DF_EXECUTION_DATAMART_STATEMENTS.put(statementKey, statement);
			} else if (pfmObjectName.equals("XTR_DATA_OBJECTS")) {
				AppExtractExecutionConstants.DATA_OBJECT_EXECUTION_DATAMART_STATEMENTS.put(statementKey, statement);
			} else if (pfmObjectName.equals("XTR_EXTRACTS")) {
				AppExtractExecutionConstants.EXTRACT_EXECUTION_DATAMART_STATEMENTS.put(statementKey, statement);
			}
			logger = new StringBuilder("<font color='blue'> <b> Statement key added ").append(statementKey)
					.append("</b></font>").toString();
		} catch (Exception exception) {
			logger = new StringBuilder(" <font color='red'>  Problem in adding key ").append(statementKey)
					.append("</font>").toString();
		} finally {
			// This tests for the key, not for appLogger, so a LOGGER entry must hold a non-null
			// AppLogger. Write failures are printed and not rethrown.
			if (statementMap.containsKey("LOGGER")) {
				try {
					appLogger.writeLine(logger);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// The same text that goes to the logger is returned, so callers without a logger still
			// see the outcome.
			responseMap.put("LOGGER", logger);
		}

		return responseMap;
	}

	/**
	 * ORG_ID and APP_SHORT_CODE pick the node group, and STATEMENT_KEY and PFM_OBJECT travel on to
	 * each node. Unlike add and remove, it declares no checked exception, and any failure becomes
	 * a red message.
	 */
	public Map<String, Object> cancel(Map<String, Object> statementMap) {
		PfmNodeInfoVO pfmNodeInfoVO = null;
		DataMartStatementContract dataMartStatementContract = null;
		String logger = "";
		String appShortCode = "";
		Iterator<PfmNodeInfoVO> iterator = null;
		Map<String, Object> responseMap = null;
		int orgId = 0;
		AppLogger appLogger = null;
		try {
			responseMap = new HashMap<String, Object>();
			orgId = (Integer) statementMap.get("ORG_ID");
			appShortCode = (String) statementMap.get("APP_SHORT_CODE");
			if (statementMap.containsKey("LOGGER")) {
				appLogger = (AppLogger) statementMap.get("LOGGER");
			}
			iterator = getNodeList(appShortCode, orgId);
			while (iterator.hasNext()) {
				pfmNodeInfoVO = iterator.next();
				dataMartStatementContract = getDataMartStatementContract(appShortCode, pfmNodeInfoVO, orgId);
				// The logger is taken out of the request before it goes to the node contracts, so
				// only the appLogger captured above writes the combined text. Because the same map
				// is reused for later nodes, removing it once is enough.
				if (statementMap.containsKey("LOGGER")) {
					statementMap.remove("LOGGER");
				}
				// Each call replaces responseMap, so after the loop it holds only the last node's
				// reply. With no nodes it stays the empty map created above.
				responseMap = dataMartStatementContract.cancelFromAllNodes(statementMap);
			}
		} catch (Exception exception) {
			logger = new StringBuilder(logger).append("<font color='red'>  Problem in getting cancel statements")
					.append(exception.getMessage()).append("</font>").toString();
		} finally {
			try {
				// Local error text comes first, then the node's LOGGER text. The result is written
				// only when a logger was supplied, and it overwrites the reply's LOGGER entry
				// below.
				if (appLogger != null && responseMap.containsKey("LOGGER")) {
					logger = new StringBuilder(logger).append(responseMap.get("LOGGER")).toString();
					appLogger.writeLine(logger);
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			responseMap.put("LOGGER", logger);
		}
		return responseMap;
	}

	/**
	 * Builds the group key from the org id and the lower-cased app code, so org 12 with APDT gives
	 * "12_apdt". It iterates over a copy of that group's node list. A missing group or a null code
	 * throws, and the failure is wrapped as AppException.
	 */
	private Iterator<PfmNodeInfoVO> getNodeList(String appShortCode, int organizationId) throws AppException {
		RoundRobinNode roundRobinNode = null;
		String key = null;
		List<PfmNodeInfoVO> nodeList = null;
		Iterator<PfmNodeInfoVO> iterator = null;
		try {
			key = new StringBuilder(String.valueOf(organizationId)).append("_")
					.append(appShortCode.toLowerCase()).toString();
			roundRobinNode = (RoundRobinNode) NodeManager.getNodeMembers().get(key);
			nodeList = new ArrayList<PfmNodeInfoVO>(roundRobinNode.getNodeList());
			iterator = nodeList.iterator();

		} catch (Exception exception) {
			throw new AppException(getClass().getName(), "getNodeList", exception.getMessage(), exception);
		}
		return iterator;
	}

	/**
	 * Looks up the bean named dataMartStatementContract in the given node's context, which is how
	 * cancel reaches each node's own registries.
	 */
	private DataMartStatementContract getDataMartStatementContract(String appShortCode, PfmNodeInfoVO pfmNodeInfoVO,
			int organizationId) throws AppException {
		DataMartStatementContract dataMartStatementContract = null;
		try {
			dataMartStatementContract = (DataMartStatementContract) NodeContext.getContext(pfmNodeInfoVO,
					organizationId, appShortCode, "dataMartStatementContract");
		} catch (Exception exception) {
			throw new AppException(getClass().getName(), "getDataMartStatementContract", exception.getMessage(),
					exception);
		}
		return dataMartStatementContract;
	}

	/**
	 * Mirrors add with the same four PFM_OBJECT names. Removing an absent key, or naming an
	 * unknown object, still produces the success message.
	 */
	public Map<String, Object> remove(Map<String, Object> statementMap) throws AppException {
		AppLogger appLogger = null;
		Map<String, Object> responseMap = null;
		String logger = "";
		String statementKey = "";
		String pfmObjectName = "";
		try {
			responseMap = new HashMap<String, Object>();
			statementKey = (String) statementMap.get("STATEMENT_KEY");
			pfmObjectName = (String) statementMap.get("PFM_OBJECT");
			if (statementMap.containsKey("LOGGER")) {
				appLogger = (AppLogger) statementMap.get("LOGGER");
			}
			if (pfmObjectName.equals("LDR_LOADERS".toString())) {// Loader Agent
				ApploadConstants.LOADER_EXECUTION_DATAMART_STATEMENTS.remove(statementKey);
			} else if (pfmObjectName.equals("INTF_DATA_FLOWS".toString())) {// Intf Agent
				ApploadConstants.DF_EXECUTION_DATAMART_STATEMENTS.remove(statementKey);
			} else if (pfmObjectName.equals("XTR_DATA_OBJECTS")) {
				AppExtractExecutionConstants.DATA_OBJECT_EXECUTION_DATAMART_STATEMENTS.remove(statementKey);
			} else if (pfmObjectName.equals("XTR_EXTRACTS")) {
				AppExtractExecutionConstants.EXTRACT_EXECUTION_DATAMART_STATEMENTS.remove(statementKey);
			}
			logger = new StringBuilder(logger).append(" <font color='blue'> <b> Statement Key removed ")
					.append(statementKey).append("</b></font>").toString();
		} catch (Exception e) {
			logger = new StringBuilder(logger).append("<font color='red'>  Problem in remove statement Key ")
					.append(statementKey).append("Exception Message ").append(e.getMessage()).append("</font>")
					.toString();
		} finally {
			if (statementMap.containsKey("LOGGER")) {
				try {
					appLogger.writeLine(logger);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			responseMap.put("LOGGER", logger);
		}
		return responseMap;
	}

	/**
	 * Runs on the receiving node and returns only the text built by cancelStatement.
	 */
	@Override
	public Map<String, Object> cancelFromAllNodes(Map<String, Object> statementMap) throws AppException {
		Map<String, Object> responseMap = new HashMap<String, Object>();
		String statementKey = (String) statementMap.get("STATEMENT_KEY");
		String pfmObjectName = (String) statementMap.get("PFM_OBJECT");
		String logger = cancelStatement(statementKey, pfmObjectName);
		responseMap.put("LOGGER", logger);
		return responseMap;
	}

	/**
	 * Cancels every statement whose key begins with statementKey, but leaves the entries in the
	 * registry. An unknown name or an empty registry yields the No Pending message, and a null
	 * name ends in the red message.
	 */
	private String cancelStatement(String statementKey, String pfmObjectName) {
		String appLogger = "";
		Map<String, Statement> allStatements = null;
		Map<String, Statement> filteredMap = null;
		try {
			if (pfmObjectName.equals("LDR_LOADERS".toString())) {
				allStatements = ApploadConstants.LOADER_EXECUTION_DATAMART_STATEMENTS;
			} else if (pfmObjectName.equals("INTF_DATA_FLOWS".toString())) {
				allStatements = ApploadConstants.DF_EXECUTION_DATAMART_STATEMENTS;
			} else if (pfmObjectName.equals("XTR_DATA_OBJECTS")) {
				allStatements = AppExtractExecutionConstants.DATA_OBJECT_EXECUTION_DATAMART_STATEMENTS;
			} else if (pfmObjectName.equals("XTR_EXTRACTS")) {
				allStatements = AppExtractExecutionConstants.EXTRACT_EXECUTION_DATAMART_STATEMENTS;
			}
			System.out.println(" Jordan Cancel statement ......");
			if (allStatements != null && !allStatements.isEmpty()) {
				// Prefix match: key "101" selects both "101_A" and "1015". Matches are copied into
				// a new map before any statement is cancelled.
				filteredMap = allStatements.entrySet().stream().filter(x -> x.getKey().startsWith(statementKey))
						.collect(Collectors.toMap(x -> x.getKey(), x -> x.getValue()));
				if (filteredMap != null && !filteredMap.isEmpty()) {
					for (Map.Entry<String, Statement> entry : filteredMap.entrySet()) {
						// Each cancel has its own try, so one failure is logged and the remaining
						// statements are still cancelled.
						try{
							entry.getValue().cancel();
							appLogger = new StringBuilder(appLogger).append("<font color='blue'> <b> cancelled statement ")
									.append(entry.getKey()).append(" </b></font>").toString();
						}catch(Exception e) {
							appLogger = new StringBuilder(appLogger).append("<font color='red'>  problem in cancelled statement ")
								.append(entry.getKey()).append("Error Message ")
								.append(e.getMessage()).append("</font>").toString();
						}

					}
				}
			} else {
				appLogger = new StringBuilder(appLogger)
						.append("<font color='blue'> <b> No Pending statement Keys </b></font>").toString();
			}
		} catch (Exception e) {
			appLogger = new StringBuilder(appLogger).append("<font color='red'>  problem in cancel statement ")
					.append(e.getMessage()).append(" </font>").toString();
		}
		return appLogger;
	}
}
