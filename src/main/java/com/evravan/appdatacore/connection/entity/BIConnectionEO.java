package com.evravan.appdatacore.connection.entity;

import com.evravan.core.entity.AppConnectionEO;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;

/**
 * An Oracle BI Publisher connection: its host (and port), user, password, the WebCenter URL and report file path of its reports, and the path of the report that gives the columns of HCM objects.
 */
@Entity
@Table(name = "COR_ORACLE_BI_CONNECTIONS")
@PrimaryKeyJoinColumn(name = "APP_CONNECTION_ID")
public class BIConnectionEO extends AppConnectionEO {

	@Column(name = "HOST")
	private String host;

	@Column(name = "USERNAME")
	private String userName;

	@Column(name = "PASSWORD")
	private String password;

	@Column(name = "WEB_CENTER_URL")
	private String webCenterUrl;

	@Column(name = "REPORT_FILE_PATH")
	private String reportFilePath;

	@Column(name = "HCM_COLUMN_DETAIL_REPORT_PATH")
	private String hcmColumnDetailReportPath;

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

	/** The stored password is the encrypted one: a connection fetched back keeps it as it is when saved again. */
	public String getEncryptPassword() {
		return password;
	}
}
