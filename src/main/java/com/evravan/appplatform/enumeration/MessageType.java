/*
 * The severity of a MessageVO; the shown exceptions always use ERROR.
 */
package com.evravan.appplatform.enumeration;

public enum MessageType {
	ERROR, WARNING, INFO
}
