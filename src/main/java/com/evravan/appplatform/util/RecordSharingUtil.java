/*
 * Works out what a user may do with an object's records and rewrites queries to carry those
 * rights. fetchObjectSharingPrivilege adds up the object-level rights from the user's active
 * responsibilities. mergeSharingQuery takes those sums, adds one record-level subquery per right,
 * and filters the rows. getRecordPrivilegeVO then turns one row of that query into yes/no rights,
 * and getRecordPrivatePrivilegeMap turns its two private-privilege numbers into named Y/N flags.
 * saveOwnerEntry writes to the same per-object sharing table that the subqueries read, and
 * sharingTable derives that table's name.
 */
package com.evravan.appplatform.util;

import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.vo.RecordPrivilegeVO;
import com.evravan.base.db.SpringUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import org.hibernate.SQLQuery;
import org.hibernate.Session;

/**
 * Record sharing. A user's privileges on an object (PFM_OBJECTS) come from the user's active
 * responsibilities (COR_USER_RESP_A, COR_RESPONSIBILITIES, COR_OBJECT_RESPONSIBILITY_S); a record's
 * privileges come from the sharing rows of its object's sharing table (COR_VALUE_SETS: COR_VALUE_SET_S)
 * for the active sharing groups the user is an active member of. Private privileges are bits whose
 * names PFM_OBJECT_PRIVATE_PRIVILEGES gives.
 */
public final class RecordSharingUtil {

	/**
	 * Each name becomes a summed RECLP_ column of the merged query, in this order, and must also
	 * be a column of every sharing table.
	 */
	private static final String[] RECORD_PRIVILEGES = { "CAN_READ", "CAN_UPDATE", "CAN_DELETE", "CAN_SHARE" };

	private RecordSharingUtil() {
	}

	/** The user's object-level privileges on an object. */
	public static RecordPrivilegeVO fetchObjectSharingPrivilege(String objectName, int orgId, int loggedUserId)
			throws AppException {
		RecordPrivilegeVO recordPrivilegeVO = new RecordPrivilegeVO();
		// Aggregates without GROUP BY give exactly one row, so get(0) holds even when nothing
		// matches, and COALESCE turns that case into 0. The sums count granting responsibilities:
		// two that grant CAN_READ give 2, so callers test > 0. BIT_OR merges private bits, for
		// example 1 and 4 give 5.
		Map<String, Object> privileges = new SpringUtils(orgId).queryForList(" SELECT COALESCE(SUM(COBJ_S.CAN_READ_ALL),0) AS CAN_READ_ALL,"
				+ " COALESCE(SUM(COBJ_S.CAN_READ),0) AS CAN_READ, COALESCE(SUM(COBJ_S.CAN_UPDATE_ALL),0) AS CAN_UPDATE_ALL,"
				+ " COALESCE(SUM(COBJ_S.CAN_UPDATE),0) AS CAN_UPDATE, COALESCE(SUM(COBJ_S.CAN_DELETE),0) AS CAN_DELETE,"
				+ " COALESCE(SUM(COBJ_S.CAN_CREATE),0) AS CAN_CREATE, COALESCE(SUM(COBJ_S.CAN_SHARE),0) AS CAN_SHARE,"
				+ " COALESCE(BIT_OR(COBJ_S.PRIVATE_PRIVILEGE),0) AS PRIVATE_PRIVILEGE"
				+ " FROM PFM_OBJECTS POBJ JOIN COR_OBJECT_RESPONSIBILITY_S COBJ_S ON (POBJ.GUID = COBJ_S.OBJECT_GUID)"
				+ " JOIN COR_RESPONSIBILITIES RESP ON (RESP.RESPONSIBILITY_ID = COBJ_S.RESPONSIBILITY_ID AND RESP.IS_ACTIVE = 'Y')"
				+ " JOIN COR_USER_RESP_A USR_RESP ON (USR_RESP.RESPONSIBILITY_ID = RESP.RESPONSIBILITY_ID AND USR_RESP.USER_ID_P = ?)"
				+ " WHERE POBJ.OBJECT_NAME = ?",
				new Object[] { loggedUserId, objectName }).get(0);
		// These texts, such as "2", are later pasted into SQL as number literals by
		// mergeSharingQuery.
		recordPrivilegeVO.setCanReadAll(String.valueOf(privileges.get("CAN_READ_ALL")));
		recordPrivilegeVO.setCanRead(String.valueOf(privileges.get("CAN_READ")));
		recordPrivilegeVO.setCanUpdateAll(String.valueOf(privileges.get("CAN_UPDATE_ALL")));
		recordPrivilegeVO.setCanUpdate(String.valueOf(privileges.get("CAN_UPDATE")));
		recordPrivilegeVO.setCanDelete(String.valueOf(privileges.get("CAN_DELETE")));
		recordPrivilegeVO.setCanCreate(String.valueOf(privileges.get("CAN_CREATE")));
		recordPrivilegeVO.setCanShare(String.valueOf(privileges.get("CAN_SHARE")));
		recordPrivilegeVO.setObjlpPrivatePrivilege(String.valueOf(privileges.get("PRIVATE_PRIVILEGE")));
		return recordPrivilegeVO;
	}

