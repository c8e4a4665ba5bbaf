/*
 * Builds the user-input parameter form for a job or a scheduler call and stores what users enter
 * in it, as JSON for the UI and as rows through UserInputParamDAO. getInputParamJSON parses the
 * parameter structure, copies in the values this user saved earlier for the same object, then
 * attaches value-set, dependent and select-box data read from the database. The field inputParamId
 * is shared state: the fetch helpers set it while converting saved rows, getInputParamMap resets
 * it to 0 when the saved set no longer fits the structure, and getInputParamJSON reads it last.
 * The execution methods read ids from a loosely typed map and either write an execution record
 * that links to saved values or only update its executionId.
 */
package com.evravan.appdatacore.business;

import com.evravan.appdatacore.contract.UserInputParamContract;
import com.evravan.appdatacore.dao.UserInputParamDAO;
import com.evravan.appdatacore.entity.UserInputParamEO;
import com.evravan.appdatacore.entity.UserInputParamExecutionEO;
import com.evravan.appdatacore.vo.UserInputParamExecutionVO;
import com.evravan.appdatacore.vo.UserInputParamExecutionValueVO;
import com.evravan.appdatacore.vo.UserInputParamVO;
import com.evravan.appdatacore.vo.UserInputParamValueVO;
import com.evravan.appdatacore.vo.ValueSetColumnVO;
import com.evravan.appdatacore.vo.ValueSetDependentColumnVO;
import com.evravan.appdatacore.vo.ValueSetStaticValueVO;
import com.evravan.appdatacore.vo.ValueSetVO;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.json.JSONUtils;
import com.evravan.appplatform.logs.AppLogger;
import com.evravan.appplatform.logs.AppLoggerFactory;
import com.evravan.appplatform.vo.AppVO;
import com.evravan.base.db.DatabaseUtilities;
import com.evravan.base.db.HibernateUtils;
import com.evravan.base.type.AppTimestamp;
import com.evravan.base.util.DateUtilities;
import com.evravan.base.util.SpringBeanUtils;
import com.evravan.core.enumeration.DataTypeEnum;
import com.evravan.core.vo.ParameterVO;
import com.evravan.core.vo.UserProfileVO;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;
import org.json.JSONObject;

public final class UserInputParam implements UserInputParamContract{
	/**
	 * Id of the saved parameter set last loaded by convertListToUserInputMap, or 0 after
	 * getInputParamMap finds the saved set out of date. It is per instance and is not cleared
	 * between calls, so getInputParamJSON reports a meaningful value only because getInputParamMap
	 * runs its fetch before the id is read.
	 */
	private int inputParamId;
	/**
	 * This method builds the user input parameter JSON (parameters, value sets and select boxes) for the UI
	 * 
	 * @return the user input parameter JSON string
	 * @throws AppException
	 */
	@Override
	public String getInputParamJSON(String jobDisplayName,int loggedUserId,int jobNameId,int callerId,String jobName,String callerObjectName,String sprintName,UserProfileVO userProfileVO) 
			throws AppException {
		// Declared before the try so that the finally block can close the logger and the return
		// can use jsonObject. If no structure is found, the empty JSONObject created below is
		// returned as "{}".
		JSONObject jsonObject = null,valueSetJson=null,selectBoxJson=null;		
		Map<String, List<Object>> inputParamMap = null;
		String inputparamString = null,valueSetMapString=null;
		Map<String, Map<String, String>> selectBoxMap = null;
		Map<String, ParameterVO> userInputParamMap = null;
		AppLogger userInputLogger = null;
		String uniqueLoggerKey = "", date="";
		Calendar calendar=null;
		int milliseconds=0,hour=0,minute=0,second=0;
		UserInputAgent userInputAgent =null;
		try {

			// Everything is created before the structure is read, so every return path has a
			// non-null JSONObject, even when the UI gets no parameters.
			jsonObject = new JSONObject();
			selectBoxJson=new JSONObject();
			valueSetJson=new JSONObject();
			userInputParamMap = new LinkedHashMap<>();
			userInputAgent=new UserInputAgent();
			selectBoxMap = new LinkedHashMap<>();
			
			// The log key is made unique by the time. Calendar.HOUR is the 12-hour field (0 to
			// 11), and the parts are joined without padding or separators, so 3 h 5 m 7 s 9 ms
			// adds "3579" to the formatted day.
			date=DateUtilities.getCurrentDateAsString("dd-MMM-yyyy");
			calendar =Calendar.getInstance();
			hour = calendar.get(Calendar.HOUR);
			minute = calendar.get(Calendar.MINUTE);
			second = calendar.get(Calendar.SECOND);
			milliseconds = calendar.get(Calendar.MILLISECOND);
			
			date=date+String.valueOf(hour)+String.valueOf(minute)+String.valueOf(second)+String.valueOf(milliseconds);
			
			// callerObjectName must be non-null here. For scheduler calls the user id is forced to
			// 0 and the caller id is used in the key. That 0 is also what getInputParamMap later
			// passes to fetchAllParams, so scheduler runs load the values saved under user 0.
			if(callerObjectName.equalsIgnoreCase("SCH_SCHEDULERS")){
				
				loggedUserId =0;
				uniqueLoggerKey = "USER_INPUT_LOG_" + callerId + "_" + loggedUserId + "_" + date;
			}else{
			uniqueLoggerKey = "USER_INPUT_LOG_" + jobNameId + "_" + loggedUserId+"_"+date;
			}
			
			// The logger is opened with the profile's user id, not loggedUserId, so scheduler
			// calls still log under the real profile. The finally block below must close it.
			userInputLogger = AppLoggerFactory.getLogger(userProfileVO.getOrgId(), userProfileVO.getUserId(),uniqueLoggerKey, null);
			userInputLogger.writeLine("JOB_DISPLAY_NAME----" + jobDisplayName);
			userInputLogger.writeLine("JOB_NAME_ID---------" + jobNameId);
			userInputLogger.writeLine("CALLER_ID-" + callerId);
			userInputLogger.writeLine("SPRINT_NAME---------" + sprintName);
			userInputLogger.writeLine("USER_ID_FROM USER PROFILE--" + userProfileVO.getUserId());
			userInputLogger.writeLine("USER_ID---" + loggedUserId);
			userInputLogger.writeLine("ORG_ID----" + userProfileVO.getOrgId());
			
			//get the input parameter structure as a JSON string
			inputparamString=userInputAgent.getInputParamStructure(jobNameId,callerId, callerObjectName, sprintName,userProfileVO,jobDisplayName);
			//if there is information about the user input parameter
			if (inputparamString != null && !inputparamString.equals("") && !inputparamString.equals("{}")) {
				//convert it into ParameterVo object
				userInputParamMap=getStringToMap(inputparamString,userProfileVO);
							
				
				// Order matters: getInputParamMap copies saved values into the ParameterVO objects
				// and may reset inputParamId. getValueSetMap then works on those same objects and
				// can blank a select-box value. Both run before the serialization below, so the UI
				// sees the values after both steps.
				userInputLogger.writeLine("Calling getInputParamMap method");
				//updated the userinput param with the exsisting user input param value and label
				
				inputParamMap = getInputParamMap(userInputParamMap,callerId,loggedUserId,userProfileVO,callerObjectName,userInputLogger);
				
				//get the value set and dependent map with key
				valueSetMapString=getValueSetMap(userInputParamMap,userProfileVO,userInputLogger,sprintName,selectBoxMap);
				
				// The result maps each display structure to a list of ParameterVO. Its entries
				// become the top-level keys of the returned JSON, next to the three fixed keys
				// added below.
				if(inputParamMap!=null){
					//convert it into JSONObject for the UI to display
					jsonObject=new JSONObject(new JSONUtils(userProfileVO).objectToJson(inputParamMap));
				}
								
				// Holds a JSON text of the form {"valueSetMap":{...},"dependentMap":{...}}, so the
				// UI finds it nested one level deep under "valueSetMap".
				if(valueSetMapString!="" && valueSetMapString!=null){
					valueSetJson=new JSONObject(valueSetMapString);
				}
				
				
				if(selectBoxMap != null && !selectBoxMap.isEmpty()){
					selectBoxJson=new JSONObject(new JSONUtils(userProfileVO).objectToJson(selectBoxMap));
				}								
				
				// Empty JSONObjects are still put when there are no value sets or select boxes, so
				// the UI always gets these keys whenever a structure exists.
				jsonObject.put("valueSetMap",valueSetJson);
				jsonObject.put("selectBoxMap", selectBoxJson);
				jsonObject.put("inputParamId",inputParamId);
				
				userInputLogger.writeLine("INPUT PARAM ID--"+inputParamId);
			
			}
		}catch(AppException app){
			throw app;
		} catch (Exception exception) {
			// AppException passes through unchanged. Any other failure is wrapped with this class
			// and method name so callers catch a single type.
			throw new AppException(this.getClass().getName(), "getInputParamJSON",exception.getMessage(), exception);
		}finally{
			// An exception thrown while closing replaces any exception already leaving the try
			// block, because Java lets the finally block's throw win.
			if (userInputLogger != null) {
				try {
					userInputLogger.close();
				} catch (Exception exception) {
					throw new AppException(this.getClass().getName(), "getInputParamJSON",exception.getMessage(), exception);
				}
			}
		}	
		// Returns "{}" when the agent gave no structure. Otherwise it returns the grouped
		// parameters plus valueSetMap, selectBoxMap and inputParamId.
		return jsonObject.toString();
	}

