/*
 * A BusinessException keeps one current MessageVO plus a list of all its messages, and getMessage
 * is built from that list. Setting the current message also adds it to the list unless an equal
 * one is there already. setMessageVOList swaps the whole list and does not reset the current
 * message, so the two can disagree afterwards.
 */
package com.evravan.appplatform.exception;

import com.evravan.appplatform.vo.MessageVO;

import java.util.ArrayList;
import java.util.List;

/**
 * A refusal by the rules of a job: it carries the message codes and their arguments for the user.
 */
public class BusinessException extends Exception {

	private static final long serialVersionUID = 1L;

	private MessageVO messageVO;

	private List<MessageVO> messageVOList = new ArrayList<MessageVO>();

	public BusinessException() {
		super();
	}

	public MessageVO getMessageVO() {
		return messageVO;
	}

	public void setMessageVO(MessageVO messageVO) {
		this.messageVO = messageVO;
		// contains compares with MessageVO.equals, so setting the same message twice lists it
		// once.
		if (messageVO != null && !messageVOList.contains(messageVO)) {
			messageVOList.add(messageVO);
		}
	}

	public List<MessageVO> getMessageVOList() {
		return messageVOList;
	}

	public void setMessageVOList(List<MessageVO> messageVOList) {
		// A null list becomes an empty one, so getMessage and addMessageList never meet null.
		this.messageVOList = messageVOList != null ? messageVOList : new ArrayList<MessageVO>();
	}

	public void addMessageList(List<MessageVO> messageVOs) {
		if (messageVOs != null) {
			// Unlike setMessageVO, this appends without checking for duplicates.
			messageVOList.addAll(messageVOs);
		}
	}

	@Override
	public String getMessage() {
		StringBuilder message = new StringBuilder();
		// Each entry goes in through its toString, joined with "; "; an empty list gives "".
		for (MessageVO each : messageVOList) {
			if (message.length() > 0) {
				message.append("; ");
			}
			message.append(each);
		}
		return message.toString();
	}
}
