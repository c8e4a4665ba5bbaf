/*
 * Builds the JSON description of the input parameters a job asks the user for. The caller's
 * display name selects a job-type entry giving an app code, a bean id and a class path. Based on
 * the app code, the parameter map comes either from a node-context bean or from a class created by
 * reflection, and it is then serialised with the user's profile.
 */
package com.evravan.appdatacore.business;

import com.evravan.appdatacore.util.UserInputExecutableJobTypes;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.json.JSONUtils;
import com.evravan.appplatform.node.NodeContext;
import com.evravan.base.db.DatabaseUtilities;
import com.evravan.core.contract.Executable;
import com.evravan.core.vo.ParameterVO;
import com.evravan.core.vo.UserProfileVO;

import java.sql.Connection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.beanutils.MethodUtils;
import org.json.JSONObject;

public class UserInputAgent {

	/**
	 * If no job-type entry is found, the initial empty map is serialised. If the executable
	 * returns null, the empty JSONObject created first is returned.
	 */
	public String getInputParamStructure(int executableId, int callerExecutionId, String callerObjectType,
			String sprintName, UserProfileVO userProfileVO, String callerObjectDisplayName) throws AppException {
		Executable executable = null;
		Map<String, ParameterVO> userInputparamMap = null;
		JSONObject jsonObject = null;
		String userInputBeanId = "";
		String implementerClassPath = "";
		Connection connection = null;
		String appShortCode = "";
		Map<String, String> userInputJobTypesMap = null;
		try {
			jsonObject = new JSONObject();
			userInputparamMap = new LinkedHashMap<String, ParameterVO>();
			connection = DatabaseUtilities.getDBConnection(userProfileVO.getOrgId());
			userInputJobTypesMap = UserInputExecutableJobTypes.userInputJobTypesDetails(callerObjectDisplayName);
			if (userInputJobTypesMap != null) {
				implementerClassPath = userInputJobTypesMap.get("IMPLEMENTER_CLASS_PATH");
				userInputBeanId = userInputJobTypesMap.get("USER_INPUT_BEAN_ID");
				appShortCode = userInputJobTypesMap.get("APP_SHORT_CODE");
				// Apps other than APDT and ATST use the bean named in the job-type entry. It is
				// looked up in the user's node context and initialised before its parameters are
				// read.
				if (appShortCode != null
						&& !"APDT".equals(appShortCode)
						&& !"ATST".equals(appShortCode)) {
					executable = (Executable) NodeContext.getContext(userProfileVO.getOrgId(), appShortCode,
							userProfileVO.getUserId(), userInputBeanId);
					executable.initialize(userProfileVO.getUserId(), executableId, callerExecutionId, callerObjectType,
							userProfileVO.getOrgId(), sprintName);
					userInputparamMap = executable.getInputParamStructure(userProfileVO.getOrgId());
				} else if (appShortCode != null
						&& "ATST".equals(appShortCode)) {
					executable = (Executable) NodeContext.getContext(userProfileVO.getOrgId(), appShortCode,
							userProfileVO.getUserId(), "atstUserInputAgent");
					executable.initialize(userProfileVO.getUserId(), executableId, callerExecutionId, callerObjectType,
							userProfileVO.getOrgId(), sprintName);
					userInputparamMap = executable.getInputParamStructure(userProfileVO.getOrgId());
				} else {
					executable = (Executable) Class.forName(implementerClassPath).newInstance();
					MethodUtils.invokeMethod(executable, "initialize",
							new Object[] { userProfileVO.getUserId(), executableId, callerExecutionId, callerObjectType,
									userProfileVO.getOrgId(), sprintName });
					userInputparamMap = (LinkedHashMap<String, ParameterVO>) MethodUtils
							.invokeMethod(executable, "getInputParamStructure", userProfileVO.getOrgId());
				}
			}
			if (userInputparamMap != null) {
				jsonObject = new JSONObject(new JSONUtils(userProfileVO).objectToJson(userInputparamMap));
			}
		} catch (Exception exception) {
			System.out.println(exception.getCause());
			throw new AppException(getClass().getName(), "getInputParamStructure", exception.getMessage(), exception);
		} finally {
			// The connection is closed even when the try fails. An exception while closing is
			// thrown from finally and replaces any exception raised in the try.
			try {
				DatabaseUtilities.close(connection, null, null);
			} catch (Exception exception) {
				throw new AppException(getClass().getName(), "getInputParamStructure", exception.getMessage(),
						exception);
			}
		}
		return jsonObject.toString();
	}
}
