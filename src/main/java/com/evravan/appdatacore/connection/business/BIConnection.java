/*
 * Manages connections flagged BI: saving one, checking its credentials against the remote
 * SecurityService, and building a client jar from three web service WSDLs on the host. The save
 * path checks HCM objects, reads a per-org setting and encrypts the password, then stores the
 * record through the parent in one Hibernate transaction. It may also generate the jar before the
 * commit, so a jar failure undoes the save. Validation logs in with the stored user and password
 * and can also confirm that a configured HCM report exists. Both establishConnection overrides and
 * getAppConnectionVO return null.
 */
package com.evravan.appdatacore.connection.business;

import com.evravan.appdatacore.connection.dao.BIConnectionDAO;
import com.evravan.appdatacore.connection.entity.BIConnectionEO;
import com.evravan.appdatacore.connection.vo.BIConnectionVO;
import com.evravan.appdatacore.util.AppDataGlobalFieldUtil;
import com.evravan.appdatacore.util.JarUtils;
import com.evravan.appdatacore.util.ServiceProxy;
import com.evravan.appextract.util.ExtractBusinessExceptionUtil;
import com.evravan.appplatform.enumeration.MessageType;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.node.NodeContext;
import com.evravan.appplatform.vo.AppVO;
import com.evravan.appplatform.vo.MessageVO;
import com.evravan.base.cache.NodeCacheManager;
import com.evravan.base.constants.BaseConstants;
import com.evravan.base.db.HibernateUtils;
import com.evravan.base.fileserver.service.IConfigurationService;
import com.evravan.base.security.StringEncrypter;
import com.evravan.base.util.SpringBeanUtils;
import com.evravan.core.entity.AppConnectionEO;
import com.evravan.core.soap.ProxyClient;
import com.evravan.core.vo.AppConnectionVO;
import com.evravan.core.vo.UserProfileVO;
import com.evravan.fusionextract.bi.business.BIDataModelAndReportCreation;
import com.evravan.fusionextract.bi.business.BIPublisherExtraction;
import com.evravan.fusionextract.bi.dao.BIDataObjectSourceDefinitionDAO;
import com.google.common.io.Files;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class BIConnection extends AppDataConnection {

	/**
	 * Applies the parent's defaults first and then marks the connection active; any failure comes
	 * back as AppException.
	 */
	@Override
	public AppConnectionVO setDefaultValues(AppConnectionVO appConnectionVO) throws AppException {
		try {
			super.setDefaultValues(appConnectionVO);
			appConnectionVO.setIsActive("Y");
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "setDefaultValues", exception.getMessage(), exception);
		}
		return appConnectionVO;
	}

	@Override
	public AppVO save(AppVO appVO) throws AppException, BusinessException {
		String encryptedPassword = "";
		Session session = null;
		Transaction transaction = null;
		AppConnectionVO appConnectionVO = (AppConnectionVO) appVO;
		Object isBIWSDLServiceRequired = "";
		AppDataGlobalFieldUtil appDataGlobalFieldUtil = null;

		try {
			// The HCM check runs only when the report path is null or empty, and it runs before
			// any session opens. A rejection from isHCMObjectAvailable therefore leaves no
			// transaction to roll back.
			if(((BIConnectionVO)appConnectionVO).getHcmColumnDetailReportPath() == null || ((BIConnectionVO)appConnectionVO).getHcmColumnDetailReportPath().equals("")) {
				isHCMObjectAvailable(appConnectionVO.getOrgId(), appConnectionVO.getAppConnectionId());
			}
			appDataGlobalFieldUtil = new AppDataGlobalFieldUtil();
			isBIWSDLServiceRequired = appDataGlobalFieldUtil.getUserDefinedValues("BI_WSDL_SERVICE_REQUIRED", appVO.getOrgId());
			appConnectionVO.setIsSource("Y");
			appConnectionVO.setIsDestination("N");
			// A non-empty password is encrypted with the previous encrypted value as the second
			// argument. An empty or null password leaves encryptedPassword as "", so both password
			// fields are cleared on save.
			if (((BIConnectionVO) appConnectionVO).getPassword() != null && !((BIConnectionVO) appConnectionVO).getPassword().equals("")) {
				encryptedPassword = encryptPassword(((BIConnectionVO) appConnectionVO).getPassword(),((BIConnectionVO) appConnectionVO).getEncryptPassword());
			}
			((BIConnectionVO) appConnectionVO).setPassword(encryptedPassword);
			((BIConnectionVO) appConnectionVO).setEncryptPassword(encryptedPassword);
			// The session belongs to this method: the catch blocks roll back whatever transaction
			// has begun, and the finally block clears and closes the session whether the save
			// succeeded or not.
			session = HibernateUtils.getHibernateSession(appVO.getOrgId());
			transaction = session.beginTransaction();
			appConnectionVO = super.save(appConnectionVO, session);
			// The jar is built only when the BI_WSDL_SERVICE_REQUIRED value is present and not
			// "Y"; a null value skips it. It runs before the commit, so any exception from it
			// rolls the saved record back.
			if(isBIWSDLServiceRequired != null && !"Y".equals(isBIWSDLServiceRequired.toString())){
				generateJarFile(appConnectionVO.getAppConnectionName(), ((BIConnectionVO) appConnectionVO).getHost(), appVO.getOrgId(), appVO.getLoggedUserId(), appConnectionVO.getGUID());
			}
			transaction.commit();
		} catch (BusinessException businessException) {
			if (transaction != null) {
				transaction.rollback();
			}
			throw businessException;
		} catch (AppException applicationException) {
			if (transaction != null) {
				transaction.rollback();
			}
			throw applicationException;
		} catch (Exception exception) {
			if (transaction != null) {
				transaction.rollback();
			}
			throw new AppException(this.getClass().getName(), "save", exception.getMessage(), exception);
		} finally {
			if (session != null) {
				session.clear();
				session.close();
			}
		}
		// Returns the caller's appVO, not the value returned by super.save.
		return appVO;
	}

	/**
	 * Rebuilds the WSDL bin folder, generates classes for three services on the host into it, and
	 * packs them as connectionName_GUID.jar in the wsdl folder. The jar bytes are then written to
	 * /lib/bi/ through the org's file configuration service.
	 */
	public void generateJarFile(String connectionName, String biUrl, int orgId, int loggedUserId, String GUID) throws BusinessException, AppException {
		File classFolder = null;
		File jarFile = null;
		JarUtils JarUtils = null;
		ServiceProxy serviceProxy  = new ServiceProxy();
		IConfigurationService iConfiguration = null;
		try {
			classFolder = new File(BaseConstants.NODE_INSTALL_PATH + "/fusionextract/wsdl/bin");
			if (classFolder.exists()) {
				// Deleting and recreating the bin folder keeps classes from an earlier host out of
				// the new jar.
				FileUtils.deleteDirectory(classFolder);
				classFolder.mkdirs();
			} else {
				classFolder.mkdirs();
			}
			jarFile = new File(BaseConstants.NODE_INSTALL_PATH + "/fusionextract/wsdl/" + connectionName + "_" + GUID + ".jar");
			File wsdlFolder = new File(BaseConstants.NODE_INSTALL_PATH + "/fusionextract/wsdl/");
			// The jar's canonical parent must be the wsdl folder itself. A name such as "a/b"
			// would put the jar under wsdl/a and is rejected with IllegalArgumentException, which
			// the generic catch wraps as AppException. The bin folder has already been cleared by
			// then.
			File jarParent = jarFile.getCanonicalFile().getParentFile();
			if (jarParent == null || !jarParent.equals(wsdlFolder.getCanonicalFile())) {
				throw new IllegalArgumentException("Invalid connection name: " + connectionName);
			}
			if (jarFile.exists()) {
				jarFile.delete();
			}
			// ScheduleService, ReportService and CatalogService are handled in turn, each with its
			// URL check followed by class generation into the same bin path.
			serviceProxy.isValidWSDLURL("https://" + biUrl + "/xmlpserver/services/v2/ScheduleService?wsdl");
			serviceProxy.generateClasses(classFolder.getPath(), null);
			serviceProxy.isValidWSDLURL("https://" + biUrl + "/xmlpserver/services/v2/ReportService?wsdl");
			serviceProxy.generateClasses(classFolder.getPath(), null);
			serviceProxy.isValidWSDLURL("https://" + biUrl + "/xmlpserver/services/v2/CatalogService?wsdl");
			serviceProxy.generateClasses(classFolder.getPath(), null);
				JarUtils = new JarUtils();
				JarUtils.createJar(BaseConstants.NODE_INSTALL_PATH + "/fusionextract/wsdl/bin", BaseConstants.NODE_INSTALL_PATH + "/fusionextract/wsdl/", connectionName + "_" + GUID + ".jar");
				{
					iConfiguration = (IConfigurationService) NodeContext.getContext(orgId, "file", loggedUserId, "configuration");
					System.out.println(" IConfiguration Service ............" + iConfiguration);
					// The jar is read back from disk after createJar, so the uploaded bytes are
					// exactly the file just written.
					byte[] sourceTemplate = Files.toByteArray(jarFile);
					iConfiguration.writeFile(connectionName + "_" + GUID + ".jar", "/lib/bi/",sourceTemplate);
				}
		}catch(BusinessException businessException) {
			System.out.println("Business Exception::::::::::::::"+businessException.getMessage());
			throw businessException;
		}catch(AppException applicationException) {
			System.out.println("Business Exception::::::::::::::"+applicationException.getMessage());
			throw applicationException;
		}catch (Exception exception) {
			System.out.println("Business Exception::::::::::::::"+exception.getMessage());
			throw new AppException(this.getClass().getName(), "generateJarFile", exception.getMessage(), exception);
		}
	}
	
	/**
	 * Copies the VO into a BIConnectionEO and asks the DAO for a matching connection within the
	 * caller's session. A null result gives isDuplicated "N"; anything else gives "Y".
	 * duplicateConnection holds the DAO result, which is null when there is no match.
	 */
	@Override
	public Map<String, String> findConnectionAlreadyExist(AppConnectionVO appConnectionVO,Session session) throws AppException{
		String findDuplicateConnection = "";
		Map<String, String> validationMap=null;
		AppConnectionEO appConnectionEO=null;
		SpringBeanUtils springBeanUtils=null;
		BIConnectionDAO biConnectionDAO = null;
		try{
			springBeanUtils = new SpringBeanUtils();
			appConnectionEO = new AppConnectionEO();
			validationMap = new HashMap<String, String>();
			biConnectionDAO =  new BIConnectionDAO();
			appConnectionEO = (AppConnectionEO) springBeanUtils.populateVOToEO(appConnectionVO, new BIConnectionEO());
			findDuplicateConnection = biConnectionDAO.fetchConnection(appConnectionEO,session);
			if (findDuplicateConnection == null) {
				validationMap.put("isDuplicated", "N");
			} else {
				validationMap.put("isDuplicated", "Y");
			}
			validationMap.put("duplicateConnection",findDuplicateConnection);
		}
		catch(AppException applicationException){
			throw applicationException;
		}
		catch(Exception exception){
			throw new AppException(this.getClass().getName(), "findConnectionAlreadyExist", exception.getMessage(), exception);
		}
		return validationMap;
	}

	/**
	 * Returns true or throws; it never returns false. As a side effect the caller's VO has its
	 * password fields replaced with the encrypted value.
	 */
	@Override
	public boolean isValidConnection(AppConnectionVO appConnectionVO) throws BusinessException, AppException {
		boolean isValidConnection = false;
		String encryptedPassword = null;
		BIConnectionVO biConnectionVO = null;
		MessageVO messageVO = null;
		BusinessException businessException = null;
		String userName = "";
		ProxyClient proxyClient = null;
		String url = "";
		Map<String, String> nameSpaceMap = null;
		String requestPayload = "";
		Map<String, String> webServiceResponse = null;
		BIPublisherExtraction biPublisherExtraction = null;
		String errorMessage = "";
		String errorMsg = "";
		ServiceProxy serviceProxy = null;
		BIDataModelAndReportCreation biDataModelAndReportCreation = null;
		try {
			biPublisherExtraction = new BIPublisherExtraction();
			biConnectionVO = (BIConnectionVO) appConnectionVO;
			serviceProxy  = new ServiceProxy();
			userName = biConnectionVO.getUserName();
			encryptedPassword = biConnectionVO.getPassword();
			url = biConnectionVO.getHost();
			serviceProxy.isValidWSDLURL("https://" + biConnectionVO.getHost() + "/xmlpserver/services/v2/ScheduleService?wsdl");
			// If the URL check or this constructor throws, proxyClient stays null, and the
			// BusinessException handler below relies on that.
			proxyClient = new ProxyClient("https://" + url + "/xmlpserver/services/v2/SecurityService?wsdl");

			if (biConnectionVO.getPassword() != null && !biConnectionVO.getPassword().equals("")) {
				encryptedPassword = encryptPassword(biConnectionVO.getPassword(),biConnectionVO.getEncryptPassword());
			}
			biConnectionVO.setPassword(encryptedPassword);
			biConnectionVO.setEncryptPassword(encryptedPassword);
			// The value just encrypted is decrypted again with the node's SERIAL_NUMBER cache
			// entry, so the login request carries the decrypted password.
			if (biConnectionVO.getPassword() != null && !biConnectionVO.getPassword().equals("")) {
				encryptedPassword = StringEncrypter.decrypt(biConnectionVO.getEncryptPassword(), NodeCacheManager.getCache().get("SERIAL_NUMBER").toString());
			}
			biPublisherExtraction.getXpathMap(proxyClient, "login", "login", null, null, "https://" + url + "/xmlpserver/services/v2/SecurityService?wsdl");

			nameSpaceMap = new LinkedHashMap<String, String>();
			// The LinkedHashMap keeps the userID and password paths in insertion order when the
			// SOAP body is built.
			nameSpaceMap.put("/v2:login/v2:userID", userName);
			nameSpaceMap.put("/v2:login/v2:password", encryptedPassword);
			requestPayload = proxyClient.createSOAPBody(nameSpaceMap, proxyClient.getNamespaceMap());
			webServiceResponse = proxyClient.invokeService("https://" + url + "/xmlpserver/services/v2/SecurityService?wsdl", requestPayload, userName,encryptedPassword, true, "NO_AUTHENTICATION");
			// A response without a MESSAGE key counts as a failed login. The faultstring text
			// becomes the message argument, or null if the error holds no faultstring tags.
			if (!webServiceResponse.containsKey("MESSAGE")) {
				errorMessage = webServiceResponse.get("ERROR_MESSAGE");
				errorMsg = StringUtils.substringBetween(errorMessage, "<faultstring>", "</faultstring>");
				messageVO = new MessageVO();
				List<MessageVO> appMsg = new ArrayList<MessageVO>();
				messageVO.setArg1(errorMsg);
				appMsg.add(messageVO);
				messageVO.setType(MessageType.ERROR);
				messageVO.setCode("APP2_0002");
				businessException = new BusinessException();
				businessException.setMessageVO(messageVO);
				throw businessException;
			}
			isValidConnection = true;
			// The report path is checked only after a successful login, using the same host and
			// credentials.
			if(biConnectionVO.getHcmColumnDetailReportPath() != null && !biConnectionVO.getHcmColumnDetailReportPath().equals("")) {
				biDataModelAndReportCreation = new BIDataModelAndReportCreation();
				if(!biDataModelAndReportCreation.isObjectExist(url, "objectExist", biConnectionVO.getHcmColumnDetailReportPath(), userName, encryptedPassword)) {
					ExtractBusinessExceptionUtil extractBusinessExceptionUtil = new ExtractBusinessExceptionUtil();
					throw extractBusinessExceptionUtil.formBusinessException("APP2_0002", "Invalid HCM column details report path");
				}
			}
		} catch (BusinessException buzinessException) {
			// A null proxyClient means the failure came before the SecurityService client existed,
			// so the message is replaced with "Invalid Host/URL". Later failures, such as a failed
			// login, keep their own message.
			if(proxyClient == null) {
				messageVO = new MessageVO();
				messageVO.setArg1("Invalid Host/URL");
				messageVO.setType(MessageType.ERROR);
				messageVO.setCode("APP2_0002");
				buzinessException.setMessageVO(messageVO);
			}
			throw buzinessException;
		} catch (AppException applicationException) {
			throw applicationException;
		} catch (Exception exception) {
			messageVO = new MessageVO();
			messageVO.setType(MessageType.ERROR);
			messageVO.setCode("APP2_0002");
			messageVO.setArg1(exception.getMessage());
			businessException = new BusinessException();
			businessException.setMessageVO(messageVO);
			throw businessException;
		}
		return isValidConnection;
	}
	
	/**
	 * Blocks the save with APP8_0006 when the DAO reports an HCM object for this org and
	 * connection. Other errors are wrapped as AppException.
	 */
	private void isHCMObjectAvailable(int orgId, int appConnectionId) throws BusinessException, AppException{
		BIDataObjectSourceDefinitionDAO biDataObjectSourceDefinitionDAO = null;
		ExtractBusinessExceptionUtil extractBusinessExceptionUtil = null;
		boolean isHcmObjectAvaialbe = false;
		try {
			biDataObjectSourceDefinitionDAO = new BIDataObjectSourceDefinitionDAO();
			isHcmObjectAvaialbe = biDataObjectSourceDefinitionDAO.isHCMObjectAvailable(orgId, appConnectionId);
			if(isHcmObjectAvaialbe) {
				extractBusinessExceptionUtil = new ExtractBusinessExceptionUtil();
				throw extractBusinessExceptionUtil.formBusinessException("APP8_0006", "");
			}
		}catch(BusinessException businesException) {
			throw businesException;
		}catch(Exception exception) {
			throw new AppException(this.getClass().getName(), "isHCMObjectAvailable", exception.getMessage(), exception);
		}
	}
	
	public AppConnectionVO getAppConnectionVO(String endpointName, int orgId) throws AppException {
		return null;
	}

	@Override
	public Object establishConnection(int appConnectionId, UserProfileVO userProfileVO) throws BusinessException, AppException {
		return null;
	}

	@Override
	public Object establishConnection(AppConnectionVO appConnectionVO, UserProfileVO userProfileVO) throws BusinessException, AppException {
	return null;
	}


}
