package com.evravan.appplatform.node;

import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.json.JSONUtils;
import com.evravan.appplatform.vo.MessageVO;
import com.evravan.appplatform.vo.ProfileVO;
import com.evravan.base.constants.BaseConstants;
import com.evravan.core.vo.UserProfileVO;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ClassUtils;

/**
 * The start of the program: reads commands from standard input, one a line, until the input ends.
 * A command is {@code <bean> <method> <JSON array of the arguments>}; the bean comes from
 * {@link NodeContext}, the method is the bean's public one of that name whose parameters, other than the
 * signed-in user's profile, are as many as the arguments. {@code "$N"} stands for what command N returned.
 */
public final class CommandShell {

	private static final java.util.logging.Logger HIBERNATE_LOG = java.util.logging.Logger.getLogger("org.hibernate");

	private final UserProfileVO userProfileVO;

	private final List<Object> results = new ArrayList<Object>();

	private final PrintStream out;

	public CommandShell(PrintStream out) {
		this.out = out;
		userProfileVO = new UserProfileVO();
		userProfileVO.setOrgId(Integer.parseInt(BaseConstants.SETTINGS.getProperty("org.id", "1")));
		userProfileVO.setUserId(Integer.parseInt(BaseConstants.SETTINGS.getProperty("user.id", "1")));
		userProfileVO.setLoggedUserId(userProfileVO.getUserId());
		userProfileVO.setUserName(BaseConstants.SETTINGS.getProperty("user.name"));
		userProfileVO.setTimeZoneId(BaseConstants.SETTINGS.getProperty("user.time.zone", "UTC"));
	}

