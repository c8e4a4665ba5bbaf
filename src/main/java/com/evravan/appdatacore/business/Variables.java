/*
 * Loads, saves, deletes and substitutes variables attached to an object record, a sprint or the
 * organization, and converts between them and JSON arrays or export/import parameters. Public
 * methods without a Session argument open a per-organization Hibernate session and always clear
 * and close it in finally; overloads that take a Session leave opening, committing and closing to
 * the caller. AppException and BusinessException pass through unchanged, and any other exception
 * is wrapped in an AppException naming the method. doExportVariables and doImportVariables hand
 * constant and runtime variables across through the "APDT_VARIABLES" entry of the shared
 * versioning map, so import expects a map filled by export.
 */
package com.evravan.appdatacore.business;

import com.evravan.appdatacore.contract.VariableContract;
import com.evravan.appdatacore.dao.VariableDAO;
import com.evravan.appdatacore.entity.VariableEO;
import com.evravan.appdatacore.vo.VariableVO;
import com.evravan.appplatform.enumeration.MessageType;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.vo.AppVO;
import com.evravan.appplatform.vo.MessageVO;
import com.evravan.appplatform.vo.ProfileVO;
import com.evravan.base.db.DatabaseUtilities;
import com.evravan.base.db.HibernateUtils;
import com.evravan.base.type.AppTimestamp;
import com.evravan.base.util.EvravanReflection;
import com.evravan.base.util.DateUtilities;
import com.evravan.base.util.SpringBeanUtils;
import com.evravan.base.util.StringUtils;
import com.evravan.core.enumeration.DataTypeEnum;
import com.evravan.core.vo.ParameterVO;
import com.evravan.core.vo.UserProfileVO;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.WordUtils;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Has no fields, so one instance can be shared between threads as long as callers do not share
 * Session objects.
 */
public final class Variables implements VariableContract {
	@Override
	public List<VariableVO> fetchAll(UserProfileVO userProfileVO, String objectDataId, String objectName, String sprintName)
			throws AppException {
		Session session = null;
		List<?> variableEOList = null;
		List<String> objectDataIdList = null;
		List<String> objectNameList = null;
		VariableDAO variableDAO = null;
		SpringBeanUtils springBeanUtils = null;
		List<?> variableVOObjectList = null;
		List<VariableVO> variableVOList = null;

		try {
			// The two lists are passed to the DAO side by side: ids [objectDataId, orgId as text]
			// and names [objectName, sprintName, "COR_ORGANIZATIONS"], so one call covers the
			// object, its sprint and the organization level.
			objectDataIdList = new ArrayList<String>();
			objectDataIdList.add(objectDataId);
			objectDataIdList.add(Integer.toString(userProfileVO.getOrgId()));
			objectNameList = new ArrayList<String>();
			objectNameList.add(objectName);			
			objectNameList.add(sprintName);
			objectNameList.add("COR_ORGANIZATIONS".toString());

			session = HibernateUtils.getHibernateSession(userProfileVO.getOrgId());
			variableDAO = new VariableDAO();
			variableEOList = variableDAO.fetchAll(session, objectDataIdList, objectNameList);
			springBeanUtils = new SpringBeanUtils(userProfileVO.getOrgId());
			variableVOObjectList = new ArrayList<VariableVO>();
			// The empty list and a blank VariableVO are handed to the copier, and its return value
			// is used from here on; the unchecked cast below relies on it holding only VariableVO
			// items.
			variableVOObjectList = springBeanUtils.populateEOListToVOList(variableEOList, variableVOObjectList,
					new VariableVO());
			variableVOList = (List<VariableVO>) variableVOObjectList;
		} catch (final AppException appException) {
			throw appException;
		} catch (final Exception exception) {
			throw new AppException(this.getClass().getName(), "fetchAll", exception.getMessage(), exception);
		} finally {
			// Clearing before closing detaches every loaded entity; this runs on success and on
			// failure, so the returned VOs never depend on the session.
			if (session != null) {
				session.clear();
				session.close();
			}
		}
		return variableVOList;
	}

	@Override
	public List<VariableVO> fetchLocal(UserProfileVO userProfileVO, String objectDataId, String objectName)
			throws AppException {
		Session session = null;
		List<VariableVO> variableVOList = null;

		try {
			session = HibernateUtils.getHibernateSession(userProfileVO.getOrgId());
			
			// With no object id the lookup falls back to sprint level and objectName is used as
			// the sprint name, so callers must pass the sprint name in that argument for the
			// fallback to find anything.
			if (objectDataId != null && !objectDataId.isEmpty()) {
				variableVOList = fetchLocal(userProfileVO.getOrgId(), objectDataId, objectName, session);
			} else {
				variableVOList = fetchSprint(userProfileVO, objectName, session);
			}
		} catch (final AppException appException) {
			throw appException;
		} catch (final Exception exception) {
			throw new AppException(this.getClass().getName(), "fetchLocal", exception.getMessage(), exception);
		} finally {
			if (session != null) {
				session.clear();
				session.close();
			}
		}
		return variableVOList;
	}

