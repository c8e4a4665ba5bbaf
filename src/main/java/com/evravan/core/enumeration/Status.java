/*
 * Two outcome constants, Success and Error, with no fields or behaviour.
 */
package com.evravan.core.enumeration;

public enum Status {
	Success, Error
}
