/*
 * Export goes through doExport, which finds the object's Portable with getPortable and lets it
 * fill a fresh consolidated map. getImportingObjectParams turns such a map into the JSON the user
 * edits; given the user's values, it also builds the per-record old-to-new parameter map with
 * formImportParameterMap and caches it serialized under the user's id. doTemplatePort chains these
 * steps: it exports in a database transaction of its own, commits, then imports through Porter
 * with a parameter map built from the caller's input JSON. Everywhere, parameters are matched by
 * the string that key() builds.
 */
package com.evravan.appport.util;

import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.json.JSONUtils;
import com.evravan.appplatform.logs.AppLogger;
import com.evravan.appplatform.node.NodeContext;
import com.evravan.appport.business.Porter;
import com.evravan.appport.contract.Portable;
import com.evravan.appport.vo.PortableObjectVO;
import com.evravan.appport.vo.PortationExportVO;
import com.evravan.appport.vo.PortationImportVO;
import com.evravan.base.cache.CacheUtils;
import com.evravan.base.constants.BaseConstants;
import com.evravan.base.db.DatabaseTransaction;
import com.evravan.base.db.DistributedTransaction;
import com.evravan.base.db.DistributedTransactionImpl;
import com.evravan.base.db.HibernateUtils;
import com.evravan.base.security.ObjectUtils;
import com.evravan.core.vo.ParameterVO;
import com.evravan.core.vo.UserProfileVO;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.hibernate.Session;

/**
 * What export, import and versioning share: the Portable of each object, the export map, the file of the map
 * being imported (NODE_INSTALL_PATH/portation/USER_ID, keyed with the licence code), and the import parameters.
 * A parameter is known to the user as "old value label##parameter name".
 */
public class PortUtil {

	/** The Portable bean that serves the object. */
	public Portable getPortable(PortableObjectVO portableObjectVO, UserProfileVO userProfileVO) throws AppException {
		// doExport passes portableObjectMap.get(objectName), which is null for an unknown object
		// name; this check turns that into an AppException.
		if (portableObjectVO == null) {
			throw new AppException(this.getClass().getName(), "getPortable", "Not a portable object");
		}
		// The bean is looked up by org, app short code, user and bean id; one that is not a
		// Portable fails the cast.
		return (Portable) NodeContext.getContext(userProfileVO.getOrgId(), portableObjectVO.getAppShortCode(),
				userProfileVO.getUserId(), portableObjectVO.getBeanId());
	}

	/** Exports the record and its dependants into a new map, dependants first, in the transaction of that id. */
	public LinkedHashMap<PortationExportVO, Object> doExport(Map<String, PortableObjectVO> portableObjectMap,
			Map<String, Object> portationParamMap, String transactionId, String objectName, int objectDataId,
			String objectDataGUID, int userId, AppLogger logger) throws AppException, BusinessException {
		// Starts empty; the Portable adds the record and its dependants and returns the map, which
		// replaces this reference.
		LinkedHashMap<PortationExportVO, Object> consolidatedMap = new LinkedHashMap<PortationExportVO, Object>();
		try {
			// Written into the caller's map, so the Portable and whatever it calls can read the
			// transaction id from it.
			portationParamMap.put("transactionId", transactionId);
			// doTemplatePort passes a null logger, so logging is optional.
			if (logger != null) {
				logger.writeDeepLog("Exporting " + objectName + " " + objectDataId + " (" + objectDataGUID + ")");
			}
			// The profile must already be in portationParamMap under "userProfileVO"; without it,
			// getOrgId fails with a NullPointerException, which the generic catch wraps. The
			// dependants' map handed in always starts empty.
			consolidatedMap = getPortable(portableObjectMap.get(objectName),
					(UserProfileVO) portationParamMap.get("userProfileVO")).doExport(transactionId, objectDataId,
							consolidatedMap, portationParamMap, new LinkedHashMap<PortationExportVO, Object>());
		} catch (AppException appException) {
			// Rethrown as is, so that the handler below does not wrap it a second time.
			throw appException;
		} catch (Exception exception) {
			// Any other failure, a NullPointerException included, becomes an AppException that
			// keeps the cause.
			throw new AppException(this.getClass().getName(), "doExport", exception.getMessage(), exception);
		}
		return consolidatedMap;
	}