	/** Shares a new record with the active sharing groups that its creator owns, with every privilege. */
	public static void saveOwnerEntry(Session session, String recordGuid, int loggedUserId, String objectName)
			throws AppException {
		SQLQuery sqlQuery = null;

		try {
			// One row goes in for each active group the user owns; with no such group nothing is
			// inserted. PRIVATE_PRIVILEGE -1 has every bit set, so every private privilege's bit
			// test passes for the owner.
			sqlQuery = session.createSQLQuery(new StringBuilder(" INSERT INTO ").append(sharingTable(objectName))
					.append(" (RECORD_GUID, RCD_SHR_GROUP_ID, CAN_READ, CAN_UPDATE, CAN_DELETE, CAN_SHARE, PRIVATE_PRIVILEGE)")
					.append(" SELECT ?, RCD_SHR_GROUP_ID, 1, 1, 1, 1, -1 FROM COR_RCD_SHR_GROUPS")
					.append(" WHERE OWNER_USER_ID = ? AND IS_ACTIVE = 'Y'").toString());
			// Positions follow the two markers: the record GUID in the select list comes before
			// the owner id in WHERE.
			sqlQuery.setParameter(0, recordGuid);
			sqlQuery.setParameter(1, loggedUserId);
			sqlQuery.executeUpdate();
		} catch (Exception exception) {
			throw new AppException(RecordSharingUtil.class.getName(), "saveOwnerEntry", exception.getMessage(),
					exception);
		}
	}

	/**
	 * The query, limited to the records of the object that the user may read, with the object-level
	 * privileges (OBJLP_...) and the record-level ones (RECLP_...) as columns. The alias names the
	 * object's table in the query; the query's own parameters keep their order.
	 */
	public static String mergeSharingQuery(String query, String objectName, String alias, int loggedUserId,
			int orgId) throws AppException {
		// The object-level sums are read once and written into the query as constants, not as
		// bound parameters.
		RecordPrivilegeVO objectPrivilege = fetchObjectSharingPrivilege(objectName, orgId, loggedUserId);
		StringBuilder recordColumns = new StringBuilder();
		for (String privilege : RECORD_PRIVILEGES) {
			// Each column is a correlated subquery on alias.GUID, so the aliased table must have a
			// GUID column visible in the select list.
			recordColumns.append(", ").append(recordPrivilege("COALESCE(SUM(RS." + privilege + "),0)", objectName,
					alias, loggedUserId)).append(" AS \"RECLP_").append(privilege).append("\"");
		}
		recordColumns.append(", ").append(recordPrivilege("COALESCE(BIT_OR(RS.PRIVATE_PRIVILEGE),0)", objectName,
				alias, loggedUserId)).append(" AS \"RECLP_PRIVATE_PRIVILEGE\"");
		// Putting the columns just before the top-level FROM adds them at the end of the select
		// list. "SELECT A.GUID FROM ACCOUNTS A" becomes "SELECT A.GUID, (SELECT ...) AS
		// "RECLP_CAN_READ", ... FROM ACCOUNTS A". The user id is written in as text, so the
		// query's own ? markers keep their positions.
		int from = topLevelFrom(query);
		String recordQuery = new StringBuilder(query.substring(0, from)).append(recordColumns)
				.append(query.substring(from)).toString();

		// SHRQ.* keeps the original columns. A row survives only if the object grants read and
		// either a group shares read on the record or the object grants read-all. With CAN_READ 1
		// and CAN_READ_ALL 0, only shared records remain.
		return new StringBuilder(" SELECT SHRQ.*, ").append(objectPrivilege.getCanReadAll())
				.append(" AS \"OBJLP_CAN_READ_ALL\", ").append(objectPrivilege.getCanRead())
				.append(" AS \"OBJLP_CAN_READ\", ").append(objectPrivilege.getCanUpdateAll())
				.append(" AS \"OBJLP_CAN_UPDATE_ALL\", ").append(objectPrivilege.getCanUpdate())
				.append(" AS \"OBJLP_CAN_UPDATE\", ").append(objectPrivilege.getCanDelete())
				.append(" AS \"OBJLP_CAN_DELETE\", ").append(objectPrivilege.getCanCreate())
				.append(" AS \"OBJLP_CAN_CREATE\", ").append(objectPrivilege.getCanShare())
				.append(" AS \"OBJLP_CAN_SHARE\", ").append(objectPrivilege.getObjlpPrivatePrivilege())
				.append(" AS \"OBJLP_PRIVATE_PRIVILEGE\" FROM (").append(recordQuery).append(") SHRQ WHERE ")
				.append(objectPrivilege.getCanRead()).append(" > 0 AND (SHRQ.\"RECLP_CAN_READ\" > 0 OR ")
				.append(objectPrivilege.getCanReadAll()).append(" > 0)").toString();
	}

