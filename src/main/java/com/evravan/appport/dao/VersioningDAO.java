package com.evravan.appport.dao;

import com.evravan.appplatform.enumeration.MessageType;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.vo.MessageVO;
import com.evravan.base.db.HibernateUtils;

import java.util.List;

import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.Transaction;

/**
 * The org's licence code (the key of its export files), the rows of portation and versioning transactions, the
 * versions of records (COR_OBJ_DATA_VERSION_INFO) and the org's versioning connection.
 */
public class VersioningDAO {

	/** The licence code stored for the org; an org with none can't export or import. */
	public String getLicenseCode(int orgId) throws AppException {
		Session session = null;
		List<?> licenseList = null;
		try {
			session = HibernateUtils.getHibernateSession(orgId);
			SQLQuery sqlQuery = session.createSQLQuery("SELECT LICENSE_CODE FROM COR_ORG_LICENSES WHERE ORG_ID = ?");
			sqlQuery.setParameter(0, orgId);
			licenseList = sqlQuery.list();
			if (licenseList.isEmpty() || licenseList.get(0) == null) {
				throw new AppException(this.getClass().getName(), "getLicenseCode", "No licence code for org " + orgId);
			}
			return String.valueOf(licenseList.get(0));
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "getLicenseCode", exception.getMessage(), exception);
		} finally {
			if (session != null) {
				session.close();
			}
		}
	}

	/**
	 * Saves a transaction row (of a record or of a dependant) in a transaction of its own, so that it stands
	 * whatever becomes of the work it records; gives the row with its id.
	 */
	public Object saveInitialObjectVersionTransaction(Object transactionEO, int orgId) throws AppException {
		Session session = null;
		Transaction transaction = null;
		try {
			session = HibernateUtils.getHibernateSession(orgId);
			transaction = session.beginTransaction();
			transactionEO = session.merge(transactionEO);
			transaction.commit();
		} catch (Exception exception) {
			if (transaction != null) {
				transaction.rollback();
			}
			throw new AppException(this.getClass().getName(), "saveInitialObjectVersionTransaction",
					exception.getMessage(), exception);
		} finally {
			if (session != null) {
				session.close();
			}
		}
		return transactionEO;
	}

	/** The id of the org's versioning connection: its active Git connection (the latest, where there are several). */
	public int getVersioningConnectionId(Session session, int orgId) throws AppException, BusinessException {
		List<?> connectionList = null;
		try {
			SQLQuery sqlQuery = session.createSQLQuery("SELECT CAPPCON.APP_CONNECTION_ID FROM COR_APP_CONNECTIONS CAPPCON"
					+ " JOIN COR_ENDPOINTS CEND ON CEND.ENDPOINT_ID = CAPPCON.ENDPOINT_ID"
					+ " WHERE CEND.ENDPOINT_NAME = 'GIT' AND CAPPCON.IS_ACTIVE = 'Y' ORDER BY CAPPCON.APP_CONNECTION_ID DESC");
			connectionList = sqlQuery.list();
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "getVersioningConnectionId", exception.getMessage(),
					exception);
		}
		if (connectionList.isEmpty()) {
			MessageVO messageVO = new MessageVO();
			messageVO.setType(MessageType.ERROR);
			messageVO.setCode("APP8_0001");
			messageVO.setMessage("key.message.noVersioningConnection");
			BusinessException businessException = new BusinessException();
			businessException.setMessageVO(messageVO);
			throw businessException;
		}
		return ((Number) connectionList.get(0)).intValue();
	}

	/** Sets the record's version, the path of its file in the versioning connection, and its lock. */
	public void saveObjectVersionInfo(Session session, int objectId, String objectDataGUID, int versionNumber,
			String directoryPath, String isLocked, int lockedBy) throws AppException {
		try {
			SQLQuery sqlQuery = session.createSQLQuery("INSERT INTO COR_OBJ_DATA_VERSION_INFO (OBJECT_ID, OBJECT_DATA_GUID,"
					+ " VERSION_NUMBER, DIRECTORY_PATH, IS_LOCKED, LOCKED_BY) VALUES (?, ?, ?, ?, ?, ?)"
					+ " ON CONFLICT (OBJECT_DATA_GUID) DO UPDATE SET VERSION_NUMBER = EXCLUDED.VERSION_NUMBER,"
					+ " DIRECTORY_PATH = EXCLUDED.DIRECTORY_PATH, IS_LOCKED = EXCLUDED.IS_LOCKED, LOCKED_BY = EXCLUDED.LOCKED_BY");
			sqlQuery.setParameter(0, objectId);
			sqlQuery.setParameter(1, objectDataGUID);
			sqlQuery.setParameter(2, versionNumber);
			sqlQuery.setParameter(3, directoryPath);
			sqlQuery.setParameter(4, isLocked);
			sqlQuery.setParameter(5, lockedBy);
			sqlQuery.executeUpdate();
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "saveObjectVersionInfo", exception.getMessage(), exception);
		}
	}
}