	/** Writes the map being imported for the user, keyed with the licence code. */
	public void writeFile(LinkedHashMap<PortationExportVO, Object> consolidatedMap, int userId, String licenseCode)
			throws AppException {
		try {
			// The file is named by the user id alone, under NODE_INSTALL_PATH/portation, so a user
			// has one such file; Files.write with no options truncates, so each write replaces the
			// last.
			Path file = Paths.get(BaseConstants.NODE_INSTALL_PATH, "portation", String.valueOf(userId));
			// createDirectories does nothing when the folder already exists.
			Files.createDirectories(file.getParent());
			Files.write(file, new ObjectUtils().serializedObjectToArray(consolidatedMap, licenseCode));
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "writeFile", exception.getMessage(), exception);
		}
	}

	/**
	 * The parameters of the import as JSON: "commonParameters" (those the records share) and, per record of
	 * "objects", its "parameters", each by "label##name". Given the user's new values of parameters by that key,
	 * the records' parameters show them and the import parameter map (old to new, per record) is kept for the
	 * user's import.
	 */
	public String getImportingObjectParams(String importType, LinkedHashMap<PortationExportVO, Object> consolidatedMap,
			Map<ParameterVO, ParameterVO> commonUserInputValueMap, UserProfileVO userProfileVO) throws AppException {
		JsonObject paramsJson = new JsonObject();
		JsonObject commonJson = new JsonObject();
		JsonArray objectsJson = new JsonArray();
		// Stays null unless user values are given; only then do the records' parameters show new
		// values.
		Map<PortationExportVO, PortationImportVO> importParameterMap = null;
		try {
			paramsJson.addProperty("importType", importType);
			// A null map means a plain listing: the exported values are shown and nothing is
			// cached.
			if (commonUserInputValueMap != null) {
				importParameterMap = formImportParameterMap(consolidatedMap, commonUserInputValueMap);
				// formImportParameterMap returns a HashMap, so the Serializable cast holds. The
				// cache key is only the user id, so a user holds one pending import map per org
				// cache.
				CacheUtils.getBaseCache(userProfileVO.getOrgId()).put(String.valueOf(userProfileVO.getUserId()),
						new ObjectUtils().serializedObjectToArray((Serializable) importParameterMap));
			}
			for (PortationExportVO portationExportVO : consolidatedMap.keySet()) {
				// All records' common parameters go into one JSON object by key; Gson's add
				// replaces an existing member, so a parameter that two records share shows once,
				// with the later record's copy.
				if (portationExportVO.getCommonParameterVOList() != null) {
					for (ParameterVO parameterVO : portationExportVO.getCommonParameterVOList()) {
						commonJson.add(key(parameterVO), parameterJson(key(parameterVO), parameterVO));
					}
				}
				JsonObject objectJson = new JsonObject();
				objectJson.addProperty("objectName", portationExportVO.getObjectName());
				objectJson.addProperty("objectDisplayName", portationExportVO.getObjectDisplayName());
				objectJson.addProperty("objectDataName", portationExportVO.getObjectDataName());
				objectJson.addProperty("objectDataDisplayName", portationExportVO.getObjectDataDisplayName());
				objectJson.addProperty("objectDataGUID", portationExportVO.getObjectDataGUID());
				objectJson.addProperty("versionNo", portationExportVO.getVersionNo());
				JsonObject parametersJson = new JsonObject();
				// The list is read without a null check, so each exported record needs a list,
				// empty at least; a null list ends up as an AppException.
				for (ParameterVO parameterVO : portationExportVO.getParameterVOList()) {
					// The lookup uses the same ParameterVO instances that importVO took as keys
					// from this record's list. Example: the old "Dev"/"url" parameter with input
					// under "Dev##url" shows the input; with no input it was mapped to itself and
					// the old value shows.
					ParameterVO shownVO = importParameterMap == null || importParameterMap.get(portationExportVO) == null
							? parameterVO : importParameterMap.get(portationExportVO).getParameterMap().get(parameterVO);
					parametersJson.add(key(parameterVO), parameterJson(key(parameterVO), shownVO));
				}
				objectJson.add("parameters", parametersJson);
				objectsJson.add(objectJson);
			}
			paramsJson.add("commonParameters", commonJson);
			paramsJson.add("objects", objectsJson);
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "getImportingObjectParams", exception.getMessage(),
					exception);
		}
		return paramsJson.toString();
	}

	/**
	 * Exports the record and imports it at once as the input names ({"label##name": {"parameterValue": …,
	 * "parameterValueLabel": …}}), with the import type as the portation type: records that stand already are
	 * kept as they are.
	 */
	public String doTemplatePort(int objectDataId, String objectDataGUID, String objectName, String importType,
			String inputContentJson, UserProfileVO userProfileVO, Map<String, PortableObjectVO> portableObjectMap)
			throws AppException, BusinessException {
		String transactionId = null;
		// Stays false if anything throws before the export ends, so the finally rolls back instead
		// of committing.
		boolean isSuccess = false;
		LinkedHashMap<PortationExportVO, Object> consolidatedMap = null;
		Map<ParameterVO, ParameterVO> commonUserInputValueMap = new HashMap<ParameterVO, ParameterVO>();
		Map<String, Object> portationParamMap = new HashMap<String, Object>();
		DistributedTransaction distributedTransaction = new DistributedTransactionImpl();
		try {
			// The session only begins the transaction; its id is what the Portables work under,
			// and DistributedTransaction commits or rolls back and closes by that id.
			Session session = HibernateUtils.getHibernateSession(userProfileVO.getOrgId());
			// Requires the session's transaction to be a DatabaseTransaction, otherwise the cast
			// fails before any id exists.
			transactionId = ((DatabaseTransaction) session.beginTransaction()).getTransactionId();
			portationParamMap.put("userProfileVO", userProfileVO);
			portationParamMap.put("portationType", importType);
			consolidatedMap = doExport(portableObjectMap, portationParamMap, transactionId, objectName, objectDataId,
					objectDataGUID, userProfileVO.getUserId(), null);
			isSuccess = true;
		} finally {
			if (isSuccess) {
				distributedTransaction.commitAndClose(transactionId);
			} else if (transactionId != null) {
				distributedTransaction.rollbackAndClose(transactionId);
			}
		}
		// Parsed only after the export's transaction is closed, so the import below runs outside
		// it.
		Map<String, ParameterVO> inputMap = JSONUtils.getGson().fromJson(inputContentJson,
				new TypeToken<Map<String, ParameterVO>>() {
				}.getType());
		for (Map.Entry<String, ParameterVO> input : inputMap.entrySet()) {
			// The key VO carries only the full "label##name" string as its name, the same shape
			// importVO builds; a match needs ParameterVO's equals and hashCode to treat VOs with
			// the same name as equal.
			ParameterVO oldParameterVO = new ParameterVO();
			oldParameterVO.setParameterName(input.getKey());
			// Keeps what follows the first "##": for "Dev##url", indexOf gives 3 and substring(5)
			// is "url". With no "##", indexOf is -1 and substring(1) drops only the first
			// character.
			input.getValue().setParameterName(input.getKey().substring(input.getKey().indexOf("##") + 2));
			commonUserInputValueMap.put(oldParameterVO, input.getValue());
		}
		return new Porter().doImport(consolidatedMap, formImportParameterMap(consolidatedMap, commonUserInputValueMap),
				portableObjectMap, importType, userProfileVO);
	}

	/** Per record (and, of a map of one record, per dependant): its parameters, old to new or to itself. */
	private Map<PortationExportVO, PortationImportVO> formImportParameterMap(
			LinkedHashMap<PortationExportVO, Object> consolidatedMap, Map<ParameterVO, ParameterVO> commonUserInputValueMap) {
		Map<PortationExportVO, PortationImportVO> importParameterMap = new HashMap<PortationExportVO, PortationImportVO>();
		for (PortationExportVO portationExportVO : consolidatedMap.keySet()) {
			// Dependants get entries of their own only when the map holds a single record; with
			// two or more records, only the map's keys get entries.
			if (consolidatedMap.size() == 1 && portationExportVO.getDependentObjectsMap() != null) {
				for (PortationExportVO dependentExportVO : portationExportVO.getDependentObjectsMap().keySet()) {
					importParameterMap.put(dependentExportVO, importVO(dependentExportVO, commonUserInputValueMap));
				}
			}
			// A HashMap keeps no order, so the dependants-first order of the consolidated map is
			// not carried into this map.
			importParameterMap.put(portationExportVO, importVO(portationExportVO, commonUserInputValueMap));
		}
		return importParameterMap;
	}

	private PortationImportVO importVO(PortationExportVO portationExportVO,
			Map<ParameterVO, ParameterVO> commonUserInputValueMap) {
		PortationImportVO portationImportVO = new PortationImportVO();
		Map<ParameterVO, ParameterVO> parameterMap = new HashMap<ParameterVO, ParameterVO>();
		portationImportVO.setObjectName(portationExportVO.getObjectName());
		portationImportVO.setObjectDataName(portationExportVO.getObjectDataName());
		portationImportVO.setObjectDataGUID(portationExportVO.getObjectDataGUID());
		portationImportVO.setObjectDataId(portationExportVO.getObjectDataId());
		portationImportVO.setVersionNo(portationExportVO.getVersionNo());
		// Read without a null check, like the list in getImportingObjectParams.
		for (ParameterVO oldParameterVO : portationExportVO.getParameterVOList()) {
			ParameterVO keyVO = new ParameterVO();
			// A lookup VO that holds only the composite key, matching the keys doTemplatePort puts
			// in the input map.
			keyVO.setParameterName(key(oldParameterVO));
			ParameterVO newParameterVO = commonUserInputValueMap.get(keyVO);
			// A parameter without input maps to itself, so every old parameter has an entry and
			// the import never finds a new value missing.
			parameterMap.put(oldParameterVO, newParameterVO != null ? newParameterVO : oldParameterVO);
		}
		portationImportVO.setParameterMap(parameterMap);
		return portationImportVO;
	}

	/**
	 * Example: label "Dev" and name "url" give "Dev##url"; a null label gives "null##url" through
	 * string concatenation.
	 */
	private static String key(ParameterVO parameterVO) {
		return parameterVO.getParameterValueLabel() + "##" + parameterVO.getParameterName();
	}

	private static JsonElement parameterJson(String key, ParameterVO parameterVO) {
		// Serializes every field of the VO with the shared Gson, then replaces parameterName with
		// the composite key, so the client sees "Dev##url" where a new VO holds "url".
		JsonObject parameterJson = JSONUtils.getGson().toJsonTree(parameterVO).getAsJsonObject();
		parameterJson.addProperty("parameterName", key);
		return parameterJson;
	}
}
