/*
 * Business-tier operations for SOAP-based endpoint connections: saving a connection in a
 * transaction, logging in through stub classes loaded per connection, validating, checking for
 * duplicates, applying default limits and keeping per-connection user records.
 * establishConnection(AppConnectionVO) is the core path: isValidConnection calls it and then logs
 * out, saveSfdcUser validates through isValidConnection before storing, and the int-id overload
 * loads a stored connection and delegates to it. Passwords follow one convention throughout: a
 * connection with a non-zero id holds an encrypted password, and the encryptPassword field decides
 * which routine encrypts or decrypts it. Most methods create a fresh SfdcConnectionDAO per call
 * and wrap unexpected exceptions in AppException tagged with a class and method name.
 */
package com.evravan.appdatacore.connection.business;

import com.evravan.appdatacore.connection.contract.SfdcConnectionContract;
import com.evravan.appdatacore.connection.dao.SfdcConnectionDAO;
import com.evravan.appdatacore.connection.entity.SfdcConnectionEO;
import com.evravan.appdatacore.connection.entity.SfdcUserEO;
import com.evravan.appdatacore.connection.vo.SfdcConnectionVO;
import com.evravan.appdatacore.connection.vo.SfdcUserVO;
import com.evravan.appdatacore.util.AppDataGlobalFieldUtil;
import com.evravan.appplatform.enumeration.MessageType;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.node.NodeContext;
import com.evravan.appplatform.vo.AppVO;
import com.evravan.appplatform.vo.MessageVO;
import com.evravan.base.fileserver.service.IConfigurationService;
import com.evravan.base.security.StringEncrypter;
import com.evravan.base.type.AppTimestamp;
import com.evravan.base.util.DateUtilities;
import com.evravan.base.util.SpringBeanUtils;
import com.evravan.core.dao.AppConnectionDAO;
import com.evravan.core.entity.AppConnectionEO;
import com.evravan.core.enumeration.EndpointEnum;
import com.evravan.core.vo.AppConnectionVO;
import com.evravan.core.vo.UserProfileVO;

import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.rpc.JAXRPCException;

import org.apache.commons.beanutils.MethodUtils;
import org.hibernate.Session;
import org.hibernate.Transaction;

/**
 * This class acts as a facade class for connection related operations to be
 * done in the business tier
 *
 */
public final class SfdcConnection extends AppDataConnection implements SfdcConnectionContract {

	/**
	 * Persists the connection through the superclass inside one Hibernate transaction, rolling
	 * back on any failure and rethrowing BusinessException and AppException unchanged while
	 * wrapping anything else.
	 */
	@Override
	public AppVO save(AppVO appVO) throws AppException, BusinessException {
		SfdcConnectionDAO sfdcConnectionDAO = null;
		Transaction transaction = null;
		Session session = null;
		AppConnectionVO appConnectionVO = null;

		try {
			// A non-AppConnectionVO argument fails here with ClassCastException, which is wrapped
			// into AppException; no transaction exists yet, so nothing is rolled back.
			appConnectionVO = (AppConnectionVO) appVO;

			sfdcConnectionDAO = new SfdcConnectionDAO();

			// The session comes from the DAO for this VO, and super.save is given that same
			// session so the save runs inside the transaction begun next.
			session = sfdcConnectionDAO.getSession(appVO);
			transaction = session.beginTransaction();
			appConnectionVO = super.save(appConnectionVO, session);
			transaction.commit();
		} catch (BusinessException businessException) {
			// transaction is null when getSession or beginTransaction failed, so rollback is
			// attempted only after a transaction was actually begun.
			if (transaction != null) { transaction.rollback(); }
			throw businessException;
		} catch (AppException appException) {
			if (transaction != null) { transaction.rollback(); }
			throw appException;
		} catch (Exception exception) {
			if (transaction != null) { transaction.rollback(); }
			throw new AppException("SfdcConnection", "save", exception.getMessage(), exception);
		} finally {
			// Clearing before closing drops any entities still attached to the session; this runs
			// on success and on every failure path.
			if (session != null) {
				session.clear();
				session.close();
			}
		}
		// Returns the argument appVO; the value super.save returned is held in appConnectionVO but
		// not passed back.
		return appVO;
	}

