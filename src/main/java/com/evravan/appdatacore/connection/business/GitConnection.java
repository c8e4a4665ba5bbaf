/*
 * Saves Git connection settings, tests them by handing the remote address and password to GitUtils
 * with a local directory under the node install path, and removes that directory when the test
 * fails. save(AppVO) opens a Hibernate session for the organisation and runs save(AppConnectionVO,
 * Session) inside one transaction, rolling back on any exception. The session-level save encrypts
 * the password and trims the name before the parent save persists the record. isValidConnection
 * decrypts the password for isValidGitConnection and encrypts it again afterwards.
 * getConnectionDirectory keeps every directory it returns strictly inside the install path, and
 * deleteFiles empties a directory before it is removed.
 */
package com.evravan.appdatacore.connection.business;

import com.evravan.appplatform.enumeration.MessageType;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.vo.AppVO;
import com.evravan.appplatform.vo.MessageVO;
import com.evravan.base.constants.BaseConstants;
import com.evravan.base.db.HibernateUtils;
import com.evravan.base.util.GitUtils;
import com.evravan.base.util.SpringBeanUtils;
import com.evravan.core.business.AppConnection;
import com.evravan.core.dao.GitConnectionDAO;
import com.evravan.core.entity.AppConnectionEO;
import com.evravan.core.entity.GitConnectionEO;
import com.evravan.core.vo.AppConnectionVO;
import com.evravan.core.vo.GitConnectionVO;
import com.evravan.core.vo.UserProfileVO;

import java.io.File;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.jgit.api.errors.GitAPIException;
import org.eclipse.jgit.api.errors.InvalidRemoteException;
import org.eclipse.jgit.api.errors.JGitInternalException;
import org.eclipse.jgit.api.errors.TransportException;
import org.hibernate.Session;
import org.hibernate.Transaction;

/**
 * @Description Git specific operation of saving, checking if connection is
 *              valid, setting default values
 */
public class GitConnection extends AppConnection {
	/****
	 * saving App connection and doing other oprations specific to Git
	 * 
	 * @param appConnectionVO
	 * @return AppConnectionVO
	 * @throws BusinessException,AppException
	 */
	@Override
	public AppConnectionVO save(AppConnectionVO appConnectionVO, Session session) throws BusinessException, AppException {
		// Starts empty, so a null or blank incoming password is stored as "" in both password
		// fields rather than as null.
		String password = "";
		GitConnectionVO gitConnectionVO = null;
		String appConnectionName = null;
		File file = null;
		String loacalPath = null;
		try {
			// A VO that is not a GitConnectionVO fails this cast, and the generic catch below
			// wraps the error in an AppException.
			gitConnectionVO = (GitConnectionVO) appConnectionVO;
			if ((gitConnectionVO.getPassword() != null) && !gitConnectionVO.getPassword().equals("")) {
				// The encrypted result is written to both the password and encryptPassword fields,
				// so after this method they hold the same value.
				password = encryptPassword(gitConnectionVO.getPassword(), gitConnectionVO.getEncryptPassword());
			}
			gitConnectionVO.setPassword(password);
			gitConnectionVO.setEncryptPassword(password);
			// Trimming happens before the parent save, so the stored name and the directory name
			// built from it match; a null name throws here and surfaces as an AppException.
			appConnectionName = gitConnectionVO.getAppConnectionName().trim();
			gitConnectionVO.setAppConnectionName(appConnectionName);
			// The parent save works in the caller's session; nothing is committed here, which is
			// why save(AppVO) owns the transaction.
			appConnectionVO = super.save(appConnectionVO, session);
			loacalPath = BaseConstants.NODE_INSTALL_PATH + '/' + appConnectionName;
			file = getConnectionDirectory(appConnectionName);
		} catch (BusinessException businessException) {
			throw businessException;
		} catch (AppException appException) {
			if (file != null && file.exists()) {
				if (file.isDirectory()) {
					deleteFiles(file);
				}
				file.delete();
			}

			throw appException;
		} catch (Exception exception) {

			// Any other failure is wrapped with its message and kept as the cause.
			throw new AppException(this.getClass().getName(), "save", exception.getMessage(), exception);

		}

		return appConnectionVO;
	}

