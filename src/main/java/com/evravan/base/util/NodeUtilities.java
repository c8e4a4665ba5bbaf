package com.evravan.base.util;

import com.evravan.base.constants.BaseConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What this node knows of the orgs whose databases it serves: the one org of the settings.
 */
public class NodeUtilities {

	public List<Map<String, Object>> getListOfOrgDbInfo() {
		List<Map<String, Object>> orgDbInfoList = new ArrayList<Map<String, Object>>();
		Map<String, Object> orgDbInfo = new HashMap<String, Object>();
		orgDbInfo.put("org_id", BaseConstants.SETTINGS.getProperty("org.id", "1"));
		orgDbInfo.put("db_url", BaseConstants.SETTINGS.getProperty("db.url"));
		orgDbInfoList.add(orgDbInfo);
		return orgDbInfoList;
	}
}
