/*
 * Carries a whole value set definition on AppVO: where its pairs come from, its lock and sprint
 * details, and its columns, parameters and static values. The class has no logic. Which source
 * fields matter depends on valueSetType and isMdConnection. The child lists and the child sets are
 * separate fields with no link between them, so a caller fills whichever ones the next step reads.
 */
package com.evravan.appdatacore.vo;

import com.evravan.appplatform.vo.AppVO;
import com.evravan.appplatform.vo.RecordPrivilegeVO;

import java.util.List;
import java.util.Set;

/**
 * A value set: a named list of label/value pairs from static values (valueSetType static), from a query on the
 * platform database (isMdConnection Y) or on a connection (query), or from a data object's table (dataObject).
 * The children travel as lists; the sets carry them to and from the entity. Serializable: it is stored in
 * COR_VALUE_SET_BINARIES.
 */
public class ValueSetVO extends AppVO {

	private static final long serialVersionUID = 1L;

	/**
	 * Java starts an int field at 0, so this reads 0 until an id is assigned.
	 */
	private int valueSetId;

	private String name;

	private String displayName;

	/**
	 * Kept as a string. Its value decides which of the query, data object or static value fields
	 * are used.
	 */
	private String valueSetType;

	private String componentType;

	/**
	 * The connection's id, with its name in the next field. The two are set independently, and
	 * neither matters when the query goes to the platform database.
	 */
	private int connectionId;

	private String connection;

	private String query;

	/**
	 * When this is "Y", the query runs on the platform database rather than on the connection
	 * above.
	 */
	private String isMdConnection;

	/**
	 * XTR_DATA_OBJECTS holds one data object per object name and sprint, so a name alone may match
	 * more than one row.
	 */
	private String dataObjectName;

	/**
	 * Reads 0 when it was never set, like the other int ids here.
	 */
	private int dataObjectId;

	private String dataObjectDisplayName;

	private String sprintName;

	private String isActive;

	/**
	 * Starts as "N", so a value set built in code counts as not seeded unless a caller sets it.
	 * The other string flags start as null.
	 */
	private String isSeededScripts = "N";

	/**
	 * The lock flag and the locking user are separate fields. Setting one does not change the
	 * other.
	 */
	private String isLocked;

	private String lockedBy;

	/**
	 * A plain boolean that starts false.
	 */
	private boolean versioningName;

	/**
	 * The caller's record privileges travel with the value set. This class never reads them.
	 */
	private RecordPrivilegeVO recordPrivilegeVO;

	/**
	 * The label and value columns of a query or data object value set.
	 */
	private List<ValueSetColumnVO> valueSetColumnVOList;

	/**
	 * One entry per input parameter of the query.
	 */
	private List<ValueSetDependentColumnVO> valueSetDependentColumnVOList;

	/**
	 * Used when the value set is static. ValueSetStaticValueVO is Comparable, so the list can be
	 * sorted by label and then by value.
	 */
	private List<ValueSetStaticValueVO> valueSetStaticValueVOList;

	/**
	 * These sets duplicate the three lists above. Nothing here copies between a list and its set,
	 * so a caller fills each one.
	 */
	private Set<ValueSetColumnVO> valueSetColumnSet;

	private Set<ValueSetDependentColumnVO> valueSetDependentColumnSet;

	private Set<ValueSetStaticValueVO> valueSetStaticValueSet;

	public int getValueSetId() {
		return valueSetId;
	}

