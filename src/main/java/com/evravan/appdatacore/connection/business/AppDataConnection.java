/*
 * Manages stored endpoint connections. It validates and saves them with audit stamps and owner
 * sharing entries, reads them back as endpoint-specific value objects, lists them with record
 * privileges, and opens live connections with configurable retries. Endpoint-specific behaviour
 * comes from AppDataConnectionFactory or from implementer classes that the stored row names and
 * that are created by reflection; storage goes through AppConnectionDAO and EndpointDAO. Saving
 * calls validate first, which for an existing connection runs isConfigChanged and getValidationMap
 * before the name, duplicate and connection checks, so a failing save stops with a
 * BusinessException before anything is written. Rows flagged as meta bypass the implementer
 * classes and yield the platform database connection for the organization. Most methods pass
 * BusinessException and AppException through unchanged and wrap any other exception in an
 * AppException naming the method.
 */
package com.evravan.appdatacore.connection.business;

import com.evravan.appdatacore.connection.vo.SfdcConnectionVO;
import com.evravan.appplatform.enumeration.MessageType;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.util.RecordSharingUtil;
import com.evravan.appplatform.vo.AppVO;
import com.evravan.appplatform.vo.MessageVO;
import com.evravan.appplatform.vo.RecordPrivilegeVO;
import com.evravan.base.db.DatabaseUtilities;
import com.evravan.base.security.StringEncrypter;
import com.evravan.base.type.AppTimestamp;
import com.evravan.base.util.EvravanReflection;
import com.evravan.base.util.DateUtilities;
import com.evravan.base.util.SpringBeanUtils;
import com.evravan.core.contract.AppConnectionContract;
import com.evravan.core.dao.AppConnectionDAO;
import com.evravan.core.dao.EndpointDAO;
import com.evravan.core.entity.AppConnectionEO;
import com.evravan.core.entity.AppConnectionSettingEO;
import com.evravan.core.enumeration.EndpointEnum;
import com.evravan.core.vo.AppConnectionSettingVO;
import com.evravan.core.vo.AppConnectionVO;
import com.evravan.core.vo.UserProfileVO;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.hibernate.Session;

/**
 * Declares no fields: each method creates the DAOs and SpringBeanUtils it needs on every call, so
 * no state is carried between calls through an instance.
 */
public abstract class AppDataConnection implements AppConnectionContract {
	/**
	 * This method is used to create the metadata connection.It is implemented by
	 * this
	 * class.
	 */
	public AppConnectionVO save(final AppConnectionVO appConnectionVO, Session session)
			throws BusinessException, AppException {
		// isValidate stays false unless validate returns true. validate throws for any collected
		// problem, so a false result comes only from the connection test itself; then nothing is
		// saved and the VO is returned as it came.
		boolean isValidate = false;
		int appConnectionId = 0;
		String endpointName = null;
		String pfmObjectName = null;
		AppConnectionDAO appConnectionDAO = null;
		AppConnectionEO appConnectionEO = null;
		SpringBeanUtils springBeanUtils = null;
		try {
			pfmObjectName = "COR_APP_CONNECTIONS";
			appConnectionDAO = new AppConnectionDAO();
			springBeanUtils = new SpringBeanUtils();
			endpointName = appConnectionVO.getEndpointName();
			// The id is captured before any save, so it still tells whether this call creates a
			// new record after the saves below have overwritten the VO's own id.
			appConnectionId = appConnectionVO.getAppConnectionId();
			/* Validating connection Name Already Exist or not */
			isValidate = validate(appConnectionVO, session);
			/* Converts VO to EO */
			if (isValidate) {
				// SFDC passwords are stored encrypted, and the stored encrypted copy travels in
				// encryptPassword. For an existing record the password is re-encrypted only when
				// it differs from that copy. For a new record both fields receive the encryption
				// of the plain password typed in.
				if (endpointName.equals(EndpointEnum.SFDC.toString()) && appConnectionVO != null) {
					if (appConnectionVO.getAppConnectionId() != 0) {
						((SfdcConnectionVO) appConnectionVO).setPassword(encryptPassword(
								((SfdcConnectionVO) appConnectionVO).getPassword(),
								((SfdcConnectionVO) appConnectionVO).getEncryptPassword()));
					} else {
						((SfdcConnectionVO) appConnectionVO)
								.setEncryptPassword(StringEncrypter.encrypt(((SfdcConnectionVO) appConnectionVO).getPassword()));
						((SfdcConnectionVO) appConnectionVO)
								.setPassword(StringEncrypter.encrypt(((SfdcConnectionVO) appConnectionVO).getPassword()));
					}

				}
				appConnectionEO = AppDataConnectionFactory.getAppConnectionEO(endpointName, appConnectionVO);
				// Both the created and the last-modified stamps are set to the current UTC time
				// and the logged user on every call, updates included, before the populate step
				// copies them into the EO.
				appConnectionVO.setCreatedOn(new AppTimestamp(DateUtilities.getCurrentTimeAsUTC()));
				appConnectionVO.setCreatedBy(appConnectionVO.getLoggedUserId());
				appConnectionVO.setLastModifiedOn(new AppTimestamp(DateUtilities.getCurrentTimeAsUTC()));
				appConnectionVO.setLastModifiedBy(appConnectionVO.getLoggedUserId());
				appConnectionEO = (AppConnectionEO) springBeanUtils.populateVOToEO(appConnectionVO, appConnectionEO);
				/* save the meta connection details */
				appConnectionEO = appConnectionDAO.save(appConnectionEO, session);
				// A new ORACLE_EBS connection with no data mart becomes its own data mart. If the
				// first save assigns id 57, dataMartId and the VO id both become 57, and the
				// record is saved a second time so the stored row carries them. A non-zero
				// dataMartId is kept as given.
				if (appConnectionVO.getAppConnectionId() == 0 && endpointName.equals("ORACLE_EBS")) {
					if(appConnectionVO.getDataMartId() == 0) {
					appConnectionVO.setDataMartId(appConnectionEO.getAppConnectionId());
					}
					appConnectionVO.setAppConnectionId(appConnectionEO.getAppConnectionId());
					appConnectionEO = (AppConnectionEO) springBeanUtils.populateVOToEO(appConnectionVO, appConnectionEO);
					appConnectionEO = appConnectionDAO.save(appConnectionEO, session);
				}
				// Only a record created by this call, and actually given an id, gets an owner
				// sharing entry for the logged user under COR_APP_CONNECTIONS, using the GUID
				// produced by the save.
				if (appConnectionId == 0 && appConnectionEO.getAppConnectionId() != 0) {
					appConnectionVO.setGUID(appConnectionEO.getGUID());
					RecordSharingUtil.saveOwnerEntry(session, appConnectionVO.getGUID(),
							appConnectionVO.getLoggedUserId(), pfmObjectName);
				}
				// returns ID
				appConnectionVO.setAppConnectionId(appConnectionEO.getAppConnectionId());
				// When the connection is its own data mart, as in the ORACLE_EBS case with both
				// ids 57, the data mart name returned to the caller is the connection's display
				// name.
				if (appConnectionVO.getAppConnectionId() == appConnectionVO.getDataMartId()) {
					appConnectionVO.setDataMartName(appConnectionVO.getDisplayName());
				}
			}
		} catch (BusinessException businessException) {
			// Business and application exceptions pass through as they are; anything else is
			// wrapped with this class and method name.
			throw businessException;
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException(AppDataConnection.class.getSimpleName(), "save",
					exception.getMessage(), exception);
		}
		return appConnectionVO;
	}

