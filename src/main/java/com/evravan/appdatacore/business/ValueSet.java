/*
 * Implements the business operations for value sets: defaults for a new value set, parsing a value
 * set query into its result columns and bound parameters, name checks, saving, fetching, listing
 * and deleting. ValueSetDAO does the database work, and SpringBeanUtils copies between the
 * ValueSetVO that callers edit and the ValueSetEO that is stored. The VO's child lists are
 * mirrored into sets before saving and turned back into lists after fetching. Methods that take a
 * Session run in the caller's transaction and leave it open; the others open a session for the
 * organization and close it in finally, and save(AppVO) also commits or rolls back. Saving always
 * calls validate first, so a name or display-name clash stops it before anything is written.
 */
package com.evravan.appdatacore.business;

import com.evravan.appdatacore.connection.business.AppDataConnectionFactory;
import com.evravan.appdatacore.contract.ValueSetContract;
import com.evravan.appdatacore.dao.ValueSetDAO;
import com.evravan.appdatacore.entity.ValueSetBinariesEO;
import com.evravan.appdatacore.entity.ValueSetEO;
import com.evravan.appdatacore.util.AppDataCoreQueryUtils;
import com.evravan.appdatacore.vo.ValueSetBinariesVO;
import com.evravan.appdatacore.vo.ValueSetColumnVO;
import com.evravan.appdatacore.vo.ValueSetDependentColumnVO;
import com.evravan.appdatacore.vo.ValueSetStaticValueVO;
import com.evravan.appdatacore.vo.ValueSetVO;
import com.evravan.appplatform.enumeration.MessageType;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.util.RecordSharingUtil;
import com.evravan.appplatform.vo.AppVO;
import com.evravan.appplatform.vo.MessageVO;
import com.evravan.appplatform.vo.RecordPrivilegeVO;
import com.evravan.appport.business.ObjectDataLocking;
import com.evravan.appport.contract.ObjectDataLockingContract;
import com.evravan.base.db.DatabaseUtilities;
import com.evravan.base.db.HibernateUtils;
import com.evravan.base.type.AppTimestamp;
import com.evravan.base.util.DateUtilities;
import com.evravan.base.util.SpringBeanUtils;
import com.evravan.core.contract.AppConnectionContract;
import com.evravan.core.enumeration.DataTypeEnum;
import com.evravan.core.vo.ParameterVO;
import com.evravan.core.vo.UserProfileVO;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.Session;
import org.hibernate.Transaction;

/**
 * Holds no fields, and every method creates its own ValueSetDAO and SpringBeanUtils, so an
 * instance carries no state from one call to the next.
 */
public class ValueSet implements ValueSetContract
{

	/**
	 * This method is used to set the default values to the valueSetVO
	 * 
	 * @throws AppException
	 * @param ValueSetVO valueSetVO
	 */
	@Override
	public ValueSetVO setDefaultValues(ValueSetVO valueSetVO) throws AppException
	{
		RecordPrivilegeVO recordPrivilegeVO = null;
		try
		{
			// A new value set starts active, backed by a query and shown as a pop-up; these values
			// overwrite whatever the VO already held.
			valueSetVO.setValueSetType("query");
			valueSetVO.setComponentType("popUp");
			valueSetVO.setIsActive("Y");

			// The object-level sharing privilege for this user and organization is attached to the
			// VO, so the caller can see what the user may do with value sets. Any failure other
			// than an AppException is wrapped with this method's name.
			recordPrivilegeVO = RecordSharingUtil.fetchObjectSharingPrivilege("COR_VALUE_SETS", valueSetVO.getOrgId(), valueSetVO.getLoggedUserId());
			valueSetVO.setRecordPrivilegeVO(recordPrivilegeVO);
		}
		catch (AppException appException)
		{
			throw appException;
		}
		catch (Exception exception)
		{
			throw new AppException(this.getClass().getName(), "setDefaultValues", exception.getMessage(), exception);
		}
		return valueSetVO;
	}

	@Override
	public List<ValueSetColumnVO> parseQuery(ValueSetVO valueSetVO, int orgId) throws AppException, BusinessException
	{
		ValueSetDAO valueSetDAO = null;
		AppConnectionContract appConnectionContract = null;
		Connection connection = null;
		String[] inputParameters = null;
		String[] inputs = null;
		Map<Integer, String> inputParameterHashMap = null;
		String query = "";
		List<ValueSetColumnVO> valueSetColumnVOList = null;
		Map<String, ValueSetColumnVO> valueSetColumnVOMap = null;
		
		try
		{			
			// Parameters appear in the query as bracketed tokens with colon-separated fields. Each
			// token becomes a JDBC '?' and its third field is recorded under its 1-based position.
			// For example, 'where a = [x:y:z] and b = [p:q:r]' becomes 'where a = ? and b = ?'
			// with the map {1: z, 2: r}.
			query = valueSetVO.getQuery();
			valueSetColumnVOMap = new HashMap<String, ValueSetColumnVO>();
			inputParameters = StringUtils.substringsBetween(query, "[", "]");
			// A LinkedHashMap keeps the entries in placeholder order, which matches the order of
			// the '?' marks in the rewritten query.
			inputParameterHashMap = new LinkedHashMap<Integer, String>();
			String replacedQuery = query;
			if (inputParameters != null)
			{
				for (int i = 0; i < inputParameters.length; i++)
				{
					String replace = "[" + inputParameters[i] + "]";
					// String.replace swaps every copy of a token at once. substringsBetween still
					// lists a repeated token once per occurrence, so the number of '?' marks and
					// the number of map entries stay equal.
					replacedQuery = replacedQuery.replace(replace, "?");
					// A token with fewer than three colon-separated fields makes inputs[2] throw
					// ArrayIndexOutOfBoundsException. That exception reaches the caller as an
					// AppException.
					inputs = inputParameters[i].split(":");
					inputParameterHashMap.put((i + 1), inputs[2]);
				}
			}
			// If IsMdConnection is 'Y', the query runs against the organization's own database.
			// Any other value, including null, uses the connection registered under connectionId.
			if (valueSetVO.getIsMdConnection() != null && valueSetVO.getIsMdConnection().equals("Y"))
			{
				connection = DatabaseUtilities.getDBConnection(valueSetVO.getOrgId());
			}
			else
			{
				appConnectionContract = AppDataConnectionFactory.getAppConnectionContract(valueSetVO.getConnectionId(), valueSetVO.getOrgId());
				connection = (Connection) appConnectionContract.establishConnection(valueSetVO.getConnectionId(), valueSetVO.getOrgId());
			}
			valueSetDAO = new ValueSetDAO();
			// The DAO gets the rewritten query, the open connection and the parameter map, and
			// returns the columns the query yields.
			valueSetColumnVOList = valueSetDAO.getColumnNames(replacedQuery, connection, inputParameterHashMap);

			// The parsed columns are indexed by name so that a column list already configured on
			// the VO can be matched against them.
			this.formValueSetColumnVOMap(valueSetColumnVOList, valueSetColumnVOMap);

			// If the VO already holds configured columns, they are merged with the parsed ones.
			// Otherwise the parsed list is returned as it is.
			if (valueSetVO.getValueSetColumnVOList() != null && valueSetVO.getValueSetColumnVOList().size() > 0)
			{
				valueSetColumnVOList = formValueSetVOList(valueSetColumnVOMap, valueSetVO.getValueSetColumnVOList());
			}

		}
		catch (AppException appException)
		{
			throw appException;
		}
		catch (BusinessException businessException)
		{
			throw businessException;
		}
		catch (Exception exception)
		{
			throw new AppException(this.getClass().getName(), "parse", exception.getMessage(), exception);
		}
		finally
		{
			try
			{
				// The connection is closed on every path. A failure while closing replaces any
				// exception already on its way out.
				DatabaseUtilities.close(connection, null, null);
			}
			catch (Exception exception)
			{
				throw new AppException(this.getClass().getName(), "parse", exception.getMessage(), exception);
			}
		}
		return valueSetColumnVOList;
	}

