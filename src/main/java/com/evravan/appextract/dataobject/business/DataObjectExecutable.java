/*
 * Gives the input parameters that a data object asks for before it runs. initialize stores the
 * data object id, and getInputParamStructure reads that data object's parameter rows into a map
 * keyed by parameter name. initialize must come first: the query binds the stored id, which is 0
 * until initialize runs. Each call opens and closes its own connection.
 */
package com.evravan.appextract.dataobject.business;

import com.evravan.appplatform.exception.AppException;
import com.evravan.base.db.DatabaseUtilities;
import com.evravan.core.contract.Executable;
import com.evravan.core.util.DataTypeConversion;
import com.evravan.core.vo.ParameterVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedHashMap;

/**
 * The data object job of AppExtract, as far as its input parameters go: the parameters a data object asks
 * for before it runs are the rows of XTR_DO_USER_INPUT_PARAMS of its id, in PARAMETER_INDEX order. The
 * data type is stored by ordinal. The executable id is the data object's id.
 */
public class DataObjectExecutable implements Executable {

	/**
	 * Set only by initialize. None of the other initialize arguments are kept.
	 */
	private int dataObjectId;

	@Override
	public void initialize(int userId, int executableId, int callerExecutionId, String callerObjectType, int orgId,
			String sprintName) throws AppException {
		// The user, caller, organization and sprint arguments are not used here.
		this.dataObjectId = executableId;
	}

	@Override
	public LinkedHashMap<String, ParameterVO> getInputParamStructure(int orgId) throws AppException {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		LinkedHashMap<String, ParameterVO> inputParamMap = null;
		ParameterVO parameterVO = null;
		DataTypeConversion dataTypeConversion = null;
		try {
			inputParamMap = new LinkedHashMap<String, ParameterVO>();
			dataTypeConversion = new DataTypeConversion();
			// The connection comes from the orgId passed to this call, not from anything stored by
			// initialize.
			connection = DatabaseUtilities.getDBConnection(orgId);
			preparedStatement = connection.prepareStatement("SELECT PARAMETER_NAME, PARAMETER_DISPLAY_NAME, DATA_TYPE, "
					+ "IS_MANDATORY, PARAMETER_INDEX, DISPLAY_STRUCTURE, VALUE_SET_NAME FROM XTR_DO_USER_INPUT_PARAMS "
					+ "WHERE DATA_OBJECT_ID = ? ORDER BY PARAMETER_INDEX");
			preparedStatement.setInt(1, dataObjectId);
			resultSet = preparedStatement.executeQuery();
			while (resultSet.next()) {
				parameterVO = new ParameterVO();
				parameterVO.setParameterName(resultSet.getString("PARAMETER_NAME"));
				parameterVO.setParameterDisplayName(resultSet.getString("PARAMETER_DISPLAY_NAME"));
				// DataTypeConversion turns the stored text into the data type enum.
				parameterVO.setDataType(dataTypeConversion.convertCordinalToDataTypeEnum(resultSet.getString("DATA_TYPE")));
				parameterVO.setIsMandatory(resultSet.getString("IS_MANDATORY"));
				parameterVO.setParameterIndex(resultSet.getInt("PARAMETER_INDEX"));
				parameterVO.setDisplayStructure(resultSet.getString("DISPLAY_STRUCTURE"));
				parameterVO.setValueSetName(resultSet.getString("VALUE_SET_NAME"));
				// The LinkedHashMap keeps the PARAMETER_INDEX order from the ORDER BY. A repeated
				// PARAMETER_NAME replaces the earlier value but keeps the first one's position.
				inputParamMap.put(parameterVO.getParameterName(), parameterVO);
			}
		} catch (Exception exception) {
			// Any failure while querying or mapping is wrapped in AppException, which names this
			// method.
			throw new AppException(getClass().getName(), "getInputParamStructure", exception.getMessage(), exception);
		} finally {
			try {
				// Closing runs after both success and failure. A close error is thrown as
				// AppException and replaces any exception already leaving the try block.
				DatabaseUtilities.close(connection, preparedStatement, resultSet);
			} catch (SQLException sqlException) {
				throw new AppException(getClass().getName(), "close", sqlException.getMessage(), sqlException);
			}
		}
		// The map is empty, not null, when the data object has no parameter rows.
		return inputParamMap;
	}
}