	/**
	 * Treats a password equal to the stored encrypted value as unchanged and returns it as is; any
	 * other value is taken as a new plain password and encrypted. A form that sends the encrypted
	 * text back untouched keeps it, while a newly typed password gets encrypted. A null password
	 * fails on equals and surfaces as an AppException.
	 */
	public String encryptPassword(String password, String encryptedPassword) throws AppException {
		String changePassword = null;
		try {
			if (!(password.equals(encryptedPassword))) {
				changePassword = StringEncrypter.encrypt(password);
			} else if (password.equals(encryptedPassword)) {
				changePassword = password;
			}
		} catch (Exception exception) {
			throw new AppException(AppDataConnection.class.getSimpleName(), "encryptPassword",
					exception.getMessage(), exception);
		}
		return changePassword;
	}

	/**
	 * Works as the mirror of encryptPassword. A password equal to the stored encrypted value is
	 * decrypted from that value, while a different one is taken to be plain text already and
	 * returned unchanged. A null password surfaces as an AppException.
	 */
	public String decryptPassword(String password, String encryptedPassword) throws AppException {
		String decryptedPassword = null;
		try {
			if (!(password.equals(encryptedPassword))) {
				decryptedPassword = password;
			} else if (password.equals(encryptedPassword)) {
				decryptedPassword = StringEncrypter.decrypt(encryptedPassword);
			}
		} catch (Exception exception) {
			throw new AppException(AppDataConnection.class.getSimpleName(), "decryptPassword",
					exception.getMessage(), exception);
		}
		return decryptedPassword;
	}

	/**
	 * This method is used to fetch the meta connection details based on
	 * the connection id,orgid and endpointname.
	 */
	public AppVO fetch(int appConnectionId, int organizationId, String endpointName)
			throws AppException {
		AppConnectionEO appConnectionEO = null;
		AppConnectionVO appConnectionVO = null;
		AppConnectionDAO appConnectionDAO = null;
		SpringBeanUtils springBeanUtils = null;
		try {
			springBeanUtils = new SpringBeanUtils();
			/* Initialize the dao */
			appConnectionDAO = new AppConnectionDAO();
			/* Initialize the vo and the eo for the endpoint */
			appConnectionVO = new AppConnectionVO();
			appConnectionVO.setOrgId(organizationId);
			appConnectionEO = AppDataConnectionFactory.getAppConnectionEO(endpointName, appConnectionVO);
			/* Fetch the record from database */
			appConnectionEO = appConnectionDAO.fetch(appConnectionId, organizationId);
			/* Form the endpoint specific vo from the fetched record */
			endpointName = appConnectionEO.getEndpointName();
			appConnectionVO = new AppConnectionVO();
			// The VO class comes from the endpoint name stored on the fetched row, not from the
			// argument. populateEOToVO then copies the row into that endpoint-specific VO.
			appConnectionVO = AppDataConnectionFactory.getAppConnectionVO(endpointName, organizationId);
			appConnectionVO = (AppConnectionVO) springBeanUtils.populateEOToVO(appConnectionEO,
					appConnectionVO);
		} catch (AppException appexception) {
			throw appexception;
		} catch (Exception exception) {
			throw new AppException(AppDataConnection.class.getSimpleName(), "fetch",
					exception.getMessage(), exception);
		}

		return appConnectionVO;
	}

	/**
	 * This method is used to fetch the list of meta connections.
	 */
	@Override
	public List<AppVO> fetch(AppVO appVO) throws AppException {
		int loggedUserId = 0;
		String endpointName = null;
		AppConnectionDAO appConnectionDAO = null;
		List<AppVO> appConnectionVOList = null;
		AppConnectionEO appConnectionEO = null;
		int endpointId = 0;
		List<Map<?, ?>> appConnectionWithPrivilegeList = null;

		try {
			/* Initialize the DAO */
			appConnectionDAO = new AppConnectionDAO();
			/* Initialize the variable */
			endpointId = ((AppConnectionVO) appVO).getEndpointId();
			// The request must be an AppConnectionVO carrying the endpoint id and name; otherwise
			// the cast fails and is wrapped in an AppException. The factory EO supplies its class,
			// which together with endpoint id, user and organization selects the rows. Each row
			// comes back as a column map that also carries the user's privilege columns.
			endpointName = ((AppConnectionVO) appVO).getEndpointName();
			loggedUserId = appVO.getLoggedUserId();
			/* Initialize the eo */
			appConnectionEO = AppDataConnectionFactory.getAppConnectionEO(endpointName,
					(AppConnectionVO) appVO);
			/* Fetch the list of records from database */
			appConnectionWithPrivilegeList = appConnectionDAO.fetch(appConnectionEO.getClass(),
					endpointId, loggedUserId, appVO.getOrgId());
			appConnectionVOList = formAppConnectionVOList(appConnectionWithPrivilegeList, loggedUserId,
					appVO.getOrgId());
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException(AppDataConnection.class.getSimpleName(), "fetch",
					exception.getMessage(), exception);
		}
		return appConnectionVOList;
	}

	/**
	 * Forms the connection VO list from the fetched connection rows and their
	 * record privileges.
	 */
	private List<AppVO> formAppConnectionVOList(
			final List<Map<?, ?>> appConnectionWithPrivilegeList, int loggedUserId, int orgId)
			throws AppException {
		List<AppVO> appConnectionVOList = null;
		AppConnectionVO appConnectionVO = null;
		try {
			appConnectionVOList = new ArrayList<AppVO>();
			// An empty row list yields an empty result. Every column read below must be present
			// and non-null because toString is called on it; one missing value ends the whole call
			// with an AppException instead of skipping that row.
			for (final Map<?, ?> appConnectionWithPrivilegeMap : appConnectionWithPrivilegeList) {
				// Each row becomes a plain AppConnectionVO, not an endpoint-specific subclass,
				// holding only the listing columns.
				appConnectionVO = new AppConnectionVO();
				appConnectionVO.setAppConnectionName(
						appConnectionWithPrivilegeMap.get("APP_CONNECTION_NAME").toString());
				appConnectionVO.setDisplayName(
						appConnectionWithPrivilegeMap.get("DISPLAY_NAME").toString());
				// Ids are parsed from the value's string form, so a column reading 12 works but
				// one reading 12.0 would fail Integer.parseInt.
				appConnectionVO.setAppConnectionId(Integer.parseInt(
						appConnectionWithPrivilegeMap.get("APP_CONNECTION_ID").toString()));
				appConnectionVO.setIsActive(
						appConnectionWithPrivilegeMap.get("IS_ACTIVE").toString());
				appConnectionVO.setIsSource(
						appConnectionWithPrivilegeMap.get("IS_SOURCE").toString());
				appConnectionVO.setIsDestination(
						appConnectionWithPrivilegeMap.get("IS_DESTINATION").toString());
				appConnectionVO.setEndpointId(Integer.parseInt(
						appConnectionWithPrivilegeMap.get("ENDPOINT_ID").toString()));
				appConnectionVO.setEndpointName(
						appConnectionWithPrivilegeMap.get("ENDPOINT_NAME").toString());
				// Logged user and organization come from the caller, not the row. The record
				// privileges are read from the same row map by RecordSharingUtil.
				appConnectionVO.setLoggedUserId(loggedUserId);
				/* Form record privilege which contains privileges */
				appConnectionVO.setRecordPrivilegeVO(
						RecordSharingUtil.getRecordPrivilegeVO(appConnectionWithPrivilegeMap));
				appConnectionVO.setOrgId(orgId);
				appConnectionVOList.add(appConnectionVO);
			}
		} catch (Exception exception) {
			throw new AppException(AppDataConnection.class.getSimpleName(),
					"formAppConnectionVOList", exception.getMessage(), exception);
		}
		return appConnectionVOList;
	}