	public void setValueSetId(int valueSetId) {
		this.valueSetId = valueSetId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getValueSetType() {
		return valueSetType;
	}

	public void setValueSetType(String valueSetType) {
		this.valueSetType = valueSetType;
	}

	public String getComponentType() {
		return componentType;
	}

	public void setComponentType(String componentType) {
		this.componentType = componentType;
	}

	public int getConnectionId() {
		return connectionId;
	}

	public void setConnectionId(int connectionId) {
		this.connectionId = connectionId;
	}

	public String getConnection() {
		return connection;
	}

	public void setConnection(String connection) {
		this.connection = connection;
	}

	public String getQuery() {
		return query;
	}

	public void setQuery(String query) {
		this.query = query;
	}

	public String getIsMdConnection() {
		return isMdConnection;
	}

	public void setIsMdConnection(String isMdConnection) {
		this.isMdConnection = isMdConnection;
	}

	public String getDataObjectName() {
		return dataObjectName;
	}

	public void setDataObjectName(String dataObjectName) {
		this.dataObjectName = dataObjectName;
	}

	public int getDataObjectId() {
		return dataObjectId;
	}

	public void setDataObjectId(int dataObjectId) {
		this.dataObjectId = dataObjectId;
	}

	public String getDataObjectDisplayName() {
		return dataObjectDisplayName;
	}

	public void setDataObjectDisplayName(String dataObjectDisplayName) {
		this.dataObjectDisplayName = dataObjectDisplayName;
	}

	public String getSprintName() {
		return sprintName;
	}

	public void setSprintName(String sprintName) {
		this.sprintName = sprintName;
	}

	public String getIsActive() {
		return isActive;
	}

	public void setIsActive(String isActive) {
		this.isActive = isActive;
	}

	public String getIsSeededScripts() {
		return isSeededScripts;
	}

	public void setIsSeededScripts(String isSeededScripts) {
		this.isSeededScripts = isSeededScripts;
	}

	public String getIsLocked() {
		return isLocked;
	}

	public void setIsLocked(String isLocked) {
		this.isLocked = isLocked;
	}

	public String getLockedBy() {
		return lockedBy;
	}

	public void setLockedBy(String lockedBy) {
		this.lockedBy = lockedBy;
	}

	public boolean isVersioningName() {
		return versioningName;
	}

	public void setVersioningName(boolean versioningName) {
		this.versioningName = versioningName;
	}

	public RecordPrivilegeVO getRecordPrivilegeVO() {
		return recordPrivilegeVO;
	}

	public void setRecordPrivilegeVO(RecordPrivilegeVO recordPrivilegeVO) {
		this.recordPrivilegeVO = recordPrivilegeVO;
	}

	public List<ValueSetColumnVO> getValueSetColumnVOList() {
		return valueSetColumnVOList;
	}

	public void setValueSetColumnVOList(List<ValueSetColumnVO> valueSetColumnVOList) {
		this.valueSetColumnVOList = valueSetColumnVOList;
	}

	public List<ValueSetDependentColumnVO> getValueSetDependentColumnVOList() {
		return valueSetDependentColumnVOList;
	}

	public void setValueSetDependentColumnVOList(List<ValueSetDependentColumnVO> valueSetDependentColumnVOList) {
		this.valueSetDependentColumnVOList = valueSetDependentColumnVOList;
	}

	public List<ValueSetStaticValueVO> getValueSetStaticValueVOList() {
		return valueSetStaticValueVOList;
	}

	public void setValueSetStaticValueVOList(List<ValueSetStaticValueVO> valueSetStaticValueVOList) {
		this.valueSetStaticValueVOList = valueSetStaticValueVOList;
	}

	public Set<ValueSetColumnVO> getValueSetColumnSet() {
		return valueSetColumnSet;
	}

	public void setValueSetColumnSet(Set<ValueSetColumnVO> valueSetColumnSet) {
		this.valueSetColumnSet = valueSetColumnSet;
	}

	public Set<ValueSetDependentColumnVO> getValueSetDependentColumnSet() {
		return valueSetDependentColumnSet;
	}

	public void setValueSetDependentColumnSet(Set<ValueSetDependentColumnVO> valueSetDependentColumnSet) {
		this.valueSetDependentColumnSet = valueSetDependentColumnSet;
	}

	public Set<ValueSetStaticValueVO> getValueSetStaticValueSet() {
		return valueSetStaticValueSet;
	}

	public void setValueSetStaticValueSet(Set<ValueSetStaticValueVO> valueSetStaticValueSet) {
		this.valueSetStaticValueSet = valueSetStaticValueSet;
	}
}
