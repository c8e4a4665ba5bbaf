/*
 * Holds the SAP-specific business logic for application connections: testing and saving
 * connections, managing per-connection SAP users, and keeping each connection's list of installed
 * SAP languages in step with the SAP system. save opens an organisation session and one
 * transaction, delegates the base record to AppDataConnection, then loads languages through
 * getSAPLanguagesList and inserts them in the same session before committing. getSAPLanguagesList
 * reads from SAP when the connection id is 0 and from the database otherwise.
 * refreshSAPLanguagesList always asks SAP again and reconciles the result with the caller's
 * current list by language name. Calls into SAP go through a JCo destination keyed by a user name
 * from SAPBAPI, whose properties are temporarily switched to English around the language lookup
 * and switched back afterwards.
 */
package com.evravan.appdatacore.connection.business;

import com.evravan.appdatacore.connection.contract.SapConnectionContract;
import com.evravan.appdatacore.connection.dao.SapConnectionDAO;
import com.evravan.appdatacore.connection.entity.SAPLanguageEO;
import com.evravan.appdatacore.connection.entity.SapConnectionEO;
import com.evravan.appdatacore.connection.entity.SapUserEO;
import com.evravan.appdatacore.connection.vo.SAPLanguageVO;
import com.evravan.appdatacore.connection.vo.SapConnectionVO;
import com.evravan.appdatacore.connection.vo.SapUserVO;
import com.evravan.appdatacore.sap.business.SAPBAPI;
import com.evravan.appdatacore.sap.business.SAPDestinationDataProvider;
import com.evravan.appplatform.enumeration.MessageType;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.vo.AppVO;
import com.evravan.appplatform.vo.MessageVO;
import com.evravan.base.constants.BaseConstants;
import com.evravan.base.db.HibernateUtils;
import com.evravan.base.type.AppTimestamp;
import com.evravan.base.util.DateUtilities;
import com.evravan.base.util.SpringBeanUtils;
import com.evravan.core.entity.AppConnectionEO;
import com.evravan.core.enumeration.EndpointEnum;
import com.evravan.core.vo.AppConnectionVO;
import com.evravan.core.vo.UserProfileVO;
import com.sap.conn.jco.JCoContext;
import com.sap.conn.jco.JCoDestination;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoTable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class SapConnection extends AppDataConnection implements SapConnectionContract {

	/**
	 * Applies the parent's defaults first and then forces the active flag to "Y", so a parent
	 * default for that flag never survives; any failure is wrapped in an AppException.
	 */
	@Override
	public AppConnectionVO setDefaultValues(AppConnectionVO appVO) throws AppException {
		try {
			super.setDefaultValues(appVO);
			appVO.setIsActive("Y");
			return appVO;
		} catch (Exception exception) {
			throw new AppException("SapConnection", "setDefaultValues", exception.getMessage(),
					exception);
		}
	}

	/**
	 * Copies the VO onto a fresh SapConnectionEO and asks the DAO for a matching connection name
	 * within the caller's session, which is neither committed nor closed here; a null name means
	 * no duplicate.
	 */
	@Override
	public Map<String, String> findConnectionAlreadyExist(AppConnectionVO appConnectionVO, Session session)
			throws AppException {
		String connectionName = null;
		Map<String, String> validationMap = null;
		AppConnectionEO appConnectionEO = null;
		SpringBeanUtils springBeanUtils = null;
		try {
			springBeanUtils = new SpringBeanUtils();
			appConnectionEO = new AppConnectionEO();
			validationMap = new HashMap<String, String>();
			SapConnectionDAO sapConnectionDAO = new SapConnectionDAO();
			appConnectionEO = (AppConnectionEO) springBeanUtils.populateVOToEO(appConnectionVO, new SapConnectionEO());
			connectionName = sapConnectionDAO.fetchConnection(appConnectionEO, session);
			if (connectionName == null) {
				validationMap.put("isDuplicated", "N");
			} else {
				validationMap.put("isDuplicated", "Y");
			}
			// The key is put in both branches, so when isDuplicated is "N" the map still has
			// duplicateConnection, mapped to null.
			validationMap.put("duplicateConnection", connectionName);
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException("SapConnection", "findConnectionAlreadyExist",
					exception.getMessage(), exception);
		}
		return validationMap;
	}

	/**
	 * The caller's VO is changed in place: its password fields are replaced and, on success, its
	 * test status is set, so callers that reuse the VO see the encrypted value afterwards.
	 */
	@Override
	public boolean isValidConnection(AppConnectionVO appVO) throws BusinessException, AppException {
		boolean isValidConnection = false;
		String password = null;
		SapConnectionVO sapConnectionVO = null;
		MessageVO messageVO = null;
		BusinessException businessException = null;
		SapConnectionDAO sapConnectionDAO = null;
		String connectionStatus = null;
		try {
			sapConnectionDAO = new SapConnectionDAO();
			sapConnectionVO = (SapConnectionVO) appVO;
			// Only a non-empty password is encrypted, using the stored encrypted value as the
			// second input; a null or empty password leaves the local value null.
			if (sapConnectionVO.getPassword() != null && !sapConnectionVO.getPassword().equals("")) {
				password = encryptPassword(sapConnectionVO.getPassword(), sapConnectionVO.getEncryptPassword());
			}
			// Both fields receive the same result, so an empty input clears both the plain and the
			// encrypted password before the connection attempt.
			sapConnectionVO.setPassword(password);
			sapConnectionVO.setEncryptPassword(password);
			connectionStatus = sapConnectionDAO.establishConnection(sapConnectionVO);
			// Any non-null status string counts as success; a null status returns false without
			// throwing and leaves the test status untouched.
			if (connectionStatus != null) {
				isValidConnection = true;
				appVO.setTestConnectionStatus("SUCCESS");
			}
		} catch (BusinessException buzinessException) {
			throw buzinessException;
		} catch (AppException appException) {
			throw appException;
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
	 * One session and one transaction span both the base connection save and the language inserts,
	 * so the two commit together.
	 */
	@Override
	public AppVO save(AppVO appList) throws AppException, BusinessException {
		SapConnectionDAO sapConnectionDAO = null;
		Transaction transaction = null;
		Session session = null;
		AppVO appVo = null;
		List<SAPLanguageVO> sapLanguageVOList = null;
		SapConnectionVO sapConnectionVO = null;
		try {
			appVo = new AppVO();
			sapConnectionDAO = new SapConnectionDAO();
			sapLanguageVOList = new ArrayList<>();
			session = sapConnectionDAO.getSession(appList.getOrgId());
			transaction = session.beginTransaction();
			appVo = super.save((AppConnectionVO) appList, session);
			// Loads the languages for the saved connection, from SAP or from the database
			// depending on whether its id is 0.
			sapConnectionVO = getSAPLanguagesList((AppConnectionVO) appVo);
			sapLanguageVOList = sapConnectionVO.getSapLanguageVOList();
			// When no languages come back, the result stays the VO returned by super.save, not the
			// one from the language lookup.
			if (sapLanguageVOList != null && sapLanguageVOList.size() > 0) {
				sapLanguageVOList = saveSAPLanguages(sapLanguageVOList, session);
				sapConnectionVO.setSapLanguageVOList(sapLanguageVOList);
				appVo = sapConnectionVO;
			}
			transaction.commit();
		} catch (BusinessException businessException) {
			throw businessException;
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			if (transaction != null) {
				transaction.rollback();
			}
			throw new AppException("SapConnection", "save", exception.getMessage(), exception);
		} finally {
			// The session is cleared and closed on every path, including after commit or rollback.
			if (session != null) {
				session.clear();
				session.close();
			}
		}
		return appVo;
	}

	/**
	 * Reads SAP user rows for the given application, user and organisation and converts each one
	 * to a SapUserVO.
	 */
	public List<AppVO> fetchSapUser(int appId, int userId, int organizationId) throws AppException {
		SpringBeanUtils springBeanUtils = new SpringBeanUtils();
		List<?> sapUserVOList = new ArrayList<>();
		SapConnectionDAO sapConnectionDAO = null;
		List<?> sapUserEOList = null;
		List<AppVO> sapUserList = null;
		List<AppVO> appVOList = null;
		try {
			sapConnectionDAO = new SapConnectionDAO();
			sapUserEOList = sapConnectionDAO.fetchSapUser(appId, userId, organizationId);
			sapUserVOList = springBeanUtils.populateEOListToVOList(sapUserEOList, sapUserVOList, new SapUserVO());
			// The converted list holds SapUserVO objects, so the unchecked cast and the per-item
			// casts in the loop rely on populateEOListToVOList filling it with that type.
			sapUserList = (List<AppVO>) sapUserVOList;
			appVOList = new ArrayList<>();
			for (AppVO appVO : sapUserList) {
				((SapUserVO) appVO).setEncryptPassword(((SapUserVO) appVO).getPassword());
				appVOList.add(appVO);
			}
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException("SapConnection", "fetchSapUser", exception.getMessage(), exception);
		}
		return appVOList;
	}

	/**
	 * Tests the connection, checks for a duplicate user name and, only when the test passes,
	 * stores a new SAP user built from the connection VO's credentials.
	 */
	public AppVO saveSapUser(AppConnectionVO appVO, int organizationId) throws BusinessException, AppException {
		boolean isValidConnection = false;
		SapConnectionDAO sapConnectionDAO = null;
		SapUserEO sapUserEO = null;
		SpringBeanUtils springBeanUtils = null;
		AppVO appVo = null;
		SapUserVO sapUserVO = null;
		try {
			sapConnectionDAO = new SapConnectionDAO();
			sapUserEO = new SapUserEO();
			appVo = new AppVO();
			sapUserVO = new SapUserVO();
			springBeanUtils = new SpringBeanUtils();
			// The call goes to AppDataConnection's implementation, not to the isValidConnection
			// override in this class.
			isValidConnection = super.isValidConnection(appVO);
			sapUserVO.setAppConnectionId(((SapConnectionVO) appVO).getAppConnectionId());
			sapUserVO.setUserName(((SapConnectionVO) appVO).getUserName());
			sapUserVO.setPassword(((SapConnectionVO) appVO).getPassword());
			sapUserVO.setEncryptPassword(((SapConnectionVO) appVO).getEncryptPassword());
			sapUserVO.setSapUserId(((SapConnectionVO) appVO).getSapUserId());
			sapUserVO.setLoggedUserId(appVO.getLoggedUserId());
			// Users saved here are never the default user, and creation and modification audit
			// fields get the same logged user and a current UTC time.
			sapUserVO.setDefaultUser("N");
			sapUserVO.setCreatedBy(sapUserVO.getLoggedUserId());
			sapUserVO.setCreatedOn(new AppTimestamp(DateUtilities.getCurrentTimeAsUTC()));
			sapUserVO.setLastModifiedBy(sapUserVO.getLoggedUserId());
			sapUserVO.setLastModifiedOn(new AppTimestamp(DateUtilities.getCurrentTimeAsUTC()));
			// Runs whatever the connection result was; a duplicate throws a BusinessException with
			// code APP1_0005, so nothing is saved in that case.
			doesUserNameAlreadyExists(sapUserVO, organizationId);
			// If the test returns false without throwing, an empty AppVO is returned and nothing
			// is persisted.
			if (isValidConnection == true) {
				sapUserEO = (SapUserEO) springBeanUtils.populateVOToEO(sapUserVO, sapUserEO);
				sapUserEO = sapConnectionDAO.save(sapUserEO, organizationId);
				// Copies the id from the saved entity back so the caller receives the stored
				// user's id.
				sapUserVO.setSapUserId(sapUserEO.getSapUserId());
				appVo = sapUserVO;
			}
		} catch (BusinessException businessException) {
			throw businessException;
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException("SapConnection", "saveSapUser", exception.getMessage(), exception);
		}
		return appVo;
	}

	/**
	 * The DAO lookup uses the connection id, user name, organisation and the user's own id; any
	 * returned row is treated as a clash.
	 */
	public boolean doesUserNameAlreadyExists(SapUserVO sapUserVO, int organizationId)
			throws BusinessException, AppException {
		boolean doesUserNameAlreadyExists = false;
		boolean isNotNull = false;
		SapConnectionDAO sapConnectionDAO = null;
		BusinessException businessException = null;
		MessageVO messageVO = null;
		List<SapUserEO> userNameList = null;
		String userName = null;
		int appConnectionId = 0;
		try {
			sapConnectionDAO = new SapConnectionDAO();
			businessException = new BusinessException();
			userName = sapUserVO.getUserName();
			appConnectionId = sapUserVO.getAppConnectionId();
			userNameList = sapConnectionDAO.fetch(appConnectionId, userName, organizationId, sapUserVO.getSapUserId());
			isNotNull = userNameList != null && userNameList.size() > 0;
			// A clash throws at once, so the method either returns false or throws a
			// BusinessException with code APP1_0005.
			if (isNotNull) {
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
			throw new AppException("SapConnection", "doesUserNameAlreadyExists", exception.getMessage(),
					exception);
		}
		return doesUserNameAlreadyExists;
	}

	/**
	 * Copies SAP native libraries from the addons folder under the install path into WEB-INF/lib,
	 * choosing the folder from the OS name and the JVM data model property, which reports "32" or
	 * "64".
	 */
	public void validateSAPBinaryFiles() throws AppException {
		String osName = null;
		String osArch = null;
		String fromDirectory = BaseConstants.NODE_INSTALL_PATH + "/addons/";
		String toDirectory = BaseConstants.NODE_INSTALL_PATH + "/WEB-INF/lib/";
		File source = null;
		File[] sourceFileArray = null;
		File destination = null;
		File validateTarget = null;
		try {
			osName = System.getProperty("os.name");
			osArch = System.getProperty("sun.arch.data.model");
			destination = new File(toDirectory);
			// Pick the native library folder matching the running OS and JVM bitness
			if (osName.startsWith("Windows") && osArch.equals("32")) {
				source = new File(fromDirectory + "windows/32bit");
			} else if (osName.startsWith("Windows") && osArch.equals("64")) {
				source = new File(fromDirectory + "windows/64bit");
			} else if (osName.startsWith("Linux") && osArch.equals("32")) {
				source = new File(fromDirectory + "linux/32bit");
			} else if (osName.startsWith("Linux") && osArch.equals("64")) {
				source = new File(fromDirectory + "linux/64bit");
			} 
				sourceFileArray = source.listFiles();
				for (File file : sourceFileArray) {
					// getName keeps only the file name, so each source file is checked for under
					// the same name directly in WEB-INF/lib.
					validateTarget = new File(destination + "/" + FilenameUtils.getName(file.toString()));
					// A single missing file causes the whole source folder to be copied; for
					// example, with three files where only the second is missing, one copy runs
					// and the third then already exists when it is checked.
					if(!validateTarget.exists()) {
						FileUtils.copyDirectory(source, destination);
					}
				}
		} catch (Exception exception) {
			throw new AppException("SapConnection", "validateSAPBinaryFiles", exception.getMessage(),
					exception);
		}
	}

	/**
	 * Returns the connection's SAP user rows as SapConnectionVO objects, but queries only when the
	 * authentication type parses to a number above zero.
	 */
	public List<AppVO> fetch(AppConnectionVO appVO) throws AppException {
		String endpointName = null;
		SpringBeanUtils springBeanUtils = null;
		SapConnectionDAO sapConnectionDAO = null;
		List<?> valueObjectList = new ArrayList<>();
		List<?> entityObjectList = null;
		List<AppVO> appConnectionVOList = null;
		int endpointId = 0;
		AppConnectionEO appConnectionEO = null;
		String userAuthenticationType = null;
		int userAuthenticationTypeValue = 0;
		int appConnectionId = 0;
		try {
			springBeanUtils = new SpringBeanUtils();
			sapConnectionDAO = new SapConnectionDAO();
			endpointId = appVO.getEndpointId();
			endpointName = appVO.getEndpointName();
			appConnectionId = appVO.getAppConnectionId();
			userAuthenticationType = ((SapConnectionVO) appVO).getUserAuthenticationType();
			// Only the SAP endpoint creates a SapConnectionEO; its class tells the DAO which
			// entity to query.
			if (endpointName.equals(EndpointEnum.SAP.toString())) {
				appConnectionEO = new SapConnectionEO();
			}
			// A null or empty type skips the query, as does "0"; for example "2" parses to 2 and
			// runs the query, while a non-numeric value throws and is wrapped in an AppException.
			if (userAuthenticationType != null && !userAuthenticationType.equals("")) {
				userAuthenticationTypeValue = Integer.parseInt(userAuthenticationType);
				if (userAuthenticationTypeValue > 0) {
					entityObjectList = sapConnectionDAO.fetchSapUserOutlook(appConnectionEO.getClass(), endpointId,
							appVO.getOrgId(), appConnectionId);
				}
			}
			// When no query ran, the entity list is still null when it is handed to the converter.
			if (endpointName.equals(EndpointEnum.SAP.toString())) {
				valueObjectList = springBeanUtils.populateEOListToVOList(entityObjectList, valueObjectList,
						new SapConnectionVO());
			}
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException("AppConnection", "fetch", exception.getMessage(), exception);
		}
		// The cast sits outside the try block, so it is not wrapped like the other failures.
		appConnectionVOList = (List<AppVO>) valueObjectList;
		return appConnectionVOList;
	}
	
	/**
	 * Any failure here, including a BusinessException from the SAP lookup, is wrapped in an
	 * AppException.
	 */
	public SapConnectionVO getSAPLanguagesList(AppConnectionVO appConnectionVO) throws AppException{
		SapConnectionVO sapConnectionVO = null;
		try {
			sapConnectionVO = (SapConnectionVO)appConnectionVO;
			// A new connection has no stored languages yet, so read them from SAP
			if(sapConnectionVO.getAppConnectionId() == 0) {
				sapConnectionVO = getLanguagesFromBAPI(sapConnectionVO);
			}else {
				sapConnectionVO = fetchSAPLanguagesList(sapConnectionVO);
			}
		}catch (Exception exception) {
			throw new AppException(getClass().getName(),"getSAPLanguagesList",exception.getMessage(),exception);
		}
		return sapConnectionVO;
	}
	/**
	 * Asks SAP for the current installed languages and reconciles them with the list the caller
	 * already holds, writing the differences to the database.
	 */
	public SapConnectionVO refreshSAPLanguagesList(AppConnectionVO appConnectionVO) throws AppException, BusinessException {
		SapConnectionVO sapConnectionVO = null;
		List<SAPLanguageVO> existingSapLanguageVOList = null;
		try {
			sapConnectionVO = (SapConnectionVO)appConnectionVO;
			existingSapLanguageVOList = new ArrayList<SAPLanguageVO>();
			// The existing list must be captured before the SAP lookup, because
			// getLanguagesFromBAPI replaces the VO's language list.
			existingSapLanguageVOList = sapConnectionVO.getSapLanguageVOList();
			sapConnectionVO = getLanguagesFromBAPI(sapConnectionVO);
			sapConnectionVO = compareSAPLanguagesList(sapConnectionVO, existingSapLanguageVOList);
		}catch (BusinessException businesException) {
			throw businesException;
		}catch (Exception exception) {
			throw new AppException("SapConnection", "refreshSapLanguagesList", exception.getMessage(),
					exception);
		}
		return sapConnectionVO;
	}
	/**
	 * Reads the stored languages for the connection in its own session, which is closed in the
	 * finally block; nothing is written.
	 */
	private SapConnectionVO fetchSAPLanguagesList(SapConnectionVO sapConnectionVO) throws AppException{
		Session session = null;
		List<SAPLanguageVO> languageList = null;
		SapConnectionDAO sapConnectionDAO = null;
		try {
			session = HibernateUtils.getHibernateSession(sapConnectionVO.getOrgId());
			sapConnectionDAO = new SapConnectionDAO();
			languageList = sapConnectionDAO.fetchSAPLanguagesList(session, sapConnectionVO.getAppConnectionId());
			sapConnectionVO.setSapLanguageVOList(languageList);
		}catch (Exception exception) {
			throw new AppException(getClass().getName(),"fetchSAPLanguagesList",exception.getMessage(),exception);
		}finally {
			if(session != null) {
				session.clear();
				session.close();
			}
		}
		return sapConnectionVO;
	}
	/**
	 * Calls the RS_UNI_INSTALLED_LANGU_GET function on the connection's JCo destination and turns
	 * each row of table E_T_LANGU into a SAPLanguageVO.
	 */
	private SapConnectionVO getLanguagesFromBAPI(SapConnectionVO sapConnectionVO) throws AppException, BusinessException{
		MessageVO messageVO = null;
		BusinessException businessException = null;
		JCoFunction jCoFunction = null;
		JCoDestination jcoDestination = null;
		JCoTable jcoTable = null;
		SAPBAPI sapbapi = null;
		String bapiName = "RS_UNI_INSTALLED_LANGU_GET";
		String userName = "";
		SapConnectionDAO sapConnectionDAO = null;
		SAPLanguageVO languageVO = null;
		List<SAPLanguageVO> sapLanguageVOList = null;
		String language = "";
		try {
			sapbapi = new SAPBAPI();
			sapConnectionDAO = new SapConnectionDAO();
			sapLanguageVOList = new ArrayList<SAPLanguageVO>();
			// The user name returned by SAPBAPI is the key for both the JCo destination and the
			// property change, not the connection's own user field.
			userName = sapbapi.getUserName(sapConnectionVO.getAppConnectionId(), sapConnectionVO.getLoggedUserId(),
					sapConnectionVO.getOrgId());
			// Switch the destination to English for the call; the original language is restored afterwards
			if(!sapConnectionVO.getLanguage().equals("EN")) {
				// The original language is remembered only when it is not English; otherwise it
				// stays empty, which later skips the restore step.
				language = sapConnectionVO.getLanguage();
				sapConnectionVO.setLanguage("EN");
				updateDestinationDataProvider(sapConnectionVO,userName);
			}	
			jcoDestination = sapConnectionDAO.getJCoDestination(userName);
			jCoFunction = jcoDestination.getRepository().getFunction(bapiName);
			// A function missing from the SAP repository is reported as a BusinessException with
			// code APP6_0016, naming the function and the connection.
			if (jCoFunction == null) {
				businessException = new BusinessException();
				messageVO = new MessageVO();
				messageVO.setType(MessageType.ERROR);
				messageVO.setCode("APP6_0016");
				messageVO.setArg1(bapiName);
				messageVO.setArg2(sapConnectionVO.getAppConnectionName());
				businessException.setMessageVO(messageVO);
				throw businessException;
			}
			jCoFunction.execute(jcoDestination);
			jcoTable = jCoFunction.getTableParameterList().getTable("E_T_LANGU");
			// The table works like a cursor: firstRow positions it, each getString reads the
			// current row, and nextRow advances at the end of each pass.
			jcoTable.firstRow();
			String languageName = "";
			String languageKey = "";
			String langShortCode = "";
			// Each language takes its name from SPTXT, its key from SPRAS and its short code from
			// LAISO, and is stamped with the connection id and current audit fields.
			for (int i = 0; i < jcoTable.getNumRows(); i++) {
				languageVO = new SAPLanguageVO();
				languageName = jcoTable.getString("SPTXT");
				languageVO.setLanguage(languageName);
				languageKey = jcoTable.getString("SPRAS");
				languageVO.setLanguageKey(languageKey);
				langShortCode = jcoTable.getString("LAISO");
				languageVO.setLanguageShortCode(langShortCode);

				languageVO.setAppConnectionId(sapConnectionVO.getAppConnectionId());
				languageVO.setCreatedBy(sapConnectionVO.getLoggedUserId());
				languageVO.setCreatedOn(new AppTimestamp(DateUtilities.getCurrentTimeAsUTC()));
				languageVO.setLastModifiedBy(sapConnectionVO.getLoggedUserId());
				languageVO.setLastModifiedOn(new AppTimestamp(DateUtilities.getCurrentTimeAsUTC()));
				sapLanguageVOList.add(languageVO);
				jcoTable.nextRow();
			}
			sapConnectionVO.setSapLanguageVOList(sapLanguageVOList);
			// Restores the remembered language and pushes the original properties back to the
			// destination so later calls use it again.
			if(!language.equals("") && !language.equals("EN")) {
				sapConnectionVO.setLanguage(language);
				updateDestinationDataProvider(sapConnectionVO,userName);
			}
		} catch (BusinessException businesException) {
			throw businesException;
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "getLanguagesFromBapi", exception.getMessage(),
					exception);
		} finally {
			// Ending the JCo context runs on every path; a failure there is only printed, so it
			// cannot replace the method's own result or exception.
			try {
				JCoContext.end(jcoDestination);
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}
		return sapConnectionVO;
	}
	/**
	 * Builds destination properties from the VO's user name and password through the DAO and, when
	 * the DAO returns any, swaps them into the data provider under the given destination name.
	 */
	private boolean updateDestinationDataProvider(SapConnectionVO sapConnectionVO,String userName) throws AppException{
		SapConnectionDAO connectionDAO = null;
		boolean flag  = false;
		Properties property = null;
		try {
			connectionDAO = new SapConnectionDAO();
			property = new Properties();
			property = connectionDAO.getProperty(sapConnectionVO,property,sapConnectionVO.getUserName(),sapConnectionVO.getPassword());
			if(property != null) {
				SAPDestinationDataProvider.changeProperties(userName, property);
			}
		}catch (Exception exception) {
			throw new AppException(this.getClass().getName(),"updateLanguageBeforeCallBapi",exception.getMessage(),exception);
		}
		return flag;
	}
	/**
	 * Converts the VOs to SAPLanguageEO entities, saves them in the caller's session without
	 * committing, and converts the saved entities back so the returned VOs reflect whatever the
	 * DAO set on them.
	 */
	private List<SAPLanguageVO> saveSAPLanguages(List<SAPLanguageVO> sapLanguageVOList, Session session) throws AppException{
		List<?> sapLanguageVOListObj = null;
		List<Object> sapLanguageEOListObj = null;
		SpringBeanUtils springBeanUtils = null;
		SapConnectionDAO sapConnectionDAO = null;
		try {
			springBeanUtils = new SpringBeanUtils();
			sapConnectionDAO = new SapConnectionDAO();
			sapLanguageVOListObj = (List<?>)sapLanguageVOList;
			sapLanguageEOListObj = new ArrayList<>();
			sapLanguageEOListObj = springBeanUtils.populateVOListToEOList(sapLanguageVOListObj, sapLanguageEOListObj, new SAPLanguageEO());
			sapLanguageEOListObj = sapConnectionDAO.saveSAPLanguages(sapLanguageEOListObj,session);
			sapLanguageVOListObj = new ArrayList<>();
			sapLanguageVOListObj = springBeanUtils.populateEOListToVOList(sapLanguageEOListObj, sapLanguageVOListObj, new SAPLanguageVO());
			sapLanguageVOList = (List<SAPLanguageVO>)sapLanguageVOListObj;
		}catch (Exception exception) {
			throw new AppException("SapConnection", "saveSAPLanguages", exception.getMessage(),
					exception);
		}
		return sapLanguageVOList;
	}
	/**
	 * Matches languages by name, deletes stored ones no longer reported by SAP, appends new ones,
	 * and saves inside one transaction; if a name repeats within one list, the later entry wins in
	 * the map.
	 */
	private SapConnectionVO compareSAPLanguagesList(SapConnectionVO sapConnectionVO,List<SAPLanguageVO> existingSapLanguageVOList) throws AppException{
		List<SAPLanguageVO> finalList = null;
		Map<String,SAPLanguageVO> existingsapLanguageVOListMap = null;
		Map<String,SAPLanguageVO> refreshedSapLanguagesListMap = null;
		List<SAPLanguageVO> sapLanguageVOList = null;
		Session session = null;
		Transaction transaction = null;
		boolean updateFlag = false;
		SapConnectionDAO sapConnectionDAO = null;
		try {
			sapConnectionDAO = new SapConnectionDAO();
			// Reconciliation runs only when both lists are non-empty; otherwise the VO keeps the
			// list read from SAP unchanged.
			if(sapConnectionVO.getSapLanguageVOList() != null && sapConnectionVO.getSapLanguageVOList().size() > 0 && existingSapLanguageVOList != null && existingSapLanguageVOList.size() > 0) {
				existingsapLanguageVOListMap = new HashMap<String,SAPLanguageVO>();
				for (SAPLanguageVO sapLanguageVO : existingSapLanguageVOList) {
					existingsapLanguageVOListMap.put(sapLanguageVO.getLanguage(), sapLanguageVO);
				}
				refreshedSapLanguagesListMap = new HashMap<String, SAPLanguageVO>();
				for (SAPLanguageVO sapLanguageVO : sapConnectionVO.getSapLanguageVOList()) {
					refreshedSapLanguagesListMap.put(sapLanguageVO.getLanguage(), sapLanguageVO);
				}
				// Languages present on both sides are kept; what remains in each map is removed or new
				finalList = new ArrayList<SAPLanguageVO>();
				// Example: existing {A, B} and refreshed {B, C}. B is in both, so the stored B
				// goes to the final list and leaves both maps; A stays in the existing map and is
				// deleted, while C stays in the refreshed map and is appended, giving [B, C].
				for (SAPLanguageVO sapLanguageVO : existingSapLanguageVOList) {
					if(refreshedSapLanguagesListMap.containsKey(sapLanguageVO.getLanguage())) {
						refreshedSapLanguagesListMap.remove(sapLanguageVO.getLanguage());
						existingsapLanguageVOListMap.remove(sapLanguageVO.getLanguage());
						finalList.add(sapLanguageVO);
					}
				}
				// Deletions open the session and transaction, which the save step below reuses so
				// deletes and inserts commit together.
				if(existingsapLanguageVOListMap.size() > 0) {
					session = HibernateUtils.getHibernateSession(sapConnectionVO.getOrgId());
					transaction = session.beginTransaction();
					for (Map.Entry<String, SAPLanguageVO> existingLanguages : existingsapLanguageVOListMap.entrySet()) {
						// Rows are deleted by languageId, so the existing entries must carry the
						// ids of stored rows.
						sapConnectionDAO.deleteLanguage(session,existingLanguages.getValue().getLanguageId());
					}
				}
				if(refreshedSapLanguagesListMap.size() > 0) {
					for (Map.Entry<String, SAPLanguageVO> languages : refreshedSapLanguagesListMap.entrySet()) {
						// New languages are copied into fresh VOs field by field, including id and
						// audit values taken from the SAP lookup.
						SAPLanguageVO sapLanguageVO = new SAPLanguageVO();
						sapLanguageVO.setAppConnectionId(languages.getValue().getAppConnectionId());
						sapLanguageVO.setLanguage(languages.getValue().getLanguage());
						sapLanguageVO.setLanguageKey(languages.getValue().getLanguageKey());
						sapLanguageVO.setLanguageShortCode(languages.getValue().getLanguageShortCode());
						sapLanguageVO.setLanguageId(languages.getValue().getLanguageId());
						sapLanguageVO.setCreatedBy(languages.getValue().getCreatedBy());
						sapLanguageVO.setCreatedOn(languages.getValue().getCreatedOn());
						sapLanguageVO.setLastModifiedBy(languages.getValue().getLastModifiedBy());
						sapLanguageVO.setLastModifiedOn(languages.getValue().getLastModifiedOn());
						finalList.add(sapLanguageVO);
					}
					// Only additions set the flag; a refresh that only removes languages commits
					// the deletes below without calling the save step.
					updateFlag = true;
				}
				sapConnectionVO.setSapLanguageVOList(finalList);
			}
			// Saving also runs when there was no stored list, so a first refresh stores every
			// language SAP reported; the save receives the whole final list, including entries
			// that were kept.
			if(updateFlag || (existingSapLanguageVOList==null || existingSapLanguageVOList.size()==0)) {
				if(session == null) {
					session = HibernateUtils.getHibernateSession(sapConnectionVO.getOrgId());
					transaction = session.beginTransaction();
				}
				sapLanguageVOList = saveSAPLanguages(sapConnectionVO.getSapLanguageVOList(), session);
				sapConnectionVO.setSapLanguageVOList(sapLanguageVOList);
			}
			// Commits when either deletion or saving opened a transaction; when neither did, no
			// session was opened.
			if(transaction != null) {
				transaction.commit();
			}
		}catch (Exception exception) {
			// Any failure rolls back the deletes and inserts together before being wrapped in an
			// AppException.
			if(transaction != null) {
				transaction.rollback();
			}
			throw new AppException(getClass().getName(),"compareSAPLanguagesList",exception.getMessage(),exception);
		}finally {
			if(session != null) {
				session.clear();
				session.close();
			}
		}
		return sapConnectionVO;
	}
	
	@Override
	public Object establishConnection(int appConnectionId, UserProfileVO userProfileVO)
			throws BusinessException, AppException {
		return null;
	}

	@Override
	public Object establishConnection(AppConnectionVO appConnectionVO, UserProfileVO userProfileVO)
			throws BusinessException, AppException {
		return null;
	}

	public boolean doesUserNameAlreadyExists(SapUserVO sapUserVO) throws BusinessException, AppException {
		return false;
	}

	public AppConnectionVO getAppConnectionVO(String endpoinName, int orgId)
			throws AppException {
		return null;
	}
}