	/**
	 * Runs in the caller's session and does not close it, which lets doExportVariables read inside
	 * an ongoing import or export.
	 */
	public List<VariableVO> fetchLocal(final int orgId, final String objectDataId,
			final String objectName, final Session session) throws AppException {
		List<?> variableEOList = null;
		List<String> objectDataIdList = null;
		List<String> objectNameList = null;
		VariableDAO variableDAO = null;
		SpringBeanUtils springBeanUtils = null;
		List<?> variableVOObjectList = null;
		List<VariableVO> variableVOList = null;

		try {
			// Unlike fetchAll, only the single object id and object name are sent, with no sprint
			// or organization entries.
			objectDataIdList = new ArrayList<String>();
			objectDataIdList.add(objectDataId);
			objectNameList = new ArrayList<String>();
			objectNameList.add(objectName);
			variableDAO = new VariableDAO();
			variableEOList = variableDAO.fetchLocal(session, objectDataIdList, objectNameList);
			springBeanUtils = new SpringBeanUtils(orgId);
			variableVOObjectList = new ArrayList<VariableVO>();
			variableVOObjectList = springBeanUtils.populateEOListToVOList(variableEOList, variableVOObjectList,
					new VariableVO());
			variableVOList = (List<VariableVO>) variableVOObjectList;
		} catch (final AppException appException) {
			throw appException;
		} catch (final Exception exception) {
			throw new AppException(this.getClass().getName(), "fetchLocal", exception.getMessage(), exception);
		}
		return variableVOList;
	}	

	@Override
	public List<VariableVO> fetchSprint(final UserProfileVO userProfileVO, final String sprintName) throws AppException {
		Session session = null;
		List<VariableVO> variableVOList = null;

		try {
			// Opens a session only to reuse the private overload, which holds the query logic
			// shared with fetchLocal.
			session = HibernateUtils.getHibernateSession(userProfileVO.getOrgId());
			variableVOList = fetchSprint(userProfileVO, sprintName, session);
		} catch (final AppException appException) {
			throw appException;
		} catch (final Exception exception) {
			throw new AppException(this.getClass().getName(), "fetchSprint", exception.getMessage(), exception);
		} finally {
			if (session != null) {
				session.clear();
				session.close();
			}
		}
		return variableVOList;
	}

	private List<VariableVO> fetchSprint(final UserProfileVO userProfileVO, final String sprintName,
			final Session session) throws AppException {
		List<?> variableEOList = null;
		List<String> objectDataIdList = null;
		List<String> objectNameList = null;
		VariableDAO variableDAO = null;
		SpringBeanUtils springBeanUtils = null;
		List<?> variableVOObjectList = null;
		List<VariableVO> variableVOList = null;

		try {
			// The id list is left empty on purpose; only the sprint name is sent to the DAO.
			objectDataIdList = new ArrayList<String>();
			objectNameList = new ArrayList<String>();
			objectNameList.add(sprintName);
			
			variableDAO = new VariableDAO();
			variableEOList = variableDAO.fetchSprint(session, objectDataIdList, objectNameList);
			springBeanUtils = new SpringBeanUtils(userProfileVO.getOrgId());
			variableVOObjectList = new ArrayList<VariableVO>();
			variableVOObjectList = springBeanUtils.populateEOListToVOList(variableEOList, variableVOObjectList,
					new VariableVO());
			variableVOList = (List<VariableVO>) variableVOObjectList;
		} catch (final AppException appException) {
			throw appException;
		} catch (final Exception exception) {
			throw new AppException(this.getClass().getName(), "fetchSprint", exception.getMessage(), exception);
		}
		return variableVOList;
	}