	/**
	 * Merges configured columns with a fresh parse. Configured columns that the query still
	 * returns keep their order and their own settings. The caller's map is consumed as matches are
	 * removed, and the parsed columns left over are appended in HashMap iteration order.
	 * Configured columns the query no longer returns are dropped. Example: configured [A, B, C]
	 * and parsed {A, C, D} give [A, C, D].
	 */
	private List<ValueSetColumnVO> formValueSetVOList(Map<String, ValueSetColumnVO> valueSetColumnVOMap, List<ValueSetColumnVO> valueSetColumnVOList) throws AppException
	{
		List<ValueSetColumnVO> valueSetColumnList = null;
		try
		{
			valueSetColumnList = new ArrayList<ValueSetColumnVO>();
			for (ValueSetColumnVO valueSetColumnVO : valueSetColumnVOList)
			{
				if (valueSetColumnVOMap.containsKey(valueSetColumnVO.getColumnName()))
				{
					valueSetColumnList.add(valueSetColumnVO);
					valueSetColumnVOMap.remove(valueSetColumnVO.getColumnName());
				}
			}
			if (valueSetColumnVOMap != null && valueSetColumnVOMap.size() > 0)
			{
				for (ValueSetColumnVO valueSetColumnVO : valueSetColumnVOMap.values())
				{
					valueSetColumnList.add(valueSetColumnVO);
				}
			}
		}
		catch (Exception exception)
		{
			throw new AppException(this.getClass().getName(), "formValueSetVOList", exception.getMessage(), exception);
		}
		return valueSetColumnList;
	}

	/**
	 * Indexes the columns by name. If two columns share a name, the later one wins, so only one of
	 * them can take part in the merge.
	 */
	private void formValueSetColumnVOMap(List<ValueSetColumnVO> valueSetColumnVOList, Map<String, ValueSetColumnVO> valueSetColumnVOMap) throws AppException
	{
		try
		{
			for (ValueSetColumnVO valueSetColumnVO : valueSetColumnVOList)
			{
				valueSetColumnVOMap.put(valueSetColumnVO.getColumnName(), valueSetColumnVO);
			}
		}
		catch (Exception exception)
		{
			throw new AppException(this.getClass().getName(), "formValueSetColumnVOMap", exception.getMessage(), exception);
		}

	}

	/**
	 * This method is used to get the input parameter map from query and mapping
	 * with value set depending column
	 * 
	 * @throws AppException
	 * @param String query, List ValueSetDependentColumnVOList
	 */
	@Override
	public List<ValueSetDependentColumnVO> getInputParamMap(String query, List<ValueSetDependentColumnVO> ValueSetDependentColumnVOList) throws AppException
	{
		// Builds one dependent-column entry for each parameter that AppDataCoreQueryUtils finds in
		// the query, copying its data type, mandatory flag, index and name. A null parameter map
		// yields an empty list.
		AppDataCoreQueryUtils appExtractUtil = null;
		HashMap<Integer, ParameterVO> parameterVOMap = null;
		ValueSetDependentColumnVO valueSetDependentColumnVO = null;
		List<ValueSetDependentColumnVO> valueSetDependentColumnVOList = new ArrayList<ValueSetDependentColumnVO>();
		try
		{
			appExtractUtil = new AppDataCoreQueryUtils();
			parameterVOMap = appExtractUtil.getInputParametersFromQuery(query);
			if (parameterVOMap != null)
			{
				for (ParameterVO parameterVO : parameterVOMap.values())
				{
					valueSetDependentColumnVO = new ValueSetDependentColumnVO();
					// If a parameter has no data type, toString throws here and the error is
					// wrapped as an AppException.
					DataTypeEnum dataTypeEnum = parameterVO.getDataType();
					valueSetDependentColumnVO.setDataType(dataTypeEnum.toString());
					valueSetDependentColumnVO.setIsMandatory(parameterVO.getIsMandatory());
					valueSetDependentColumnVO.setParameterIndex(parameterVO.getParameterIndex());
					valueSetDependentColumnVO.setParameterName(parameterVO.getParameterName());
					// Existing settings are carried over by parameter name, so links to dependent
					// value sets survive a re-parse. If several existing entries share the name,
					// the last one wins; a parameter with no match gets no link.
					if (ValueSetDependentColumnVOList != null)
					{
						for (ValueSetDependentColumnVO valuesetDependentColumn : ValueSetDependentColumnVOList)
						{
							if (valuesetDependentColumn.getParameterName().equals(parameterVO.getParameterName()))
							{
								valueSetDependentColumnVO.setDependentValueSetName(valuesetDependentColumn.getDependentValueSetName());
								valueSetDependentColumnVO.setDependentValueSetId(valuesetDependentColumn.getDependentValueSetId());
							}
						}
					}
					valueSetDependentColumnVOList.add(valueSetDependentColumnVO);
				}
			}

		}
		catch (AppException appException)
		{
			throw appException;
		}
		catch (Exception exception)
		{
			throw new AppException(this.getClass().getName(), "getInputParamMap", exception.getMessage(), exception);
		}
		return valueSetDependentColumnVOList;
	}

