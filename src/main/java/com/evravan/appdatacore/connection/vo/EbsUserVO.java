package com.evravan.appdatacore.connection.vo;

import com.evravan.appplatform.vo.AppVO;

import java.util.List;

/**
 * A user of an Oracle EBS connection: the platform user (userName) and the EBS user it works as
 * (ebsUserName). Saved as a list (ebsUserVOList) of one connection.
 */
public class EbsUserVO extends AppVO {

	private static final long serialVersionUID = 1L;

	private int ebsUserId;

	private int appConnectionId;

	private String userName;

	private String ebsUserName;

	private List<EbsUserVO> ebsUserVOList;

	public int getEbsUserId() {
		return ebsUserId;
	}

	public void setEbsUserId(int ebsUserId) {
		this.ebsUserId = ebsUserId;
	}

	public int getAppConnectionId() {
		return appConnectionId;
	}

	public void setAppConnectionId(int appConnectionId) {
		this.appConnectionId = appConnectionId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getEbsUserName() {
		return ebsUserName;
	}

	public void setEbsUserName(String ebsUserName) {
		this.ebsUserName = ebsUserName;
	}

	public List<EbsUserVO> getEbsUserVOList() {
		return ebsUserVOList;
	}

	public void setEbsUserVOList(List<EbsUserVO> ebsUserVOList) {
		this.ebsUserVOList = ebsUserVOList;
	}
}
