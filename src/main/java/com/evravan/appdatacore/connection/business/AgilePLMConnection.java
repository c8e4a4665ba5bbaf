/*
 * Saves Agile PLM connections whose settings carry a WSDL URL and a password. When a URL is set,
 * it also builds a jar of generated client classes and uploads it through the node's file
 * configuration service. The record write and the jar step share one Hibernate transaction opened
 * for the record's organization, so a failure in either rolls the record back. Duplicate checks go
 * through AgilePLMConnectionDAO with an AgilePLMConnectionEO filled from the VO. Validation always
 * passes and no live connection object is produced.
 */
package com.evravan.appdatacore.connection.business;

import com.evravan.appdatacore.connection.dao.AgilePLMConnectionDAO;
import com.evravan.appdatacore.connection.entity.AgilePLMConnectionEO;
import com.evravan.appdatacore.connection.vo.AgilePLMConnectionVO;
import com.evravan.appdatacore.util.JarUtils;
import com.evravan.appdatacore.util.ServiceProxy;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.node.NodeContext;
import com.evravan.appplatform.vo.AppVO;
import com.evravan.base.constants.BaseConstants;
import com.evravan.base.db.HibernateUtils;
import com.evravan.base.fileserver.service.IConfigurationService;
import com.evravan.base.util.SpringBeanUtils;
import com.evravan.core.entity.AppConnectionEO;
import com.evravan.core.vo.AppConnectionVO;
import com.evravan.core.vo.UserProfileVO;
import com.google.common.io.Files;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.hibernate.Session;
import org.hibernate.Transaction;

public final class AgilePLMConnection extends AppDataConnection {

	/**
	 * This method will set default values
	 */
	@Override
	public AppConnectionVO setDefaultValues(AppConnectionVO appConnectionVO) throws AppException {
		try {
			// The parent fills its defaults first, so the two flags set afterwards win over any
			// value it chose for them.
			super.setDefaultValues(appConnectionVO);
			appConnectionVO.setIsActive("Y");
			appConnectionVO.setIsSource("Y");
		} catch (Exception exception) {
			// Any failure, including an AppException from the parent, is wrapped in a new
			// AppException naming this class and method.
			throw new AppException("AgilePLMConnection", "setDefaultValues", exception.getMessage(), exception);
		}
		return appConnectionVO;
	}

	/**
	 * This method will save a connection
	 */
	@Override
	public AppVO save(AppVO appVO) throws AppException, BusinessException {
		// Stays empty unless a non-empty password arrives, so a null or empty password ends up
		// stored as "" in both password fields.
		String password = "";
		Session session = null;
		Transaction transaction = null;
		AppConnectionVO appConnectionVO = (AppConnectionVO) appVO;
		try {
			if (((AgilePLMConnectionVO) appConnectionVO).getPassword() != null
					&& !((AgilePLMConnectionVO) appConnectionVO).getPassword().equals("")) {
				// The plain password and the VO's current encrypt-password value both go to
				// encryptPassword. Its result then replaces both fields, so from here on the VO
				// carries only the encrypted form.
				password = encryptPassword(((AgilePLMConnectionVO) appConnectionVO).getPassword(),
						((AgilePLMConnectionVO) appConnectionVO).getEncryptPassword());
			}
			((AgilePLMConnectionVO) appConnectionVO).setPassword(password);
			((AgilePLMConnectionVO) appConnectionVO).setEncryptPassword(password);

			// The same session is handed to super.save, so the record write and the jar step fall
			// inside one transaction.
			session = HibernateUtils.getHibernateSession(appVO.getOrgId());
			transaction = session.beginTransaction();
			appConnectionVO = super.save(appConnectionVO, session);
			// A null URL throws here, which lands in the generic catch, rolls back and is wrapped
			// as AppException.
			if (!((AgilePLMConnectionVO) appConnectionVO).getUrl().equals("")) {
				generateJarFile(appConnectionVO.getAppConnectionName(),
						((AgilePLMConnectionVO) appConnectionVO).getUrl(), appVO.getOrgId(),
						appVO.getLoggedUserId());
			}
			// Commit comes only after the jar is built and uploaded, so a jar failure undoes the
			// saved record; files already written to disk are not part of the rollback.
			transaction.commit();
		} catch (BusinessException businessException) {
			// The null check covers failures before beginTransaction, such as during encryption or
			// while opening the session.
			if (transaction != null) transaction.rollback();
			throw businessException;
		} catch (AppException appException) {
			if (transaction != null) transaction.rollback();
			throw appException;
		} catch (Exception exception) {
			if (transaction != null) transaction.rollback();
			throw new AppException("AgilePLMConnection", "save", exception.getMessage(), exception);
		} finally {
			if (session != null) {
				session.clear();
				session.close();
			}
		}
		// Returns the caller's own object, updated in place with the encrypted password, not the
		// value returned by super.save.
		return appVO;
	}