	/**
	 * Logs in to the remote SOAP service using stub classes obtained from an SFDCClassLoader built
	 * for this connection's GUID, org, user and version, and returns the logged-in binding stub.
	 * All stub calls go through MethodUtils reflection because the stub classes come from that
	 * loader, not from this class's classpath.
	 */
	@Override
	public Object establishConnection(AppConnectionVO appConnectionVO) throws BusinessException, AppException {
		SpringBeanUtils springBeanUtils = new SpringBeanUtils();
		SfdcConnectionEO sfdcConnectionEO = null;
		SfdcConnectionVO sfdcConnectionVO = null;
		SfdcConnectionDAO sfdcConnectionDAO = null;
		String decryptedPassword = null;
		BusinessException businessException = null;
		MessageVO messageVO = null;
		Object soapBindingStub = null;
		SFDCClassLoader sfdcClassLoader = null;
		boolean doesConnectionAlreadyExists = false;

		try {
			messageVO = new MessageVO();
			// The cast to SfdcConnectionVO means only SFDC connection VOs are accepted; any other
			// type ends in the generic Exception handler.
			sfdcClassLoader = new SFDCClassLoader(appConnectionVO.getGUID(), appConnectionVO.getOrgId(),
					appConnectionVO.getLoggedUserId(), ((SfdcConnectionVO) appConnectionVO).getSfdcVersion());
			System.out.println("sfdcclassloader:::::::::::::::::::::::::::::::::::::::::" + sfdcClassLoader);

			// If this lookup fails or returns null, soapBindingStub stays null, which the generic
			// handler below reports as a missing WSDL jar.
			soapBindingStub = sfdcClassLoader.getObject("com.sforce.soap.enterprise.SoapBindingStub");
			System.out.println("soapBindingStub:::::::::::::::::::::::::::::::::" + soapBindingStub);

			sfdcConnectionVO = ((SfdcConnectionVO) appConnectionVO);

			// A non-zero id marks a saved connection whose password is stored encrypted; id 0 is a
			// new connection whose password is still as the user entered it.
			if ((sfdcConnectionVO.getAppConnectionId()) != 0) {
				// With no encryptPassword value the shared StringEncrypter is used; otherwise the
				// decryptPassword helper receives both the password and the encryptPassword value.
				if ((sfdcConnectionVO.getEncryptPassword() == null) || (sfdcConnectionVO.getEncryptPassword().isEmpty())) {
					decryptedPassword = StringEncrypter.decrypt(sfdcConnectionVO.getPassword());
				} else {
					decryptedPassword = decryptPassword(sfdcConnectionVO.getPassword(),
							sfdcConnectionVO.getEncryptPassword());
				}
			} else {
				decryptedPassword = sfdcConnectionVO.getPassword();
			}

			// The EO copy supplies the auth URL, timeout and username used below, so these come
			// from the VO's fields as copied by populateVOToEO.
			sfdcConnectionEO = (SfdcConnectionEO) springBeanUtils.populateVOToEO(appConnectionVO,
					new SfdcConnectionEO());


			Object sforceServiceLocator = sfdcClassLoader
					.getObject("com.sforce.soap.enterprise.SforceServiceLocator");
			// getSoap on the locator yields the stub actually used for login, replacing the
			// instance created at the start of the method.
			soapBindingStub = MethodUtils.invokeMethod(sforceServiceLocator, "getSoap", null);

			// The first endpoint is the configured auth URL; it is used only for the login call.
			MethodUtils.invokeMethod(soapBindingStub, "_setProperty",
					new Object[] { "javax.xml.rpc.service.endpoint.address", sfdcConnectionEO.getAuthEndPointUrl() });

			// A configured timeout below 60000 is raised to 60000 on the stub, so 30000 becomes
			// 60000; at 60000 or above, setTimeout is not called.
			if (sfdcConnectionEO.getTimeOut() < 60000) {
				MethodUtils.invokeMethod(soapBindingStub, "setTimeout", new Object[] { 60000 });
			}

			Object loginResult = sfdcClassLoader.getObject("com.sforce.soap.enterprise.LoginResult");
			// Exceptions thrown inside login reach this method wrapped in
			// InvocationTargetException by MethodUtils and are reported with the target
			// exception's text.
			loginResult = MethodUtils.invokeMethod(soapBindingStub, "login",
					new Object[] { sfdcConnectionEO.getUsername(), decryptedPassword });

			Boolean isPasswordExpired = (Boolean) MethodUtils.invokeMethod(loginResult, "isPasswordExpired", null);

			// An expired password is reported as business error APP2_0002 with argument "Password
			// Expired" and is rethrown unchanged by the BusinessException handler.
			if (isPasswordExpired) {
				businessException = new BusinessException();
				messageVO = new MessageVO();
				messageVO.setType(MessageType.ERROR);
				messageVO.setCode("APP2_0002");
				messageVO.setArg1("Password Expired");
				businessException.setMessageVO(messageVO);

				throw businessException;
			}

			// After login, calls must go to the server URL returned in the login result, so the
			// endpoint address is switched from the auth URL.
			String serverUrl = (String) MethodUtils.invokeMethod(loginResult, "getServerUrl", null);
			MethodUtils.invokeMethod(soapBindingStub, "_setProperty",
					new Object[] { "javax.xml.rpc.service.endpoint.address", serverUrl });

			// The session id from login goes into a SessionHeader, which is attached under the
			// service namespace read from a fresh locator so later calls carry the login session.
			Object sessionHeader = sfdcClassLoader.getObject("com.sforce.soap.enterprise.SessionHeader");
			String sessionId = (String) MethodUtils.invokeMethod(loginResult, "getSessionId", null);
			MethodUtils.invokeMethod(sessionHeader, "setSessionId", new Object[] { sessionId });

			sforceServiceLocator = sfdcClassLoader.getObject("com.sforce.soap.enterprise.SforceServiceLocator");
			Object serviceName = MethodUtils.invokeMethod(sforceServiceLocator, "getServiceName", null);
			Object object = MethodUtils.invokeMethod(serviceName, "getNamespaceURI", null);
			MethodUtils.invokeMethod(soapBindingStub, "setHeader",
					new Object[] { object, "SessionHeader", sessionHeader });

			// Only saved connections check which remote organization they logged in to; new
			// connections skip this.
			if (sfdcConnectionVO.getAppConnectionId() != 0) {
				Object userInfo = MethodUtils.invokeMethod(soapBindingStub, "getUserInfo", null);
				String orgId = (String) MethodUtils.invokeMethod(userInfo, "getOrganizationId", null);

				// The helper throws APP2_0010 when another connection already matches the remote
				// organization id, so that error surfaces from this method as a BusinessException.
				doesConnectionAlreadyExists = doesConnectionAlreadyExists(sfdcConnectionVO.getAppConnectionId(),
						appConnectionVO.getOrgId(),orgId);

				// Reaching the update means no matching connection was found, so the remote
				// organization id is recorded for this connection.
				if (doesConnectionAlreadyExists == false) {
					if (sfdcConnectionDAO == null) {
						sfdcConnectionDAO = new SfdcConnectionDAO();
					}
					sfdcConnectionDAO.updateOrganizationId(appConnectionVO.getAppConnectionId(),
							appConnectionVO.getOrgId(), orgId);
				}

			}
		} catch (JAXRPCException jaxrpcException) {
			// Reuses the messageVO created at the start, so its argument is "Invalid URL" while
			// its type and code are left as that MessageVO was created.
			if (businessException == null) {
				businessException = new BusinessException();
			}
			messageVO.setArg1("Invalid URL");
			businessException.setMessageVO(messageVO);

			throw businessException;
		} catch (BusinessException buzinessException) {
			throw buzinessException;
		} catch (AppException appException) {
			throw appException;
		} catch (InvocationTargetException invocationTargetException) {
			// Invocation failures carry the invoked method's exception, whose text becomes the
			// argument of business error APP2_0002.
			String invalidDetails = invocationTargetException.getTargetException().toString();
			businessException = new BusinessException();
			messageVO = new MessageVO();
			messageVO.setType(MessageType.ERROR);
			messageVO.setCode("APP2_0002");
			messageVO.setArg1(invalidDetails);
			businessException.setMessageVO(messageVO);

			throw businessException;
		} catch (Exception exception) {
			// A null stub means the failure happened before a stub was obtained from the class
			// loader, so the user is told to upload the WSDL jar; later failures become
			// AppException.
			if (soapBindingStub == null) {
				businessException = new BusinessException();
				messageVO = new MessageVO();
				messageVO.setType(MessageType.ERROR);
				messageVO.setCode("APP2_0002");
				messageVO.setArg1("Upload the respective Salesforce Org's WSDL as a JAR and try again.");
				businessException.setMessageVO(messageVO);

				throw businessException;
			} else {
				throw new AppException("SfdcConnection", "establishConnection", exception.getMessage(), exception);
			}
		}finally{
			// The class loader is closed on every exit, on success as well as on each thrown
			// exception.
			if(sfdcClassLoader!=null){
				sfdcClassLoader.close();
			}
		}

		// On success this is the stub from getSoap, with the session header and server URL
		// applied.
		return soapBindingStub;
	}