	public AppVO save(AppVO appVO) throws AppException, BusinessException {
		Session session = null;
		Transaction transaction = null;
		try {

			// Each call gets its own session for the VO's organisation id, and the finally block
			// below always closes it.
			session = HibernateUtils.getHibernateSession(appVO.getOrgId());
			transaction = session.beginTransaction();
			appVO = save((AppConnectionVO) appVO, session);
			transaction.commit();
		} catch (BusinessException businessException) {
			// Rolling back before rethrowing discards anything the parent save wrote in this
			// transaction.
			if (transaction != null) transaction.rollback();
			throw businessException;
		} catch (AppException appException) {
			if (transaction != null) transaction.rollback();
			throw appException;
		} catch (Exception exception) {
			if (transaction != null) transaction.rollback();
			throw new AppException(this.getClass().getName(), "save", exception.getMessage(), exception);
		} finally {
			// Clearing and closing runs after commit and after rollback alike, so callers never
			// receive an open session.
			if (session != null) {
				session.clear();
				session.close();
			}
		}

		return appVO;
	}

	/****
	 * set default values of Git connection
	 * 
	 * @param appConnectionVO
	 * @return AppConnectionVO
	 * @throws AppException
	 */
	public AppConnectionVO setDefaultValues(AppConnectionVO appConnectionVO) throws AppException {

		try {
			// Parent defaults are applied first, so the "Y" below overrides whatever isActive
			// value they set.
			super.setDefaultValues(appConnectionVO);
			appConnectionVO.setIsActive("Y");
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "setDefaultValues", exception.getMessage(), exception);
		}