	/** As {@link #mergeSharingQuery}: its columns hold the private privileges too. */
	public static String mergeSharingQueryWithPrivatePrivilege(String query, String objectName, String alias,
			int loggedUserId, int orgId) throws AppException {
		// mergeSharingQuery already adds both private-privilege columns, so both methods return
		// the same text.
		return mergeSharingQuery(query, objectName, alias, loggedUserId, orgId);
	}

	/** The privileges on one record of a query that {@link #mergeSharingQuery} made. */
	public static RecordPrivilegeVO getRecordPrivilegeVO(Map<?, ?> recordMap) throws AppException {
		RecordPrivilegeVO recordPrivilegeVO = new RecordPrivilegeVO();
		// A missing or null column counts as 0. Read and update need the object right plus either
		// the "all" right or the record right. Delete and share need both the object and the
		// record right, and create is object-level only. For example, OBJLP_CAN_UPDATE 1,
		// OBJLP_CAN_UPDATE_ALL 0 and RECLP_CAN_UPDATE 0 give "0".
		boolean readAll = number(recordMap, "OBJLP_CAN_READ_ALL") > 0;
		boolean updateAll = number(recordMap, "OBJLP_CAN_UPDATE_ALL") > 0;
		recordPrivilegeVO.setCanReadAll(readAll ? "1" : "0");
		recordPrivilegeVO.setCanUpdateAll(updateAll ? "1" : "0");
		recordPrivilegeVO.setCanRead(number(recordMap, "OBJLP_CAN_READ") > 0
				&& (readAll || number(recordMap, "RECLP_CAN_READ") > 0) ? "1" : "0");
		recordPrivilegeVO.setCanUpdate(number(recordMap, "OBJLP_CAN_UPDATE") > 0
				&& (updateAll || number(recordMap, "RECLP_CAN_UPDATE") > 0) ? "1" : "0");
		recordPrivilegeVO.setCanDelete(number(recordMap, "OBJLP_CAN_DELETE") > 0
				&& number(recordMap, "RECLP_CAN_DELETE") > 0 ? "1" : "0");
		recordPrivilegeVO.setCanShare(number(recordMap, "OBJLP_CAN_SHARE") > 0
				&& number(recordMap, "RECLP_CAN_SHARE") > 0 ? "1" : "0");
		recordPrivilegeVO.setCanCreate(number(recordMap, "OBJLP_CAN_CREATE") > 0 ? "1" : "0");
		recordPrivilegeVO.setObjlpPrivatePrivilege(String.valueOf(number(recordMap, "OBJLP_PRIVATE_PRIVILEGE")));
		recordPrivilegeVO.setReclpPrivatePrivilege(String.valueOf(number(recordMap, "RECLP_PRIVATE_PRIVILEGE")));
		return recordPrivilegeVO;
	}