	/**
	 * This method is used to create a connection to endpoint based on the
	 * connectionID and orgId.
	 */
	@Override
	public Object establishConnection(final int appConnectionId, final int organizationId)
			throws BusinessException, AppException {
		AppConnectionContract appConnectionContract = null;
		AppConnectionVO appConnectionVO = null;
		AppConnectionEO appConnectionEO = null;
		AppConnectionDAO appConnectionDAO = null;
		SpringBeanUtils springBeanUtils = null;
		Object object = null;

		EndpointDAO endpointDAO = null;
		AppConnectionSettingEO appConnectionSettingEO = null;
		// With no settings row these defaults give exactly one attempt: zero retries and
		// auto-retry not equal to Y.
		int totalRetryCount = 0;
		int currentRetryCount = 0;
		int retryInterval = 0;
		String isAutoRetryEnabled = "";
		BusinessException inactiveException = null;
		Class classObjectForVO = null;
		Class classObjectForBusiness = null;
		try {
			endpointDAO = new EndpointDAO();
			appConnectionDAO = new AppConnectionDAO();
			springBeanUtils = new SpringBeanUtils();
			// fetch the meta connection details from db
			appConnectionEO = appConnectionDAO.fetch(appConnectionId, organizationId);

			// Meta rows skip the implementer classes and return the platform database connection
			// for the organization. This check comes before the active check, so an inactive meta
			// row still connects.
			if (!"Y".equalsIgnoreCase(appConnectionEO.getIsMeta())) {
				// Only the exact value N counts as inactive; formBusinessException builds the
				// error and it is thrown here.
				if ("N".equals(appConnectionEO.getIsActive())) {
					inactiveException = formBusinessException(appConnectionEO.getDisplayName());
					throw inactiveException;
				}
				// get the vo impl class path and establish the instance to
				// implementation
				classObjectForVO = Class.forName(appConnectionEO.getImplementerClassForVO());
				// The stored implementer class name must resolve on the classpath and have an
				// accessible no-argument constructor; a failure ends up wrapped in an
				// AppException.
				appConnectionVO = (AppConnectionVO) classObjectForVO.newInstance();
				// populate the value eo to vo since it requires for generating
				// db connection
				appConnectionVO = (AppConnectionVO) springBeanUtils.populateEOToVO(appConnectionEO,
						appConnectionVO);
				// setting the org id
				appConnectionVO.setOrgId(organizationId);
				// fetching the endpoint settings for calling the establish
				// connection method
				appConnectionSettingEO = endpointDAO.fetch(appConnectionVO, organizationId);
				if (appConnectionSettingEO != null) {
					totalRetryCount = appConnectionSettingEO.getRetryAttempts();
					retryInterval = appConnectionSettingEO.getRetryInterval();
					isAutoRetryEnabled = appConnectionSettingEO.getIsAutoRetryEnabled();
				}
				// get the business impl class path and establish the instance
				// to implementation
				classObjectForBusiness = Class.forName(appConnectionEO.getImplementerClassForBusiness());
				appConnectionContract = (AppConnectionContract) classObjectForBusiness.newInstance();
				// testing connections , if failed retry for against and again
				// upto the retry attempt mentioned
				while (currentRetryCount == 0
						|| ((currentRetryCount <= totalRetryCount) && ("Y".equals(isAutoRetryEnabled)))) {
					// With auto-retry Y the loop makes retries plus one attempts. Trace with 2
					// retries: attempt 1 raises the count to 1 and fails, 1 <= 2 so it continues;
					// attempt 2 gives 2 <= 2 and continues; attempt 3 gives 3 > 2, so an
					// AppException is thrown. Without auto-retry the first failure throws at once.
					try {
						// There is no wait before the first attempt. Later attempts wait
						// retryInterval seconds, or 3 seconds when the interval is 0; a negative
						// interval means no wait.
						if (currentRetryCount > 0 && retryInterval > 0) {
							TimeUnit.SECONDS.sleep(retryInterval);
						} else if (currentRetryCount > 0 && retryInterval == 0) {
							TimeUnit.SECONDS.sleep(3);
						}
						currentRetryCount++;
						object = appConnectionContract.establishConnection(appConnectionVO);
						// Success leaves the loop at once and keeps the connection object the
						// endpoint returned.
						break;
					} catch (BusinessException businessException) {
						// A BusinessException from the endpoint is never retried; it ends the loop
						// immediately.
						throw businessException;
					} catch (Exception exception) {
						if ((currentRetryCount <= totalRetryCount) && "Y".equals(isAutoRetryEnabled)) {
							continue;
						} 
						throw new AppException("AppConnection",
								"establishConnection", exception.getMessage(), exception);

					}
				}
			} else {
				object = DatabaseUtilities.getDBConnection(organizationId);
			}
		} catch (BusinessException businessException) {
			throw businessException;
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException(AppDataConnection.class.getSimpleName(), "establishConnection",
					exception.getMessage(), exception);
		}
		return object;
	}