	/**
	 * This method is used to save the value set
	 * 
	 * @throws AppException, BusinessException
	 * @param AppVO appVO
	 * @return AppVO
	 */
	@Override
	public AppVO save(AppVO appVO) throws AppException, BusinessException
	{
		boolean isSaved = false;
		Session session = null;
		Transaction transaction = null;
		try
		{
			// The whole save runs in one transaction on a session for the organization. The
			// finally block commits only when the inner save returned true and the flush
			// succeeded. Any exception, or a false result, rolls the transaction back.
			session = HibernateUtils.getHibernateSession(appVO.getOrgId());
			transaction = session.beginTransaction();
			isSaved = this.save(appVO,session);
			// Flushing inside the try sends pending writes to the database before the commit
			// decision is made. A database error is therefore caught here and leads to rollback
			// instead of surfacing only at commit.
			session.flush();
		}
		catch (BusinessException businessException)
		{
			isSaved = false;
			throw businessException;
		}
		catch (AppException appException)
		{
			throw appException;
		}
		catch (Exception exception)
		{
			isSaved = false;
			exception.printStackTrace();
			throw new AppException(this.getClass().getName(), "save", exception.getMessage(), exception);
		}
		finally
		{
			if (isSaved)
			{
				transaction.commit();
			}
			else
			{
				transaction.rollback();
			}
			
			// The session is cleared and closed after the transaction ends, so entities loaded
			// during the save are not kept around.
			if (session != null)
			{
				session.clear();
				session.close();
			}
		}
		return appVO;
	}

	
	/**
	 * This method is used to save the value set
	 * 
	 * @throws AppException, BusinessException
	 * @param AppVO appVO, Session session
	 * @return boolean
	 */
	@Override
	public boolean save(AppVO appVO, Session session) throws AppException, BusinessException
	{
		ValueSetDAO valueSetDAO = null;
		ValueSetEO valueSetEO = null;
		SpringBeanUtils springBeanUtils = null;
		ValueSetVO valueSetVO = null;
		boolean isSaved = false;
		List<ValueSetDependentColumnVO> valueSetQueryVOList = null;
		Set<ValueSetDependentColumnVO> valueSetQueryEOSet = null;
		List<ValueSetStaticValueVO> valueSetStaticVOList = null;
		Set<ValueSetStaticValueVO> valueSetStaticEOSet = null;
		List<ValueSetColumnVO> valueSetObjectVOList = null;
		Set<ValueSetColumnVO> valueSetObjectEOSet = null;
		int valueSetId = 0;
		ByteArrayOutputStream byteArrayOutputStream = null;
		ObjectOutputStream objectOutputStream = null;
		byte[] byteArray = null;
		ValueSetBinariesVO valueSetBinariesVO = null;
		ValueSetBinariesEO valueSetBinariesEO = null;
		ObjectDataLockingContract objectDataLockingContract = null;
		try
		{
			// Runs in the caller's session and never commits. The order of steps matters:
			// validation, then cleanup of the child lists, then the entity write, the serialized
			// copy, ownership, copying the id back to the VO and children, and finally the lock.
			valueSetDAO = new ValueSetDAO();
			springBeanUtils = new SpringBeanUtils();
			valueSetBinariesVO = new ValueSetBinariesVO();
			valueSetVO = (ValueSetVO) appVO;
			objectDataLockingContract = new ObjectDataLocking();
			// A name or display-name clash throws a BusinessException here, before anything is
			// written.
			this.validate(valueSetVO,session);

			if (valueSetVO.getValueSetStaticValueVOList() != null && valueSetVO.getValueSetStaticValueVOList().size() > 0
					&& valueSetVO.getValueSetType().equals("static"))
			{
				for (int i = 0; i < valueSetVO.getValueSetStaticValueVOList().size(); i++)
				{
					valueSetVO.getValueSetStaticValueVOList().get(i)
							.setValueSetStaticValueId(valueSetVO.getValueSetStaticValueVOList().get(i).getValueSetStaticValueId());
				}
			}
			List<ValueSetColumnVO> valueSetColumnVOList = null;
			if (valueSetVO.getValueSetColumnVOList() != null && valueSetVO.getValueSetColumnVOList().size() > 0)
			{
				valueSetColumnVOList = new ArrayList<ValueSetColumnVO>();
				ValueSetColumnVO valueSetColumnVO = null;
				for (int i = 0; i < valueSetVO.getValueSetColumnVOList().size(); i++)
				{
					// Only columns flagged as label or as value are kept. Each kept column is
					// rebuilt as a new VO that holds just the two flags, the name and the value,
					// with an empty or null flag stored as 'N'. A column with neither flag set to
					// 'Y' is dropped from the VO's list.
					if ((valueSetVO.getValueSetColumnVOList().get(i).getIsLabel() != null && valueSetVO.getValueSetColumnVOList().get(i).getIsLabel() != ""
							&& valueSetVO.getValueSetColumnVOList().get(i).getIsLabel().equals("Y")
							|| (valueSetVO.getValueSetColumnVOList().get(i).getIsValue() != "" && valueSetVO.getValueSetColumnVOList().get(i).getIsValue() != null
									&& valueSetVO.getValueSetColumnVOList().get(i).getIsValue().equals("Y"))))
					{
						valueSetColumnVO = new ValueSetColumnVO();
						if ("".equals(valueSetVO.getValueSetColumnVOList().get(i).getIsLabel()) || valueSetVO.getValueSetColumnVOList().get(i).getIsLabel() == null)
						{
							valueSetColumnVO.setIsLabel("N");
						}
						else
						{
							valueSetColumnVO.setIsLabel(valueSetVO.getValueSetColumnVOList().get(i).getIsLabel());
						}
						if ("".equals(valueSetVO.getValueSetColumnVOList().get(i).getIsValue()) || valueSetVO.getValueSetColumnVOList().get(i).getIsValue() == null)
						{
							valueSetColumnVO.setIsValue("N");
						}
						else
						{
							valueSetColumnVO.setIsValue(valueSetVO.getValueSetColumnVOList().get(i).getIsValue());
						}
						valueSetColumnVO.setColumnName(valueSetVO.getValueSetColumnVOList().get(i).getColumnName());
						valueSetColumnVO.setColumnValue(valueSetVO.getValueSetColumnVOList().get(i).getColumnValue());
						valueSetColumnVOList.add(valueSetColumnVO);
					}
				}
			}
			// If the VO arrived without columns, its column list becomes null here, so no column
			// set is built below. If no column was flagged, the list is empty.
			valueSetVO.setValueSetColumnVOList(valueSetColumnVOList);
			if (valueSetVO.getValueSetDependentColumnVOList() != null && valueSetVO.getValueSetDependentColumnVOList().size() > 0)
			{
				for (int i = 0; i < valueSetVO.getValueSetDependentColumnVOList().size(); i++)
				{
					// If a dependent column's wildcard-search flag is set to anything other than
					// null or the text 'undefined', its dependent value set link is cleared to 0.
					// Otherwise the flag is blanked to an empty string.
					if (valueSetVO.getValueSetDependentColumnVOList().get(i).getIsWildCharSearchEnabled() != null && !valueSetVO.getValueSetDependentColumnVOList().get(i).getIsWildCharSearchEnabled().equals("undefined"))
					{
						valueSetVO.getValueSetDependentColumnVOList().get(i).setDependentValueSetId(0);
					}
					else
					{
						valueSetVO.getValueSetDependentColumnVOList().get(i).setIsWildCharSearchEnabled("");
					}
				}
			}
			// The lists are mirrored into sets, the form the fetch methods read back after copying
			// from the entity. A null list leaves the matching set untouched.
			if (valueSetVO.getValueSetDependentColumnVOList() != null)
			{
				valueSetQueryVOList = valueSetVO.getValueSetDependentColumnVOList();
				valueSetQueryEOSet = new HashSet<ValueSetDependentColumnVO>(valueSetQueryVOList);
				valueSetVO.setValueSetDependentColumnSet(valueSetQueryEOSet);
			}
			if (valueSetVO.getValueSetStaticValueVOList() != null)
			{
				valueSetStaticVOList = valueSetVO.getValueSetStaticValueVOList();
				// Collections.sort reorders the caller's static value list in place by the natural
				// ordering of ValueSetStaticValueVO. The HashSet built from it keeps no order,
				// which is why fetch sorts the values again.
				Collections.sort(valueSetStaticVOList);
				valueSetStaticEOSet = new HashSet<ValueSetStaticValueVO>(valueSetStaticVOList);
				valueSetVO.setValueSetStaticValueSet(valueSetStaticEOSet);
			}
			if (valueSetVO.getValueSetColumnVOList() != null)
			{
				valueSetObjectVOList = valueSetVO.getValueSetColumnVOList();
				valueSetObjectEOSet = new HashSet<ValueSetColumnVO>(valueSetObjectVOList);
				valueSetVO.setValueSetColumnSet(valueSetObjectEOSet);
			}
			// The created and last-modified fields on the VO are both set to the current UTC time
			// for the logged-in user before the VO is copied to the entity.
			appVO.setCreatedBy(appVO.getLoggedUserId());
			appVO.setCreatedOn(new AppTimestamp(DateUtilities.getCurrentTimeAsUTC()));
			appVO.setLastModifiedBy(appVO.getLoggedUserId());
			appVO.setLastModifiedOn(new AppTimestamp(DateUtilities.getCurrentTimeAsUTC()));
			valueSetEO = (ValueSetEO) springBeanUtils.populateVOToEO(valueSetVO, new ValueSetEO());
			// The DAO returns the stored entity; its id and GUID are the ones used from here on.
			valueSetEO = valueSetDAO.save(valueSetEO, session);

			// The VO is written with Java serialization, so ValueSetVO and everything it refers to
			// must be Serializable. The bytes are taken before the id and GUID are copied back
			// onto the VO, so for a new value set the stored copy still holds id 0.
			byteArrayOutputStream = new ByteArrayOutputStream();
			objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
			objectOutputStream.writeObject(valueSetVO);
			byteArray = byteArrayOutputStream.toByteArray();
			valueSetBinariesVO.setValueSetId(valueSetEO.getValueSetId());
			valueSetBinariesVO.setObject(byteArray);
			valueSetBinariesEO = (ValueSetBinariesEO) new SpringBeanUtils().populateVOToEO(valueSetBinariesVO, new ValueSetBinariesEO());
			valueSetDAO.saveValueSetBinaries(valueSetBinariesEO, session);

			// Ownership for record sharing is registered only when the VO arrived with id 0, that
			// is, when this save created the record.
			if (valueSetEO.getValueSetId() > 0)
			{
				if (valueSetVO.getValueSetId() == 0 && valueSetEO.getValueSetId() != 0)
				{
					RecordSharingUtil.saveOwnerEntry(session, valueSetEO.getGUID(), valueSetVO.getLoggedUserId(), "COR_VALUE_SETS");
				}
				// The generated id and GUID are copied back to the VO and onto every child row.
				// Empty column flags are set to 'N' once more.
				valueSetId = valueSetEO.getValueSetId();
				valueSetVO.setValueSetId(valueSetId);
				valueSetVO.setGUID(valueSetEO.getGUID());
				if (valueSetVO.getValueSetColumnVOList() != null)
				{
					for (int i = 0; i < valueSetVO.getValueSetColumnVOList().size(); i++)
					{
						if (valueSetVO.getValueSetColumnVOList().get(i).getIsLabel() == null || "".equals(valueSetVO.getValueSetColumnVOList().get(i).getIsLabel()))
							valueSetVO.getValueSetColumnVOList().get(i).setIsLabel("N");
						if (valueSetVO.getValueSetColumnVOList().get(i).getIsValue() == null || "".equals(valueSetVO.getValueSetColumnVOList().get(i).getIsValue()))
							valueSetVO.getValueSetColumnVOList().get(i).setIsValue("N");
						valueSetVO.getValueSetColumnVOList().get(i).setValueSetId(valueSetId);
					}
				}
				if (valueSetVO.getValueSetDependentColumnVOList() != null)
				{
					for (int j = 0; j < valueSetVO.getValueSetDependentColumnVOList().size(); j++)
					{
						valueSetVO.getValueSetDependentColumnVOList().get(j).setValueSetId(valueSetId);
					}
				}
				if (valueSetVO.getValueSetStaticValueVOList() != null)
				{
					for (int k = 0; k < valueSetVO.getValueSetStaticValueVOList().size(); k++)
					{
						valueSetVO.getValueSetStaticValueVOList().get(k).setValueSetId(valueSetId);
					}
				}
				isSaved = true;
			}
			// The return value is the result of locking the record for the current user, which
			// replaces the true set above. A failed lock therefore makes save(AppVO) roll back the
			// whole save, even though the record was written in this session.
			isSaved = objectDataLockingContract.lock(session, "COR_VALUE_SETS", valueSetVO.getGUID(), valueSetVO.getLoggedUserId(), appVO.getOrgId());
			if (isSaved)
			{
				valueSetVO.setIsLocked("Y");
			}
		}
		catch (BusinessException businessException)
		{
			throw businessException;
		}
		catch (AppException appException)
		{
			throw appException;
		}
		catch (Exception exception)
		{
			throw new AppException(this.getClass().getName(), "save", exception.getMessage(), exception);
		}
		return isSaved;
	}