	@Override
	public List<VariableVO> fetchEnvironment(final UserProfileVO userProfileVO, final String objectDataId)
			throws AppException {
		Session session = null;
		List<?> variableEOList = null;
		List<String> objectDataIdList = null;
		List<String> objectNameList = null;
		VariableDAO variableDAO = null;
		SpringBeanUtils springBeanUtils = null;
		List<?> variableVOObjectList = null;
		List<VariableVO> variableVOList = null;

		try {
			objectDataIdList = new ArrayList<String>();
			// The given id is paired with the fixed organization object name, so objectDataId is
			// expected to be an organization id here.
			objectDataIdList.add(objectDataId);
			objectNameList = new ArrayList<String>();
			objectNameList.add("COR_ORGANIZATIONS".toString());

			session = HibernateUtils.getHibernateSession(userProfileVO.getOrgId());
			variableDAO = new VariableDAO();
			variableEOList = variableDAO.fetchEnvironment(session, objectDataIdList, objectNameList);
			springBeanUtils = new SpringBeanUtils(userProfileVO.getOrgId());
			variableVOObjectList = new ArrayList<VariableVO>();
			variableVOObjectList = springBeanUtils.populateEOListToVOList(variableEOList, variableVOObjectList,
					new VariableVO());
			variableVOList = (List<VariableVO>) variableVOObjectList;
		} catch (final AppException appException) {
			throw appException;
		} catch (final Exception exception) {
			throw new AppException(this.getClass().getName(), "fetchEnvironment", exception.getMessage(), exception);
		} finally {
			if (session != null) {
				session.clear();
				session.close();
			}
		}
		return variableVOList;
	}

	@Override
	public List<VariableVO> save(final UserProfileVO userProfileVO, List<VariableVO> variableVOList)
			throws BusinessException, AppException {
		Session session = null;
		Transaction transaction = null;

		try {
			session = HibernateUtils.getHibernateSession(userProfileVO.getOrgId());
			// The whole list is saved in one transaction: if validation or any merge fails, commit
			// is skipped and the finally block rolls back, so no partial list is stored.
			transaction = session.beginTransaction();
			variableVOList = save(userProfileVO, variableVOList, session);
			transaction.commit();
		} catch (final BusinessException businessException) {
			throw businessException;
		} catch (final AppException appException) {
			throw appException;
		} catch (final Exception exception) {
			throw new AppException(this.getClass().getName(), "save", exception.getMessage(), exception);
		} finally {
			// wasCommitted is false whenever an exception left the try block before commit, which
			// is the only case that triggers rollback.
			if (transaction != null && !transaction.wasCommitted()) {
				transaction.rollback();
			}
			if (session != null) {
				session.clear();
				session.close();
			}
		}
		return variableVOList;
	}

	/**
	 * Runs in the caller's session and transaction; validation happens before any write, so a
	 * duplicate name rejects the list before the first merge.
	 */
	public List<VariableVO> save(final UserProfileVO userProfileVO, List<VariableVO> variableVOList, final Session session)
			throws BusinessException, AppException {
		String variableId = "";

		try {
			this.validate(session,variableVOList);
			for (VariableVO variableVO : variableVOList) {
				variableId = variableVO.getVariableId();
				// Blank ids get a fresh UUID, so items without an id are inserted while items with
				// an id are merged onto the stored row with that id.
				if (variableId == null || variableId.isEmpty()) {
					variableId = StringUtils.generateUUID();
				}
				variableVO.setVariableId(variableId);
				// Created and modified fields are both overwritten on every item, including ones
				// that already have an id; the two timestamps come from separate clock reads and
				// may differ slightly.
				variableVO.setCreatedBy(userProfileVO.getUserId());
				variableVO.setCreatedOn(new AppTimestamp(DateUtilities.getCurrentTimeAsUTC()));
				variableVO.setLastModifiedBy(userProfileVO.getUserId());
				variableVO.setLastModifiedOn(new AppTimestamp(DateUtilities.getCurrentTimeAsUTC()));
				// Only rebinds the loop variable; the private save updates the same VO in place,
				// so the returned list already carries the final ids.
				variableVO = save(session, variableVO, userProfileVO.getOrgId());
			}
		} catch (final BusinessException businessException) {
			throw businessException;
		} catch (final AppException appException) {
			throw appException;
		} catch (final Exception exception) {
			throw new AppException(this.getClass().getName(), "save", exception.getMessage(), exception);
		}
		return variableVOList;
	}
	/**
	 * Checks only new items (null or empty id) against each other, case-insensitively; items that
	 * already have an id are not compared, and nothing is checked against the database.
	 */
	private void validate(Session session, List<VariableVO> variableVOList) throws AppException, BusinessException {
		List<String> variableList = null;
		String existsVariables = "";
		List<MessageVO> messageVOList = null;
		MessageVO messageVO = null;

		try {			
			variableList = new ArrayList<String>();
			
			if (variableVOList != null && !variableVOList.isEmpty()) {
				for (VariableVO variableVO : variableVOList) {
					if (variableVO.getVariableId() == null || variableVO.getVariableId().equals("")) {
						// Example: new names "Host", "host", "HOST" store "host" once, and the
						// next two repeats build existsVariables "host,HOST", keeping each
						// repeat's own spelling. A null name throws here and ends as an
						// AppException rather than a BusinessException.
						if (variableList.contains(variableVO.getName().toLowerCase())) {
							if (existsVariables.isEmpty()) {
								existsVariables = variableVO.getName();
							} else {
								existsVariables = new StringBuilder(existsVariables).append(",")
										.append(variableVO.getName()).toString();
							}
						} else {
							variableList.add(variableVO.getName().toLowerCase());
						}
					}
				}
			}
			if (!existsVariables.isEmpty()) {
				// The same duplicate list is reported twice, as message APP1_0056 in the message
				// list and as APP2_0023 in the single message, so callers reading either form get
				// the names.
				BusinessException businessException = new BusinessException();
				messageVOList = new ArrayList<MessageVO>();
				messageVO = new MessageVO();
				messageVO.setType(MessageType.ERROR);
				messageVO.setCode("APP1_0056");
				messageVO.setArg1(existsVariables);
				messageVOList.add(messageVO);
				businessException.setMessageVOList(messageVOList);
				messageVO = new MessageVO();
				messageVO.setType(MessageType.ERROR);
				messageVO.setCode("APP2_0023");
				messageVO.setArg1(existsVariables);
				businessException.setMessageVO(messageVO);
				throw businessException;
			}
		} catch (final BusinessException businessException) {
			throw businessException;
		} catch (final Exception exception) {
			throw new AppException(this.getClass().getName(), "validate", exception.getMessage(), exception);
		}
		
	}