	/**
	 * Follows the same flow and retry rules as the organization-id overload, but takes the
	 * organization from the user profile. The VO's org id is not set after populateEOToVO here, so
	 * it keeps whatever the populate step left on it.
	 */
	public Object establishConnection(final int appConnectionId,
			UserProfileVO userProfileVO)
			throws BusinessException, AppException {
		AppConnectionContract appConnectionContract = null;
		AppConnectionVO appConnectionVO = null;
		AppConnectionEO appConnectionEO = null;
		AppConnectionDAO appConnectionDAO = null;
		SpringBeanUtils springBeanUtils = null;
		Object object = null;
		AppConnectionSettingEO appConnectionSettingEO = null;
		EndpointDAO endpointDAO = null;
		int totalRetryCount = 0;
		int currentRetryCount = 0;
		int retryInterval = 0;
		String isAutoRetryEnabled = "";
		BusinessException inactiveException = null;
		Class classObjectForVO = null;
		Class classObjectForBusiness = null;
		try {
			endpointDAO = new EndpointDAO();
			appConnectionDAO = new AppConnectionDAO();
			springBeanUtils = new SpringBeanUtils();
			// fetch the meta connection details from db
			appConnectionEO = appConnectionDAO.fetch(appConnectionId, userProfileVO.getOrgId());

			if (!"Y".equalsIgnoreCase(appConnectionEO.getIsMeta())) {
				if ("N".equals(appConnectionEO.getIsActive())) {
					inactiveException = formBusinessException(appConnectionEO.getDisplayName());
					throw inactiveException;
				}
				// get the vo impl class path and establish the instance to
				// implementation
				classObjectForVO = Class.forName(appConnectionEO.getImplementerClassForVO());
				appConnectionVO = (AppConnectionVO) classObjectForVO.newInstance();
				// populate the value eo to vo since it requires for generating
				// db connection
				appConnectionVO = (AppConnectionVO) springBeanUtils.populateEOToVO(appConnectionEO,
						appConnectionVO);
				// fetching the endpoint settings for calling the establish
				// connection method
				appConnectionSettingEO = endpointDAO.fetch(appConnectionVO, userProfileVO.getOrgId());
				if (appConnectionSettingEO != null) {
					totalRetryCount = appConnectionSettingEO.getRetryAttempts();
					retryInterval = appConnectionSettingEO.getRetryInterval();
					isAutoRetryEnabled = appConnectionSettingEO.getIsAutoRetryEnabled();
				}
				// get the business impl class path and establish the instance
				// to implementation
				classObjectForBusiness = Class.forName(appConnectionEO.getImplementerClassForBusiness());
				appConnectionContract = (AppConnectionContract) classObjectForBusiness.newInstance();
				// testing connections , if failed retry for against and again
				// upto the retry attempt mentioned
				while (currentRetryCount == 0
						|| ((currentRetryCount <= totalRetryCount) && ("Y".equals(isAutoRetryEnabled)))) {
					try {
						if (currentRetryCount > 0 && retryInterval > 0) {
							TimeUnit.SECONDS.sleep(retryInterval);
						} else if (currentRetryCount > 0 && retryInterval == 0) {
							TimeUnit.SECONDS.sleep(3);
						}
						currentRetryCount++;
						object = appConnectionContract.establishConnection(appConnectionVO);
						break;
					} catch (BusinessException businessException) {
						throw businessException;
					} catch (Exception exception) {
						if ((currentRetryCount <= totalRetryCount) && "Y".equals(isAutoRetryEnabled)) {
							continue;
						} 
						throw new AppException("AppConnection",
								"establishConnection", exception.getMessage(), exception);

					}
				}
			} else {
				object = DatabaseUtilities.getDBConnection(userProfileVO.getOrgId());
			}
		} catch (BusinessException businessException) {
			throw businessException;
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException(AppDataConnection.class.getSimpleName(), "establishConnection",
					exception.getMessage(), exception);
		}
		return object;
	}
	/**
	 * Validates the connection name, the display name, duplicate connections and
	 * the connection itself; all problems found are thrown together in one
	 * {@link BusinessException}.
	 */
	public boolean validate(final AppConnectionVO appConnectionVO, Session session)
			throws BusinessException, AppException {
		boolean isValidConnection = false;
		boolean connectionNameAvailable = false;
		boolean displayNameAvailable = false;
		int appConnectionId = 0;
		MessageVO messageVO = null;
		Map<String, String> validationMap = null;
		List<MessageVO> messageVOList = null;
		String endpointName = null;
		try {
			messageVOList = new ArrayList<MessageVO>();
			appConnectionId = appConnectionVO.getAppConnectionId();
			// For an existing record isConfigChanged runs first and may throw its own
			// BusinessException straight away. In that case the name and connection checks below
			// never run, and their messages are not combined with it.
			if (appConnectionId > 0) {
				isConfigChanged(session, appConnectionVO);
			}
			// The connection name is tested for blankness without trimming, but the display name
			// after trimming, so a display name made only of spaces counts as missing and adds
			// APP2_0026.
			connectionNameAvailable = appConnectionVO.getAppConnectionName() != null
					&& !(appConnectionVO.getAppConnectionName().equals(""));
			displayNameAvailable = appConnectionVO.getDisplayName() != null
					&& !("".equals(appConnectionVO.getDisplayName().trim()));
			/* Validating existing connection name and display Name */
			if (connectionNameAvailable) {
				// endpointName holds the endpoint of the clashing record and serves as the message
				// argument; the display-name check below reuses the variable.
				endpointName = findNameAlreadyExists(appConnectionVO, appConnectionVO.getOrgId());
				if (endpointName != null && !endpointName.equals("")) {
					messageVO = new MessageVO();
					messageVO.setType(MessageType.ERROR);
					messageVO.setCode("APP2_0005");
					messageVO.setArg1(endpointName);
					messageVOList.add(messageVO);
				}
			}
			if (displayNameAvailable) {
				endpointName = findDisplayNameAlreadyExists(appConnectionVO, appConnectionVO.getOrgId());
				if (endpointName != null && !endpointName.equals("")) {
					messageVO = new MessageVO();
					messageVO.setType(MessageType.ERROR);
					messageVO.setCode("APP2_0012");
					messageVO.setArg1(endpointName);
					messageVOList.add(messageVO);
				}
			} else {

				messageVO = new MessageVO();
				messageVO.setType(MessageType.ERROR);
				messageVO.setCode("APP2_0026");
				messageVOList.add(messageVO);
			}

			/* Validating connection already exists */
			validationMap = findConnectionAlreadyExist(appConnectionVO, session);
			// Only an isDuplicated entry of Y adds APP2_0001, with duplicateConnection as its
			// argument; a null map or any other value means no duplicate.
			if (validationMap != null && validationMap.containsKey("isDuplicated")
					&& validationMap.get("isDuplicated").equals("Y")) {
				messageVO = new MessageVO();
				messageVO.setType(MessageType.ERROR);
				messageVO.setCode("APP2_0001");
				messageVO.setArg1(validationMap.get("duplicateConnection"));
				messageVOList.add(messageVO);
			}

			/* Validating connection */
			try {
				// A new SFDC connection is accepted without a test, so validate returns true for
				// it. Existing SFDC connections and every other endpoint are tested through the
				// endpoint contract.
				if (appConnectionVO.getEndpointName().equals("SFDC")) {
					if (appConnectionVO.getAppConnectionId() > 0) {
						isValidConnection = isValidConnection(appConnectionVO);
					} else {
						isValidConnection = true;
					}
				} else {
					isValidConnection = isValidConnection(appConnectionVO);
				}
			} catch (BusinessException businessException) {
				// A failed test adds its message to the list instead of ending the check. An
				// AppException from the test bypasses the list and propagates directly.
				messageVOList.add(businessException.getMessageVO());
			}
			// All collected problems are thrown together: the list holds each specific message and
			// the top-level message carries the generic failure key. For example, a clashing name
			// plus a blank display name gives a list of two.
			if (messageVOList != null && messageVOList.size() > 0) {
				BusinessException businessException = new BusinessException();
				businessException.setMessageVOList(messageVOList);
				messageVO = new MessageVO();
				messageVO.setType(MessageType.ERROR);
				messageVO.setMessage("key.message.Failed");
				businessException.setMessageVO(messageVO);
				throw businessException;
			}
		} catch (BusinessException businessException) {
			throw businessException;
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException(AppDataConnection.class.getSimpleName(), "validate",
					exception.getMessage(), exception);
		}
		// Reached only when no messages were collected; the value is the connection test result.
		return isValidConnection;
	}