	/**
	 * Checks credentials by performing a full login and then logging out; login failures arrive as
	 * the BusinessException or AppException thrown by establishConnection.
	 */
	@Override
	public boolean isValidConnection(AppConnectionVO appConnectionVO) throws BusinessException, AppException {
		boolean isValidConnection = false;
		Object soapBindingStub = null;

		try {
			soapBindingStub = establishConnection(appConnectionVO);

			// establishConnection either returns a stub or throws, so on the normal path the
			// result is true.
			if (soapBindingStub != null) {
				isValidConnection = true;
			}
			// Logging out ends the session opened for the check; an error here is wrapped into
			// AppException even though login succeeded.
			MethodUtils.invokeMethod(soapBindingStub, "logout", null);
		} catch (BusinessException businessException) {
			throw businessException;
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException("SfdcConnection", "isValidConnection", exception.getMessage(), exception);
		}

		return isValidConnection;
	}

	/**
	 * Builds a map telling whether another stored connection duplicates this one, with
	 * "isDuplicated" set to "Y" or "N" and, on "Y", "duplicateConnection" holding the duplicate's
	 * name.
	 */
	@Override
	public Map<String, String> findConnectionAlreadyExist(AppConnectionVO appConnectionVO, Session session) throws AppException {
		String duplicateConnectionName = null;
		Map<String, String> validationMap = null;
		SfdcConnectionDAO sfdcConnectionDAO = null;
		SfdcConnectionVO sfdcConnectionVO = null;
		SpringBeanUtils springBeanUtils = null;
		SfdcConnectionEO sfdcConnectionEO = null;

		try {
			sfdcConnectionDAO = new SfdcConnectionDAO();
			springBeanUtils = new SpringBeanUtils();
			validationMap = new HashMap<String, String>();
			sfdcConnectionEO = new SfdcConnectionEO();

			sfdcConnectionVO = ((SfdcConnectionVO) appConnectionVO);
            sfdcConnectionEO = (SfdcConnectionEO) springBeanUtils.populateVOToEO(appConnectionVO,
                    new SfdcConnectionEO());
		// The password is encrypted the same way a saved or new connection stores it, so the DAO
		// compares values of the same form: the encryptPassword routine for a saved connection,
		// StringEncrypter for a new one.
		if ((appConnectionVO.getAppConnectionId()) != 0) {
			sfdcConnectionEO.setPassword(encryptPassword(sfdcConnectionVO.getPassword(),sfdcConnectionVO.getEncryptPassword()));
		} else {
		sfdcConnectionEO.setPassword(StringEncrypter.encrypt(sfdcConnectionVO.getPassword()));
		}

			// A null result from the DAO means no duplicate; any non-null value is taken as the
			// duplicate connection's name.
			duplicateConnectionName = sfdcConnectionDAO.doesConnectionAlreadyExist(sfdcConnectionEO, session);

			if (duplicateConnectionName == null) {
				validationMap.put("isDuplicated", "N");
			} else {
				validationMap.put("isDuplicated", "Y");
				validationMap.put("duplicateConnection", duplicateConnectionName);
			}

		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException("SfdcConnection", "findConnectionAlreadyExist", exception.getMessage(), exception);
		}

		return validationMap;
	}