	private VariableVO save(final Session session, VariableVO variableVO, final int orgId)
			throws BusinessException, AppException {
		SpringBeanUtils springBeanUtils = null;
		VariableEO variableEO = null;

		try {
			springBeanUtils = new SpringBeanUtils(orgId);
			// merge returns the managed copy rather than attaching the new EO, so the id is read
			// back from that returned copy.
			variableEO = (VariableEO) springBeanUtils.populateVOToEO(variableVO, new VariableEO());
			variableEO = (VariableEO) session.merge(variableEO);
			variableVO.setVariableId(variableEO.getVariableId());
		} catch (final AppException appException) {
			throw appException;
		} catch (final Exception exception) {
			throw new AppException(this.getClass().getName(), "save", exception.getMessage(), exception);
		}
		return variableVO;
	}

	@Override
	public List<VariableVO> fetchExecutionVariableAll(final String objectDataId, final String objectName, final int orgId)
			throws AppException {
		List<VariableVO> variableList = null;
		VariableDAO variableDAO = null;
		Connection connection = null;

		try {
			// Uses a plain JDBC connection instead of a Hibernate session; it is released in
			// finally even when the fetch fails.
			connection = DatabaseUtilities.getDBConnection(orgId);
			variableDAO = new VariableDAO();
			variableList = variableDAO.fetchExecutionVariableAll(connection, objectDataId, objectName);
		} catch (final AppException appException) {
			throw appException;
		} catch (final Exception exception) {
			throw new AppException(this.getClass().getName(), "fetchExecutionVariableAll", exception.getMessage(),
					exception);
		} finally {
			// A failure while closing is also wrapped as an AppException from this method.
			try {
				DatabaseUtilities.close(connection, null, null);
			} catch (final Exception exception) {
				throw new AppException(this.getClass().getName(), "fetchExecutionVariableAll", exception.getMessage(),
						exception);
			}
		}
		return variableList;
	}

	@Override
	public List<VariableVO> fetchExecutionVariableAll(final Session session, final int orgId, final String sprintName,
			final String objectDataId, final String objectName) throws AppException {
		List<VariableVO> variableList = null;
		VariableDAO variableDAO = null;
		String objectDataIdList = "";
		String objectNameList = "";

		try {
			// Builds quoted, comma-separated text rather than lists, e.g. orgId 7 and objectDataId
			// "abc" give "'7','abc'", and sprint "S1" with object "JOB" gives
			// "'COR_ORGANIZATIONS','S1','JOB'". The values are appended as they are, without
			// escaping.
			objectDataIdList = new StringBuilder("'").append(orgId).append("','").append(objectDataId).append("'")
					.toString();

			objectNameList = new StringBuilder("'").append("COR_ORGANIZATIONS".toString()).append("','")
					.append(sprintName).append("','").append(objectName).append("'").toString();

			variableDAO = new VariableDAO();
			variableList = variableDAO.fetchExecutionVariableAll(session, objectDataIdList, objectNameList);
		} catch (final AppException appException) {
			throw appException;
		} catch (final Exception exception) {
			throw new AppException(this.getClass().getName(), "fetchExecutionVariableAll", exception.getMessage(),
					exception);
		}
		return variableList;
	}

