package com.evravan.appdatacore.connection.vo;

import com.evravan.core.vo.AppConnectionVO;

/**
 * An Oracle BI Publisher connection: its host (and port), user, password, the WebCenter URL and report file path of its reports, and the path of the report that gives the columns of HCM objects. encryptPassword: the password as stored (encrypted) when it has not been changed.
 */
public class BIConnectionVO extends AppConnectionVO {

	private static final long serialVersionUID = 1L;

	private String host;

	private String userName;

	private String password;

	private String webCenterUrl;

	private String reportFilePath;

	private String hcmColumnDetailReportPath;

	private String encryptPassword;

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getWebCenterUrl() {
		return webCenterUrl;
	}

	public void setWebCenterUrl(String webCenterUrl) {
		this.webCenterUrl = webCenterUrl;
	}

	public String getReportFilePath() {
		return reportFilePath;
	}

	public void setReportFilePath(String reportFilePath) {
		this.reportFilePath = reportFilePath;
	}

	public String getHcmColumnDetailReportPath() {
		return hcmColumnDetailReportPath;
	}

	public void setHcmColumnDetailReportPath(String hcmColumnDetailReportPath) {
		this.hcmColumnDetailReportPath = hcmColumnDetailReportPath;
	}

	public String getEncryptPassword() {
		return encryptPassword;
	}

	public void setEncryptPassword(String encryptPassword) {
		this.encryptPassword = encryptPassword;
	}
}