	/** Each private privilege of the object by name: Y where both the object and the record grant its bit. */
	public static Map<String, String> getRecordPrivatePrivilegeMap(String objectName, String objlpPrivatePrivilege,
			String reclpPrivatePrivilege, int orgId) throws AppException {
		Map<String, String> privatePrivilegeMap = new LinkedHashMap<String, String>();
		// A null number counts as 0, which makes every privilege N; text that is not a whole
		// number makes parseLong throw.
		long objectBits = Long.parseLong(objlpPrivatePrivilege != null ? objlpPrivatePrivilege : "0");
		long recordBits = Long.parseLong(reclpPrivatePrivilege != null ? reclpPrivatePrivilege : "0");
		for (Map<String, Object> privilege : new SpringUtils(orgId).queryForList(
				"SELECT PRIVILEGE_NAME, PRIVILEGE_BIT FROM PFM_OBJECT_PRIVATE_PRIVILEGES WHERE OBJECT_NAME = ?",
				new Object[] { objectName })) {
			// With object bits 5 and record bits 4, bit 4 gives Y, while bit 1 gives N because the
			// record lacks it. Entries keep the order of the query's rows.
			long bit = ((Number) privilege.get("PRIVILEGE_BIT")).longValue();
			privatePrivilegeMap.put((String) privilege.get("PRIVILEGE_NAME"),
					(objectBits & bit) != 0 && (recordBits & bit) != 0 ? "Y" : "N");
		}
		return privatePrivilegeMap;
	}

	/** The sharing table of an object: its table's name in the singular, then _S. */
	private static String sharingTable(String objectName) {
		// ACCOUNTS gives ACCOUNT_S. Only a trailing upper-case S is dropped; any other name just
		// gets _S appended.
		String singular = objectName.endsWith("S") ? objectName.substring(0, objectName.length() - 1) : objectName;
		return singular + "_S";
	}

	private static String recordPrivilege(String aggregate, String objectName, String alias, int loggedUserId) {
		// The alias and user id are joined into the SQL text. Only active groups that the user is
		// an active member of add to the aggregate, so a record with no sharing rows gives 0.
		return new StringBuilder("(SELECT ").append(aggregate).append(" FROM ").append(sharingTable(objectName))
				.append(" RS JOIN COR_RCD_SHR_GROUPS RSG ON (RSG.RCD_SHR_GROUP_ID = RS.RCD_SHR_GROUP_ID AND RSG.IS_ACTIVE = 'Y')")
				.append(" JOIN COR_RCD_SHR_GROUP_MEMBERS RSGM ON (RSGM.RCD_SHR_GROUP_ID = RSG.RCD_SHR_GROUP_ID")
				.append(" AND RSGM.IS_ACTIVE = 'Y' AND RSGM.USER_ID = ").append(loggedUserId)
				.append(") WHERE RS.RECORD_GUID = ").append(alias).append(".GUID)").toString();
	}

	/** Where the select list of the query's first SELECT ends: its FROM outside any parentheses or quotes. */
	private static int topLevelFrom(String query) {
		// Depth counts unquoted parentheses, and each single quote flips the quoted state, so an
		// escaped '' flips it twice and changes nothing. selectDepth is the depth at the first
		// SELECT, and only a FROM at that same depth ends its list.
		String upper = query.toUpperCase();
		int select = upper.indexOf("SELECT");
		int depth = 0;
		int selectDepth = 0;
		boolean quoted = false;
		for (int i = 0; i < upper.length(); i++) {
			char c = upper.charAt(i);
			if (c == '\'') {
				quoted = !quoted;
			} else if (!quoted && c == '(') {
				depth++;
			} else if (!quoted && c == ')') {
				depth--;
			}
			if (i == select) {
				selectDepth = depth;
			}
			// Only FROM as a whole word counts, after the SELECT and outside quotes: FROM_DATE or
			// XFROM do not match. In "SELECT (SELECT X FROM T) Y, Z FROM W", the inner FROM is at
			// depth 1 and skipped, and the outer one is returned.
			if (!quoted && i > select && depth == selectDepth && upper.startsWith("FROM", i)
					&& !Character.isLetterOrDigit(upper.charAt(i - 1)) && upper.charAt(i - 1) != '_'
					&& (i + 4 >= upper.length() || !Character.isLetterOrDigit(upper.charAt(i + 4))
							&& upper.charAt(i + 4) != '_')) {
				return i;
			}
		}
		// With no top-level FROM, the columns are appended at the very end of the query.
		return upper.length();
	}

	private static long number(Map<?, ?> recordMap, String key) {
		Object value = recordMap.get(key);
		// Values are read through their text, so both Number and string columns work.
		return value == null ? 0 : Long.parseLong(value.toString().trim());
	}
}
