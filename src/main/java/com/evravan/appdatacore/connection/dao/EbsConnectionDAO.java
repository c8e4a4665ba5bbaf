package com.evravan.appdatacore.connection.dao;

import com.evravan.appplatform.enumeration.MessageType;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.vo.MessageVO;
import com.evravan.base.constants.BaseConstants;
import com.evravan.base.db.DatabaseUtilities;
import com.evravan.core.dao.OracleConnectionDAO;
import com.evravan.appdatacore.util.ScriptParser;
import com.evravan.core.vo.AppConnectionVO;
import com.evravan.core.vo.OracleConnectionVO;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

import org.hibernate.SQLQuery;
import org.hibernate.Session;

/**
 * This class provides the database access of information of ebs connections.
 * <p>
 * This class provides the following methods:<br/>
 * 1) executePrerequisiteScript(AppConnectionVO) - It executes prerequisite
 * scripts which is required to access Ebs data.<br/>
 * 2) fetchSprintName(int) - It fetches the sprint name.<br/>
 * 3) doesValueSetAlreadyExists(String, Session)- It checks whether the given
 * value set already exists or not.
 */
public class EbsConnectionDAO {

	/**
	 * Executes the prerequisite scripts of the given application connection.
	 *
	 * @param appConnectionVO AppConnectionVO which is used to create connection with
	 *                        Ebs account.
	 * @throws AppException      If any in build exceptions occur.
	 * @throws BusinessException If the script is missing, empty or fails to run.
	 */
	public void executePrerequisiteScript(AppConnectionVO appConnectionVO) throws AppException, BusinessException {
		int i = 0;
		int noOfRecords = 0;
		boolean isTableAlreadyExist = false;
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		String query = null;
		String filePath = "";
		OracleConnectionDAO oracleConnectionDAO = null;
		ScriptParser scriptParser = null;
		List<String> queryList = null;
		MessageVO messageVO = null;
		File file = null;
		BusinessException businessException = null;
		try {
			scriptParser = new ScriptParser();
			oracleConnectionDAO = new OracleConnectionDAO();
			connection = oracleConnectionDAO.establishConnection((OracleConnectionVO) appConnectionVO);

			oracleConnectionDAO.executePrequisiteScript(appConnectionVO);

			isTableAlreadyExist = oracleConnectionDAO.doesTableAlreadyExist(connection, "LDR_EBS_CNCRNT_EXECUTIONS");
			if (!isTableAlreadyExist) {
				filePath = BaseConstants.NODE_INSTALL_PATH + "/" + "resources" + "/" + "ebs_connection_script" + ".xml";
				System.out.println("filePath : " + filePath);
				file = new File(filePath);
				if (!file.exists()) {
					businessException = new BusinessException();
					messageVO = new MessageVO();
					messageVO.setType(MessageType.ERROR);
					messageVO.setCode("APP1_0042");
					messageVO.setArg1(BaseConstants.NODE_INSTALL_PATH + "/" + "resources");
					messageVO.setArg2("ebs_connection_script.xml");
					messageVO.setMessage("key.message.Failed");
					businessException.setMessageVO(messageVO);
					throw businessException;
				}
				scriptParser.parseFile("resources" + "/" + "ebs_connection_script" + ".xml");
				queryList = scriptParser.getQueryList();
				if (queryList != null) {
					// The last entry of the parsed script is not executed
					noOfRecords = (queryList.size() - 1);
					for (; i < noOfRecords; i++) {
						query = queryList.get(i);
						preparedStatement = connection.prepareCall(query);
						preparedStatement.execute();
					}
					if (noOfRecords == -1) {
						businessException = new BusinessException();
						messageVO = new MessageVO();
						messageVO.setType(MessageType.ERROR);
						messageVO.setCode("APP1_0044");
						messageVO.setArg1("ebs_connection_script.xml");
						messageVO.setMessage("key.message.Failed");
						businessException.setMessageVO(messageVO);
						throw businessException;
					}
				}
			}
		} catch (BusinessException exception) {
			throw exception;

		} catch (AppException appException) {
			throw appException;

		} catch (Exception exception) {
			businessException = new BusinessException();
			messageVO = new MessageVO();
			messageVO.setType(MessageType.ERROR);
			messageVO.setCode("APP4_0043");
			messageVO.setArg1(exception.getMessage());
			messageVO.setMessage("key.message.Failed");
			businessException.setMessageVO(messageVO);
			throw businessException;
		} finally {
			try {
				DatabaseUtilities.close(connection, preparedStatement, null);
			} catch (Exception e) {
				throw new AppException(this.getClass().getName(), "executePrerequisiteScript", e.getMessage(), e);
			}
		}
	}

	/**
	 * Fetches the first sprint name of the organization.
	 *
	 * @param orgId, Organization id.
	 * @return Sprint name.
	 * @throws AppException If any in build exceptions occur.
	 */
	public String fetchSprintName(int orgId) throws AppException {
		boolean breakFlag = false;
		String sprintName = null;
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		StringBuffer selectQuery = null;
		try {
			connection = DatabaseUtilities.getDBConnection(orgId);
			selectQuery = new StringBuffer();
			selectQuery.append(" SELECT NAME AS \"NAME\" FROM COR_SPRINTS ");
			preparedStatement = connection.prepareStatement(selectQuery.toString());
			resultSet = preparedStatement.executeQuery();
			if ((resultSet.next()) && (!breakFlag)) {
				sprintName = resultSet.getString("NAME");
				breakFlag = true;
			}

		} catch (Exception exception) {
			throw new AppException("EbsConnectionDAO", "fetchSprintName", exception.getMessage(), exception);
		} finally {
			try {
				DatabaseUtilities.close(connection, preparedStatement, resultSet);
			} catch (Exception exception) {
				throw new AppException("EbsConnectionDAO", "fetchSprintName", exception.getMessage(), exception);
			}
		}
		return sprintName;
	}

	/**
	 * Checks whether the given value set already exists or not.
	 *
	 * @param valueSetName, Value set name.
	 * @param session, Hibernate session of org db.
	 * @return Boolean, true if the value set already exists otherwise false.
	 * @throws AppException If any in built exceptions occur.
	 */
	public boolean doesValueSetAlreadyExists(String valueSetName, Session session) throws AppException {
		boolean doesValueSetAlreadyExists = false;
		int parameterIndex = 0;
		StringBuffer selectQuery = null;
		SQLQuery sqlQuery = null;
		List<Object[]> valueSetList = null;
		try {
			selectQuery = new StringBuffer();
			selectQuery.append(" SELECT ");
			selectQuery.append(" * ");
			selectQuery.append(" FROM ");
			selectQuery.append(" COR_VALUE_SETS ");
			selectQuery.append(" WHERE ");
			selectQuery.append(" NAME = ? ");
			sqlQuery = session.createSQLQuery(selectQuery.toString());
			sqlQuery.setParameter(parameterIndex, valueSetName);
			valueSetList = sqlQuery.list();
			if (valueSetList != null && valueSetList.size() > 0) {
				doesValueSetAlreadyExists = true;
			}
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "doesValueSetAlreadyExists", exception.getMessage(),
					exception);
		}
		return doesValueSetAlreadyExists;
	}
}