	public static void main(String[] args) throws Exception {
		HIBERNATE_LOG.setLevel(java.util.logging.Level.WARNING);
		CommandShell shell = new CommandShell(System.out);
		boolean failed = false;
		BufferedReader reader = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = reader.readLine()) != null) {
			if (!line.trim().isEmpty() && !line.trim().startsWith("#")) {
				failed |= !shell.run(line.trim());
			}
		}
		System.exit(failed ? 1 : 0);
	}

	/** Runs one command and prints its result; false if it failed. */
	public boolean run(String command) {
		int number = results.size() + 1;
		Object result = null;
		boolean succeeded = false;
		try {
			result = call(command);
			out.println(number + "> " + print(result));
			succeeded = true;
		} catch (BusinessException businessException) {
			StringBuilder text = new StringBuilder("BusinessException:");
			for (MessageVO messageVO : businessException.getMessageVOList()) {
				text.append(" ").append(messageVO);
			}
			out.println(number + "> " + text);
		} catch (Throwable throwable) {
			out.println(number + "> " + throwable.getClass().getSimpleName() + ": " + message(throwable));
		}
		results.add(result);
		return succeeded;
	}

	public Object getResult(int number) {
		return results.get(number - 1);
	}

	private Object call(String command) throws Throwable {
		String[] parts = command.split("\\s+", 3);
		if (parts.length < 2) {
			throw new IllegalArgumentException("A command is: <bean> <method> <JSON array of the arguments>");
		}
		Object bean = NodeContext.getContext(userProfileVO.getOrgId(), "APDT", userProfileVO.getUserId(),
				parts[0]);
		JsonArray arguments = parts.length > 2 ? JsonParser.parseString(parts[2]).getAsJsonArray() : new JsonArray();
		Exception lastFailure = null;
		for (Method method : bean.getClass().getMethods()) {
			if (!method.getName().equals(parts[1]) || Modifier.isStatic(method.getModifiers())
					|| countArguments(method) != arguments.size()) {
				continue;
			}
			Object[] values;
			try {
				values = convert(method, arguments);
			} catch (Exception conversionFailure) {
				lastFailure = conversionFailure;
				continue;
			}
			try {
				Object result = method.invoke(bean, values);
				return method.getReturnType() == void.class ? filledArguments(method, arguments, values) : result;
			} catch (InvocationTargetException invocationTargetException) {
				throw invocationTargetException.getCause();
			}
		}
		if (lastFailure != null) {
			throw lastFailure;
		}
		throw new NoSuchMethodException(parts[0] + " has no method " + parts[1] + " of " + arguments.size()
				+ " arguments");
	}

	/**
	 * What a method that returns nothing gives back: the arguments it was handed as JSON objects or arrays
	 * (the one, or a list of them), as it left them, so that what it filled in shows and can be handed on.
	 */
	private static Object filledArguments(Method method, JsonArray arguments, Object[] values) {
		List<Object> filled = new ArrayList<Object>();
		int argument = 0;
		for (int i = 0; i < values.length; i++) {
			if (ProfileVO.class.isAssignableFrom(method.getParameterTypes()[i])) {
				continue;
			}
			JsonElement element = arguments.get(argument++);
			if (element.isJsonObject() || element.isJsonArray()) {
				filled.add(values[i]);
			}
		}
		return filled.isEmpty() ? null : filled.size() == 1 ? filled.get(0) : filled;
	}

	private static int countArguments(Method method) {
		int count = 0;
		for (Class<?> type : method.getParameterTypes()) {
			if (!ProfileVO.class.isAssignableFrom(type)) {
				count++;
			}
		}
		return count;
	}

	private Object[] convert(Method method, JsonArray arguments) throws Exception {
		Class<?>[] types = method.getParameterTypes();
		Type[] genericTypes = method.getGenericParameterTypes();
		Object[] values = new Object[types.length];
		int argument = 0;
		for (int i = 0; i < types.length; i++) {
			if (ProfileVO.class.isAssignableFrom(types[i])) {
				values[i] = userProfileVO;
				continue;
			}
			JsonElement element = arguments.get(argument++);
			if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()
					&& element.getAsString().matches("\\$\\d+")) {
				values[i] = getResult(Integer.parseInt(element.getAsString().substring(1)));
				if (values[i] != null && types[i] == String.class && !(values[i] instanceof String)) {
					// a String parameter takes a result as its text: an org.json array or object as its JSON
					values[i] = values[i].toString();
				}
				if (values[i] != null && !ClassUtils.primitiveToWrapper(types[i]).isInstance(values[i])) {
					throw new IllegalArgumentException(element.getAsString() + " is no " + types[i].getSimpleName());
				}
				continue;
			}
			// a number or true/false is no String: of two methods fetch(int, int, int) and fetch(int, int, String), [1,1,1] calls the first
			if (types[i] == String.class && element.isJsonPrimitive() && !element.getAsJsonPrimitive().isString()) {
				throw new IllegalArgumentException(element + " is no String");
			}
			Type type = genericTypes[i];
			if (element.isJsonObject() && element.getAsJsonObject().has("@class")) {
				Class<?> named = Class.forName(element.getAsJsonObject().get("@class").getAsString());
				if (!types[i].isAssignableFrom(named)) {
					throw new IllegalArgumentException(named.getName() + " is no " + types[i].getName());
				}
				type = named;
			}
			values[i] = read(element, type);
		}
		return values;
	}

	/** Reads the argument; in a Map of Objects, a value that names its class in "@class" is read into it. */
	@SuppressWarnings("unchecked")
	private static Object read(JsonElement element, Type type) throws ClassNotFoundException {
		Object value = JSONUtils.getGson().fromJson(element, type);
		if (value instanceof Map && element.isJsonObject() && type instanceof ParameterizedType
				&& ((ParameterizedType) type).getActualTypeArguments()[1] == Object.class) {
			for (Map.Entry<String, JsonElement> member : element.getAsJsonObject().entrySet()) {
				if (member.getValue().isJsonObject() && member.getValue().getAsJsonObject().has("@class")) {
					((Map<String, Object>) value).put(member.getKey(), JSONUtils.getGson().fromJson(member.getValue(),
							Class.forName(member.getValue().getAsJsonObject().get("@class").getAsString())));
				}
			}
		}
		return value;
	}

	private static String print(Object result) {
		if (result == null || result instanceof String) {
			return String.valueOf(result);
		}
		try {
			return JSONUtils.getGson().toJson(result);
		} catch (Exception exception) {
			return result.getClass().getName() + ": " + result;
		}
	}

	private static String message(Throwable throwable) {
		StringBuilder text = new StringBuilder(String.valueOf(throwable.getMessage()));
		Throwable cause = throwable instanceof AppException ? ((AppException) throwable).getPrevious() : null;
		if (cause != null && cause.getMessage() != null && !text.toString().contains(cause.getMessage())) {
			text.append(" (").append(cause.getMessage()).append(")");
		}
		return text.toString();
	}
}