	/**
	 * Applies superclass defaults, marks the connection active and fills batch byte, batch row and
	 * timeout limits from the org's user-defined values.
	 */
	@Override
	public AppConnectionVO setDefaultValues(AppConnectionVO appConnectionVO) throws AppException {

		SfdcConnectionVO sfdcConnectionVO = null;
		Map<String, Object> userDefinedValuesMap = null;
		AppDataGlobalFieldUtil appDataGlobalFieldUtil = null;
		String maxBytesPerBatch = "";
		String maxRowsPerBatch = "";
		String timeOut = "";
		
		try {

			// The superclass defaults come first, so the active flag and the three limits set here
			// take precedence over anything it assigned to those fields.
			super.setDefaultValues(appConnectionVO);
			appConnectionVO.setIsActive("Y");

			appDataGlobalFieldUtil = new AppDataGlobalFieldUtil();

			sfdcConnectionVO = ((SfdcConnectionVO) appConnectionVO);

			// A missing key yields null and Integer.parseInt(null) throws NumberFormatException,
			// as does any non-numeric value; either is wrapped into AppException.
			userDefinedValuesMap = appDataGlobalFieldUtil.getUserDefinedValues(appConnectionVO.getOrgId());

			maxBytesPerBatch = (String) userDefinedValuesMap.get("SFDC_Governance_Limit_Max_Bytes_Per_Batch");
			maxRowsPerBatch = (String) userDefinedValuesMap.get("SFDC_Governance_Limit_Max_Rows_Per_Batch");
			timeOut = (String) userDefinedValuesMap.get("SFDC_Governance_Limit_Time_Out");

			sfdcConnectionVO.setMaxBytesPerBatch(Integer.parseInt(maxBytesPerBatch));
			sfdcConnectionVO.setBulkApiMaxRowsPerBatch(Integer.parseInt(maxRowsPerBatch));
			sfdcConnectionVO.setTimeOut(Integer.parseInt(timeOut));

		} catch (Exception exception) {
			throw new AppException("SfdcConnection", "setDefaultValues", exception.getMessage(), exception);
		}
		return appConnectionVO;
	}