	/**
	 * Loads the endpoint's comma-separated primary field names and the stored row, then flags the
	 * changes with getValidationMap. Only when a flag is set are the flags passed to the DAO. Any
	 * non-empty text the DAO returns is thrown as APP4_0043 with that text as its argument, while
	 * a null or empty result lets the edit go on.
	 */
	public void isConfigChanged(Session session, AppConnectionVO appConnectionVO)
			throws AppException, BusinessException {
		AppConnectionDAO appConnectionDAO = null;
		String primaryFields = "";
		BusinessException businessException = null;
		MessageVO messageVO = null;
		int appConnectionId = 0;
		AppConnectionEO appConnectionEO = null;
		StringBuffer stringBuffer = null;
		List<MessageVO> messageVOList = new ArrayList<MessageVO>();
		HashMap<String, Boolean> validationMap = null;
		try {
			stringBuffer = new StringBuffer();
			appConnectionDAO = new AppConnectionDAO();
			appConnectionId = appConnectionVO.getAppConnectionId();
			primaryFields = appConnectionDAO.fetchPrimaryFields(session, appConnectionVO.getEndpointName());
			appConnectionEO = appConnectionDAO.fetch(session, appConnectionId);
			validationMap = getValidationMap(appConnectionVO, appConnectionEO, primaryFields);
			// getValidationMap always puts all five keys, so unboxing these Booleans never meets a
			// null.
			if (validationMap.get("isDataMartChanged") || validationMap.get("isSourceChanged")
					|| validationMap.get("isDestinationChanged") || validationMap.get("isConfigChanged")
					|| validationMap.get("isConnectionMadeInActive")) {
				stringBuffer = appConnectionDAO.isConfigChanged(session, validationMap, appConnectionId);
				if (stringBuffer != null && !stringBuffer.toString().equals("")) {
					messageVOList = new ArrayList<MessageVO>();
					messageVO = new MessageVO();
					messageVO.setType(MessageType.ERROR);
					messageVO.setCode("APP4_0043");
					messageVO.setArg1(stringBuffer.toString());
					messageVOList.add(messageVO);
					businessException = new BusinessException();
					businessException.setMessageVOList(messageVOList);
					messageVO = new MessageVO();
					messageVO.setType(MessageType.ERROR);
					messageVO.setMessage("key.message.Failed");
					businessException.setMessageVO(messageVO);
					throw businessException;
				}
			}
		} catch (BusinessException businessException1) {
			throw businessException;
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "isConfigChanged", exception.getMessage(), exception);
		}

	}

	/**
	 * Compares the stored connection with the edited one and flags which of the
	 * primary fields, data mart, source, destination and active settings changed.
	 */
	private HashMap<String, Boolean> getValidationMap(AppConnectionVO appConnectionVO,
			AppConnectionEO appConnectionEO, String primaryFields)
			throws AppException, BusinessException {
		Object voObject = null;
		Object eoObject = null;
		String getMethodName = null;
		Method voGetterMethod = null;
		Method eoGetterMethod = null;
		Class[] clzArr = null;
		String voPrimaryField = null;
		String eoPrimaryField = null;
		HashMap<String, Boolean> validationMap = null;
		boolean isConfigChanged = false;
		boolean isDataMartChanged = false;
		boolean isSourceChanged = false;
		boolean isDestinationChanged = false;
		List<String> primaryFieldList = null;
		boolean isConnectionMadeInActive = false;
		try {
			validationMap = new HashMap<>();
			// Each primary field name is trimmed, its first letter upper-cased and get put in
			// front, so hostName, port gives getHostName and getPort. Both the VO and the EO must
			// expose that public no-argument getter.
			primaryFieldList = Arrays.asList(primaryFields.split(","));
			// An empty field list skips the comparison and leaves isConfigChanged false.
			if (!primaryFields.equals("") && primaryFields != null) {
				for (String primaryField : primaryFieldList) {
					primaryField = primaryField.trim();
					// An empty entry, such as one between two commas, fails substring and ends in
					// an AppException.
					primaryField = primaryField.substring(0, 1).toUpperCase() + primaryField.substring(1);
					getMethodName = "get" + primaryField;
					voGetterMethod = appConnectionVO.getClass().getMethod(getMethodName, clzArr);
					voObject = EvravanReflection.executeMethod(appConnectionVO, voGetterMethod, null);
					eoGetterMethod = appConnectionEO.getClass().getMethod(getMethodName, clzArr);
					eoObject = EvravanReflection.executeMethod(appConnectionEO, eoGetterMethod, null);
					// Values are compared as strings, so a null getter result fails here and is
					// wrapped in an AppException. The first difference stops the loop.
					voPrimaryField = voObject.toString();
					eoPrimaryField = eoObject.toString();
					if (!voPrimaryField.equals(eoPrimaryField)) {
						isConfigChanged = true;
						break;
					}
				}
			}
			validationMap.put("isConfigChanged", isConfigChanged);
			// Any change of data mart counts. Source, destination and active are flagged only when
			// they go from Y to N: a stored isSource of Y edited to N is a change, but N edited to
			// Y is not.
			isDataMartChanged = appConnectionEO.getDataMartId() != appConnectionVO.getDataMartId();
			isSourceChanged = !(appConnectionEO.getIsSource().equals(appConnectionVO.getIsSource()))
					&& "N".equals(appConnectionVO.getIsSource())
					&& "Y".equals(appConnectionEO.getIsSource());
			isDestinationChanged = !(appConnectionEO.getIsDestination().equals(appConnectionVO.getIsDestination()))
					&& "N".equals(appConnectionVO.getIsDestination())
					&& "Y".equals(appConnectionEO.getIsDestination());
			isConnectionMadeInActive = "N".equals(appConnectionVO.getIsActive())
					&& "Y".equals(appConnectionEO.getIsActive());
			validationMap.put("isDataMartChanged", isDataMartChanged);
			validationMap.put("isSourceChanged", isSourceChanged);
			validationMap.put("isDestinationChanged", isDestinationChanged);
			validationMap.put("isConnectionMadeInActive", isConnectionMadeInActive);
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "getValidationMap", exception.getMessage(),
					exception);
		}

		return validationMap;
	}

	/**
	 * This method is used validate existing connection name and existing display
	 * name
	 */
	@Override
	public boolean doesNameAlreadyExist(AppConnectionVO appConnectionVO)
			throws BusinessException, AppException {
		boolean doesConnectionNameAlreadyExist = false;
		boolean connectionNameAvailable = false;
		boolean displayNameAvailable = false;
		MessageVO messageVO = null;
		String endpointName = null;
		try {
			// Unlike validate, the display name is checked only when the connection name is blank,
			// and it is not trimmed. The first clash is thrown alone as a single message instead
			// of being collected.
			connectionNameAvailable = appConnectionVO.getAppConnectionName() != null
					&& !(appConnectionVO.getAppConnectionName().equals(""));
			displayNameAvailable = appConnectionVO.getDisplayName() != null
					&& !(appConnectionVO.getDisplayName().equals(""));
			/* Validating existing connection name and display Name */
			if (connectionNameAvailable) {
				endpointName = findNameAlreadyExists(appConnectionVO, appConnectionVO.getOrgId());
				if (endpointName != null && !endpointName.equals("")) {
					messageVO = new MessageVO();
					messageVO.setType(MessageType.ERROR);
					messageVO.setCode("APP2_0005");
					messageVO.setArg1(endpointName);
					BusinessException businessException = new BusinessException();
					businessException.setMessageVO(messageVO);
					throw businessException;
				}
			} else if (displayNameAvailable) {
				/* Validating existing connection name and display Name */
				endpointName = findDisplayNameAlreadyExists(appConnectionVO, appConnectionVO.getOrgId());
				if (endpointName != null && !endpointName.equals("")) {
					messageVO = new MessageVO();
					messageVO.setType(MessageType.ERROR);
					messageVO.setCode("APP2_0012");
					messageVO.setArg1(endpointName);
					BusinessException businessException = new BusinessException();
					businessException.setMessageVO(messageVO);
					throw businessException;
				}
			}

		} catch (BusinessException businessException) {
			throw businessException;
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {

			throw new AppException(AppDataConnection.class.getSimpleName(), "doesNameAlreadyExist",
					exception.getMessage(), exception);
		}
		// A clash is reported only through the thrown exception, so a normal return gives false.
		return doesConnectionNameAlreadyExist;
	}

	/**
	 * Returns the endpoint name of an existing connection with the same name in
	 * the organization, or null if there is none.
	 */
	private String findNameAlreadyExists(AppConnectionVO appConnectionVO, int organizationId)
			throws AppException, BusinessException {
		List<AppConnectionEO> appConnectionEOList = null;
		AppConnectionEO appConnectionEO = null;
		AppConnectionDAO appConnectionDAO = null;
		SpringBeanUtils springBeanUtils = null;
		String endpointName = null;
		int i = 0;
		try {
			appConnectionEO = new AppConnectionEO();
			appConnectionDAO = new AppConnectionDAO();
			springBeanUtils = new SpringBeanUtils();
			// The VO's fields are copied into a fresh EO, which the DAO receives together with the
			// organization.
			appConnectionEO = (AppConnectionEO) springBeanUtils.populateVOToEO(appConnectionVO,
					new AppConnectionEO());
			appConnectionEOList = appConnectionDAO.findNameAlreadyExists(appConnectionEO, organizationId);

			// With several matches the last row's endpoint name wins; no match leaves null, which
			// callers read as no clash.
			for (; appConnectionEOList.size() > i; i++) {
				endpointName = appConnectionEOList.get(i).getEndpointName();
			}
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException(AppDataConnection.class.getSimpleName(), "findNameAlreadyExists",
					exception.getMessage(), exception);
		}
		return endpointName;
	}

	/**
	 * Does the same as findNameAlreadyExists but uses the DAO's display-name query. It returns the
	 * last match's endpoint name, or null when nothing matches; wrapped errors name AppConnection
	 * as the class.
	 */
	private String findDisplayNameAlreadyExists(AppConnectionVO appConnectionVO, int organizationId)
			throws AppException, BusinessException {
		List<AppConnectionEO> appConnectionEOList = null;
		AppConnectionEO appConnectionEO = null;
		AppConnectionDAO appConnectionDAO = null;
		SpringBeanUtils springBeanUtils = null;
		String endpointName = null;
		int i = 0;
		try {
			appConnectionEO = new AppConnectionEO();
			appConnectionDAO = new AppConnectionDAO();
			springBeanUtils = new SpringBeanUtils();
			appConnectionEO = (AppConnectionEO) springBeanUtils.populateVOToEO(appConnectionVO,
					new AppConnectionEO());
			appConnectionEOList = appConnectionDAO.findDisplayNameAlreadyExists(appConnectionEO, organizationId);

			for (; appConnectionEOList.size() > i; i++) {
				endpointName = appConnectionEOList.get(i).getEndpointName();
			}
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException("AppConnection", "findDisplayNameAlreadyExists",
					exception.getMessage(), exception);
		}
		return endpointName;
	}

	/**
	 * Sets the source and destination flags from the connection types and saves
	 * the connection through the endpoint specific contract.
	 */
	@Override
	public AppVO save(AppVO appVo) throws AppException, BusinessException {
		AppConnectionContract appConnectionContract = null;
		AppConnectionVO appConnectionVO = (AppConnectionVO) appVo;
		AppVO appVO = null;
		try {
			appVO = new AppVO();
			// Both flags are reset first, so the result depends only on connectionType. Entries
			// source and destination give Y and Y, and a null array gives N and N. Matching is
			// exact and case-sensitive, and other entries are ignored.
			appConnectionVO.setIsSource("N");
			appConnectionVO.setIsDestination("N");
			if (appConnectionVO.getConnectionType() != null) {
				for (int i = 0; i < appConnectionVO.getConnectionType().length; i++) {
					if (appConnectionVO.getConnectionType()[i].equals("source")) {
						appConnectionVO.setIsSource("Y");
					} else if (appConnectionVO.getConnectionType()[i].equals("destination")) {
						appConnectionVO.setIsDestination("Y");
					}
				}
			}
			// The endpoint-specific contract chosen by endpoint name and organization does the
			// actual save, and its result is what this method returns.
			appConnectionContract = AppDataConnectionFactory.getAppConnectionContract(appConnectionVO.getEndpointName(),
					appConnectionVO.getOrgId());
			appVO = appConnectionContract.save(appConnectionVO);
		} catch (BusinessException businessException) {
			throw businessException;
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException(AppDataConnection.class.getSimpleName(), "save",
					exception.getMessage(), exception);
		}
		return appVO;
	}

	/**
	 * Checks the connection through the endpoint specific contract.
	 */
	@Override
	public boolean isValidConnection(AppConnectionVO appConnectionVO) throws AppException, BusinessException {
		boolean isValidConnection = false;
		AppConnectionContract appConnectionContract = null;
		try {
			// The factory picks the contract from endpoint name and organization. A
			// BusinessException from it reaches validate, which collects it as a message.
			appConnectionContract = AppDataConnectionFactory.getAppConnectionContract(appConnectionVO.getEndpointName(),
					appConnectionVO.getOrgId());
			isValidConnection = appConnectionContract.isValidConnection(appConnectionVO);
		} catch (BusinessException businessException) {
			throw businessException;
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException(AppDataConnection.class.getSimpleName(), "isValidConnection",
					exception.getMessage(), exception);
		}

		return isValidConnection;
	}

	/**
	 * Attaches the user's object-level sharing privileges for COR_APP_CONNECTIONS in the VO's
	 * organization and returns the same VO.
	 */
	@Override
	public AppConnectionVO setDefaultValues(AppConnectionVO appConnectionVO) throws AppException {
		RecordPrivilegeVO recordPrivilegeVO = null;
		try {
			System.out.println();
			recordPrivilegeVO = RecordSharingUtil.fetchObjectSharingPrivilege("COR_APP_CONNECTIONS",
					appConnectionVO.getOrgId(),
					appConnectionVO.getLoggedUserId());
			appConnectionVO.setRecordPrivilegeVO(recordPrivilegeVO);
		} catch (Exception exception) {
			throw new AppException(AppDataConnection.class.getSimpleName(), "setDefaultValues",
					exception.getMessage(), exception);
		}
		return appConnectionVO;
	}

	/**
	 * Returns null here, which validate treats as no duplicate. A subclass can override it to
	 * supply the isDuplicated and duplicateConnection entries.
	 */
	public Map<String, String> findConnectionAlreadyExist(AppConnectionVO appConnectionVO, Session session)
			throws AppException {
		return null;
	}

	/**
	 * Loads the row, asks the factory for the VO class that matches its stored endpoint name and
	 * copies the row into it. The org id is set last from the argument, so the caller's
	 * organization wins over any copied value.
	 */
	@Override
	public AppVO fetch(int appConnectionId, int organizationId) throws AppException {
		AppConnectionEO appConnectionEO = null;
		AppConnectionVO appConnectionVO = null;
		AppConnectionDAO appConnectionDAO = null;
		SpringBeanUtils springBeanUtils = null;
		String endpointName = null;
		try {
			springBeanUtils = new SpringBeanUtils();
			/* Initialize the dao */
			appConnectionDAO = new AppConnectionDAO();
			/* Initialize the vo */
			appConnectionVO = new AppConnectionVO();
			/* Fetch the eo from database */
			appConnectionEO = appConnectionDAO.fetch(appConnectionId, organizationId);
			/* Form the abstract vo based on the endpoint name */
			endpointName = appConnectionEO.getEndpointName();
			appConnectionVO = AppDataConnectionFactory.getAppConnectionVO(endpointName, organizationId);
			/* populate the vo from eo */
			appConnectionVO = (AppConnectionVO) springBeanUtils.populateEOToVO(appConnectionEO,
					appConnectionVO);
			appConnectionVO.setOrgId(organizationId);
		} catch (AppException appexception) {
			throw appexception;
		} catch (Exception exception) {
			throw new AppException(AppDataConnection.class.getSimpleName(), "fetch",
					exception.getMessage(), exception);
		}

		return appConnectionVO;
	}

	public List<AppVO> fetchAll(int organizationId) throws AppException {
		return null;
	}

	public boolean validate(AppVO appVO) throws AppException, BusinessException {
		return false;
	}

	/**
	 * Works from a VO the caller already holds instead of loading the row. The business class
	 * comes from the VO, or from the DAO by organization, endpoint name and the BUSINESS kind when
	 * the VO has none. Settings and retries follow the same rules as the id-based overloads, but
	 * each attempt calls the contract's two-argument form with null as the second argument.
	 */
	@Override
	public Object establishConnection(AppConnectionVO appConnectionVO)
			throws AppException, BusinessException {
		AppConnectionContract appConnectionContract = null;
		Object object = null;
		AppConnectionDAO appConnectionDAO = null;
		String classPath = null;
		AppConnectionSettingEO appConnectionSettingEO = null;
		EndpointDAO endpointDAO = null;
		int totalRetryCount = 0;
		int currentRetryCount = 0;
		int retryInterval = 0;
		String isAutoRetryEnabled = "";
		BusinessException inactiveException = null;
		try {
			endpointDAO = new EndpointDAO();
			appConnectionDAO = new AppConnectionDAO();
			if (!"Y".equalsIgnoreCase(appConnectionVO.getIsMeta())) {
				if ("N".equals(appConnectionVO.getIsActive())) {
					inactiveException = formBusinessException(appConnectionVO.getDisplayName());
					throw inactiveException;
				}
				// get the business impl class path, from db if the vo has
				// none, and establish the instance to implementation
				classPath = appConnectionVO.getImplementerClassForBusiness();
				// A null or empty class path on the VO triggers the DAO lookup, so callers may
				// leave it unset.
				if (classPath == null || classPath.equals("")) {
					classPath = appConnectionDAO.getClassPath(appConnectionVO.getOrgId(),
							appConnectionVO.getEndpointName(), "BUSINESS");
				}
				// fetching the endpoint settings for calling the establish
				// connection method
				appConnectionSettingEO = endpointDAO.fetch(appConnectionVO, appConnectionVO.getOrgId());
				if (appConnectionSettingEO != null) {
					totalRetryCount = appConnectionSettingEO.getRetryAttempts();
					retryInterval = appConnectionSettingEO.getRetryInterval();
					isAutoRetryEnabled = appConnectionSettingEO.getIsAutoRetryEnabled();
				}
				Class classObject = Class.forName(classPath);
				appConnectionContract = (AppConnectionContract) classObject.newInstance();
				// testing connections , if failed retry for against and again
				// upto the retry attempt mentioned
				while (currentRetryCount == 0
						|| ((currentRetryCount <= totalRetryCount) && ("Y".equals(isAutoRetryEnabled)))) {
					try {
						if (currentRetryCount > 0 && retryInterval > 0) {
							TimeUnit.SECONDS.sleep(retryInterval);
						} else if (currentRetryCount > 0 && retryInterval == 0) {
							TimeUnit.SECONDS.sleep(3);
						}
						currentRetryCount++;
						object = appConnectionContract.establishConnection(appConnectionVO, null);
						break;
					} catch (BusinessException businessException) {
						throw businessException;
					} catch (Exception exception) {
						if ((currentRetryCount <= totalRetryCount) && "Y".equals(isAutoRetryEnabled)) {
							continue;
						} 
						throw new AppException("AppConnection",
								"establishConnection", exception.getMessage(), exception);

					}
				}
			} else {
				object = DatabaseUtilities.getDBConnection(appConnectionVO.getOrgId());
			}
		} catch (BusinessException businessException) {
			throw businessException;
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "establishConnection", exception.getMessage(),
					exception);
		}
		return object;
	}

	/**
	 * Returns the data mart id the DAO reports for the connection in the organization.
	 */
	public int fetchDataMart(int appConnectionId, int organizationId) throws AppException {
		int dataMartId = 0;
		AppConnectionDAO appConnectionDAO = null;
		try {
			appConnectionDAO = new AppConnectionDAO();
			dataMartId = appConnectionDAO.getDataMartId(appConnectionId, organizationId);
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "fetchDataMart", exception.getMessage(),
					exception);
		}

		return dataMartId;
	}

	/**
	 * Starts from an empty string but returns whatever the DAO gives for the connection and
	 * organization.
	 */
	public String fetchEndpointName(int appConnectionId, int organizationId) throws AppException {
		String endpointName = "";
		AppConnectionDAO appConnectionDAO = null;
		try {
			appConnectionDAO = new AppConnectionDAO();
			endpointName = appConnectionDAO.fetchEndpointName(appConnectionId, organizationId);
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "fetchEndpointName", exception.getMessage(),
					exception);
		}
		return endpointName;
	}

	/**
	 * Builds, but does not throw, the APP1_0050 error for an inactive connection with the display
	 * name as its argument; callers throw it themselves.
	 */
	private BusinessException formBusinessException(String displayName) throws AppException {
		BusinessException businessException = null;
		MessageVO messageVO = null;
		try {
			businessException = new BusinessException();
			messageVO = new MessageVO();
			messageVO.setType(MessageType.ERROR);
			messageVO.setCode("APP1_0050");
			messageVO.setArg1(displayName);
			businessException.setMessageVO(messageVO);
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "formBusinessException", exception.getMessage(),
					exception);
		}
		return businessException;
	}

	/**
	 * Takes the settings from the caller instead of EndpointDAO and the business class from the
	 * VO, so no database lookup happens before connecting; a null settings VO means one attempt.
	 * The user profile is read only on the meta branch, for the organization of the platform
	 * connection.
	 */
	public Object establishConnection(AppConnectionVO appConnectionVO, AppConnectionSettingVO appConnectionSettingVO,
			UserProfileVO userProfileVO) throws BusinessException, AppException {
		AppConnectionContract appConnectionContract = null;
		Object object = null;
		int totalRetryCount = 0;
		int currentRetryCount = 0;
		int retryInterval = 0;
		String isAutoRetryEnabled = "";
		BusinessException inactiveException = null;
		try {
			if (!"Y".equalsIgnoreCase(appConnectionVO.getIsMeta())) {
				if ("N".equals(appConnectionVO.getIsActive())) {
					inactiveException = formBusinessException(appConnectionVO.getDisplayName());
					throw inactiveException;
				}
				// reading the given endpoint settings for calling the establish
				// connection method

				if (appConnectionSettingVO != null) {
					totalRetryCount = appConnectionSettingVO.getRetryAttempts();
					retryInterval = appConnectionSettingVO.getRetryInterval();
					isAutoRetryEnabled = appConnectionSettingVO.getIsAutoRetryEnabled();
				}
				// The business class must be set on the VO: a null name makes Class.forName throw,
				// and the error is wrapped in an AppException.
				Class classObject = Class.forName(appConnectionVO.getImplementerClassForBusiness());
				appConnectionContract = (AppConnectionContract) classObject.newInstance();
				// testing connections , if failed retry for against and again
				// upto the retry attempt mentioned
				while (currentRetryCount == 0
						|| ((currentRetryCount <= totalRetryCount) && ("Y".equals(isAutoRetryEnabled)))) {
					try {
						if (currentRetryCount > 0 && retryInterval > 0) {
							TimeUnit.SECONDS.sleep(retryInterval);
						} else if (currentRetryCount > 0 && retryInterval == 0) {
							TimeUnit.SECONDS.sleep(3);
						}
						currentRetryCount++;
						object = appConnectionContract.establishConnection(appConnectionVO);
						break;
					} catch (BusinessException businessException) {
						throw businessException;
					} catch (Exception exception) {
						if ((currentRetryCount <= totalRetryCount) && "Y".equals(isAutoRetryEnabled)) {
							continue;
						} 
						// Wrapped errors here name the runtime class through getClass, so a
						// subclass name appears instead of this class's name.
						throw new AppException(this.getClass().getName(), "establishConnection",
								exception.getMessage(), exception);

					}
				}
			} else {
				object = DatabaseUtilities.getDBConnection(userProfileVO.getOrgId());
			}

		} catch (BusinessException businessException) {
			throw businessException;
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "establishConnection", exception.getMessage(),
					exception);
		}
		return object;
	}

	/*
	 * Fetches the connection by its id for modifying. Returns a map containing the
	 * connection VO and the connection settings VO.
	 */
	public Map<String, Object> fetch(Session session, int appConnectionId, UserProfileVO userProfileVO)
			throws BusinessException, AppException {
		Map<String, Object> connectionDetailsMap = null;
		AppConnectionDAO appConnectionDAO = null;
		AppConnectionEO appConnectionEO = null;
		AppConnectionVO appConnectionVO = null;
		BusinessException businessException = null;
		Class<?> classObjectForVO = null;
		SpringBeanUtils springBeanUtils = null;
		AppConnectionSettingEO appConnectionSettingEO = null;
		AppConnectionSettingVO appConnectionSettingVO = null;
		EndpointDAO endpointDAO = null;
		try {
			connectionDetailsMap = new HashMap<String, Object>();
			appConnectionDAO = new AppConnectionDAO();
			springBeanUtils = new SpringBeanUtils();
			appConnectionSettingEO = new AppConnectionSettingEO();
			appConnectionSettingVO = new AppConnectionSettingVO();
			endpointDAO = new EndpointDAO();
			// fetch the meta connection details from db
			appConnectionEO = appConnectionDAO.fetch(session, appConnectionId);
			// Only the active flag is checked here; a meta row goes through the same reflection
			// path as any other row.
			if ("N".equals(appConnectionEO.getIsActive())) {
				businessException = formBusinessException(appConnectionEO.getDisplayName());
				throw businessException;
			}
			// get the vo impl class path and establish the instance to
			// implementation
			classObjectForVO = Class.forName(appConnectionEO.getImplementerClassForVO());
			appConnectionVO = (AppConnectionVO) classObjectForVO.newInstance();
			// populate the value eo to vo since it requires for generating
			// db connection
			appConnectionVO = (AppConnectionVO) springBeanUtils.populateEOToVO(appConnectionEO, appConnectionVO);
			// Organization and logged user come from the profile after the copy, so they override
			// whatever values the copy set.
			appConnectionVO.setOrgId(userProfileVO.getOrgId());
			appConnectionVO.setLoggedUserId(userProfileVO.getLoggedUserId());
			// Callers read the results under the keys appConnectionVO and appConnectionSettingVO.
			connectionDetailsMap.put("appConnectionVO", appConnectionVO);
			// fetching the endpoint settings for calling the establish
			// connection method
			appConnectionSettingEO = endpointDAO.fetch(session);
			// Settings are read through the session alone, with no connection or organization
			// argument. A missing row becomes an empty EO, so the map always holds a settings VO
			// carrying that EO's default values.
			if (appConnectionSettingEO == null) {
				appConnectionSettingEO = new AppConnectionSettingEO();
			}
			appConnectionSettingVO = (AppConnectionSettingVO) springBeanUtils.populateEOToVO(appConnectionSettingEO,
					appConnectionSettingVO);
			appConnectionSettingVO.setOrgId(userProfileVO.getOrgId());
			appConnectionSettingVO.setLoggedUserId(userProfileVO.getLoggedUserId());
			connectionDetailsMap.put("appConnectionSettingVO", appConnectionSettingVO);

		} catch (BusinessException businessException1) {
			throw businessException1;
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "fetch", exception.getMessage(),
					exception);
		}
		return connectionDetailsMap;
	}

}
