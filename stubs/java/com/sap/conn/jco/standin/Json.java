/*
 * Part of the stand-in for SAP JCo 3 (helper without JCo counterpart: minimal JSON reader for the system description) and is not SAP's code: internal
 * helper of the small working replacement written from the calls AppDataCore makes.
 */
package com.sap.conn.jco.standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads JSON text into Map (objects, key order kept), List (arrays), String,
 * Long or Double (numbers), Boolean and null. Enough for the system description,
 * so the stand-in needs no JSON library.
 */
final class Json {

	private final String text;
	private int pos;

	private Json(String text) {
		this.text = text;
	}

	static Object parse(String text) {
		Json json = new Json(text);
		json.skipSpace();
		Object value = json.value();
		json.skipSpace();
		if (json.pos != text.length()) {
			throw json.error("unexpected text after the JSON value");
		}
		return value;
	}

	private Object value() {
		if (pos >= text.length()) {
			throw error("unexpected end of text");
		}
		char c = text.charAt(pos);
		switch (c) {
		case '{':
			return object();
		case '[':
			return array();
		case '"':
			return string();
		case 't':
			return literal("true", Boolean.TRUE);
		case 'f':
			return literal("false", Boolean.FALSE);
		case 'n':
			return literal("null", null);
		default:
			if (c == '-' || (c >= '0' && c <= '9')) {
				return number();
			}
			throw error("unexpected character '" + c + "'");
		}
	}

	private Map<String, Object> object() {
		Map<String, Object> map = new LinkedHashMap<>();
		pos++; // {
		skipSpace();
		if (peek() == '}') {
			pos++;
			return map;
		}
		while (true) {
			skipSpace();
			if (peek() != '"') {
				throw error("expected a quoted member name");
			}
			String key = string();
			skipSpace();
			expect(':');
			skipSpace();
			// Duplicate member names make the parse fail here, although the JSON standard only
			// advises that names be unique and lets a parser choose how to handle repeats.
			if (map.containsKey(key)) {
				throw error("duplicate member \"" + key + "\"");
			}
			map.put(key, value());
			skipSpace();
			char c = next();
			if (c == '}') {
				return map;
			}
			if (c != ',') {
				throw error("expected ',' or '}'");
			}
		}
	}

	private List<Object> array() {
		List<Object> list = new ArrayList<>();
		pos++; // [
		skipSpace();
		if (peek() == ']') {
			pos++;
			return list;
		}
		while (true) {
			skipSpace();
			list.add(value());
			skipSpace();
			char c = next();
			if (c == ']') {
				return list;
			}
			if (c != ',') {
				throw error("expected ',' or ']'");
			}
		}
	}

	private String string() {
		StringBuilder out = new StringBuilder();
		pos++; // opening quote
		while (true) {
			char c = next();
			if (c == '"') {
				return out.toString();
			}
			if (c < 0x20) {
				throw error("control character in string");
			}
			if (c != '\\') {
				out.append(c);
				continue;
			}
			char e = next();
			switch (e) {
			case '"':
			case '\\':
			case '/':
				out.append(e);
				break;
			case 'b':
				out.append('\b');
				break;
			case 'f':
				out.append('\f');
				break;
			case 'n':
				out.append('\n');
				break;
			case 'r':
				out.append('\r');
				break;
			case 't':
				out.append('\t');
				break;
			case 'u':
				if (pos + 4 > text.length()) {
					throw error("short \\u escape");
				}
				try {
					out.append((char) Integer.parseInt(text.substring(pos, pos + 4), 16));
				} catch (NumberFormatException exception) {
					throw error("bad \\u escape");
				}
				pos += 4;
				break;
			default:
				throw error("bad escape \\" + e);
			}
		}
	}

	private Object number() {
		int start = pos;
		if (peek() == '-') {
			pos++;
		}
		boolean integral = true;
		while (pos < text.length()) {
			char c = text.charAt(pos);
			if (c >= '0' && c <= '9') {
				pos++;
			} else if (c == '.' || c == 'e' || c == 'E' || c == '+' || c == '-') {
				integral = false;
				pos++;
			} else {
				break;
			}
		}
		String number = text.substring(start, pos);
		try {
			// Any number with a dot, sign or exponent after its start becomes a Double, and any
			// other becomes a Long. So an integer outside the long range, such as
			// 9223372036854775808, fails as a bad number, although the JSON standard sets no limit
			// on size.
			return integral ? (Object) Long.valueOf(number) : (Object) Double.valueOf(number);
		} catch (NumberFormatException exception) {
			throw error("bad number " + number);
		}
	}

	private Object literal(String word, Object value) {
		if (!text.startsWith(word, pos)) {
			throw error("unexpected word");
		}
		pos += word.length();
		return value;
	}

	private void skipSpace() {
		while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
			pos++;
		}
	}

	private char peek() {
		return pos < text.length() ? text.charAt(pos) : '\0';
	}

	private char next() {
		if (pos >= text.length()) {
			throw error("unexpected end of text");
		}
		return text.charAt(pos++);
	}

	private void expect(char c) {
		if (next() != c) {
			pos--;
			throw error("expected '" + c + "'");
		}
	}

	private IllegalArgumentException error(String message) {
		int line = 1;
		int column = 1;
		for (int i = 0; i < Math.min(pos, text.length()); i++) {
			if (text.charAt(i) == '\n') {
				line++;
				column = 1;
			} else {
				column++;
			}
		}
		return new IllegalArgumentException("JSON error at line " + line + ", column " + column + ": " + message);
	}
}