	@Override
	public String replaceVariables(final String sprintName, String input, final int orgId, final String objectDataId,
			final String objectName) throws AppException {
		List<VariableVO> variableList = null;
		String objectDataIdList = "";
		String objectNameList = "";

		try {
			// Builds the same quoted text as the Session overload of fetchExecutionVariableAll,
			// then hands it to the JDBC overload in its objectDataId and objectName arguments, so
			// that overload receives lists rather than single values.
			objectDataIdList = new StringBuilder("'").append(orgId).append("','").append(objectDataId).append("'")
					.toString();

			objectNameList = new StringBuilder("'").append("COR_ORGANIZATIONS".toString()).append("','")
					.append(sprintName).append("','").append(objectName).append("'").toString();
			
			variableList = fetchExecutionVariableAll(objectDataIdList, objectNameList, orgId);
			// The order of the fetched list decides which definition wins when the same name
			// appears at several levels, because replaceVariables keeps only the first occurrence
			// of each name.
			input = replaceVariables(variableList, input);
		} catch (final AppException appException) {
			throw appException;
		} catch (final Exception exception) {
			throw new AppException(this.getClass().getName(), "replaceVariables", exception.getMessage(), exception);
		}
		return input;
	}

	@Override
	public String replaceVariables(final Session session, final String sprintName, String input, final int orgId,
			final String objectDataId, final String objectName) throws AppException {
		List<VariableVO> variableList = null;

		try {
			// Same lookup as the JDBC path, but runs in the caller's session, so it can see rows
			// written earlier in the caller's transaction.
			variableList = fetchExecutionVariableAll(session, orgId, sprintName, objectDataId, objectName);
			input = replaceVariables(variableList, input);
		} catch (final AppException appException) {
			throw appException;
		} catch (final Exception exception) {
			throw new AppException(this.getClass().getName(), "replaceVariables", exception.getMessage(), exception);
		}
		return input;
	}

	@Override
	public List<Object> convertJSONArrayToList(final String jsonArrayString, Object object) throws AppException {
		JSONObject jsonObject = null;
		Method[] methods = null;
		Class<?>[] parameters = null;
		List<Object> objectList = null;
		Set<Object> childObjectSet = null;
		JSONArray jsonArray = null;
		String jsonKey = "";
		String setMethodName = "";
		Object jsonValue = null;

		try {
			jsonArray = new JSONArray(jsonArrayString);

			if (jsonArray != null && jsonArray.length() > 0) {
				object = object.getClass().newInstance();
				// The public method list is read once per call and reused for every element, since
				// each element is an instance of the same class.
				methods = object.getClass().getMethods();
				objectList = new ArrayList<Object>();

				// Each JSON object becomes a new instance filled through its matching setters
				for (int i = 0; i < jsonArray.length(); ++i) {
					jsonObject = jsonArray.getJSONObject(i);
					object = object.getClass().newInstance();
					for (Object key : jsonObject.keySet()) {
						jsonKey = (String) key;
						// Keys map to setters by capitalizing the first letter, e.g.
						// "variableName" becomes "setVariableName"; keys with no matching public
						// setter are silently ignored.
						setMethodName = new StringBuilder("set").append(WordUtils.capitalize(jsonKey)).toString();
						jsonValue = jsonObject.get(jsonKey);

						// Empty strings and the literal text "undefined" are skipped, so the
						// target field keeps its default value instead.
						if (jsonValue != null && !jsonValue.equals("") && !jsonValue.equals("undefined")) {
							for (Method setMethod : methods) {
								// Only the first public method with that name is used, whatever
								// its parameter count or type, and the break stops the search
								// after one call.
								if (setMethod.getName().equals(setMethodName)) {
									parameters = setMethod.getParameterTypes();
									String parameterType = parameters[0].getName();

									// Set-typed setters get a nested conversion whose element
									// class comes from the setter's generic parameter type.
									if (parameterType.equals("java.util.Set")) {
										childObjectSet = convertJSONArrayToSet(setMethod, jsonValue);
										EvravanReflection.executeMethod(object, setMethod,
												new Object[] { childObjectSet });
										break;
									}

									// Only primitive int parameters are converted, e.g. "42" or 42
									// become the int 42; a non-numeric value throws and the whole
									// conversion fails as an AppException. Other parameter types
									// receive the raw JSON value.
									if (parameterType.equals("int")) {
										final int jsonValueInt = Integer.parseInt(jsonValue.toString());
										jsonValue = jsonValueInt;
									}
									EvravanReflection.executeMethod(object, setMethod, new Object[] { jsonValue });
									break;
								}
							}
						}
					}
					objectList.add(object);
				}
			}
		} catch (final AppException appException) {
			throw appException;
		} catch (final Exception exception) {
			throw new AppException(this.getClass().getName(), "convertJSONArrayToList", exception.getMessage(), exception);
		}
		return objectList;
	}	