	public AppConnectionVO getAppConnectionVO(String endpointName, int orgId) throws AppException {
		return null;
	}

	/**
	 * Loads stored SFDC connections for this endpoint, org and connection id, but only when the VO
	 * carries a positive numeric user authentication type.
	 */
	public List<AppVO> fetch(AppConnectionVO appVO) throws AppException {
		SfdcConnectionDAO sfdcConnectionDAO = null;
		String endpointName = null;
		AppConnectionEO appConnectionEO = null;
		String userAuthenticationType = null;
		int appConnectionId = 0;
		int userAuthenticationTypeValue = 0;
		int endpointId = 0;

		List<?> entityObjectList = null;
		List<?> valueObjectList = new ArrayList<>();
		SpringBeanUtils springBeanUtils = null;
		List<AppVO> appConnectionVOList = null;

		try {
			springBeanUtils = new SpringBeanUtils();
			sfdcConnectionDAO = new SfdcConnectionDAO();

			endpointName = appVO.getEndpointName();
			endpointId = appVO.getEndpointId();
			appConnectionId = appVO.getAppConnectionId();
			// The cast requires an SfdcConnectionVO; another VO type fails with
			// ClassCastException, wrapped into AppException.
			userAuthenticationType = ((SfdcConnectionVO) appVO).getUserAuthenticationType();

			if (endpointName.equals(EndpointEnum.SFDC.toString())) {
				appConnectionEO = new SfdcConnectionEO();
			}

			// A null or empty type skips the query; a non-numeric type throws
			// NumberFormatException, wrapped into AppException.
			if ((userAuthenticationType != null) && !(userAuthenticationType.equals(""))) {
				userAuthenticationTypeValue = Integer.parseInt(userAuthenticationType);

				// Zero or negative types also skip the query; the EO instance is used only for its
				// class, which tells the DAO which entity to load.
				if (userAuthenticationTypeValue > 0) {
					entityObjectList = sfdcConnectionDAO.fetchSfdcUserOutlook(appConnectionEO.getClass(), endpointId,
							appVO.getOrgId(), appConnectionId);
				}
			}

			// For an endpoint name other than SFDC nothing is converted and the initial empty list
			// is returned.
			if (endpointName.equals(EndpointEnum.SFDC.toString())) {
				valueObjectList = springBeanUtils.populateEOListToVOList(entityObjectList, valueObjectList,
						new SfdcConnectionVO());
			}
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException("AppConnection", "fetch", exception.getMessage(), exception);
		}
		// The list holds SfdcConnectionVO instances, which this unchecked cast exposes as AppVO.
		appConnectionVOList = (List<AppVO>) valueObjectList;
		return appConnectionVOList;

	}