	/**
	 * This method is used to get user input parameter with the parameter name
	 * as key
	 * 
	 * @return map of parameter name to ParameterVO
	 * @throws AppException
	 */
	private LinkedHashMap<String, ParameterVO> getStringToMap(String inputparamString,UserProfileVO userProfileVO) throws AppException{
		// Turns the structure JSON into ParameterVO objects keyed by the same top-level keys.
		// Every top-level value must be a JSON object; a scalar makes getJSONObject throw, which
		// is wrapped as AppException.
		JSONObject jObject =null;
		ParameterVO parameterVO = null;
		LinkedHashMap<String, ParameterVO>formparameterMap =null;
			
		try{
			
			formparameterMap=new LinkedHashMap<String, ParameterVO>();
			
			
			jObject = new JSONObject(inputparamString);
			// Map order follows the key iteration order of the org.json JSONObject. The grouping
			// and the value-set lookups later walk the map in that order.
			for (Iterator<?> keys = jObject.keys(); keys.hasNext();) {
				String key = (String) keys.next();
				Object value = jObject.getJSONObject(key);
				// Each entry is turned back into text and rebuilt as a ParameterVO through
				// JSONUtils with the user's profile, so the field names in the JSON must match
				// ParameterVO's properties.
				parameterVO =(ParameterVO)new JSONUtils(userProfileVO).jsonToObject(value.toString(),ParameterVO.class);
				formparameterMap.put(key, parameterVO);
				
			}
		}catch(Exception exception){
			throw new AppException(this.getClass().getName(), "getStringToMap",exception.getMessage(), exception);			
		}
		
		return formparameterMap;
	
	}
	
	/**
	 * This method merges the saved parameter values into the input parameters and groups them by display structure
	 * 
	 * @return map of display structure to parameter list
	 * @throws AppException
	 */

	private Map<String, List<Object>> getInputParamMap(Map<String, ParameterVO> inputParamMap, int objectDataId,int loggedUserId,
			UserProfileVO userProfileVO,String objectType,AppLogger userInputLogger) throws AppException {
		// Merges the values this user saved earlier into the structure's ParameterVO objects and
		// groups them for display. It also decides whether the saved set still fits the structure
		// and, if it does not, sets the shared inputParamId to 0.
		List<Object> parameterVOList = null;
		Set<String> displayStructureSet = null;
		String displayName = "";
		List<String> nameList = null,displayStructureList=null;
		Set<String> nameSet = null;
		Map<String, List<String>> compositeMap = null;
		Set<String> compositeSet = null;
		Map<String, List<Object>> parameterVOMap=null;
		
		Map<String, ParameterVO> allParamMap=null;
		ParameterVO userInputParameterVO=null;
		// Turns "Y" when any saved parameter cannot be matched to the structure, either by key, by
		// data type or by value-set name.
		String isUserInputChanged="N";
		try {

			parameterVOMap = new LinkedHashMap<String, List<Object>>();
			displayStructureSet = new HashSet<String>();
			parameterVOList = new ArrayList<>();
			nameList = new ArrayList<String>();
			nameSet = new LinkedHashSet<String>();
			compositeMap = new LinkedHashMap<String, List<String>>();
			compositeSet = new LinkedHashSet<String>();
			allParamMap=new LinkedHashMap<>();
			userInputParameterVO=new ParameterVO();
			
			userInputLogger.writeLine("Input's for FetchAllParams Method");
			userInputLogger.writeLine("OBJECT_DATA_ID---"+objectDataId);
			userInputLogger.writeLine("OBJECT_TYPE------"+objectType);
			userInputLogger.writeLine("USER_ID----------"+loggedUserId);
			userInputLogger.writeLine("ORG_ID-----------"+userProfileVO.getOrgId());
			// Loads saved values for this caller, object type, user and org. As a side effect it
			// sets the inputParamId field through convertListToUserInputMap, which the size check
			// at the end of this method may reset.
			allParamMap = fetchAllParams(objectDataId,objectType,loggedUserId,userProfileVO.getOrgId());
			
			if(inputParamMap != null && !inputParamMap.isEmpty()){
				if(allParamMap!=null && !allParamMap.isEmpty()){
					// Walks the saved parameters, not the structure, so structure entries with no
					// saved value keep their default value. Such entries are still caught by the
					// size comparison below.
					for(String paramName:allParamMap.keySet()){
						Object parameterVOObject=inputParamMap.get(paramName);
						if(parameterVOObject!= null){
							
							ParameterVO parameterVO=(ParameterVO)parameterVOObject;
							userInputParameterVO=allParamMap.get(paramName);
							String paramValueSetName=parameterVO.getValueSetName();
							String inputParamValueSetName=userInputParameterVO.getValueSetName();
							// Objects.hashCode returns 0 for null, so a missing value-set name
							// becomes "". The structure side also treats the text "null" as empty,
							// so a saved null compares equal to a structure "null".
							if(Objects.hashCode(inputParamValueSetName)==0){
								inputParamValueSetName="";
							}
							
							if(Objects.hashCode(paramValueSetName)== 0 || "null".equals(paramValueSetName)){
								paramValueSetName="";
							}
							userInputLogger.writeLine("PARAMETER_NAME---"+parameterVO.getParameterDisplayName());
							// Saved value and label are copied only when both data type and
							// value-set name still match. For example, a saved STRING value is not
							// copied into a parameter that is now a DATE, and the set is marked
							// changed.
							if((parameterVO.getDataType().equals(userInputParameterVO.getDataType())) && (inputParamValueSetName.equals(paramValueSetName))){
								userInputLogger.writeLine("Both dataType and ValueSetName equals");
								parameterVO.setParameterValue(userInputParameterVO.getParameterValue());
								parameterVO.setParameterValueLabel(userInputParameterVO.getParameterValueLabel());
							}else{
								userInputLogger.writeLine("any of the dataType or ValueSetName not equals");
								isUserInputChanged="Y";
							}
						}else{
							// A saved parameter name that no longer exists in the structure also
							// marks the saved set as changed.
							userInputLogger.writeLine("Mismatching the Key of inputParamMap and allParamMap");
							isUserInputChanged="Y";
						}
					}
				}
				
				
				// Keys are display structures whose parts are separated by "#". Keys equal to ""
				// are not grouped.
				for(String displayStructure:inputParamMap.keySet()){					
					if(displayStructure!="" && displayStructure!=null){
						String names[] = displayStructure.split("#");
						for (int i = 1; i <= names.length-1; i++) {
							List<String> componentParamList = new ArrayList<>();
							String compositeKey = "";
							for (int k = 0; k < i; k++) {
								if (k == 0) {
									compositeKey = names[k];
								} else {
									compositeKey = compositeKey + "#" + names[k];
								}
							}
		
							if (compositeMap.containsKey(compositeKey)) {
								
								displayStructureList =new ArrayList<String>();
								displayStructureList = compositeMap.get(compositeKey);
								compositeSet = new LinkedHashSet<String>();
								for(String string:displayStructureList){
									compositeSet.add(string);
								}
								if(!compositeSet.contains(names[i])){
									displayStructureList.add(names[i]);
									nameList = new ArrayList<String>();
									nameList.add(names[i]);
								}
								compositeMap.put(compositeKey, displayStructureList);
								
							} else {
								nameList = new ArrayList<String>();
								nameList.add(names[i]);								
								compositeMap.put(compositeKey, nameList);
							}
							compositeSet.add(compositeKey);
							nameSet.add(names[i]);
						}
						// Every key in a map is distinct, so each key starts its own list and the
						// list before it is stored under the previous key. For example, keys "A#x"
						// and "A#y" give {"A#x":[voX], "A#y":[voY]}.
						if (displayStructureSet.contains(displayStructure)) {
							displayStructureSet.add(displayStructure);
							ParameterVO parameterVO = (ParameterVO)inputParamMap.get(displayStructure);
							parameterVOList.add(parameterVO);
						} else {
		
							if(parameterVOList.size()>0){
								parameterVOMap.put(displayName, parameterVOList);	
							}					
							parameterVOList = new ArrayList<>();
							displayStructureSet.add(displayStructure);
							Object parameterVO =  inputParamMap.get(displayStructure);
							parameterVOList.add(parameterVO);
							displayName = displayStructure;
						}
					}
				}
				// Stores the list still open after the loop, which holds the last key's parameter.
				parameterVOMap.put(displayName, parameterVOList);
			}
			
			
			userInputLogger.writeLine("SIZE_OF_THE INPUT_PARAM_MAP--"+inputParamMap.size());
			userInputLogger.writeLine("SIZE OF THE ALL PARAM MAP----"+allParamMap.size());
			userInputLogger.writeLine("IS USER INPUT CHANGED--------"+isUserInputChanged);
			// If the saved set differs in count or was marked changed, the UI gets inputParamId 0
			// instead of the id of the saved set. For example, 5 structure parameters against 4
			// saved ones gives 0.
			if(inputParamMap.size() != allParamMap.size() || isUserInputChanged.equals("Y")){
				inputParamId=0;
			}
			
		}catch(AppException appException){
			throw appException;
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "getInputParamMap",exception.getMessage(), exception);
		}
		