	@SuppressWarnings("rawtypes")
	private Set<Object> convertJSONArrayToSet(final Method setMethod, final Object jsonValue) throws AppException {
		JSONArray childjJSONArray = null;
		Class clazz = null;
		ParameterizedType parameterizedType = null;
		Type[] types = null;
		Object childObject = null;
		List<Object> childObjectList = null;
		Set<Object> childObjectSet = null;

		try {
			// Reads the element class from the declared generic type, e.g. a setter taking
			// Set<ChildVO> yields ChildVO; a raw Set parameter is not a ParameterizedType, so the
			// cast fails and becomes an AppException.
			types = setMethod.getGenericParameterTypes();
			parameterizedType = (ParameterizedType) types[0];
			clazz = (Class) parameterizedType.getActualTypeArguments()[0];
			childObject = clazz.newInstance();

			if (jsonValue instanceof JSONObject) {
				// A single object is wrapped into a one-element array so that both shapes go
				// through the same list conversion.
				childjJSONArray = new JSONArray().put(jsonValue);
			} else {
				childjJSONArray = (JSONArray) jsonValue;
			}
			// Serializes back to text because convertJSONArrayToList accepts only a JSON string;
			// this recursion handles sets nested at any depth.
			childObjectList = convertJSONArrayToList(childjJSONArray.toString(), childObject);
			// An empty child array yields null from the list conversion, mapped here to an empty
			// set. The HashSet collapses children that are equal by the element class's own equals
			// and hashCode.
			childObjectSet = childObjectList == null ? new HashSet<Object>() : new HashSet<Object>(childObjectList);
		} catch (final AppException appException) {
			throw appException;
		} catch (final Exception exception) {
			throw new AppException(this.getClass().getName(), "convertJSONArrayToSet", exception.getMessage(), exception);
		}
		return childObjectSet;
	}

	@Override
	public void deleteLocal(final Session session, final String objectDataId, final String objectName)
			throws BusinessException, AppException {
		VariableDAO variableDAO = null;

		try {
			variableDAO = new VariableDAO();
			variableDAO.deleteLocal(session, objectDataId, objectName);
		} catch (final AppException appException) {
			throw appException;
		} catch (final Exception exception) {
			throw new AppException(this.getClass().getName(), "deleteLocal", exception.getMessage(), exception);
		}
	}

	/**
	 * Variables of any type other than CONSTANT and RUNTIME become editable string parameters; the
	 * two named types are kept aside unchanged for doImportVariables. parameterIndex is a local
	 * copy, so the caller does not see the increments.
	 */
	@Override
	public List<ParameterVO> doExportVariables(final Session session, int parameterIndex,
			List<ParameterVO> parameterVOList, final UserProfileVO userProfileVO, final String objectDataId,
			final String objectDataName, final String objectDataDisplayName, final String objectName,
			final Map<String, Object> versioningObject) throws AppException {
		ParameterVO parameterVO = null;
		List<ParameterVO> variableParameterVOList = null;
		List<VariableVO> variableVOList = null;
		List<VariableVO> constantRuntimeVariableVOList = null;
		String variableType = "";

		try {
			variableVOList = fetchLocal(userProfileVO.getOrgId(), objectDataId, objectName, session);
			constantRuntimeVariableVOList = new ArrayList<VariableVO>();
			variableParameterVOList = new ArrayList<ParameterVO>();

			if (variableVOList != null && !variableVOList.isEmpty()) {
				for (final VariableVO variableVOEach : variableVOList) {
					variableType = variableVOEach.getType();
					// The comparison is case-sensitive and a null type fails both checks, so such
					// variables are exported as parameters.
					if (!"CONSTANT".equals(variableType) && !"RUNTIME".equals(variableType)) {
						// The parameter name has the form objectName#objectDataName#variableName,
						// e.g. "JOB#Nightly#host". getNewImportCheckOutVariableVO rebuilds this
						// key on import, so the two formats must change together.
						parameterVO = formExportParameterVO(
								new StringBuilder(String.valueOf(objectName)).append("#").append(objectDataName).append("#")
										.append(variableVOEach.getName()).toString(),
								variableVOEach.getName(), variableVOEach.getValue(), variableVOEach.getValue(),
								DataTypeEnum.String, "Y", parameterIndex, objectDataDisplayName);
						// Each parameter is added both to the caller's running list and to the
						// list returned for this object alone.
						parameterVOList.add(parameterVO);
						variableParameterVOList.add(parameterVO);
						++parameterIndex;
					} else {
						constantRuntimeVariableVOList.add(variableVOEach);
					}
				}
				// The entry is written only when the object has variables; with none, the map is
				// left untouched and import adds no constant or runtime variables.
				versioningObject.put("APDT_VARIABLES", constantRuntimeVariableVOList);
			}
		} catch (final AppException appException) {
			throw appException;
		} catch (final Exception exception) {
			throw new AppException(this.getClass().getName(), "doExportVariables", exception.getMessage(), exception);
		}
		return variableParameterVOList;
	}
	
