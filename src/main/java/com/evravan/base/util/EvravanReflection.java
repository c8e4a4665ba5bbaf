/*
 * Invokes a reflected method on an object and turns any failure, in access, arguments or an
 * exception thrown by the method itself, into an AppException naming the method.
 */
package com.evravan.base.util;

import com.evravan.appplatform.exception.AppException;

import java.lang.reflect.Method;

/**
 * Calls a method found by reflection.
 */
public final class EvravanReflection {

	private EvravanReflection() {
	}

	public static Object executeMethod(Object object, Method method, Object[] arguments) throws AppException {
		try {
			return method.invoke(object, arguments);
		} catch (Exception exception) {
			throw new AppException(EvravanReflection.class.getName(), "executeMethod",
					method.getName() + ": " + exception, exception);
		}
	}
}
