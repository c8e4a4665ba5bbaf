/*
 * Carries one message: its type, a code, the message (a key such as key.message.nothingToExport,
 * or a text) and up to five string arguments. toString gives a short one-line form of it.
 */
package com.evravan.appplatform.vo;

import com.evravan.appplatform.enumeration.MessageType;

import java.io.Serializable;

public class MessageVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private MessageType type;

	private String code;

	private String message;

	private String arg1;

	private String arg2;

	private String arg3;

	private String arg4;

	private String arg5;

	public MessageType getType() {
		return type;
	}

	public void setType(MessageType type) {
		this.type = type;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getArg1() {
		return arg1;
	}

	public void setArg1(String arg1) {
		this.arg1 = arg1;
	}

	public String getArg2() {
		return arg2;
	}

	public void setArg2(String arg2) {
		this.arg2 = arg2;
	}

	public String getArg3() {
		return arg3;
	}

	public void setArg3(String arg3) {
		this.arg3 = arg3;
	}

	public String getArg4() {
		return arg4;
	}

	public void setArg4(String arg4) {
		this.arg4 = arg4;
	}

	public String getArg5() {
		return arg5;
	}

	public void setArg5(String arg5) {
		this.arg5 = arg5;
	}

	@Override
	public String toString() {
		// String.valueOf turns a null code into the text "null". For example, code APP8_0002,
		// message key.message.nothingToExport and arg1 x give "APP8_0002
		// key.message.nothingToExport [x]".
		StringBuilder text = new StringBuilder(String.valueOf(code));
		if (message != null) {
			text.append(" ").append(message);
		}
		if (arg1 != null) {
			text.append(" [").append(arg1).append("]");
		}
		// Only arg1 and arg2 appear in the text; arg3 to arg5 are left out of it.
		if (arg2 != null) {
			text.append(" [").append(arg2).append("]");
		}
		return text.toString();
	}
}