	/**
	 * This method is used to validate the value set
	 * 
	 * @throws AppException, BusinessException
	 * @param ValueSetVO valueSetVO
	 */
	@Override
	public void validate(ValueSetVO valueSetVO, Session session) throws BusinessException, AppException
	{
		// Collects both kinds of clash before throwing, so a name clash and a display-name clash
		// are reported together in one BusinessException.
		String valueSetName = "";
		MessageVO messageVO = null;
		List<MessageVO> messageVOList = null;
		try
		{
			messageVOList = new ArrayList<MessageVO>();
			// A non-null, non-empty result means another value set already uses this name. Without
			// versioning, the message names the clashing value set. With versioning, the code and
			// arguments depend on whether the value set is bound to a connection (connectionId not
			// 0): they point to the connection or to the sprint.
			valueSetName = this.findNameAlreadyExists(valueSetVO, session);
			if (!("").equals(valueSetName) && valueSetName != null)
			{
				if (!valueSetVO.isVersioningName())
				{
					messageVO = new MessageVO();
					messageVO.setType(MessageType.ERROR);
					messageVO.setCode("APP1_0024");
					messageVO.setArg1(valueSetName);
					messageVOList.add(messageVO);
				}
				else
				{
					messageVO = new MessageVO();
					messageVO.setType(MessageType.ERROR);
					if (valueSetVO.getConnectionId() != 0)
					{
						messageVO.setCode("APP1_0061");
						messageVO.setArg1(valueSetVO.getSprintName());
						messageVO.setArg2(valueSetVO.getConnection());
					}
					else
					{
						messageVO.setCode("APP1_0063");
						messageVO.setArg1(valueSetName);
						messageVO.setArg2(valueSetVO.getSprintName());
					}
					messageVOList.add(messageVO);
				}
			}
			// The same check for the display name, with its own message codes.
			valueSetName = this.findDisplayNameAlreadyExists(valueSetVO, session);
			if (!("").equals(valueSetName) && valueSetName != null)
			{
				if (!valueSetVO.isVersioningName())
				{
					messageVO = new MessageVO();
					messageVO.setType(MessageType.ERROR);
					messageVO.setCode("APP1_0003");
					messageVO.setArg1(valueSetName);
					messageVOList.add(messageVO);
				}
				else
				{
					messageVO = new MessageVO();
					messageVO.setType(MessageType.ERROR);
					if (valueSetVO.getConnectionId() != 0)
					{
						messageVO.setCode("APP1_0062");
						messageVO.setArg1(valueSetVO.getConnection());
					}
					else
					{
						messageVO.setCode("APP1_0064");
						messageVO.setArg1(valueSetVO.getSprintName());
					}
					messageVOList.add(messageVO);
				}
			}
			// The exception carries the list of individual messages plus a summary error message
			// with the key 'key.message.Failed'.
			if (messageVOList != null && messageVOList.size() > 0)
			{
				BusinessException businessException = new BusinessException();
				businessException.setMessageVOList(messageVOList);
				messageVO = new MessageVO();
				messageVO.setType(MessageType.ERROR);
				messageVO.setMessage("key.message.Failed");
				businessException.setMessageVO(messageVO);
				throw businessException;
			}
		}
		catch (BusinessException businesException)
		{
			throw businesException;
		}
		catch (AppException appException)
		{
			throw appException;
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
			throw new AppException(this.getClass().getName(), "validate", exception.getMessage(), exception);
		}
	}
	
	
	/**
	 * This method is used to find the name already exists or not
	 * 
	 * @throws AppException
	 * @param ValueSetVO valueSetVO
	 * @return String
	 */
	private String findNameAlreadyExists(ValueSetVO valueSetVO, Session session) throws AppException
	{
		// Returns the display name of the last entity the DAO reports as clashing on name, or null
		// when the DAO reports none. The VO is copied into an entity first because the DAO query
		// takes an entity.
		List<ValueSetEO> valueSetEOList = null;
		ValueSetEO valueSetEO = null;
		ValueSetDAO valueSetDAO = null;
		SpringBeanUtils springBeanUtils = null;
		String valueSetName = null;
		int i = 0;
		try
		{
			valueSetEO = new ValueSetEO();
			valueSetDAO = new ValueSetDAO();
			springBeanUtils = new SpringBeanUtils();
			valueSetEO = (ValueSetEO) springBeanUtils.populateVOToEO(valueSetVO, new ValueSetEO());
			valueSetEOList = valueSetDAO.findNameAlreadyExists(valueSetEO,session);
			for (i = 0; valueSetEOList.size() > i; i++)
			{
				valueSetName = valueSetEOList.get(i).getDisplayName();
			}
		}
		catch (AppException appException)
		{
			throw appException;
		}
		catch (Exception exception)
		{
			throw new AppException(this.getClass().getName(), "findNameAlreadyExists", exception.getMessage(), exception);
		}
		return valueSetName;
	}