	/**
	 * This method will return a map specifying whether the connection already
	 * exists, along with the duplicate connection name
	 */
	@Override
	public Map<String, String> findConnectionAlreadyExist(AppConnectionVO appConnectionVO, Session session)
			throws AppException {

		String duplicateConnectionName = null;
		Map<String, String> validationMap = null;
		AppConnectionEO appConnectionEO = null;
		SpringBeanUtils springBeanUtils = null;
		AgilePLMConnectionDAO agilePLMConnectionDAO = null;

		try {
			springBeanUtils = new SpringBeanUtils();
			appConnectionEO = new AppConnectionEO();
			validationMap = new HashMap<>();
			agilePLMConnectionDAO = new AgilePLMConnectionDAO();
			// The VO's fields are copied into a fresh AgilePLMConnectionEO so the DAO queries with
			// the subtype entity.
			appConnectionEO = (AppConnectionEO) springBeanUtils.populateVOToEO(appConnectionVO,
					new AgilePLMConnectionEO());

			duplicateConnectionName = agilePLMConnectionDAO.fetchConnection(appConnectionEO, session);
			// A null name from the DAO means no clash. duplicateConnection is always put, holding
			// null when there is no duplicate.
			if (duplicateConnectionName == null) {
				validationMap.put("isDuplicated", "N");
			} else {
				validationMap.put("isDuplicated", "Y");
			}
			validationMap.put("duplicateConnection", duplicateConnectionName);

		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException("AgilePLMConnection", "findConnectionAlreadyExist", exception.getMessage(),
					exception);
		}

		return validationMap;
	}

	/**
	 * Connections of this type are always treated as valid
	 */
	@Override
	public boolean isValidConnection(AppConnectionVO appConnectionVO) throws BusinessException, AppException {

		return true;
	}

	/**
	 * No connection is established for this type; always returns null
	 */

	@Override
	public Object establishConnection(AppConnectionVO appConnectionVO, UserProfileVO userProfileVO)
			throws BusinessException, AppException {

		return null;
	}

	/**
	 * Always returns null
	 */

	public AppConnectionVO getAppConnectionVO(String _endpoint, int orgId) throws AppException {

		return null;
	}

	/**
	 * Rebuilds the client jar for one connection: it empties the bin work directory under the node
	 * install path, generates classes into it, packs them into name.jar in the wsdl directory,
	 * then uploads the jar bytes to /lib/agile/ through the organization's configuration service.
	 */
	private void generateJarFile(String name, String wsdlURL, int organizationId, int userId) throws AppException, BusinessException {
		File jarPath = null;
		File jarFile = null;
		JarUtils jarUtils = null;
		ServiceProxy serviceProxy = new ServiceProxy();
		IConfigurationService service = null;

		try {
			jarPath = new File(BaseConstants.NODE_INSTALL_PATH + "/agileplmload/wsdl/bin");
			// The bin directory is deleted with its contents and recreated, so classes from an
			// earlier build do not end up in the new jar.
			if (jarPath.exists()) {
				FileUtils.deleteDirectory(jarPath);
				jarPath.mkdirs();
			} else {
				jarPath.mkdirs();
			}
			jarFile = new File(BaseConstants.NODE_INSTALL_PATH + "/agileplmload/wsdl/" + name + ".jar");
			File wsdlDirectory = new File(BaseConstants.NODE_INSTALL_PATH + "/agileplmload/wsdl/").getCanonicalFile();
			// Canonical paths resolve ".." and separators, so a name such as "../x" or "a/b" puts
			// the jar outside the wsdl directory itself and is rejected; the
			// IllegalArgumentException is wrapped as AppException below.
			if (!wsdlDirectory.equals(jarFile.getCanonicalFile().getParentFile())) {
				throw new IllegalArgumentException("Invalid connection name: " + name);
			}
			if (jarFile.exists()) {
				jarFile.delete();
			}

			serviceProxy.isValidWSDLURL(wsdlURL);
			serviceProxy.generateClasses(jarPath.getPath(), null);
			jarUtils = new JarUtils();
			jarUtils.createJar(BaseConstants.NODE_INSTALL_PATH + "/agileplmload/wsdl/bin",
					BaseConstants.NODE_INSTALL_PATH + "/agileplmload/wsdl/", name + ".jar");
			service = (IConfigurationService) NodeContext.getContext(organizationId, "file", userId,
					"configuration");
			System.out.println(" IConfiguration Service ............" + service);
			// The whole jar is read into memory and written under the same file name in
			// /lib/agile/.
			byte[] byteArray = Files.toByteArray(jarFile);
			service.writeFile(name + ".jar", "/lib/agile/", byteArray);
		} catch (BusinessException businessException) {
			throw businessException;
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			// Other failures, including a rejected name or an I/O error, become an AppException
			// tagged with method name "jarFile".
			throw new AppException(this.getClass().getName(), "jarFile", exception.getMessage(), exception);
		}

	}
}
