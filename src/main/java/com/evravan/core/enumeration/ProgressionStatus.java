/*
 * Two constants, InProgress and Completed, for whether a process is still running or has finished.
 */
package com.evravan.core.enumeration;

public enum ProgressionStatus {
	InProgress, Completed
}