	public List<AppVO> fetchAll(int organizationId) throws AppException
	{
		return null;
	}
	
	/**
	 * This method is used to fetch the value set entity and copy the properties
	 * to value set vo
	 * 
	 * @throws AppException
	 * @param int valueSetId, int organizationId, int loggedUserId
	 */
	@Override
	public ValueSetVO fetch(int valueSetId, int organizationId, int loggedUserId) throws AppException
	{
		// Loads the entity for the organization and turns it back into the VO that callers edit:
		// the data object id is looked up, and the child sets become lists.
		ValueSetEO valueSetEO = null;
		ValueSetVO valueSetVO = null;
		SpringBeanUtils springBeanUtils = null;
		ValueSetDAO valueSetDAO = null;
		int dataObjectId = 0;
		try
		{
			springBeanUtils = new SpringBeanUtils();
			valueSetDAO = new ValueSetDAO();
			valueSetVO = new ValueSetVO();
			valueSetEO = valueSetDAO.fetch(valueSetId, organizationId);
			// A null or empty data object name skips the lookup, so dataObjectId stays 0.
			// Otherwise the id is looked up by name, organization and sprint.
			if (valueSetEO.getDataObjectName() != null && !valueSetEO.getDataObjectName().equals(""))
			{
				dataObjectId = valueSetDAO.fetchDataObjectId(valueSetEO.getDataObjectName(), organizationId, valueSetEO.getSprintName());
			}
			valueSetVO = (ValueSetVO) springBeanUtils.populateEOToVO(valueSetEO, valueSetVO);
			valueSetVO.setDataObjectId(dataObjectId);
			if (valueSetVO.getValueSetColumnSet() != null && valueSetVO.getValueSetColumnSet().size() > 0)
			{
				List<ValueSetColumnVO> valueSetColumnList = new ArrayList<ValueSetColumnVO>(valueSetVO.getValueSetColumnSet());
				valueSetVO.setValueSetColumnVOList(valueSetColumnList);
			}
			if (valueSetVO.getValueSetDependentColumnSet() != null && valueSetVO.getValueSetDependentColumnSet().size() > 0)
			{
				List<ValueSetDependentColumnVO> valueSetDependentColumnVOList = new ArrayList<ValueSetDependentColumnVO>(valueSetVO.getValueSetDependentColumnSet());
				valueSetVO.setValueSetDependentColumnVOList(valueSetDependentColumnVOList);
			}
			// Static values are sorted again because the stored set keeps no order.
			if (valueSetVO.getValueSetStaticValueSet() != null && valueSetVO.getValueSetStaticValueSet().size() > 0)
			{
				List<ValueSetStaticValueVO> valueSetStaticValueVOList = new ArrayList<ValueSetStaticValueVO>(valueSetVO.getValueSetStaticValueSet());
				Collections.sort(valueSetStaticValueVOList);
				valueSetVO.setValueSetStaticValueVOList(valueSetStaticValueVOList);
			}
		}
		catch (AppException appException)
		{
			throw appException;
		}
		catch (Exception exception)
		{
			throw new AppException(this.getClass().getName(), "fetch", exception.getMessage(), exception);
		}
		return valueSetVO;
	}

	
	/**
	 * This method is used to check the name already exists or not
	 * 
	 * @throws AppException, BusinessException
	 * @param ValueSetVO valueSetVO
	 * @return boolean
	 */
	@Override
	public boolean doesNameAlreadyExist(ValueSetVO valueSetVO) throws BusinessException, AppException
	{
		boolean doesConnectionNameAlreadyExist = false;
		MessageVO messageVO = null;
		String valueSetName = null;
		Session session = null;
		try
		{
			// Opens and closes its own session. A clash is reported by throwing a
			// BusinessException with one message, using the same codes as validate. The method
			// returns false only when no clash is found.
			session = HibernateUtils.getHibernateSession(valueSetVO.getOrgId());
			valueSetName = this.findNameAlreadyExists(valueSetVO,session);
			if (!("").equals(valueSetName) && valueSetName != null)
			{
				if (!valueSetVO.isVersioningName())
				{
					messageVO = new MessageVO();
					messageVO.setType(MessageType.ERROR);
					messageVO.setCode("APP1_0024");
					messageVO.setArg1(valueSetName);
				}
				else
				{
					messageVO = new MessageVO();
					messageVO.setType(MessageType.ERROR);
					if (valueSetVO.getConnectionId() != 0)
					{
						messageVO.setCode("APP1_0061");
						messageVO.setArg1(valueSetVO.getSprintName());
						messageVO.setArg2(valueSetVO.getConnection());
					}
					else
					{
						messageVO.setCode("APP1_0063");
						messageVO.setArg1(valueSetName);
						messageVO.setArg2(valueSetVO.getSprintName());
					}
				}
				BusinessException businessException = new BusinessException();
				businessException.setMessageVO(messageVO);
				throw businessException;
			}
		}
		catch (BusinessException businessException)
		{
			throw businessException;
		}
		catch (AppException appException)
		{
			throw appException;
		}
		catch (Exception exception)
		{
			throw new AppException(this.getClass().getName(), "doesNameAlreadyExist", exception.getMessage(), exception);
		}
		finally
		{
			try
			{
				if (session != null)
				{
					session.clear();
					session.close();
				}
			}
			catch (Exception exception)
			{
				throw new AppException(this.getClass().getName(), "doesNameAlreadyExist", exception.getMessage(), exception);
			}
		}
		return doesConnectionNameAlreadyExist;
	}

	
	/**
	 * This method is used to check the display name already exists or not
	 * 
	 * @throws AppException, BusinessException
	 * @param ValueSetVO valueSetVO
	 * @return boolean
	 */
	@Override
	public boolean doesDisplayNameAlreadyExist(ValueSetVO valueSetVO) throws BusinessException, AppException
	{
		boolean doesDisplayNameAlreadyExist = false;
		MessageVO messageVO = null;
		String valueSetDisplayName = null;
		Session session = null;
		try
		{		
			// Same pattern as doesNameAlreadyExist, but for the display name and with validate's
			// display-name codes. It returns false only when no clash is found.
			session = HibernateUtils.getHibernateSession(valueSetVO.getOrgId());
			valueSetDisplayName = this.findDisplayNameAlreadyExists(valueSetVO,session);
			if (!("").equals(valueSetDisplayName) && valueSetDisplayName != null)
			{
				if (!valueSetVO.isVersioningName())
				{
					messageVO = new MessageVO();
					messageVO.setType(MessageType.ERROR);
					messageVO.setCode("APP1_0003");
					messageVO.setArg1(valueSetDisplayName);
				}
				else
				{
					messageVO = new MessageVO();
					messageVO.setType(MessageType.ERROR);
					if (valueSetVO.getConnectionId() != 0)
					{
						messageVO.setCode("APP1_0062");
						messageVO.setArg1(valueSetVO.getConnection());
					}
					else
					{
						messageVO.setCode("APP1_0064");
						messageVO.setArg1(valueSetVO.getSprintName());
					}
				}

				BusinessException businessException = new BusinessException();
				businessException.setMessageVO(messageVO);
				throw businessException;
			}

		}
		catch (BusinessException businessException)
		{
			throw businessException;
		}
		catch (AppException appException)
		{
			throw appException;
		}
		catch (Exception exception)
		{
			throw new AppException(this.getClass().getName(), "doesDisplayNameAlreadyExist", exception.getMessage(), exception);
		}
		finally
		{
			try
			{
				if (session != null)
				{
					session.clear();
					session.close();
				}
			}
			catch (Exception exception)
			{
				throw new AppException(this.getClass().getName(), "doesDisplayNameAlreadyExist", exception.getMessage(), exception);
			}
		}
		return doesDisplayNameAlreadyExist;
	}


