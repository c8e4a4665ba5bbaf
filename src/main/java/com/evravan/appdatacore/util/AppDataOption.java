/*
 * Builds a label/value option list for an endpoint from the options property file. Lines of the
 * form label=value that lie between "#<endpoint>:START" and "#<endpoint>:END" become ListOptionsVO
 * entries. A "--Select--" entry can be put in front of them.
 */
package com.evravan.appdatacore.util;

import com.evravan.appplatform.vo.ListOptionsVO;
import com.evravan.core.constants.CoreConstants;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AppDataOption {
	public List<ListOptionsVO> getOption(String endpointName, boolean isAddSelect) throws IOException {
		List<ListOptionsVO> optionVOList = null;
		BufferedReader bufferedReader = null;
		boolean readFlag = false;
		boolean defaultFlag = false;
		String strLine = null;
		try {
			bufferedReader = new BufferedReader(new FileReader(CoreConstants.APPLOAD_OPTIONS_PROPERTY_FILE));
			optionVOList = new ArrayList<>();
			String startString = "#"+endpointName+":START";
			while ((strLine = bufferedReader.readLine()) != null) {
				// The marker line itself is skipped by reading the next line at once, so that line
				// is tested and parsed in the same pass.
				if( strLine.trim().equals(startString)) {
					readFlag = true;
					strLine = bufferedReader.readLine();
				}
				if( strLine.startsWith("#"+endpointName+":END")) {
					break;
				}
				if (readFlag) {
					// The line is split at the first '=': "Red = R=1" gives label "Red" and value
					// "R=1". Lines without '=' are ignored.
					int separatorIndex = strLine.indexOf('=');
					if (separatorIndex >= 0) {
						ListOptionsVO listOptionsVo = new ListOptionsVO();
						listOptionsVo.setLabel(strLine.substring(0, separatorIndex).trim());
						listOptionsVo.setValue(strLine.substring(separatorIndex + 1).trim());
						optionVOList.add(listOptionsVo);
						defaultFlag = true;
					}
				}
			}
			// The select entry, with a single-space value, goes to index 0 only when at least one
			// option was parsed.
			if( defaultFlag && isAddSelect) {
				ListOptionsVO listOptionsVo = new ListOptionsVO();
				listOptionsVo.setLabel("--Select--");
				listOptionsVo.setValue(" ");
				optionVOList.add(0, listOptionsVo);
			}
		} catch (Exception e) {
			// Errors are printed rather than thrown, so a partial list may be returned; if the
			// file cannot be opened, the list is still null.
			e.printStackTrace();
		} finally {
			if (bufferedReader != null) {
				bufferedReader.close();
			}
		}
		return optionVOList;
	}
}
