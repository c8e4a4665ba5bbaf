package com.evravan.appplatform.node;

import com.evravan.appplatform.vo.PfmNodeInfoVO;

import java.util.List;

/**
 * The nodes that serve an app of an org, handed work in turn.
 */
public class RoundRobinNode {

	private final List<PfmNodeInfoVO> nodeList;

	public RoundRobinNode(List<PfmNodeInfoVO> nodeList) {
		this.nodeList = nodeList;
	}

	public List<PfmNodeInfoVO> getNodeList() {
		return nodeList;
	}
}
