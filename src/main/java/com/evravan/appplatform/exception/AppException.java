package com.evravan.appplatform.exception;

/**
 * A failure of the program itself: the class and method where it happened, the message and the cause.
 */
public class AppException extends Exception {

	private static final long serialVersionUID = 1L;

	private final String className;

	private final String methodName;

	private final Throwable previous;

	public AppException(String className, String methodName, String message, Throwable previous) {
		super(message, previous);
		this.className = className;
		this.methodName = methodName;
		this.previous = previous;
	}

	public AppException(String className, String methodName, String message) {
		this(className, methodName, message, null);
	}

	public String getClassName() {
		return className;
	}

	public String getMethodName() {
		return methodName;
	}

	public Throwable getPrevious() {
		return previous;
	}
}