	/**
	 * Builds a user record for the connection from the VO, encrypts a newly entered password,
	 * validates the credentials by logging in and saves the record only when that login succeeds.
	 */
	public AppVO saveSfdcUser(AppConnectionVO appConnectionVO, int organizationId)
			throws BusinessException, AppException {
		SfdcConnectionDAO sfdcConnectionDAO = null;
		SfdcUserEO sfdcUserEO = null;
		SpringBeanUtils springBeanUtils = null;
		AppVO appVO = null;
		SfdcUserVO sfdcUserVO = null;
		boolean isValidConnection = false;
		String password = "";

		try {

			sfdcConnectionDAO = new SfdcConnectionDAO();
			sfdcUserEO = new SfdcUserEO();
			appVO = new AppVO();

			sfdcUserVO = new SfdcUserVO();
			springBeanUtils = new SpringBeanUtils();

			// Every field is read through an SfdcConnectionVO cast, so other VO types fail here
			// with ClassCastException, wrapped into AppException.
			sfdcUserVO.setAppConnectionId(((SfdcConnectionVO) appConnectionVO).getAppConnectionId());
			sfdcUserVO.setUserName(((SfdcConnectionVO) appConnectionVO).getUsername());
			sfdcUserVO.setPassword(((SfdcConnectionVO) appConnectionVO).getPassword());
			sfdcUserVO.setEncryptPassword(((SfdcConnectionVO) appConnectionVO).getEncryptPassword());
			sfdcUserVO.setOrganizationId(((SfdcConnectionVO) appConnectionVO).getOrganizationId());
			sfdcUserVO.setSfdcUserId(((SfdcConnectionVO) appConnectionVO).getSfdcUserId());
			sfdcUserVO.setLoggedUserId(appConnectionVO.getLoggedUserId());
			sfdcUserVO.setDefaultUser("N");

			// A password that differs from encryptPassword is taken as newly entered and
			// encrypted; when the two are equal, as after fetchSfdcUser, the stored value is kept;
			// a null password is also kept as is.
			if ((sfdcUserVO.getPassword() != null) && !(sfdcUserVO.getPassword().equals(sfdcUserVO.getEncryptPassword()))) {
				password= encryptPassword(sfdcUserVO.getPassword(),sfdcUserVO.getEncryptPassword());
				
			} else {
				password = ((SfdcConnectionVO) appConnectionVO).getPassword();
			}

			// Password and encryptPassword are set to the same value on both VOs, so
			// establishConnection sees a non-empty encryptPassword and decrypts with it when the
			// connection id is non-zero.
			sfdcUserVO.setPassword(password);
			sfdcUserVO.setEncryptPassword(password);

			((SfdcConnectionVO) appConnectionVO).setPassword(password);
			((SfdcConnectionVO) appConnectionVO).setEncryptPassword(password);

			sfdcUserVO.setCreatedBy(sfdcUserVO.getLoggedUserId());
			sfdcUserVO.setCreatedOn(new AppTimestamp(new DateUtilities().getCurrentTimeAsUTC()));
			sfdcUserVO.setLastModifiedBy(sfdcUserVO.getLoggedUserId());
			sfdcUserVO.setLastModifiedOn(new AppTimestamp(new DateUtilities().getCurrentTimeAsUTC()));

			// The EO is filled before validation, so it already holds the encrypted password and
			// the audit fields set above.
			sfdcUserEO = (SfdcUserEO) springBeanUtils.populateVOToEO(sfdcUserVO, sfdcUserEO);

			// Failed logins throw from here, so the save is skipped and the exception propagates
			// to the caller.
			isValidConnection = isValidConnection(appConnectionVO);

			// The generated id from the saved EO is copied back so the returned VO identifies the
			// stored row.
			if (isValidConnection == true) {
				sfdcUserEO = sfdcConnectionDAO.save(sfdcUserEO, organizationId);
				sfdcUserVO.setSfdcUserId(sfdcUserEO.getSfdcUserId());
			}

		} catch (AppException appException) {
			throw appException;
		} catch (BusinessException businessException) {
			throw businessException;
		} catch (Exception exception) {
			throw new AppException("SfdcConnection", "saveSfdcUser", exception.getMessage(), exception);
		}
		return sfdcUserVO;
	}

	/**
	 * Returns the stored users for a connection, logged user and organization as SfdcUserVO
	 * instances.
	 */
	public List<AppVO> fetchSfdcUser(int appConnectionId, int loggedUserId, int organizationId) throws AppException {
		SpringBeanUtils springBeanUtils = new SpringBeanUtils();
		List<?> sfdcUserVOList = new ArrayList<>();
		SfdcConnectionDAO sfdcConnectionDAO = null;
		List<?> sfdcUserEOList = null;
		List<AppVO> sfdcUserList = null;
		List<AppVO> appVOList = null;

		try {

			sfdcConnectionDAO = new SfdcConnectionDAO();

			// The DAO result is converted element by element into SfdcUserVO instances before
			// being exposed as AppVO.
			sfdcUserEOList = sfdcConnectionDAO.fetchSfdcUser(appConnectionId, loggedUserId, organizationId);

			sfdcUserVOList = springBeanUtils.populateEOListToVOList(sfdcUserEOList, sfdcUserVOList, new SfdcUserVO());

			sfdcUserList = (List<AppVO>) sfdcUserVOList;

			appVOList = new ArrayList<>();
			// Each user gets encryptPassword equal to its stored password, so if the VO comes back
			// to saveSfdcUser unchanged the two values match and the password is not encrypted a
			// second time.
			for (AppVO appVO : sfdcUserList) {
				((SfdcUserVO) appVO).setEncryptPassword(((SfdcUserVO) appVO).getPassword());
				((SfdcUserVO) appVO).setUserName(((SfdcUserVO) appVO).getUserName());
				((SfdcUserVO) appVO).setOrganizationId(((SfdcUserVO) appVO).getOrganizationId());
				appVOList.add(appVO);
			}

		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException("SfdcConnection", "fetchSfdcUser", exception.getMessage(), exception);
		}
		return appVOList;
	}

