package com.evravan.appport.business;

import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appport.dao.VersioningDAO;
import com.evravan.appport.vo.ObjectDataVersionInfoVO;
import com.evravan.appport.vo.PortationExportVO;
import com.evravan.appport.vo.PortationImportVO;
import com.evravan.base.db.HibernateUtils;
import com.evravan.core.vo.UserProfileVO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Session;

/**
 * The rules of check-in and check-out: a record that another user holds (locked) is his to check in, and is not
 * overwritten by a check-out.
 */
public class VersioningValidation {

	/**
	 * The records of the check-in that another user holds, "name (user)" joined by ", "; empty if none. An org
	 * without a versioning connection can't check in.
	 */
	public String checkInValidation(LinkedHashMap<PortationExportVO, Object> consolidatedMap,
			Map<String, Object> transactionMap, UserProfileVO userProfileVO) throws AppException, BusinessException {
		Session session = HibernateUtils.getHibernateSession(userProfileVO.getOrgId());
		try {
			new VersioningDAO().getVersioningConnectionId(session, userProfileVO.getOrgId());
		} finally {
			session.close();
		}
		List<String[]> records = new ArrayList<String[]>();
		for (PortationExportVO portationExportVO : consolidatedMap.keySet()) {
			records.add(new String[] { portationExportVO.getObjectDataName(), portationExportVO.getObjectDataGUID() });
		}
		return heldByOthers(records, userProfileVO);
	}

	/**
	 * The records that the check-out would overwrite and another user holds, "name (user)" joined by ", "; empty if
	 * none.
	 */
	public String checkOutValidation(Map<PortationExportVO, PortationImportVO> newImportParameterMap,
			UserProfileVO userProfileVO, String portationType, int selectVersionNo) throws AppException {
		List<String[]> records = new ArrayList<String[]>();
		Collection<PortationImportVO> importVOs = newImportParameterMap.values();
		for (PortationImportVO portationImportVO : importVOs) {
			records.add(new String[] { portationImportVO.getObjectDataName(), portationImportVO.getObjectDataGUID() });
		}
		return heldByOthers(records, userProfileVO);
	}

	private String heldByOthers(List<String[]> records, UserProfileVO userProfileVO) throws AppException {
		StringBuilder heldByOthers = new StringBuilder();
		Session session = null;
		try {
			session = HibernateUtils.getHibernateSession(userProfileVO.getOrgId());
			for (String[] record : records) {
				ObjectDataVersionInfoVO versionInfoVO = new ObjectDataLocking().getObjectVersionInfo(session, record[1]);
				if ("Y".equals(versionInfoVO.getIsLocked()) && versionInfoVO.getLockedBy() != 0
						&& versionInfoVO.getLockedBy() != userProfileVO.getLoggedUserId()) {
					heldByOthers.append(heldByOthers.length() > 0 ? ", " : "").append(record[0]).append(" (")
							.append(versionInfoVO.getLockedByUser()).append(")");
				}
			}
		} finally {
			if (session != null) {
				session.close();
			}
		}
		return heldByOthers.toString();
	}
}
