/*
 * Runs on its own thread and turns a list of row maps into JSON arrays, writing them as numbered
 * .json files under filePath with up to 30 rows per file. Each row becomes one JSON object built
 * from the columns in fieldNameMap and the parameters in actionDetailsMap. Group header objects
 * are placed between rows, and a constants object is placed ahead of the first row. When
 * groupByField names a date column, rows are grouped into buckets relative to today. The Hibernate
 * session passed in is closed when writing ends, whether or not it succeeds.
 */
package com.evravan.appdatacore.business;

import com.evravan.appplatform.exception.AppException;
import com.evravan.base.util.DateUtilities;
import com.evravan.core.vo.UserProfileVO;

import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Session;
import org.json.JSONArray;
import org.json.JSONObject;

public class WorkbenchThread extends Thread
{
	
	/**
	 * Only stores the arguments; run() reads them later. The thread takes ownership of the
	 * session, because writeJSONFile closes it in its finally block.
	 */
	public WorkbenchThread(Session session,List<Map<?,?>> AllListWithPrivilege,String filePath,int loggedUserId, HashMap<Integer,ArrayList<String>> fieldNameMap, String groupByField, int clickIndex, Map<String, Map<Integer,ArrayList<String>>> actionDetailsMap, int fileSize, UserProfileVO userProfileVO, int recordCount)
	{
		this.session=session;
		this.AllListWithPrivilege=AllListWithPrivilege;
		this.filePath=filePath;
		this.loggedUserId=loggedUserId;
		this.fieldNameMap=fieldNameMap;
		this.groupByField=groupByField;
		this.clickIndex=clickIndex;
		this.actionDetailsMap=actionDetailsMap;
		this.fileSize=fileSize;
		this.userProfileVO=userProfileVO;
		this.recordCount=recordCount;
	}
	private String filePath =null;
	private int loggedUserId=0;
	private Session session;
	private HashMap<Integer,ArrayList<String>> fieldNameMap;
	private String groupByField;
	private int clickIndex;
	private Map<String, Map<Integer,ArrayList<String>>> actionDetailsMap;
	private UserProfileVO userProfileVO;
	private int fileSize;
	private List<Map<?, ?>> AllListWithPrivilege;
	private int recordCount;	
	@Override
	public void run() 
	{
		// Failures are only printed to the error stream and not rethrown, so whoever started the
		// thread never sees an error.
		try {
			writeJSONFile(session, AllListWithPrivilege, filePath, fieldNameMap, groupByField, clickIndex, actionDetailsMap, fileSize, userProfileVO, recordCount);
		}catch (AppException e) {
			e.printStackTrace();
		}catch (Exception exception) {
			exception.printStackTrace();
		}
	}
/**
 * Runs over every row once, up to the recordCount limit. A row object and any group header go into
 * the current array, and the array is written to the next file number each time 30 rows have
 * gathered. Whatever remains is written to a last file.
 */
private void writeJSONFile(Session session, List<Map<?,?>>AllListWithPrivilege,String filePath, HashMap<Integer,ArrayList<String>> fieldNameMap, String groupByField, int clickIndex, Map<String, Map<Integer,ArrayList<String>>> actionDetailsMap, int fileSize, UserProfileVO userProfileVO, int recordCount) throws IOException, AppException  {
	String dateTimeFormat="dd-MM-yyyy' 'HH:mm:ss";
	String executedOn = null;
	String executedOnDate=null;
	String timeZoneId="";
	int b=0;
	JSONObject jsonObject=null;
	int i=0; 
	int fileIndexCount=0;
	String fileName =null; 
	JSONArray jsonArray= null;
	ArrayList<String> fieldList = null;
	ArrayList<String> paramList = null;
	ArrayList<String> constantNameList = null;
	ArrayList<String> constantList = null;
	FileWriter fileWriter = null;
	Map<Integer, ArrayList<String>> actionParamMap = null;
	Map<Integer, ArrayList<String>> constantParamMap = null;
	Map<Integer, ArrayList<String>> constantNameMap = null;
	int j=0;
	String currentGroup=null;
	String groupName=null;
		
	try {
		actionParamMap = new HashMap<>();
		constantParamMap = new HashMap<>();
		constantNameMap = new HashMap<>();
		// File numbering continues after fileSize. For example, fileSize 3 makes the first file
		// 4.json. A value of zero or less starts at 1.json.
		if(fileSize > 0) {
			fileIndexCount = fileSize;
		}
		// The reference dates keep the current time of day, while a parsed row date is midnight.
		// This is why a date seven days back still counts as later than EarlierWeek.
		Date today=new Date();
		SimpleDateFormat sm=new SimpleDateFormat("dd-MM-yyyy");
		String todaydate=sm.format(today);
		Calendar tdy=Calendar.getInstance();
		tdy.setTime(today);
		tdy.add(Calendar.DATE, -1);
		Date yesterday=tdy.getTime();
		String yesterdayDate=sm.format(yesterday);
		Calendar week=Calendar.getInstance();
		week.setTime(today);
		week.add(Calendar.DATE,-7);
		Date EarlierWeek=week.getTime();
		Calendar month = Calendar.getInstance();
		month.setTime(today);
		month.add(Calendar.DATE, -30);
		Date EarlierMonth = month.getTime();
		jsonArray=new JSONArray();
		JSONObject constantJson=new JSONObject();
		// actionParamMap must be present, because it is iterated below without a null check. The
		// two constant maps may be null, which skips the parameter handling.
		actionParamMap = actionDetailsMap.get("actionParamMap");
		constantParamMap = actionDetailsMap.get("constantParamMap");
		constantNameMap = actionDetailsMap.get("constantNameMap");
		for(Map<?,?> allListWithPrivilegeMap :AllListWithPrivilege) {
			i++;
			jsonObject = new JSONObject();
			// The first element of each field list is the column key. A missing or null value is
			// written as an empty string.
			for(Map.Entry<Integer,ArrayList<String>> fieldMap: fieldNameMap.entrySet()) {
				fieldList= fieldMap.getValue();
				j=0;
				if(allListWithPrivilegeMap.get(fieldList.get(0))!=null) {
					jsonObject.put(fieldList.get(0), allListWithPrivilegeMap.get(fieldList.get(0)));
				}else {
					jsonObject.put(fieldList.get(0), "");
				}
				// For each action parameter, a name found in a constant name list takes its value
				// from every constant list at index j. The index j advances per match and restarts
				// for each field. Any other parameter copies the row value, or "", into the row
				// object.
				for(Map.Entry<Integer, ArrayList<String>>actionMap:actionParamMap.entrySet()) {
					paramList= actionMap.getValue();
					for(int l=0;l<paramList.size();l++) {
						if(constantParamMap!= null && constantNameMap!= null) {
							for(Map.Entry<Integer,ArrayList<String>>nameMap:constantNameMap.entrySet()) {
								constantNameList=nameMap.getValue();
								if(constantNameList.contains(paramList.get(l))) {
									for(Map.Entry<Integer,ArrayList<String>>constantMap:constantParamMap.entrySet()) {
										constantList=constantMap.getValue();
										constantJson.put(paramList.get(l), constantList.get(j));
									}
									j++;
								}else if(allListWithPrivilegeMap.get(paramList.get(l))==null) {
									jsonObject.put(paramList.get(l), "");
								}else {
									jsonObject.put(paramList.get(l),allListWithPrivilegeMap.get(paramList.get(l)));
								}
							}
						}
					}
				}if(groupByField!=null && !groupByField.equals(""))
				{
					if(!groupByField.equals("Default"))
					{	
						if(groupByField.equals(fieldList.get(0)))
						{
							timeZoneId=userProfileVO.getTimeZoneId();
							if(allListWithPrivilegeMap.get(fieldList.get(0))!=null && !allListWithPrivilegeMap.get(fieldList.get(0)).equals(""))
							{
								// The column value is parsed as a long and formatted in the user's
								// time zone. Its first 10 characters are the dd-MM-yyyy date that
								// is compared below.
								executedOn=DateUtilities.getTimeAsUserTimeZone(Long.parseLong(allListWithPrivilegeMap.get(fieldList.get(0)).toString()),timeZoneId,dateTimeFormat);
								executedOnDate=executedOn.substring(0, 10);
								DateFormat format = new SimpleDateFormat("dd-MM-yyyy");
								Date executeddate= format.parse(executedOnDate);							
								currentGroup="";
								// Worked example, with today as 10-05: a row dated 08-05 is after
								// EarlierWeek, so it falls in "Last 7 days". A row dated 25-04
								// falls in "Last 30 days". A row dated 01-03 is "Older".
								if(todaydate.equals(executedOnDate)) {
									currentGroup = "Today";
								}else if(yesterdayDate.equals(executedOnDate)){
									currentGroup="Yesterday";
								}else if(executeddate.compareTo(EarlierWeek)>0 && executeddate.compareTo(today)<0 && !executeddate.equals(yesterday)) {
									currentGroup="Last 7 days";
								}else if(executeddate.compareTo(EarlierMonth)>0 && executeddate.compareTo(today)<0 && (executeddate.compareTo(EarlierWeek)<=0 || executeddate.compareTo(today)>=0) && !executeddate.equals(yesterday))
								{
									currentGroup="Last 30 days";
								}else 
								{
									currentGroup = "Older";
								}    
							}else {
								currentGroup = "Older";
							}
						}
					}			
					// "Default" puts every row under one "All" group.
					if(groupByField.equals("Default"))
					{
						currentGroup="All";
					}
				}
			}
			// b counts the rows already added, so b==0 means the first row. The constants object
			// therefore appears only at the start of the first file.
			if(constantJson!=null && b==0)
			{
				jsonArray.put(constantJson);
			}
			// A header is added before the first row and again whenever a row's group differs from
			// the previous row's group. Rows of one group share a header only if they arrive one
			// after another.
			if(groupByField!=null && !groupByField.equals("")) 
			{
				if(b==0)
				{
					JSONObject groupJson=new JSONObject();
					groupJson.put("GroupName",currentGroup);
					groupJson.put("isGroup","Y");
					groupName=currentGroup;
					jsonArray.put(groupJson);
					
				}
				else if(!groupName.equals(currentGroup))
				{
					JSONObject groupJson=new JSONObject();
					groupJson.put("GroupName",currentGroup);
					groupJson.put("isGroup","Y");
					jsonArray.put(groupJson);
					groupName=currentGroup;
				}
			}
			b++;
			jsonArray.put(jsonObject);
			// every 30 records are flushed into their own numbered file
			if(i==30) {
				fileIndexCount++;
				fileName = filePath+"/"+fileIndexCount+".json";
				fileWriter= new FileWriter(fileName);
				fileWriter.write(jsonArray.toString());
				fileWriter.flush();	
				fileWriter.close();
				i=0;
				jsonArray=new JSONArray();
			}
			// A recordCount of 0 means no limit. Otherwise the loop stops after exactly that many
			// rows.
			if(recordCount!=0 && recordCount==b)
			{
			    break;	
			}
		}
		// Worked example: 65 rows with fileSize 0 give 1.json and 2.json with 30 rows each, and
		// 3.json with 5.
		if(jsonArray != null && jsonArray.length() != 0) {
			fileIndexCount++;
			fileName = filePath+"/"+fileIndexCount+".json";
			fileWriter= new FileWriter(fileName);
			fileWriter.write(jsonArray.toString());
			fileWriter.flush();	
			fileWriter.close();
		}
	}catch(Exception exception) {
		throw new AppException("WorkbenchThread", "allJsonObject", exception.getMessage(), exception);
	}finally {
		if(session!=null) {
			session.close();
		}
	}
}
	public String getFilePath() {
		return filePath;
	}
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	public int getLoggedUserId() {
		return loggedUserId;
	}
	public void setLoggedUserId(int loggedUserId) {
		this.loggedUserId = loggedUserId;
	}
	public Session getSession() {
		return session;
	}
	public void setSession(Session session) {
		this.session = session;
	}
	public List<Map<?, ?>> getAllListWithPrivilege() {
		return AllListWithPrivilege;
	}
	public void setAllListWithPrivilege(List<Map<?, ?>> allListWithPrivilege) {
		AllListWithPrivilege = allListWithPrivilege;
	}
}