	/**
	 * This method is used to get the columns from the data object
	 * 
	 * @throws AppException
	 * @param String dataObjectName, int organizationId, String sprintName
	 */
	@Override
	public List<ValueSetColumnVO> getDataObjectColumns(String dataObjectName, int organizationId, String sprintName) throws AppException
	{
		ValueSetDAO valueSetDAO = null;
		List<ValueSetColumnVO> valueSetColumnVOList = null;
		try
		{
			// Delegates to the DAO, which returns the column list for the named data object in the
			// given sprint.
			valueSetDAO = new ValueSetDAO();
			valueSetColumnVOList = valueSetDAO.getDataObjectMap(dataObjectName, organizationId, sprintName);
		}
		catch (AppException appException)
		{
			throw appException;
		}
		catch (Exception exception)
		{
			throw new AppException(this.getClass().getName(), "getDataObjectColumns", exception.getMessage(), exception);
		}
		return valueSetColumnVOList;
	}

	/**
	 * This method is used to get all value set VO
	 * 
	 * @throws AppException
	 * @param AppVO appVO
	 * @return List<AppVO>
	 */
	@Override
	public List<AppVO> fetch(AppVO appVO) throws AppException
	{
		ValueSetDAO valueSetDAO = null;
		List<AppVO> valueSetVOList = null;
		List<Map<String, Object>> valueSetEOWithPrivilegeList = null;
		RecordPrivilegeVO recordPrivilegeVO = null;
		try
		{
			// A user without object-level read privilege (canRead null or '0') gets an empty list,
			// and no rows are queried. Otherwise each row is filtered again by its own record
			// privilege in formValueSetVOList.
			valueSetDAO = new ValueSetDAO();
			valueSetVOList = new ArrayList<AppVO>();

			recordPrivilegeVO = RecordSharingUtil.fetchObjectSharingPrivilege("COR_VALUE_SETS", appVO.getOrgId(), appVO.getLoggedUserId());
			if (recordPrivilegeVO.getCanRead() != null && !"0".equals(recordPrivilegeVO.getCanRead()))
			{
				valueSetEOWithPrivilegeList = valueSetDAO.fetchAll(appVO.getOrgId(), appVO.getLoggedUserId());
				valueSetVOList = formValueSetVOList(valueSetEOWithPrivilegeList, appVO.getLoggedUserId());
			}
		}
		catch (AppException appException)
		{
			throw appException;
		}
		catch (Exception exception)
		{
			throw new AppException(this.getClass().getName(), "fetch", exception.getMessage(), exception);
		}
		return valueSetVOList;
	}