	private ParameterVO formExportParameterVO(final String parameterName, final String parameterDisplayName,
			final Object parameterValue, final String parameterValueLabel, final DataTypeEnum dataType, final String isMandatory,
			final int parameterIndex, final String objectDataDisplayName) throws AppException {
		ParameterVO parameterVO = null;

		try {
			parameterVO = new ParameterVO();
			parameterVO.setParameterName(parameterName);
			parameterVO.setParameterDisplayName(parameterDisplayName);
			parameterVO.setParameterValue(parameterValue);
			parameterVO.setParameterValueLabel(parameterValueLabel);
			parameterVO.setDataType(dataType);
			parameterVO.setIsMandatory(isMandatory);
			parameterVO.setParameterIndex(parameterIndex);
			// Groups the parameter under the object's display name, e.g. "Nightly Job#Variables";
			// a null display name becomes the text "null" through String.valueOf.
			parameterVO.setDisplayStructure(new StringBuilder(String.valueOf(objectDataDisplayName)).append("#").append("Variables").toString());
		} catch (final Exception exception) {
			throw new AppException(this.getClass().getName(), "formExportParameterVO", exception.getMessage(),
					exception);
		}
		return parameterVO;
	}


	@Override
	public void doImportVariables(final Session session, final Map<ParameterVO, ParameterVO> parameterMap,
			final UserProfileVO userProfileVO, final String objectDataId, final String objectDataName, final String objectName,
			final Map<String, Object> versioningObject) throws AppException, BusinessException {
		List<VariableVO> importCheckoutVariableVOList = null;
		List<VariableVO> constantRuntimeVariableVOList = null;
		List<VariableVO> variableVOList = null;

		try {
			variableVOList = new ArrayList<VariableVO>();
			importCheckoutVariableVOList = getNewImportCheckOutVariableVO(objectDataId, parameterMap, objectName, objectDataName);

			if (importCheckoutVariableVOList != null && !importCheckoutVariableVOList.isEmpty()) {
				variableVOList.addAll(importCheckoutVariableVOList);
			}
			if (versioningObject.containsKey("APDT_VARIABLES")) {
				constantRuntimeVariableVOList = (List<VariableVO>) versioningObject.get("APDT_VARIABLES");

				if (constantRuntimeVariableVOList != null && !constantRuntimeVariableVOList.isEmpty()) {
					for (VariableVO variableVO : constantRuntimeVariableVOList) {
						variableVO.setObjectDataId(objectDataId);
						variableVO.setObjectName(objectName);
						// Blank id and GUID make save treat these copies as new rows with fresh
						// UUIDs instead of overwriting rows from the exporting side.
						variableVO.setVariableId("");
						variableVO.setGUID("");
					}
					variableVOList.addAll(constantRuntimeVariableVOList);
				}
				// Removing the entry keeps it from being applied again if the same map reaches
				// another import.
				versioningObject.remove("APDT_VARIABLES");
			}
			// Deletion runs before saving so old rows cannot collide with the new set; if
			// validation then rejects duplicate names, the deletion is undone only if the caller
			// rolls back.
			deleteLocal(session, objectDataId, objectName);
			save(userProfileVO, variableVOList, session);
		} catch (final BusinessException businessException) {
			throw businessException;
		} catch (final AppException appException) {
			throw appException;
		} catch (final Exception exception) {
			throw new AppException(this.getClass().getName(), "doImportVariables", exception.getMessage(), exception);
		}
	}
	
