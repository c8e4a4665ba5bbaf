package com.evravan.appplatform.node;

import com.evravan.appplatform.vo.PfmNodeInfoVO;
import com.evravan.base.util.NodeUtilities;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The members of the platform's nodes: for each org and app ("<org id>_<app short code in lower case>") the nodes
 * that serve it. This node is the only one, so it serves every app of the bean list for every org it knows.
 */
public final class NodeManager {

	private NodeManager() {
	}

	public static Map<String, RoundRobinNode> getNodeMembers() {
		Map<String, RoundRobinNode> nodeMembers = new HashMap<String, RoundRobinNode>();
		for (Map<String, Object> orgDbInfo : new NodeUtilities().getListOfOrgDbInfo()) {
			int orgId = Integer.parseInt(String.valueOf(orgDbInfo.get("org_id")));
			List<PfmNodeInfoVO> nodeList = Collections.singletonList(NodeContext.getFileServerNodeInfoVO(orgId, 0));
			for (String appShortCode : NodeContext.getAppShortCodes()) {
				nodeMembers.put(orgId + "_" + appShortCode.toLowerCase(), new RoundRobinNode(nodeList));
			}
		}
		return nodeMembers;
	}
}
