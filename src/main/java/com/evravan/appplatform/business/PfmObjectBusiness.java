package com.evravan.appplatform.business;

import com.evravan.appplatform.contract.PfmObjectContract;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.vo.PfmEntityVO;
import com.evravan.base.db.DatabaseUtilities;

import com.google.gson.JsonObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * The platform objects of PFM_OBJECTS: each one's table (the object's name) and id column.
 */
public class PfmObjectBusiness implements PfmObjectContract {

	@Override
	public PfmEntityVO fetchObject(JsonObject pfmJsonObject) throws AppException {
		PfmEntityVO pfmEntityVO = null;
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		try {
			connection = DatabaseUtilities.getDBConnection(pfmJsonObject.get("orgId").getAsInt());
			preparedStatement = connection
					.prepareStatement("SELECT OBJECT_NAME AS TABLE_NAME, ID_FIELD_NAME FROM PFM_OBJECTS WHERE OBJECT_NAME = ?");
			preparedStatement.setString(1, pfmJsonObject.get("objectName").getAsString());
			resultSet = preparedStatement.executeQuery();
			if (resultSet.next()) {
				pfmEntityVO = new PfmEntityVO();
				pfmEntityVO.setTableName(resultSet.getString("TABLE_NAME"));
				pfmEntityVO.setIdFieldName(resultSet.getString("ID_FIELD_NAME"));
			}
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "fetchObject", exception.getMessage(), exception);
		} finally {
			try {
				DatabaseUtilities.close(connection, preparedStatement, resultSet);
			} catch (Exception exception) {
				throw new AppException(this.getClass().getName(), "fetchObject", exception.getMessage(), exception);
			}
		}
		return pfmEntityVO;
	}
}