		return parameterVOMap;
	}


	// use the below method to save input parameter
	@Override
	public int inputParamsSave(UserInputParamVO userInputParamVO,UserProfileVO userProfileVO,String objectName) throws AppException{

		// Saves a new parameter set and its values. It returns the generated id, or 0 if the saved
		// entity has no positive id.
		UserInputParamEO userInputParamEO=null;
		Set<UserInputParamValueVO> inputParamValueEOSet=null;
		SpringBeanUtils springBeanUtils = null;
		UserInputParamDAO userInputParamDAO = null;
		// This local hides the field of the same name, so saving does not change the inputParamId
		// that getInputParamJSON reports.
		int inputParamId=0;
		
		try{
				
			springBeanUtils = new SpringBeanUtils();
			userInputParamDAO = new UserInputParamDAO();			
			// Creator and modifier are both the logged user, and both timestamps are taken in UTC
			// at save time.
			userInputParamVO.setCreatedBy(userInputParamVO.getLoggedUserId());
			userInputParamVO.setCreatedOn(new AppTimestamp(DateUtilities.getCurrentTimeAsUTC()));
			userInputParamVO.setLastModifiedBy(userInputParamVO.getLoggedUserId());
			userInputParamVO.setLastModifiedOn(new AppTimestamp(DateUtilities.getCurrentTimeAsUTC()));	
			
			// The value list is copied into a HashSet, so entries that are equal by equals are
			// stored once. The list must be non-null, or the constructor throws and the call fails
			// as AppException.
			inputParamValueEOSet=new HashSet<>(userInputParamVO.getInputParamValueVOList());			
			
			userInputParamVO.setInputParamValueEOSet(inputParamValueEOSet);
			
			//convert the userInputParam VO to EO
			userInputParamEO=(UserInputParamEO) springBeanUtils.populateVOToEO(userInputParamVO, new UserInputParamEO());
			//save in DB
			
			userInputParamDAO = new UserInputParamDAO();
			// The DAO gets the org and the object name and returns the stored entity, whose id is
			// read next.
			userInputParamEO = (UserInputParamEO) userInputParamDAO.save(userInputParamEO,userProfileVO.getOrgId(),objectName);
			
			if(userInputParamEO.getInputParamId()>0){
				inputParamId=userInputParamEO.getInputParamId();
			}
		}catch(AppException appException){
			throw appException;
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "inputParamsSave",exception.getMessage(), exception);
		}
		
		return inputParamId;
	}
	
	//get value and dependent value details with the vos
	public String getValueSetMap(Map<String, ParameterVO> inputParamMap,UserProfileVO userProfileVO,AppLogger userInputLogger,String sprintName,Map<String, Map<String, String>> selectBoxMap) 
			throws AppException{
		// Collects the value-set data the UI needs for each parameter through one database
		// connection. It returns JSON with "valueSetMap" (pop-up value sets keyed by display
		// structure) and "dependentMap" (dependent value sets). It also fills the caller's
		// selectBoxMap and may blank parameter values as a side effect.
		UserInputParamDAO userInputParamDAO=null;
		//value sets keyed by display structure
		Map<String, ValueSetVO> valueSetMap=null;
		Map<String, Map<String, ValueSetVO>> valueSetDependentMap=null;
		Map<String, ValueSetVO> dependentMap=null;
		ValueSetVO valueSetVO=null;
		String valueSetKey="";
		JSONObject jsonObject=null,valueSetJson=null,dependentJson=null;
		String returnString="";
		String valueSetMappingKey="";
		Connection connection=null;
		List<ValueSetColumnVO> valueSetColumnVOList=null;
		List<ValueSetStaticValueVO> valueSetStaticValueVOList=null;
		List<ValueSetDependentColumnVO> valueSetDependentColumnVOList=null;
		
		//variables for selectBox
		ParameterVO parameterVO=null;
		String selectBoxKey="";
		Map<String, String> keyLabelMap=null;
		
		try{
			userInputParamDAO = new UserInputParamDAO();
			valueSetDependentMap=new LinkedHashMap<String, Map<String, ValueSetVO>>();
			valueSetMap=new LinkedHashMap<String, ValueSetVO>();			
			jsonObject=new JSONObject();
			valueSetColumnVOList=new ArrayList<>();
			valueSetDependentColumnVOList=new ArrayList<>();
			valueSetStaticValueVOList=new ArrayList<>();
			// One connection serves every DAO lookup in the loop and is closed in the finally
			// block, whether the loop ends normally or with an error.
			connection = DatabaseUtilities.getDBConnection(userProfileVO.getOrgId());
			
			
			//get the value set name from the input param
			for(String displayStructure:inputParamMap.keySet()){
				parameterVO=inputParamMap.get(displayStructure);
				dependentMap=new LinkedHashMap<>();
				keyLabelMap=new LinkedHashMap<>();
				userInputLogger.writeLine("PARAMETER_NAME=="+parameterVO.getParameterName());
				userInputLogger.writeLine("VALUE_SET NAME=="+parameterVO.getValueSetName());
				// Parameters without a value-set name are skipped, so they appear in none of the
				// three maps.
				if(parameterVO.getValueSetName()!=null && !parameterVO.getValueSetName().equals("")){
					// The value set is looked up by name within the given sprint. A null result,
					// or one with no type, skips the parameter.
					valueSetVO=userInputParamDAO.getValueSetVO(parameterVO.getValueSetName(),connection,sprintName);
					
					if (valueSetVO != null && valueSetVO.getValueSetType() != null) {
						// Any type other than "static" is column based. Its dependent columns are
						// loaded only when at least one column exists.
						if (valueSetVO != null && valueSetVO.getValueSetType() != null && !valueSetVO.getValueSetType().equals("static")) {
							valueSetColumnVOList = userInputParamDAO.getValueSetColumnVOList(valueSetVO.getValueSetId(),connection);
							if (valueSetColumnVOList != null && valueSetColumnVOList.size() > 0) {
								valueSetVO.setValueSetColumnVOList(valueSetColumnVOList);
								userInputLogger.writeLine("Inside the valueSetColumnVOlist");
								
								valueSetDependentColumnVOList = userInputParamDAO.getValueSetDependentColumnVOList(valueSetVO.getValueSetId(),connection);
								if (valueSetDependentColumnVOList != null && valueSetDependentColumnVOList.size() > 0) {
									userInputLogger.writeLine("Inside the dependentValueList");
									valueSetVO.setValueSetDependentColumnVOList(valueSetDependentColumnVOList);
								}
							}
						} else {
							// Static value sets carry their own list of values. The list is
							// attached only when it is non-empty.
							valueSetStaticValueVOList = userInputParamDAO.getValueSetStaticVOList(valueSetVO.getValueSetId(),connection);
							if (valueSetStaticValueVOList != null && valueSetStaticValueVOList.size() > 0) {
								valueSetVO.setValueSetStaticValueVOList(valueSetStaticValueVOList);
							}
							if (valueSetStaticValueVOList != null) {
								userInputLogger.writeLine("Size of the valueSetStaticValueVOList"+valueSetStaticValueVOList.size());
							}
							
							// For select boxes, the map sent to the UI goes from each static label
							// to its value, keyed by display structure. Repeated labels keep the
							// last value.
							if (valueSetVO.getComponentType().equals("selectBox") && valueSetStaticValueVOList.size()>0) {
								
								selectBoxKey=displayStructure;
					            for(ValueSetStaticValueVO valueSetStaticValueVO:valueSetVO.getValueSetStaticValueVOList() ){									
							       keyLabelMap.put(valueSetStaticValueVO.getLabel(),valueSetStaticValueVO.getValue());
						        }								
								userInputLogger.writeLine("unique key for selectBox--"+selectBoxKey);
								
								// The match is by label. If the saved label is not one of the
								// current options, value and label are both cleared, so the form
								// shows no stale choice.
								if(keyLabelMap.get(parameterVO.getParameterValueLabel()) == null){
								
								parameterVO.setParameterValue("");
								parameterVO.setParameterValueLabel("");
								
								}
								selectBoxMap.put(selectBoxKey, keyLabelMap);
							}
							
						}
							
						// Pop-up value sets are sent whole, with their column and dependent lists,
						// under the parameter's display structure.
						if (valueSetVO.getComponentType().equals("popUp")) {
							valueSetKey = displayStructure;
							userInputLogger.writeLine("Inside the popup field and Valueset Key--"+valueSetKey);
							userInputLogger.writeLine("Value set Name----"+valueSetVO.getName());
							valueSetMap.put(valueSetKey,valueSetVO);
						}
								
						//get the dependent list from the value set
						if (valueSetVO.getValueSetDependentColumnVOList() != null && valueSetVO.getValueSetDependentColumnVOList().size() > 0) {
							for (ValueSetDependentColumnVO valueSetDependentColumnVO : valueSetVO.getValueSetDependentColumnVOList()) {
								userInputLogger.writeLine("Inside the dependentList");
								//get the dependent value set
								if (valueSetDependentColumnVO.getDependentValueSetId() > 0) {
									userInputLogger.writeLine("The dependent value setId not null and not empty");
									valueSetVO = new ValueSetVO();
									valueSetVO = userInputParamDAO.getValueSetVOById(valueSetDependentColumnVO.getDependentValueSetId(),connection);
									userInputLogger.writeLine("Dependent Valueset Name=="+valueSetVO.getName());
									// All dependents of one parameter share one inner map under
									// "<displayStructure>#dependent".
									valueSetKey=displayStructure+"#"+"dependent";
									userInputLogger.writeLine("Unique key for dependent--"+valueSetKey);
									//find the input params that use the dependent value set
									for(String displayStructure1:inputParamMap.keySet()){
										parameterVO=inputParamMap.get(displayStructure1);
										userInputLogger.writeLine("Checking both the value set's are equal");
										if(parameterVO.getValueSetName()!=null && parameterVO.getValueSetName().equals(valueSetVO.getName())){
											//finding last index of hash
											int lastIndexOfHash=displayStructure.lastIndexOf("#");
											int lastIndexOfHash1=displayStructure1.lastIndexOf("#");
											userInputLogger.writeLine("Last Index Of displayStructure---"+displayStructure);
											userInputLogger.writeLine("Last Index Of displayStructure1--"+displayStructure1);
											//letters should be matched based on the index of hash
											if((lastIndexOfHash > 0) && (lastIndexOfHash1 > 0)){
												
												String keyIdentifier=displayStructure.substring(0,lastIndexOfHash);
												String keyIdentifier1=displayStructure1.substring(0,lastIndexOfHash1);
												
												if(keyIdentifier.equalsIgnoreCase(keyIdentifier1)){
													valueSetMappingKey=displayStructure1+valueSetVO.getName();
												}
											}else{
												valueSetMappingKey=displayStructure1+valueSetVO.getName();
											}
										}
									}
									
									// The key is the target display structure plus the value-set
									// name, with "-", "+", ".", "^", ":", ",", "@", "#" and
									// whitespace removed. For example, "Filters#City" with set
									// "CITY_SET" becomes "FiltersCityCITY_SET".
									userInputLogger.writeLine("Dependent unique key for the map--"+valueSetMappingKey.replaceAll("[-+.^:,@#\\s]", ""));
									
									dependentMap.put(valueSetMappingKey.replaceAll("[-+.^:,@#\\s]", ""),valueSetVO);
									userInputLogger.writeLine("Value Set Key for dependent Map--"+valueSetKey);
									
									// The same inner map is put again for each dependent column,
									// so the last put holds every entry added for this parameter.
									valueSetDependentMap.put(valueSetKey,dependentMap);
									
								}
							}
						}
					}
				}
			}
			// Both maps are serialized even when empty, so the caller always receives both keys.
			valueSetJson = new JSONObject(new JSONUtils(userProfileVO).objectToJson(valueSetMap));
			dependentJson = new JSONObject(new JSONUtils(userProfileVO).objectToJson(valueSetDependentMap));
			
			jsonObject.put("valueSetMap", valueSetJson);
			jsonObject.put("dependentMap", dependentJson);
		
			returnString=jsonObject.toString();
			
		}catch(AppException app){
			throw app;
		} catch (Exception exception) {
			throw new AppException("UserInputParam", "getValueSetMap",exception.getMessage(), exception);
		}finally{
			try{
				// Passes null for the statement and result arguments and closes only the
				// connection.
				DatabaseUtilities.close(connection, null, null);
			}catch(Exception exception){
				throw new AppException(this.getClass().getName(), "getValueSetMap",exception.getMessage(), exception);
			}
		}
		
			
		return returnString;
		
	}
	
	/**
	 * This method is used to fetch the saved user input parameters for the given object and user
	 * @param objectDataId
	 * @param objectName
	 * @param loggedUserId
	 * @param orgId
	 * @return map of parameter name to ParameterVO
	 * @throws AppException
	 */
	@Override
	public LinkedHashMap<String, ParameterVO> fetchAllParams(int objectDataId, String objectName,int loggedUserId,int orgId) throws AppException {
		// Loads the saved parameter set for an object, object type, user and org. It returns the
		// saved values keyed by parameter name, or an empty map when nothing is saved. Converting
		// the values also sets the inputParamId field.
		UserInputParamDAO userInputParamDAO = null;
		UserInputParamVO userInputParamVO = null;
		UserInputParamEO userInputParamEO = null;
		SpringBeanUtils springBeanUtils = null;
		LinkedHashMap<String, ParameterVO> parameterMap = null;
		try {
			userInputParamDAO = new UserInputParamDAO();
			userInputParamVO = new UserInputParamVO();
			springBeanUtils = new SpringBeanUtils();
			parameterMap = new LinkedHashMap<>();
			userInputParamEO = userInputParamDAO.fetchInputParams(objectDataId,loggedUserId,orgId,objectName);
			if (userInputParamEO != null) {
				userInputParamVO = (UserInputParamVO) springBeanUtils.populateEOToVO(userInputParamEO, userInputParamVO);
				
				// The value rows come as a set on the converted VO. They are copied into a list in
				// the set's iteration order, which becomes the order of the returned map.
				List<UserInputParamValueVO> userInputParamValueVOList = new ArrayList<>(userInputParamVO.getInputParamValueEOSet());
				userInputParamVO.setInputParamValueVOList(userInputParamValueVOList);
				if (userInputParamValueVOList != null && userInputParamValueVOList.size() > 0) {
					convertListToUserInputMap(parameterMap, userInputParamValueVOList);
				}
			}
		} catch (AppException app) {
			throw app;
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "fetchAllParams", exception.getMessage(), exception);
		}
		
		return parameterMap;
	}

	/**
	 * This method is used to fetch the user input parameters for the given inputParamId
	 * @param inputParamId
	 * @param orgId
	 * @return map of parameter name to ParameterVO
	 * @throws AppException
	 */
	@Override
	public LinkedHashMap<String, ParameterVO> fetchAllParams(int inputParamId, int orgId) throws AppException {
		UserInputParamVO userInputParamVO = null;
		UserInputParamEO userInputParamEO = null;
		SpringBeanUtils springBeanUtils = null;
		LinkedHashMap<String, ParameterVO> parameterMap = null;
		// Reads by primary id through its own Hibernate session instead of the DAO. The session is
		// cleared and closed in finally, even when the query fails.
		Session session = null;
		Criteria criteria = null;
		
		try {
			userInputParamVO = new UserInputParamVO();
			springBeanUtils = new SpringBeanUtils();
			parameterMap = new LinkedHashMap<>();
			session = HibernateUtils.getHibernateSession(orgId);
			criteria = session.createCriteria(UserInputParamEO.class);
			criteria.add(Restrictions.eq("inputParamId",inputParamId)); 
			// Hibernate's uniqueResult returns null when no row matches and throws when more than
			// one does. A null result leaves the map empty.
			userInputParamEO = (UserInputParamEO) criteria.uniqueResult();
			
			if (userInputParamEO != null) {
				userInputParamVO = (UserInputParamVO) springBeanUtils.populateEOToVO(userInputParamEO, userInputParamVO);
				List<UserInputParamValueVO> userInputParamValueVOList = new ArrayList<>(
						userInputParamVO.getInputParamValueEOSet());
				userInputParamVO.setInputParamValueVOList(userInputParamValueVOList);
				if (userInputParamValueVOList != null && userInputParamValueVOList.size() > 0) {
					convertListToUserInputMap(parameterMap, userInputParamValueVOList);
				}
			}
		} catch (AppException app) {
			throw app;
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "fetchAllParams", exception.getMessage(), exception);
		} finally {
			if (session != null) {
				session.clear();
				session.close();
			}
		}
		return parameterMap;
	}

	@Override
	public int inputParamExecutionSave(int inputParamId, int orgId, int executionId, int loggedUserId,
			int userInputExecutionId, int callerExecutionId, LinkedHashMap<String, ParameterVO> userInputMap)
			throws AppException {
		return 0;
	}
	
	@Override
	public LinkedHashMap<String, ParameterVO> getUserInputParamMap(int executionId, int orgId, int objectDataId,
			String objectName) throws AppException {
		// Returns whatever map the DAO builds for this execution, org, object and object type; the
		// empty map created first is replaced by that result.
		UserInputParamDAO userInputParamDAO = null;
		LinkedHashMap<String, ParameterVO> userInputMap = null;
		
		try { 
			userInputParamDAO = new UserInputParamDAO();
			userInputMap = new LinkedHashMap<>();
			userInputMap = userInputParamDAO.fetchUserInputMap(executionId, orgId, objectDataId, objectName);
			
		} catch (AppException app) {
			throw app;
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "getUserInputParamMap", exception.getMessage(), exception);
		}
		return userInputMap;
	}
	
	/**
	 * This method is used to update the executionId of a userInputParamExecution
	 * @param userInputExecutionId
	 * @param executionId
	 * @param orgId
	 * @throws AppException
	 */
	@Override
	public void updateExecutionId(int userInputExecutionId, int executionId, int orgId) throws AppException {
		// Only delegates to the DAO. Any failure other than AppException is wrapped before it
		// reaches the caller.
		UserInputParamDAO userInputParamDAO = null;
		try {
			userInputParamDAO = new UserInputParamDAO();
			userInputParamDAO.updateExecutionId(userInputExecutionId, executionId, orgId);
		} catch (AppException app) {
			throw app;
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "updateUserInputExecutionId", exception.getMessage(),
					exception);
		}
	}
	
	/**
	 * This method is used to convert the user input value list to a map keyed by parameter name
	 * @param userInputMap
	 * @param UserInputParamValueVOList
	 * @throws AppException
	 */
	private void convertListToUserInputMap(LinkedHashMap<String, ParameterVO> userInputMap,
			List<UserInputParamValueVO> UserInputParamValueVOList) throws AppException {

		// Copies each saved value row into a ParameterVO keyed by parameter name. Rows sharing a
		// name overwrite earlier ones, so the last row in list order wins.
		ParameterVO parameterVO = null;

		try {

			for (UserInputParamValueVO userInputParamValueVO : UserInputParamValueVOList) {
				parameterVO = new ParameterVO();
				// Sets the shared inputParamId field from each row. After the loop it holds the
				// last row's id, and it is left unchanged when the list is empty.
				inputParamId = userInputParamValueVO.getInputParamId();
				parameterVO.setInputParamValueId(userInputParamValueVO.getInputParamValueId());
				parameterVO.setDataType(userInputParamValueVO.getDataType());
				parameterVO.setDisplayStructure(userInputParamValueVO.getDisplayStructure());
				parameterVO.setIsMandatory(userInputParamValueVO.getIsMandatory());
				parameterVO.setParameterDisplayName(userInputParamValueVO.getParameterDisplayName());
				parameterVO.setParameterIndex(userInputParamValueVO.getParameterIndex());
				parameterVO.setParameterName(userInputParamValueVO.getParameterName());
				parameterVO.setParameterValue(userInputParamValueVO.getParameterValue());
				parameterVO.setParameterValueLabel(userInputParamValueVO.getParameterValueLabel());
				parameterVO.setValueSetName(userInputParamValueVO.getValueSetName());
				userInputMap.put(userInputParamValueVO.getParameterName(), parameterVO);
			}
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "convertListToUserInputMap", exception.getMessage(),
					exception);
		}
	}
	
	
	/**
	 * This method is used to get the user input map from the id
	 * @param inputParamId
	 * @param orgId
	 * @return
	 * @throws AppException
	 */
	private LinkedHashMap<String, ParameterVO> getUserInputMap(int inputParamId,int orgId) throws AppException {
		
		// Loads a saved set by id through the DAO and converts its values. It returns an empty map
		// when the set has no values, and the conversion also updates the inputParamId field.
		UserInputParamEO userInputParamEO = null;
		UserInputParamDAO userInputParamDAO = null;
		UserInputParamVO userInputParamVO = null;
		SpringBeanUtils springBeanUtils = null;
		LinkedHashMap<String, ParameterVO> userInputMap = null;
		try {
			userInputParamDAO = new UserInputParamDAO();
			springBeanUtils = new SpringBeanUtils();
			userInputMap = new LinkedHashMap<>();
			
			userInputParamEO = userInputParamDAO.fetchUserInputParamEO(inputParamId,orgId);
			
			userInputParamVO = (UserInputParamVO) springBeanUtils.populateEOToVO(userInputParamEO,
					new UserInputParamVO());
			if (userInputParamVO != null && userInputParamVO.getInputParamValueEOSet() != null
					&& userInputParamVO.getInputParamValueEOSet().size() > 0) {
				List<UserInputParamValueVO> UserInputParamValueVOList = new ArrayList<>(
						userInputParamVO.getInputParamValueEOSet());
				if (UserInputParamValueVOList != null && UserInputParamValueVOList.size() > 0) {
					convertListToUserInputMap(userInputMap, UserInputParamValueVOList);
				}
			}
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "getUserInputMap", exception.getMessage(), exception);
		}
		return userInputMap;
	}
	
	/**
	 * This method is used to get the userInputId from the user input value id
	 * @param userInputValueId
	 * @return
	 * @throws AppException
	 */
	private int getUserInputId(int userInputValueId, int orgId) throws AppException {
		// Finds the id of the parameter set that owns a saved value row. userInputExecutionSave
		// uses it when only value ids are known.
		int userInputId = 0;
		UserInputParamDAO userInputParamDAO = null;
		try {
			userInputParamDAO = new UserInputParamDAO();
			userInputId = userInputParamDAO.fetchUserInputId(userInputValueId, orgId);
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "getUserInputId", exception.getMessage(), exception);
		}
		return userInputId;
	}
	
	/**
	 * Saves a UserInputParamExecution into the DB when the executionMap has a callerExecutionId
	 * and typed ParameterVO entries.
	 * 
	 * Otherwise, if the executionMap consists of userInputParamExecutionId then just updates the executionId in the user Input execution table.
	 */
	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void saveOrUpdateUserInputParamExecution(LinkedHashMap<String, Object> executionMap) throws AppException {
		// Each id in the map may come either wrapped in a ParameterVO or as a raw value. A
		// callerExecutionId above 0 takes priority and saves a new execution record. Otherwise a
		// positive userInputParamExecutionId only updates the executionId. If neither is set, the
		// call only writes a log entry.
		LinkedHashMap<String, ParameterVO> userInputMap = null;
		ParameterVO parameterVO = null;
		int userInputParamExecutionId = 0, executionId = 0, callerExecutionId = 0, orgId = 0, userId = 0;
		AppLogger userInputLogger = null;
		String uniqueLoggerKey = "";
		try {
			if (executionMap != null) {
				if (executionMap.containsKey("userInputParamExecutionId") && executionMap.get("userInputParamExecutionId") != null) { 
					if (executionMap.get("userInputParamExecutionId") instanceof ParameterVO) {
						parameterVO = (ParameterVO) executionMap.get("userInputParamExecutionId");
						if (parameterVO.getParameterValue() != null) {
							// Casting the wrapped Object to int needs an Integer. Any other type
							// throws ClassCastException, which is wrapped as AppException.
							userInputParamExecutionId = (int) parameterVO.getParameterValue();
						}
					} else {
						// Raw values are parsed from their text, with "null" read as 0. For
						// example, the String "42" gives 42, and a non-numeric text throws
						// NumberFormatException.
						userInputParamExecutionId = Integer.parseInt((!executionMap.get("userInputParamExecutionId").toString().equals("null")) ? executionMap.get("userInputParamExecutionId").toString() : "0");
					} 
				}
				if (executionMap.containsKey("callerExecutionId") && executionMap.get("callerExecutionId") != null) {
					if (executionMap.get("callerExecutionId") instanceof ParameterVO) {
						parameterVO = (ParameterVO) executionMap.get("callerExecutionId");
						if (parameterVO.getParameterValue() != null && !"null".equals(parameterVO.getParameterValue().toString())) {
							callerExecutionId = (int) parameterVO.getParameterValue();
						}
					} else {
						callerExecutionId = Integer.parseInt((!executionMap.get("callerExecutionId").toString().equals("null")) ? executionMap.get("callerExecutionId").toString() : "0");
					} 
				}
				if (executionMap.containsKey("executionId") && executionMap.get("executionId") != null) {
					if (executionMap.get("executionId") instanceof ParameterVO) {
						parameterVO = (ParameterVO) executionMap.get("executionId");
						if (parameterVO.getParameterValue() != null && !"null".equals(parameterVO.getParameterValue().toString())) {
							executionId = (int) parameterVO.getParameterValue();
						}
					} else {
						executionId = Integer.parseInt((!executionMap.get("executionId").toString().equals("null")) ? executionMap.get("executionId").toString() : "0");
					}
				}
				if (executionMap.containsKey("orgId") && executionMap.get("orgId") != null && !executionMap.get("orgId").toString().equals("null")) {
					if (executionMap.get("orgId") instanceof ParameterVO) {
						parameterVO = (ParameterVO) executionMap.get("orgId");
						if (parameterVO.getParameterValue() != null && !"null".equals(parameterVO.getParameterValue().toString())) {
							orgId = (int) parameterVO.getParameterValue();
						}
					} else {
						// Unlike the three ids above, raw orgId and userId are cast directly, so
						// they must be Integer objects and not text.
						orgId = (int) executionMap.get("orgId");
					}
				}
				if (executionMap.containsKey("userId") && executionMap.get("userId") != null && !executionMap.get("userId").toString().equals("null")) {
					if (executionMap.get("userId") instanceof ParameterVO) {
						parameterVO = (ParameterVO) executionMap.get("userId");
						if (parameterVO.getParameterValue() != null && !"null".equals(parameterVO.getParameterValue().toString())) {
							userId = (int) parameterVO.getParameterValue();
						}
					} else {
						userId = (int) executionMap.get("userId");
					}
				}
			}
			 
			// executionMap is only used here when callerExecutionId is positive, and that value
			// can only come from a non-null map.
			if (callerExecutionId > 0) {
				userInputMap = new LinkedHashMap<>();
				for (String key : executionMap.keySet()) {
					Object value = executionMap.get(key);
					if (value instanceof ParameterVO) {
						parameterVO = (ParameterVO) value;
						// Only ParameterVO entries whose data type is a DataTypeEnum are passed
						// on. If none qualify, nothing is saved.
						if (parameterVO.getDataType() instanceof DataTypeEnum) {
							userInputMap.put(key, parameterVO);
						}
					}
				}
				if (userInputMap.size() > 0) {
					userInputExecutionSave(executionMap, userInputMap);
				}
			} else if (userInputParamExecutionId > 0) {
				updateExecutionId(userInputParamExecutionId, executionId, orgId);
			} else {
				// The key here uses the UTC time only. orgId and userId are 0 unless the map
				// supplied them.
				uniqueLoggerKey = "USER_INPUT_LOG_" + DateUtilities.getCurrentTimeAsUTC();
				userInputLogger = AppLoggerFactory.getLogger(orgId, userId, uniqueLoggerKey, null);
				userInputLogger.writeLine("No user input for the current object");
				userInputLogger.writeLine("userInputParamExecutionId : " + userInputParamExecutionId);
				userInputLogger.writeLine("executionId : " + executionId);
				userInputLogger.writeLine("callerExecutionId : " + callerExecutionId);
				userInputLogger.writeLine("orgId : " + orgId);
				userInputLogger.writeLine("userId : " + userId);
			}
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "saveOrUpdateUserInputParamExecution", exception.getMessage(), exception);
		} finally {
			if (userInputLogger != null) {
				try {
					userInputLogger.close();
				} catch (Exception exception) {
					throw new AppException(this.getClass().getName(), "saveOrUpdateUserInputParamExecution", exception.getMessage(), exception);
				}
			}
		}
	}
	
	/**
	 * This method contained a main functionality to save the userInputExecution into database
	 * @param executionMap userInputExecutionMap
	 * @param userInputMap userInputMap
	 * @return the saved userInputExecutionId, or 0 if nothing was saved
	 */
	@SuppressWarnings("unchecked") 
	public int userInputExecutionSave(LinkedHashMap<String, Object> executionMap,
			LinkedHashMap<String, ParameterVO> userInputMap) throws AppException {

		// Creates one execution record that links to the saved parameter values used by a run. It
		// returns the new userInputExecutionId, or 0 when the parameter set cannot be identified
		// and nothing is saved.
		UserInputParamExecutionVO userInputExecutionVO = null;
		UserInputParamExecutionEO userInputExecutionEO = null;
		SpringBeanUtils springBeanUtils = null;
		UserInputParamDAO userInputParamDAO = null;
		List<UserInputParamExecutionValueVO> userInputExecutionValueVOList = null;
		Set<UserInputParamExecutionValueVO> userInputExecutionValueVOSet = null;
		UserInputParamExecutionValueVO userInputExecutionValueVO = null;
		AppLogger userInputLogger = null;
		String uniqueLoggerKey = "",date="";
		Calendar calendar=null;
		int milliseconds=0,hour=0,minute=0,second=0,loggedUserId=0,orgId=0,executionId=0,userInputParamExecutionId=0,callerExecutionId=0,lastCallerExecutionId=0,inputParamId=0;
		String callerObjectType="",lastCallerObjectType="";
		
		ParameterVO parameterVO = null;

		try {
			userInputExecutionVO = new UserInputParamExecutionVO();
			springBeanUtils = new SpringBeanUtils();
			userInputParamDAO = new UserInputParamDAO();
			userInputExecutionValueVOList = new ArrayList<>();
			
			// The time suffix for the log key is built the same way as in getInputParamJSON: a
			// 12-hour hour, minute, second and millisecond joined without padding.
			date=DateUtilities.getCurrentDateAsString("dd-MMM-yyyy");
			calendar =Calendar.getInstance();
			hour = calendar.get(Calendar.HOUR);
			minute = calendar.get(Calendar.MINUTE);
			second = calendar.get(Calendar.SECOND);
			milliseconds = calendar.get(Calendar.MILLISECOND);
			
			date=date+String.valueOf(hour)+String.valueOf(minute)+String.valueOf(second)+String.valueOf(milliseconds);
			
			
			if (executionMap != null) {
				if (executionMap.containsKey("executionId") && executionMap.get("executionId") != null && !executionMap.get("executionId").toString().equals("null")) {
					if (executionMap.get("executionId") instanceof ParameterVO) {
						parameterVO = (ParameterVO) executionMap.get("executionId");
						if (parameterVO.getParameterValue() != null && !"null".equals(parameterVO.getParameterValue().toString())) {
							executionId = (int) parameterVO.getParameterValue();
						}
					} else {
						executionId = (int) executionMap.get("executionId");
					}
				}
				if (executionMap.containsKey("orgId") && executionMap.get("orgId") != null && !executionMap.get("orgId").toString().equals("null")) {
					if (executionMap.get("orgId") instanceof ParameterVO) {
						parameterVO = (ParameterVO) executionMap.get("orgId");
						if (parameterVO.getParameterValue() != null && !"null".equals(parameterVO.getParameterValue().toString())) {
							orgId = (int) parameterVO.getParameterValue();
						}
					} else {
						orgId = (int) executionMap.get("orgId");
					}
				}
				if (executionMap.containsKey("callerObjectType") && executionMap.get("callerObjectType") != null) {
					if (executionMap.get("callerObjectType") instanceof ParameterVO) {
						parameterVO = (ParameterVO) executionMap.get("callerObjectType");
						if (parameterVO.getParameterValue() != null && !"null".equals(parameterVO.getParameterValue().toString())) {
							callerObjectType = (String) parameterVO.getParameterValue();
						}
					} else {
						callerObjectType = executionMap.get("callerObjectType").toString();
					}
				}
				if (executionMap.containsKey("lastCallerExecutionId") && executionMap.get("lastCallerExecutionId") != null) { 
					if (executionMap.get("lastCallerExecutionId") instanceof ParameterVO) {
						parameterVO = (ParameterVO) executionMap.get("lastCallerExecutionId");
						if (parameterVO.getParameterValue() != null && !"null".equals(parameterVO.getParameterValue().toString())) {
							lastCallerExecutionId = (int) parameterVO.getParameterValue();
						}
					} else {
						lastCallerExecutionId = Integer.parseInt((!executionMap.get("lastCallerExecutionId").toString().equals("null")) ? executionMap.get("lastCallerExecutionId").toString() : "0");
					} 
				}
				if (executionMap.containsKey("callerExecutionId") && executionMap.get("callerExecutionId") != null) { 
					if (executionMap.get("callerExecutionId") instanceof ParameterVO) {
						parameterVO = (ParameterVO) executionMap.get("callerExecutionId");
						if (parameterVO.getParameterValue() != null && !"null".equals(parameterVO.getParameterValue().toString())) {
							callerExecutionId = (int) parameterVO.getParameterValue();
						}
					} else {
						callerExecutionId = Integer.parseInt((!executionMap.get("callerExecutionId").toString().equals("null")) ? executionMap.get("callerExecutionId").toString() : "0");
					} 
				}
				if (executionMap.containsKey("lastCallerObjectType") && executionMap.get("lastCallerObjectType") != null) {
					if (executionMap.get("lastCallerObjectType") instanceof ParameterVO) {
						parameterVO = (ParameterVO) executionMap.get("lastCallerObjectType");
						if (parameterVO.getParameterValue() != null && !"null".equals(parameterVO.getParameterValue().toString())) {
							lastCallerObjectType = (String) parameterVO.getParameterValue();
						}
					} else {
						lastCallerObjectType = executionMap.get("lastCallerObjectType").toString();
					}
				} 
				if (executionMap.containsKey("userId") && executionMap.get("userId") != null && !executionMap.get("userId").toString().equals("null")) {
					if (executionMap.get("userId") instanceof ParameterVO) {
						parameterVO = (ParameterVO) executionMap.get("userId");
						if (parameterVO.getParameterValue() != null && !"null".equals(parameterVO.getParameterValue().toString())) {
							loggedUserId = (int) parameterVO.getParameterValue();
						}
					} else {
						loggedUserId = (int) executionMap.get("userId");
					}
				}
				// inputParamId is read only as a raw value, so a ParameterVO wrapper here causes a
				// ClassCastException.
				if (executionMap.containsKey("inputParamId") && executionMap.get("inputParamId") != null && !executionMap.get("inputParamId").toString().equals("null")) {
					inputParamId = (int) executionMap.get("inputParamId");
				}
				
			}
			// If inputParamId is missing, the first parameter that has a saved value id both names
			// the log and supplies the inputParamId through getUserInputId. If none has one,
			// inputParamId stays 0.
			if (inputParamId > 0) {
				uniqueLoggerKey = "USER_INPUT_LOG_" + inputParamId + "_" + loggedUserId+"_"+date;
				userInputLogger = AppLoggerFactory.getLogger(orgId,loggedUserId, uniqueLoggerKey, null);
				userInputLogger.writeLine("Getting the logger with inputParamId");
			} else if (userInputMap != null && userInputMap.size() > 0) {
				for (ParameterVO parameterVo : userInputMap.values()) {
					if (parameterVo.getInputParamValueId() > 0) {
						uniqueLoggerKey = "USER_INPUT_LOG_" + parameterVo.getInputParamValueId() + "_" + loggedUserId+"_"+date;
						inputParamId = getUserInputId(parameterVo.getInputParamValueId(), orgId);
						break;
					}
				}
				// Without any saved value id, the key has no id part, giving
				// "USER_INPUT_LOG__<user>_<time>".
				if (("").equals(uniqueLoggerKey)) {
					uniqueLoggerKey = "USER_INPUT_LOG_" + "_" + loggedUserId + "_" + date;
				}
				userInputLogger = AppLoggerFactory.getLogger(orgId, loggedUserId,uniqueLoggerKey, null);
				userInputLogger.writeLine("Getting the logger with InputParamValueId()");
			} else{
				uniqueLoggerKey = "USER_INPUT_LOG_"+loggedUserId+"_"+date;
				userInputLogger = AppLoggerFactory.getLogger(orgId, loggedUserId,uniqueLoggerKey, null);
				userInputLogger.writeLine("Map is Not filled");
				userInputLogger.writeLine("MAP NOT CONTAINS THE VALUES--"+userInputMap);
			}
			
			userInputLogger.writeLine("inputParamId          : " + inputParamId);
			userInputLogger.writeLine("orgId                 : " + orgId);
			userInputLogger.writeLine("executionId           : " + executionId);
			userInputLogger.writeLine("loggedUserId          : " + loggedUserId);
			userInputLogger.writeLine("callerExecutionId     : " + callerExecutionId);
			userInputLogger.writeLine("lastCallerExecutionId : " + lastCallerExecutionId);
			userInputLogger.writeLine("lastCallerObjectType  : " + lastCallerObjectType);
			userInputLogger.writeLine("callerObjectType      : " + callerObjectType);
			userInputLogger.writeLine("");
			if (userInputMap != null) {
				userInputLogger.writeLine("Map size--" + userInputMap.size());
			}
			// An execution id of 0 marks a new record for the DAO to insert.
			userInputExecutionVO.setUserInputExecutionId(0);
			userInputExecutionVO.setCallerExecutionId(callerExecutionId);
			userInputExecutionVO.setCreatedOn(new AppTimestamp(DateUtilities.getCurrentTimeAsUTC()));
			userInputExecutionVO.setCreatedBy(loggedUserId);
			userInputExecutionVO.setInputParamId(inputParamId);
			userInputExecutionVO.setLastCallerExecutionId(lastCallerExecutionId);
			userInputExecutionVO.setLastCallerObjectType(lastCallerObjectType);
			userInputExecutionVO.setCallerObjectType(callerObjectType);
			userInputExecutionVO.setExecutionId(executionId);
			userInputExecutionVO.setLastModifiedBy(loggedUserId);
			userInputExecutionVO.setLastModifiedOn(new AppTimestamp(DateUtilities.getCurrentTimeAsUTC()));
			// When only inputParamId is known, every value of the saved set is linked, so the
			// execution covers the whole set.
			if (inputParamId > 0 && (userInputMap == null || userInputMap.size() == 0)) {
				userInputMap = getUserInputMap(inputParamId,orgId);
			}
			if (userInputMap != null && userInputMap.size() > 0) {
				// Each execution value links a saved value id to the map key as the child
				// parameter name. For example, key "region" with saved value id 17 gives one row
				// (17, "region").
				for (String mapKeyName : userInputMap.keySet()) {
					ParameterVO parameterVo = userInputMap.get(mapKeyName);
					userInputExecutionValueVO = new UserInputParamExecutionValueVO();
					userInputExecutionValueVO.setUserInputValueId(parameterVo.getInputParamValueId());
					userInputExecutionValueVO.setChildParameterName(mapKeyName);
					userInputExecutionValueVOList.add(userInputExecutionValueVO);
				}
			}
			// The same values are kept both as a list and as a set on the VO, and populateVOToEO
			// then carries them onto the entity.
			userInputExecutionValueVOSet = new HashSet<>(userInputExecutionValueVOList);
			userInputExecutionVO.setUserInputParamExecutionValueVOList(userInputExecutionValueVOList);
			userInputExecutionVO.setUserInputParamExecutionValueEOSet(userInputExecutionValueVOSet);
			
			userInputExecutionEO = (UserInputParamExecutionEO) springBeanUtils.populateVOToEO(userInputExecutionVO,
					new UserInputParamExecutionEO());
			// Without a positive inputParamId nothing is written, and the unsaved entity keeps id
			// 0.
			if (userInputExecutionEO.getInputParamId() > 0) {
				userInputExecutionEO = (UserInputParamExecutionEO) userInputParamDAO.saveUserInputExecution(userInputExecutionEO, orgId);
			}
			
			// A positive id means the DAO stored the record. It is logged and returned.
			if (userInputExecutionEO.getUserInputExecutionId() > 0) {
				userInputParamExecutionId = userInputExecutionEO.getUserInputExecutionId();
				userInputLogger.writeLine("userInputParamExecutionId--" + userInputParamExecutionId);
			}
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "inputParamExecutionSave", exception.getMessage(),
					exception);
		} finally {
			if (userInputLogger != null) {
				try {
					userInputLogger.close();
				} catch (Exception exception) {
					throw new AppException(this.getClass().getName(), "inputParamExecutionSave", exception.getMessage(),
							exception);
				}
			}
		}
		return userInputParamExecutionId;
	}
	
	@Override
	public AppVO save(AppVO appVO) throws AppException, BusinessException {
		return appVO;
	}

	@Override
	public List<AppVO> fetch(AppVO appVO) throws AppException {
		return null;
	}

	@Override
	public boolean validate(AppVO appVO) throws AppException, BusinessException {
		return false;
	}

	@Override
	public AppVO fetch(int id, int organizationId) throws AppException {
		return null;
	}

	@Override
	public AppVO fetch(int id, int organizationId, String type) throws AppException {
		return null;
	}
	
	
	@Override
	public List<AppVO> fetchAll(int organizationId) throws AppException {
		return null;
	}
	
	@Override
	public LinkedHashMap<String, ParameterVO> getChildUserInputParamMap(int executionId, int orgId,
			int lastCallerExecutionId) throws AppException {
		// Like getUserInputParamMap, but asks the DAO for the child map of an execution using
		// lastCallerExecutionId, and returns the DAO's result in place of the empty map.
		UserInputParamDAO userInputParamDAO = null;
		LinkedHashMap<String, ParameterVO> userInputMap = null;
		
		try { 
			userInputParamDAO = new UserInputParamDAO();
			userInputMap = new LinkedHashMap<>();
			userInputMap = userInputParamDAO.fetchChildUserInputMap(executionId, orgId, lastCallerExecutionId);
			
		} catch (AppException app) {
			throw app;
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "getUserInputParamMap", exception.getMessage(), exception);
		}
		return userInputMap;
	}
}