	/**
	 * Turns the DAO's row maps into summary VOs, keeping only rows whose record-level canRead is
	 * set and is not '0'. Only the listed summary fields are filled. A null in any of them makes
	 * toString throw, and the error is wrapped as an AppException.
	 */
	private List<AppVO> formValueSetVOList(List<Map<String, Object>> valueSetEOWithPrivilegeList, int loggedUserId) throws AppException
	{
		List<AppVO> valueSetVOList = null;
		ValueSetVO valueSetVO = null;
		BigDecimal lastModifiedOn = null;
		RecordPrivilegeVO recordPrivilegeVO = null;
		try
		{
			valueSetVOList = new ArrayList<AppVO>();
			for (Map<String, Object> valueSetWithPrivilegeMap : valueSetEOWithPrivilegeList)
			{
				recordPrivilegeVO = new RecordPrivilegeVO();
				recordPrivilegeVO = RecordSharingUtil.getRecordPrivilegeVO(valueSetWithPrivilegeMap);
				if (recordPrivilegeVO.getCanRead() != null && !"0".equals(recordPrivilegeVO.getCanRead()))
				{
					valueSetVO = new ValueSetVO();
					valueSetVO.setValueSetId(Integer.parseInt(valueSetWithPrivilegeMap.get("VALUE_SET_ID").toString()));
					valueSetVO.setSprintName(valueSetWithPrivilegeMap.get("SPRINT_NAME").toString());
					valueSetVO.setDisplayName(valueSetWithPrivilegeMap.get("DISPLAY_NAME").toString());
					valueSetVO.setValueSetType(valueSetWithPrivilegeMap.get("VALUE_SET_TYPE").toString());
					valueSetVO.setComponentType(valueSetWithPrivilegeMap.get("COMPONENT_TYPE").toString());
					valueSetVO.setIsActive(valueSetWithPrivilegeMap.get("IS_ACTIVE").toString());
					
					// LAST_MODIFIED_ON must be a java.util.Date (java.sql.Timestamp also
					// qualifies). Its epoch milliseconds become the AppTimestamp.
					lastModifiedOn = new BigDecimal(((java.util.Date) valueSetWithPrivilegeMap.get("LAST_MODIFIED_ON")).getTime());
					valueSetVO.setLastModifiedOn(new AppTimestamp(lastModifiedOn.longValue()));
					valueSetVO.setLoggedUserId(loggedUserId);
					valueSetVO.setRecordPrivilegeVO(recordPrivilegeVO);

					valueSetVOList.add(valueSetVO);
				}
			}
		}
		catch (AppException appException)
		{
			throw appException;
		}
		catch (Exception exception)
		{
			throw new AppException(this.getClass().getName(), "formValueSetVOList", exception.getMessage(), exception);
		}
		return valueSetVOList;
	}

	

	@Override
	public boolean validate(AppVO appVO) throws AppException, BusinessException
	{
		return false;
	}

	@Override
	public void delete(String label,int valueSetId,int organizationId) throws AppException
	{
		ValueSetDAO valueSetDAO = null;
		try
		{
			// The deletion is done entirely by the DAO's deleteRow, with the label, id and
			// organization passed on as received.
			valueSetDAO = new ValueSetDAO();
			valueSetDAO.deleteRow(label, valueSetId, organizationId);
		}
		catch(AppException appException)
		{
			throw appException;
		}
		catch (Exception exception)
		{
			throw new AppException(this.getClass().getName(), "delete", exception.getMessage(), exception);
		}
	}
	
	/**
	 * This method is used to fetch the value set entity and copy the properties
	 * to value set vo
	 * 
	 * @throws AppException
	 * @param Session session, int valueSetId
	 */
	@Override
	public ValueSetVO fetch(Session session, int valueSetId) throws AppException
	{
		SpringBeanUtils springBeanUtils = null;
		ValueSetDAO valueSetDAO = null;
		ValueSetVO valueSetVO = null;
		ValueSetEO valueSetEO = null;
		try
		{
			// Does the same conversion as fetch(int, int, int), but inside the caller's session.
			// It skips the data object id lookup and does not sort the static values, so their
			// order follows the set's iteration order.
			springBeanUtils = new SpringBeanUtils();
			valueSetDAO = new ValueSetDAO();
			valueSetVO = new ValueSetVO();
			valueSetEO = valueSetDAO.fetch(session, valueSetId);
			valueSetVO = (ValueSetVO) springBeanUtils.populateEOToVO(valueSetEO, valueSetVO);
			if (valueSetVO.getValueSetColumnSet() != null && valueSetVO.getValueSetColumnSet().size() > 0)
			{
				List<ValueSetColumnVO> valueSetColumnVOList = new ArrayList<ValueSetColumnVO>(valueSetVO.getValueSetColumnSet());
				valueSetVO.setValueSetColumnVOList(valueSetColumnVOList);
			}
			if (valueSetVO.getValueSetDependentColumnSet() != null && valueSetVO.getValueSetDependentColumnSet().size() > 0)
			{
				List<ValueSetDependentColumnVO> valueSetDependentColumnVOList = new ArrayList<ValueSetDependentColumnVO>(valueSetVO.getValueSetDependentColumnSet());
				valueSetVO.setValueSetDependentColumnVOList(valueSetDependentColumnVOList);
			}
			if (valueSetVO.getValueSetStaticValueSet() != null && valueSetVO.getValueSetStaticValueSet().size() > 0)
			{
				List<ValueSetStaticValueVO> valueSetStaticValueVOList = new ArrayList<ValueSetStaticValueVO>(valueSetVO.getValueSetStaticValueSet());
				valueSetVO.setValueSetStaticValueVOList(valueSetStaticValueVOList);
			}
		}
		catch (AppException appException)
		{
			throw appException;
		}
		catch (Exception exception)
		{
			throw new AppException(this.getClass().getName(), "fetch", exception.getMessage(), exception);
		}
		return valueSetVO;
	}
	
	@Override
	/*
	 * This method is used to fetch the existing ValueSet ID
	 */
	public int fetchValueSetId(Session session,int valueSetId) throws AppException
	{
		ValueSetDAO valueSetDAO = null;
		ValueSetEO valueSetEO = null;
		try
		{
			// Loads the entity in the caller's session and returns the id stored on it. A failed
			// lookup is wrapped as an AppException.
			valueSetDAO = new ValueSetDAO();
			valueSetEO = valueSetDAO.fetch(session, valueSetId);
			valueSetId = valueSetEO.getValueSetId();
		}
		catch (AppException appException)
		{
			throw appException;
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
			throw new AppException(this.getClass().getName(), "fetchValueSetId", exception.getMessage(), exception);
		}
		return valueSetId;
	}

	@Override
	public AppVO fetch(int id, int organizationId) throws AppException
	{
		return null;
	}

	@Override
	public AppVO fetch(int id, int organizationId, String type) throws AppException
	{
		return null;
	}

