/*
 * Copies bean properties between objects by matching JavaBean property names after key() strips VO
 * and EO and lowercases them. copy does the work. For each writable target property with a
 * readable source match, it reads the value, passes it through convert and sets the result.
 * convert calls back into copy for collection children, and copyList calls copy once for each list
 * element. Nothing is kept between calls.
 */
package com.evravan.base.util;

import com.evravan.appplatform.exception.AppException;
import com.evravan.base.type.AppTimestamp;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ClassUtils;

/**
 * Copies a value object into an entity and back, property by property of the same name. A property that
 * holds children (a Set or List of VOs or EOs, named ...VOSet on one side and ...EOSet on the other)
 * is copied child by child into new objects of the target's element type.
 */
public class SpringBeanUtils {

	public SpringBeanUtils() {
	}

	public SpringBeanUtils(int orgId) {
	}

	public Object populateVOToEO(Object vo, Object eo) throws AppException {
		return copy(vo, eo, "populateVOToEO");
	}

	public Object populateEOToVO(Object eo, Object vo) throws AppException {
		return copy(eo, vo, "populateEOToVO");
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public List populateEOListToVOList(List<?> eoList, List voList, Object vo) throws AppException {
		return copyList(eoList, voList, vo, "populateEOListToVOList");
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public List populateVOListToEOList(List<?> voList, List eoList, Object eo) throws AppException {
		return copyList(voList, eoList, eo, "populateVOListToEOList");
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private List copyList(List<?> sourceList, List targetList, Object prototype, String methodName)
			throws AppException {
		// A null target list is replaced by a new one that is filled and returned; a null source
		// list returns the target unchanged.
		if (targetList == null) {
			targetList = new ArrayList<Object>();
		}
		try {
			if (sourceList != null) {
				for (Object source : sourceList) {
					// prototype must be non-null and its class must have a no-argument constructor
					// reachable by reflection; otherwise the failure becomes an AppException.
					targetList.add(copy(source, prototype.getClass().getDeclaredConstructor().newInstance(),
							methodName));
				}
			}
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), methodName, exception.getMessage(), exception);
		}
		return targetList;
	}

	private Object copy(Object source, Object target, String methodName) throws AppException {
		try {
			// A null source leaves the target exactly as it was.
			if (source == null) {
				return target;
			}
			Map<String, PropertyDescriptor> sourceProperties = properties(source.getClass());
			for (PropertyDescriptor targetProperty : properties(target.getClass()).values()) {
				Method setter = targetProperty.getWriteMethod();
				// Lookup by key, so a source valueSetColumnVOSet meets a target
				// valueSetColumnEOSet; a target without a setter or a source without a getter is
				// skipped.
				PropertyDescriptor sourceProperty = sourceProperties.get(key(targetProperty.getName()));
				if (setter == null || sourceProperty == null || sourceProperty.getReadMethod() == null) {
					continue;
				}
				Object value = sourceProperty.getReadMethod().invoke(source);
				Object converted = convert(value, setter.getParameterTypes()[0], setter.getGenericParameterTypes()[0],
						methodName);
				// A null cannot go into a primitive setter, so a primitive target keeps its value
				// when the source is null or cannot be converted; object targets are set to null.
				if (converted != null || !setter.getParameterTypes()[0].isPrimitive()) {
					setter.invoke(target, converted);
				}
			}
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), methodName, exception.getMessage(), exception);
		}
		return target;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private Object convert(Object value, Class<?> type, Type genericType, String methodName) throws Exception {
		if (value == null) {
			return null;
		}
		if (value instanceof Collection && Collection.class.isAssignableFrom(type)) {
			// A List target gets an ArrayList and any other collection type a LinkedHashSet, both
			// keeping the source's iteration order.
			Collection children = List.class.isAssignableFrom(type) ? new ArrayList<Object>()
					: new LinkedHashSet<Object>();
			// The element type comes from the setter's generic parameter, e.g. Set<SomeEO>; a raw
			// collection gives Object, which every child is an instance of, so all are added as
			// they are.
			Class<?> elementType = genericType instanceof ParameterizedType
					? (Class<?>) ((ParameterizedType) genericType).getActualTypeArguments()[0]
					: Object.class;
			for (Object child : (Collection<?>) value) {
				// Children already of the element type are added by reference, not copied; the
				// others become new element-type objects filled by copy.
				if (child == null || elementType.isInstance(child)) {
					children.add(child);
				} else {
					children.add(copy(child, elementType.getDeclaredConstructor().newInstance(), methodName));
				}
			}
			return children;
		}
		// Any java.util.Date, java.sql.Timestamp included, becomes a new AppTimestamp with the
		// same milliseconds.
		if (type == AppTimestamp.class && value instanceof java.util.Date) {
			return new AppTimestamp((java.util.Date) value);
		}
		// The wrapper check lets a boxed value into a primitive setter unchanged, e.g. an Integer
		// into an int.
		if (type.isInstance(value) || (type.isPrimitive() && ClassUtils.primitiveToWrapper(type).isInstance(value))) {
			return value;
		}
		if (value instanceof Number) {
			Number number = (Number) value;
			// Conversions use Number's methods, so they truncate: a Long of 5000000000 into an int
			// gives 705032704.
			if (type == int.class || type == Integer.class) {
				return number.intValue();
			}
			if (type == long.class || type == Long.class) {
				return number.longValue();
			}
			if (type == double.class || type == Double.class) {
				return number.doubleValue();
			}
			if (type == BigDecimal.class) {
				// Going through toString keeps the decimal text, so a Double 0.1 becomes
				// BigDecimal 0.1 rather than its exact binary value.
				return new BigDecimal(number.toString());
			}
			if (type == String.class) {
				return number.toString();
			}
		}
		// Anything left goes to a String target by toString; any other mismatch gives null,
		// handled by the primitive check in copy.
		if (type == String.class) {
			return value.toString();
		}
		return null;
	}

	/** Property names of both sides meet with VO and EO taken out: valueSetColumnVOSet is valueSetColumnEOSet. */
	private static String key(String propertyName) {
		// The replace works anywhere in the name, and the lowercasing makes the match ignore case;
		// two properties of one class with the same key leave only the one the map saw last.
		return propertyName.replace("VO", "").replace("EO", "").toLowerCase();
	}

	private static Map<String, PropertyDescriptor> properties(Class<?> type) throws Exception {
		Map<String, PropertyDescriptor> properties = new HashMap<String, PropertyDescriptor>();
		// Stopping at Object.class leaves out getClass, so no "class" property is ever copied.
		BeanInfo beanInfo = Introspector.getBeanInfo(type, Object.class);
		for (PropertyDescriptor propertyDescriptor : beanInfo.getPropertyDescriptors()) {
			properties.put(key(propertyDescriptor.getName()), propertyDescriptor);
		}
		return properties;
	}
}