	/**
	 * Picks only the parameters that doExportVariables produced for this object. Since the export
	 * used the variable name as display name, each match rebuilds the variable under that name
	 * with the edited value.
	 */
	private List<VariableVO> getNewImportCheckOutVariableVO(final String objectDataId,
			final Map<ParameterVO, ParameterVO> parameterMap, final String objectName, final String objectDataName)
					throws AppException {
		ParameterVO newParameterVO = null;
		List<VariableVO> variableVOList = null;
		VariableVO variableVO = null;
		String parameterDisplayName = "";
		Object parameterValue = "";

		try {
			variableVOList = new ArrayList<VariableVO>();
			
			for (ParameterVO oldParameterVO : parameterMap.keySet()) {				
				parameterDisplayName = oldParameterVO.getParameterDisplayName();				
				// Matching ignores case; keys built for other objects or with other object names
				// are skipped.
				if (oldParameterVO.getParameterName().equalsIgnoreCase(new StringBuilder(String.valueOf(objectName)).append("#").append(objectDataName).append("#")
						.append(parameterDisplayName).toString())) {					
					newParameterVO = parameterMap.get(oldParameterVO);
					variableVO = new VariableVO();
					// The new value is taken from the label, which export filled with the same
					// value. A null label throws on toString and ends as an AppException.
					parameterValue = newParameterVO.getParameterValueLabel();
					variableVO.setName(parameterDisplayName);
					variableVO.setValue(parameterValue.toString());
					variableVO.setScope(1);
					variableVO.setObjectName(objectName);
					variableVO.setObjectDataId(objectDataId);
					variableVO.setType("ImportCheckout");
					variableVOList.add(variableVO);
				}
			}
		} catch (final Exception exception) {
			throw new AppException(this.getClass().getName(), "getNewImportCheckOutVariableVO", exception.getMessage(),
					exception);
		}
		return variableVOList;
	}

	/**
	 * Each distinct name is replaced at most once, by its first entry in the list; the name check
	 * is case-sensitive while the text match ignores case.
	 */
	@Override
	public String replaceVariables(final List<VariableVO> variableList, String input) throws AppException {
		String actualValue = "";
		String actualVariableName = "";
		List<String> variableNameList = null;

		try {
			variableNameList = new ArrayList<String>();
			
			if (variableList != null && !variableList.isEmpty()) {
				for (VariableVO variableVO : variableList) {
					actualVariableName = variableVO.getName();
					if (!variableNameList.contains(actualVariableName)) {
						actualValue = variableVO.getValue();
						// Pattern.quote makes the name match literally and quoteReplacement keeps
						// "$" or "\" in values literal. Example: entries "${HOST}"="db1" then
						// "${HOST}"="db2" turn "url=${host}" into "url=db1". A null input or value
						// throws and is wrapped as an AppException.
						input = input.replaceAll(new StringBuilder("(?i)").append(Pattern.quote(actualVariableName)).toString(), Matcher.quoteReplacement(actualValue));
						variableNameList.add(variableVO.getName());
					}
				}
			}
		} catch (final Exception exception) {
			throw new AppException(this.getClass().getName(), "replaceVariables", exception.getMessage(), exception);
		}
		return input;
	}

	@Override
	public List<Map<String, Object>> getVariableNames(final Object[] params, final ProfileVO profileVO) throws AppException {
		String objectDataIdString = "";
		String objectDataNameString = "";
		VariableDAO variableDAO = null;
		List<Map<String, Object>> popupResult = null;
		try {
			// Produces the same quoted format as fetchExecutionVariableAll, e.g. "'7','abc'" for
			// params[1]="7" and params[0]="abc".
			objectDataIdString = new StringBuilder("'").append((String)params[1]).append("','").append((String)params[0]).append("'").toString();
			objectDataNameString = new StringBuilder("'").append("COR_ORGANIZATIONS".toString()).append("','").append((String)params[3]).append("','")
						.append((String)params[2]).append("'").toString();
			variableDAO = new VariableDAO();
			popupResult = variableDAO.fetchVariableNames(objectDataIdString, objectDataNameString, (String)params[4], profileVO);
		} catch (final Exception exception) {
			throw new AppException(this.getClass().getName(), "getVariableNames", exception.getMessage(), exception);
		}
		return popupResult;
	}

	@Override
	public AppVO save(final AppVO appVO) throws AppException, BusinessException {
		return null;
	}

	@Override
	public AppVO fetch(final int id, final int organizationId) throws AppException {
		return null;
	}

	@Override
	public AppVO fetch(final int id, final int organizationId, final String type) throws AppException {
		return null;
	}

	@Override
	public List<AppVO> fetch(final AppVO appVO) throws AppException {
		return null;
	}

	@Override
	public boolean validate(final AppVO appVO) throws AppException, BusinessException {
		return false;
	}
	
	@Override
	public List<AppVO> fetchAll(int organizationId) throws AppException {
		return null;
	}
	
}