	@Override
	public ValueSetVO fetchValueSetVO(ValueSetVO valueSetVO, Session session) throws AppException, BusinessException
	{
		ValueSetEO newValuesetEO = null;
		ValueSetEO valueSetEO = null;
		ValueSetDAO valueSetDAO = null;
		SpringBeanUtils springBeanUtils = null;
		try
		{
			// Finds an existing value set by name and sprint. Its id and GUID are copied onto the
			// VO only when the stored value set has the same type. Otherwise, or when none is
			// found, the VO gets id 0 and an empty GUID, which save treats as a new record for
			// ownership.
			valueSetDAO = new ValueSetDAO();
			valueSetEO =new ValueSetEO();
			springBeanUtils = new SpringBeanUtils();
			newValuesetEO = (ValueSetEO) springBeanUtils.populateVOToEO(valueSetVO, valueSetEO);
			valueSetEO = valueSetDAO.fetchValueSetEO(session,newValuesetEO.getName(),newValuesetEO.getSprintName());
			// The type match is exact and case-sensitive. Every exception here, including a
			// BusinessException, is wrapped as an AppException.
			if (valueSetEO != null && valueSetEO.getValueSetType().equals(valueSetVO.getValueSetType()))
			{
				valueSetVO.setValueSetId(valueSetEO.getValueSetId());
				valueSetVO.setGUID(valueSetEO.getGUID());
			}
			else
			{
				valueSetVO.setValueSetId(0);
				valueSetVO.setGUID("");
			}
		}
		catch (Exception exception)
		{
			throw new AppException(this.getClass().getName(), "fetchValueSetVO", exception.getMessage(), exception);
		}
		return valueSetVO;
	}
	
	
	/**
	 * Removes a value set's child rows. If its type is 'Static' in any letter case, the static
	 * values are removed; otherwise its columns are. Dependent columns are removed only when the
	 * entity's dependent set is non-empty.
	 */
	private void deleteValuesetObject(Session session, ValueSetEO valueSetEO) throws AppException
	{
		ValueSetDAO valueSetDAO = null;

		try
		{
			valueSetDAO = new ValueSetDAO();
			if ("Static".equalsIgnoreCase(valueSetEO.getValueSetType()))
			{
				valueSetDAO.deleteStaticColumns(session, valueSetEO.getValueSetId());
			}
			else
			{
				valueSetDAO.deleteValueSetColumns(session, valueSetEO.getValueSetId());
			}
			if (valueSetEO.getValueSetDependentColumnSet() != null && valueSetEO.getValueSetDependentColumnSet().size() > 0)
			{
				valueSetDAO.deleteValuesetDependentColumns(session, valueSetEO.getValueSetId());
			}

		}
		catch (Exception exception)
		{
			throw new AppException(this.getClass().getName(), "deleteValuesetObject", exception.getMessage(), exception);
		}
	}

	/**
	 * This method is used to find the display name already exists or not
	 * 
	 * @throws AppException
	 * @param ValueSetVO valueSetVO
	 * @return String
	 */
	private String findDisplayNameAlreadyExists(ValueSetVO valueSetVO, Session session) throws AppException, BusinessException
	{
		// Mirror of findNameAlreadyExists: the DAO looks for display-name clashes, and this
		// returns the name (not the display name) of the last clashing entity, or null when none
		// clash.
		List<ValueSetEO> valueSetEOList = null;
		ValueSetEO valueSetEO = null;
		ValueSetDAO valueSetDAO = null;
		SpringBeanUtils springBeanUtils = null;
		String valueSetName = null;
		int i = 0;
		try
		{
			valueSetEO = new ValueSetEO();
			valueSetDAO = new ValueSetDAO();
			springBeanUtils = new SpringBeanUtils();
			valueSetEO = (ValueSetEO) springBeanUtils.populateVOToEO(valueSetVO, new ValueSetEO());
			valueSetEOList = valueSetDAO.findDisplayNameAlreadyExists(valueSetEO, session);
			for (i = 0; valueSetEOList.size() > i; i++)
			{
				valueSetName = valueSetEOList.get(i).getName();
			}
		}
		catch (AppException appException)
		{
			throw appException;
		}
		catch (Exception exception)
		{
			throw new AppException(this.getClass().getName(), "findDisplayNameAlreadyExists", exception.getMessage(), exception);
		}
		return valueSetName;
	}

	@Override
	public ValueSetVO getValueSetVO(UserProfileVO userProfileVO,String sprintName, String valueSetName) throws AppException
	{
		ValueSetDAO valueSetDAO = null;
		ValueSetEO valueSetEO = null;
		ValueSetVO valueSetVO = null;
		SpringBeanUtils springBeanUtils = null;
		Session session = null;
		try
		{
			// Uses its own session, closed in finally. When no value set matches the name and
			// sprint, an empty ValueSetVO is returned instead of null.
			session = HibernateUtils.getHibernateSession(userProfileVO.getOrgId());
			springBeanUtils =  new SpringBeanUtils();
			valueSetDAO = new ValueSetDAO();
			valueSetVO = new ValueSetVO();
			valueSetEO = valueSetDAO.fetchValueSetEO(session, valueSetName,sprintName);
			if(valueSetEO!=null)
			{
				valueSetVO = (ValueSetVO) springBeanUtils.populateEOToVO(valueSetEO, valueSetVO);
			}
		}
		catch(AppException appException)
		{
			throw appException;
		}
		catch (Exception exception)
		{
			throw new AppException(this.getClass().getName(), "getValueSetVo", exception.getMessage(), exception);
		}
		finally
		{
			if(session !=null)
			{
				session.close();
			}
		}
		return valueSetVO;
	}

	@Override
	public ValueSetVO getValueSetVO(ValueSetVO valueSetVO, Session session) throws AppException, BusinessException
	{
		ValueSetEO newValuesetEO = null;
		ValueSetEO valueSetEO = null;
		ValueSetDAO valueSetDAO = null;
		SpringBeanUtils springBeanUtils = null;
		try
		{
			// Like fetchValueSetVO, but the DAO matches on the entity copied from the whole VO and
			// there is no type check. A miss resets the id to 0 and the GUID to empty, and any
			// exception is wrapped as an AppException.
			valueSetDAO = new ValueSetDAO();
			valueSetEO =new ValueSetEO();
			springBeanUtils = new SpringBeanUtils();
			newValuesetEO = (ValueSetEO) springBeanUtils.populateVOToEO(valueSetVO, valueSetEO);
			valueSetEO = valueSetDAO.getValueSetVO(session,newValuesetEO);
			if (valueSetEO!=null)
			{
				valueSetVO.setValueSetId(valueSetEO.getValueSetId());
				valueSetVO.setGUID(valueSetEO.getGUID());
			}
			else
			{
				valueSetVO.setValueSetId(0);
				valueSetVO.setGUID("");
			}
		}
		catch (Exception exception)
		{
			throw new AppException(this.getClass().getName(), "fetchValueSetVO", exception.getMessage(), exception);
		}
		return valueSetVO;
	}
}