		return appConnectionVO;
	}

	/******
	 * @param AppConnectionVO
	 * @return
	 * @throws AppException
	 * @exception AppException
	 */
	public Map<String, String> findConnectionAlreadyExist(AppConnectionVO appConnectionVO, Session session)
			throws AppException {
		String duplicateConnectionName = "";
		Map<String, String> validationMap = null;
		AppConnectionEO appConnectionEO = null;
		SpringBeanUtils springBeanUtils = null;
		GitConnectionDAO GitConnectionDAO = null;

		try {
			springBeanUtils = new SpringBeanUtils();
			appConnectionEO = new AppConnectionEO();
			validationMap = new HashMap<String, String>();
		    GitConnectionDAO = new GitConnectionDAO();

			// Copying the VO onto a new GitConnectionEO means the DAO looks up the Git-specific
			// entity type.
			appConnectionEO = (AppConnectionEO) springBeanUtils.populateVOToEO(appConnectionVO,
					new GitConnectionEO());
			duplicateConnectionName = GitConnectionDAO.fetchConnection(appConnectionEO, session);

			// The DAO returns the name of a matching existing connection or null; no match gives
			// {isDuplicated=N, duplicateConnection=null}, a match named "repoA" gives
			// {isDuplicated=Y, duplicateConnection=repoA}.
			if (duplicateConnectionName == null) {
				validationMap.put("isDuplicated", "N");
			} else {
				validationMap.put("isDuplicated", "Y");
			}
			validationMap.put("duplicateConnection", duplicateConnectionName);
		}

		catch (AppException appException) {
			throw appException;
		}

		catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "findConnectionAlreadyExist", exception.getMessage(),
					exception);
		}
		return validationMap;
	}

	/**
	 * @purpose check the connection by cloning the Git repository
	 * @param appConnectionVO
	 * @return boolean
	 * @throws BusinessException
	 * @throws AppException
	 */
	public boolean isValidConnection(AppConnectionVO appConnectionVO) throws AppException, BusinessException {
		boolean isValidConnection = true;
		GitConnectionVO gitConnectionVO = null;
		String password = "";

		try {
			gitConnectionVO = (GitConnectionVO) appConnectionVO;

			if ((gitConnectionVO.getPassword() != null) && (!(gitConnectionVO.getPassword().equals("")))) {
				// The stored password is decrypted so GitUtils receives plain text.
				password = decryptPassword(gitConnectionVO.getPassword(), gitConnectionVO.getEncryptPassword());
			}
			 gitConnectionVO.setPassword(password);
			// isValidGitConnection reports failure by throwing, so the re-encryption below runs
			// only after a successful test.
			isValidConnection = isValidGitConnection(gitConnectionVO);
			if ((gitConnectionVO.getPassword() != null) && (!(gitConnectionVO.getPassword().equals("")))) {
				// Encrypted again and written to both fields, in the same form that save produces.
				password = encryptPassword(gitConnectionVO.getPassword(), gitConnectionVO.getEncryptPassword());
			}
			
			gitConnectionVO.setPassword(password);
			gitConnectionVO.setEncryptPassword(password);
			
			if (isValidConnection) {
				isValidConnection = true;

			} else {
				isValidConnection = false;
			}

		} catch (BusinessException businessException) {
			throw businessException;
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException("GitConnection", "isValidConnection", exception.getMessage(), exception);
		}

		return isValidConnection;
	}

	public boolean isValidGitConnection(GitConnectionVO gitConnectionVO) throws AppException, BusinessException {
		boolean isValidGitConnection = false;
		File file = null;
		StringBuffer repositoryPathBuffer = null;
		String repositoryPath = null;
		try {
			repositoryPathBuffer = new StringBuffer();
			repositoryPathBuffer.append(gitConnectionVO.getProtocol() + "://");
			repositoryPathBuffer.append(gitConnectionVO.getUsername() + "@");
			repositoryPathBuffer.append(gitConnectionVO.getHost());
			repositoryPathBuffer.append(gitConnectionVO.getRepositoryPath());
			repositoryPath = repositoryPathBuffer.toString();
			// The name is checked before any Git work, so a null name or one that escapes the
			// install path throws IllegalArgumentException and reaches the generic catch below.
			if (getConnectionDirectory(gitConnectionVO.getAppConnectionName()) == null) {
				throw new IllegalArgumentException("Invalid connection name");
			}
			// GitUtils receives the local directory path, the remote URL and the plain password;
			// its errors are sorted by the catches below.
			GitUtils git = new GitUtils(BaseConstants.NODE_INSTALL_PATH + '/' + gitConnectionVO.getAppConnectionName(),
					repositoryPath, gitConnectionVO.getPassword());
			if(git != null) {
				isValidGitConnection = true;
			}

		} 
		catch (InvalidRemoteException exception) {
			// Any partly written local directory is emptied and removed before an unreachable
			// remote is reported as business error APP2_0002.
			file = getConnectionDirectory(gitConnectionVO.getAppConnectionName());
			if (file != null && file.exists()) {
				if (file.isDirectory()) {
					deleteFiles(file);
				}
				file.delete();
			}
			MessageVO messageVO = new MessageVO();
			messageVO.setType(MessageType.ERROR);
			messageVO.setCode("APP2_0002");
			BusinessException businessException = new BusinessException();
			businessException.setMessageVO(messageVO);
			throw businessException;
		} catch (TransportException exception) {
			file = getConnectionDirectory(gitConnectionVO.getAppConnectionName());
			if (file != null && file.exists()) {
				if (file.isDirectory()) {
					deleteFiles(file);
				}
				file.delete();
			}
			System.out.println(exception.getMessage());
			MessageVO messageVO = new MessageVO();
			messageVO.setType(MessageType.ERROR);
			messageVO.setCode("APP2_0002");
			BusinessException businessException = new BusinessException();
			businessException.setMessageVO(messageVO);
			throw businessException;

		} catch (GitAPIException exception) {
			file = getConnectionDirectory(gitConnectionVO.getAppConnectionName());
			if (file != null && file.exists()) {
				if (file.isDirectory()) {
					deleteFiles(file);
				}
				file.delete();
			}
			throw new AppException(this.getClass().getName(), "TestConnection", exception.getMessage(), exception);
		} catch (JGitInternalException exception) {
			file = getConnectionDirectory(gitConnectionVO.getAppConnectionName());
			if (file != null && file.exists()) {
				if (file.isDirectory()) {
					deleteFiles(file);
				}
				file.delete();
			}
			MessageVO messageVO = new MessageVO();
			messageVO.setType(MessageType.ERROR);
			messageVO.setCode("APP2_0002");
			BusinessException businessException = new BusinessException();
			businessException.setMessageVO(messageVO);
			throw businessException;
		}

		catch (Exception exception) {
			// This also handles the IllegalArgumentException from the name check; in that case
			// getConnectionDirectory returns null and nothing is deleted.
			file = getConnectionDirectory(gitConnectionVO.getAppConnectionName());
			if (file != null && file.exists()) {
				if (file.isDirectory()) {
					deleteFiles(file);
				}
				file.delete();
			}
			throw new AppException("GitConnection", "isValidGitConnection", exception.getMessage(), exception);
		}

		return isValidGitConnection;
	}

	/**
	 * Returns null for a null name, for a path that cannot be parsed, or for a path that resolves
	 * to the install directory itself or outside it; "" gives the base itself and "../x" leaves
	 * it, so both return null, while "repoA" gives base/repoA.
	 */
	private File getConnectionDirectory(String appConnectionName) {
		if (appConnectionName == null) {
			return null;
		}
		String connectionPath = BaseConstants.NODE_INSTALL_PATH + '/' + appConnectionName;
		try {
			// Both paths are made absolute and normalised so ".." segments are resolved before
			// comparing; Path.startsWith compares whole name elements, so a base /opt/n does not
			// match /opt/nx.
			Path basePath = Paths.get(BaseConstants.NODE_INSTALL_PATH + '/').toAbsolutePath().normalize();
			Path resolvedPath = Paths.get(connectionPath).toAbsolutePath().normalize();
			if (resolvedPath.equals(basePath) || !resolvedPath.startsWith(basePath)) {
				return null;
			}
		} catch (InvalidPathException exception) {
			return null;
		}
		return new File(connectionPath);
	}

	/**
	 * Recursively deletes the contents of the given directory.
	 * 
	 * @param file
	 * @return true if the directory had entries to delete
	 */
	public boolean deleteFiles(File file) {
		// Only the contents are deleted; callers delete the directory itself afterwards. The
		// result is true when entries existed, not when every delete succeeded, and list() returns
		// null for a non-directory, which gives false.
		boolean isDeleted = false;

		String[] entries = file.list();
		if (entries != null && entries.length > 0) {
			for (String files : entries) {
				File currentFile = new File(file.getPath(), files);

				// Subdirectories are emptied first because File.delete does not remove a directory
				// that still has entries.
				if (currentFile.isDirectory()) {
					deleteFiles(currentFile);
				}
				currentFile.delete();
			}
			isDeleted = true;
		}

		return isDeleted;
	}
	/**
	 * @Description for the connection established
	 * @param appConnectionVO , userProfileVO
	 * @return Object
	 * @throws BusinessException,AppException
	 */
	@Override
	public Object establishConnection(AppConnectionVO appConnectionVO, UserProfileVO userProfileVO) throws BusinessException, AppException {
		// Returns null for Git connections, so callers must handle a null result.
		return null;
	}

	/**
	 * @Description : to get the app connection information
	 * @param endpointName,orgId
	 * @return appConnectionVO
	 */
	public AppConnectionVO getAppConnectionVO(String endpointName, int orgId) throws AppException {
		// Always returns null here; no lookup by endpoint name is done.
		return null;
	}

	/**
	 *
	 * @Description : to establishConnection
	 * @param appConnectionId
	 * @return Object
	 */
	
	@Override
	public Object establishConnection(int appConnectionId, UserProfileVO userProfileVO)
			throws BusinessException, AppException {
		// Also returns null, as the VO-based overload does.
		return null;
	}

}