	/**
	 * Records through the DAO whether the connection is currently valid; any failure is wrapped
	 * into AppException.
	 */
	public void updateSfdcConnectionIsValid(int appConnectionId, boolean isvalidConnection, int organizationId)
			throws AppException {
		SfdcConnectionDAO sfdcConnectionDAO = null;

		try {

			sfdcConnectionDAO = new SfdcConnectionDAO();
			sfdcConnectionDAO.updateSfdcConnectionIsValid(appConnectionId, isvalidConnection, organizationId);

		} catch (Exception exception) {
			throw new AppException("SfdcConnection", "updateSfdcConnectionIsValid", exception.getMessage(), exception);
		}
	}
	/**
	 * Asks the DAO whether the organization has SFDC connections.
	 */
	public boolean fetchSfdcConnectionList(int organizationId) throws AppException {
		SfdcConnectionDAO sfdcConnectionDAO = null;
		boolean isListAvailable = false;

		try {
			sfdcConnectionDAO = new SfdcConnectionDAO();
			
			isListAvailable=sfdcConnectionDAO.fetchSfdcConnectionList(organizationId);
		} catch (Exception e) {
			// Any exception is printed and false is returned, the same result as having no
			// connections.
			e.printStackTrace();
		}
		return isListAvailable;
	}
	/**
	 * Checks that no other user of the same connection already has this username; a match is
	 * thrown as business error APP1_0005, so a normal return is always false.
	 */
	public boolean doesSfdcUserNameAlreadyExists(SfdcUserVO sfdcUserVO, int organizationId) throws BusinessException, AppException {
        boolean doesUserNameAlreadyExists = false;
        boolean isNotNull = false;
        SfdcConnectionDAO sfdcConnectionDAO = null;
        BusinessException businessException = null;
        MessageVO messageVO = null;
        List<SfdcUserEO> userNameList = null;
        String userName = null;
        int appConnectionId = 0;

        try {
            sfdcConnectionDAO = new SfdcConnectionDAO();
            businessException = new BusinessException();

            userName = sfdcUserVO.getUserName();
            appConnectionId = sfdcUserVO.getAppConnectionId();

            // The user's own id is passed along with the connection, name and organization, so the
            // DAO query can take into account the record being edited.
            userNameList = sfdcConnectionDAO.fetch(appConnectionId, userName, organizationId,sfdcUserVO.getSfdcUserId());

            isNotNull = (userNameList != null) && (userNameList.size() > 0);

            // A null or empty list means the name is free; any non-empty list counts as a clash.
            if (isNotNull == true) {
                doesUserNameAlreadyExists = true;
                messageVO = new MessageVO();
                messageVO.setCode("APP1_0005");
                messageVO.setType(MessageType.ERROR);
                businessException.setMessageVO(messageVO);
                throw businessException;
            }
        } catch (BusinessException businesException) {
            throw businesException;
        } catch (AppException appException) {
            throw appException;
        } catch (Exception exception) {
            throw new AppException("SfdcConnection", "doesSfdcUserNameAlreadyExists", exception.getMessage(), exception);
        }

        return doesUserNameAlreadyExists;
    }
	/**
	 * Stores uploaded jar bytes in the file server as "<guid>.jar" under "/lib/sfdc/"; the guid is
	 * the same kind of value establishConnection passes to SFDCClassLoader.
	 */
	public void changeJarName(byte[] fileData, String guid, int orgId, int userId) throws AppException { 
		IConfigurationService service = null;
		
		try {
			// The configuration service is looked up per org and user through NodeContext.
			service = (IConfigurationService) NodeContext.getContext(orgId, "file", userId, "configuration");
			// Writing under the same name replaces the earlier upload only if writeFile overwrites
			// an existing file.
			service.writeFile(guid+".jar", "/lib/sfdc/", fileData);
		} catch (Exception exception) {
			throw new AppException("AppDataPortationAgent", "writeFileInFileServer", exception.getMessage(), exception);
		}
	}

	/**
	 * Loads connection and user details for a stored connection; an SQLException is printed and
	 * null is returned.
	 */
	public SfdcConnectionVO fetchSfdcUserDetails(int appConnectionId, int endpointId, UserProfileVO userProfileVO) throws AppException {
	    SfdcConnectionDAO sfdcConnectionDAO = null;
	    SfdcConnectionVO sfdcConnectionVO = null;
		try {
			sfdcConnectionDAO = new SfdcConnectionDAO();
			sfdcConnectionVO = sfdcConnectionDAO.fetchSfdcUserConnectionDetails(appConnectionId, endpointId, userProfileVO);
		} catch (AppException exception) {
			// DAO AppExceptions are rewrapped into a new AppException with their message and cause
			// kept.
			throw new AppException("FusionConnection", "fetchFusionUserDetails", exception.getMessage(), exception);
		}catch (SQLException e) {
			e.printStackTrace();
		}
		return sfdcConnectionVO;
	}
	/**
	 * Reads the remote organization id stored for a connection; on SQLException it is printed and
	 * the initial empty string is returned.
	 */
	public String fetchOrganizationId(int appConnectionId, UserProfileVO userProfileVO) throws AppException {
		SfdcConnectionDAO sfdcConnectionDAO = null;
		String organizationId = "";
		try {
			sfdcConnectionDAO = new SfdcConnectionDAO();
			
			organizationId = sfdcConnectionDAO.fetchOrganizationId(appConnectionId, userProfileVO);
		}catch (SQLException e) {
			e.printStackTrace();
		}
		return organizationId;
	}
	
	
	/**
	 * Throws business error APP2_0010 when the DAO reports a stored connection clashing with this
	 * remote organization id; a normal return is always false.
	 */
	public boolean doesConnectionAlreadyExists(int appConnectionId,int organizationId,String orgId) throws BusinessException, AppException {
        boolean doesConnectionAlreadyExists = false;
        boolean isNotNull = false;
        SfdcConnectionDAO sfdcConnectionDAO = null;
        BusinessException businessException = null;
        MessageVO messageVO = null;
        List<SfdcConnectionEO> connectionList = null;

        try {
            sfdcConnectionDAO = new SfdcConnectionDAO();
            businessException = new BusinessException();

            // The DAO takes its arguments in a different order from this method's parameters:
            // connection id, remote org id, then local organization id.
            connectionList = sfdcConnectionDAO.fetchOrganizationConnection(appConnectionId,orgId,organizationId);

            isNotNull = (connectionList != null) && (connectionList.size() > 0);

            // Any non-empty result counts as a clash; a null or empty list lets the caller go on
            // to update the connection.
            if (isNotNull == true) {
            	doesConnectionAlreadyExists = true;
                messageVO = new MessageVO();
                messageVO.setCode("APP2_0010");
                messageVO.setType(MessageType.ERROR);
                businessException.setMessageVO(messageVO);
                throw businessException;
            }
        } catch (BusinessException businesException) {
            throw businesException;
        } catch (AppException appException) {
            throw appException;
        } catch (Exception exception) {
            throw new AppException("SfdcConnection", "doesSfdcUserNameAlreadyExists", exception.getMessage(), exception);
        }

        return doesConnectionAlreadyExists;
    }
	
	/**
	 * Loads a stored connection by id, builds the endpoint-specific VO for it and logs in through
	 * establishConnection(AppConnectionVO).
	 */
	@Override
    public Object establishConnection(int appConnectionId, UserProfileVO userProfileVO) throws BusinessException, AppException {
        AppConnectionDAO appConnectionDAO = null;
        SpringBeanUtils springBeanUtils = null;
        AppConnectionEO appConnectionEO = null;
        AppConnectionVO appConnectionVO = null;
        Object soapBindingStub = null;
        String endpointName = "";

        try {
            appConnectionDAO = new AppConnectionDAO();
            springBeanUtils = new SpringBeanUtils();

            // The row is fetched within the profile's org, and its endpoint name picks the VO
            // class created by the factory.
            appConnectionEO = appConnectionDAO.fetch(appConnectionId, userProfileVO.getOrgId());
            endpointName = appConnectionEO.getEndpointName();

            appConnectionVO = AppDataConnectionFactory.getAppConnectionVO(endpointName, userProfileVO.getOrgId());

            // Copying the stored EO gives the VO a non-zero id and the stored encrypted password,
            // so establishConnection takes its decrypt path.
            appConnectionVO = (AppConnectionVO) springBeanUtils.populateEOToVO(appConnectionEO, appConnectionVO);

            appConnectionVO.setOrgId(userProfileVO.getOrgId());
            appConnectionVO.setLoggedUserId(userProfileVO.getLoggedUserId());

            // The org and user from the profile are set first because the class loader is built
            // from these values inside establishConnection.
            soapBindingStub = establishConnection(appConnectionVO);
        } catch (BusinessException businessException) {
            throw businessException;
        } catch (Exception exception) {
        	exception.printStackTrace();
            throw new AppException("SfdcConnection", "establishConnection", exception.getMessage(), exception);
        }
        return soapBindingStub;
    }
	
	@Override
    public Object establishConnection(AppConnectionVO appConnectionVO, UserProfileVO userProfileVO)
            throws BusinessException, AppException {
        return null;
    }

}
