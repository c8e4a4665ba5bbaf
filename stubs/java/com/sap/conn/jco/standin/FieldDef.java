/*
 * Part of the stand-in for SAP JCo 3 (helper without JCo counterpart: a field of the system description and its ABAP type) and is not SAP's code: internal
 * helper of the small working replacement written from the calls AppDataCore makes.
 */
package com.sap.conn.jco.standin;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

/**
 * A scalar field (of a structure, or a scalar parameter) as described:
 * name, ABAP type, length, decimals and short text. Values are kept as
 * normalised Strings and formatted by type when read.
 */
final class FieldDef {

	enum Type {
		/** Character types: CHAR, and the char-like LANG, CLNT, CUKY, UNIT. */
		CHAR, LANG, CLNT, CUKY, UNIT,
		/** Digits only, zero padded. */
		NUMC,
		/** Date yyyyMMdd / time HHmmss. */
		DATS, TIMS,
		/** Packed numbers with decimals. */
		DEC, CURR, QUAN,
		/** Four byte integer. */
		INT4,
		/** Floating point. */
		FLTP,
		/** Variable length text (length 0). */
		STRING;

		boolean charLike() {
			return this == CHAR || this == LANG || this == CLNT || this == CUKY || this == UNIT;
		}

		boolean packed() {
			return this == DEC || this == CURR || this == QUAN;
		}
	}

	final String name;
	final Type type;
	final int length;
	final int decimals;
	final String description;

	FieldDef(String name, Type type, int length, int decimals, String description) {
		this.name = name;
		this.type = type;
		this.decimals = type.packed() ? decimals : 0;
		this.description = description == null ? "" : description;
		switch (type) {
		case DATS:
			this.length = 8;
			break;
		case TIMS:
			this.length = 6;
			break;
		case LANG:
			this.length = 1;
			break;
		case INT4:
			this.length = 10;
			break;
		case FLTP:
			this.length = 16;
			break;
		case STRING:
			this.length = 0;
			break;
		default:
			if (length <= 0) {
				throw new IllegalArgumentException("field " + name + " of type " + type + " needs a length > 0");
			}
			this.length = length;
		}
		if (type.packed() && (this.decimals < 0 || this.decimals >= this.length)) {
			throw new IllegalArgumentException("field " + name + ": decimals must be 0.." + (this.length - 1));
		}
	}

	static Type typeOf(String fieldName, String typeName) {
		String upper = typeName == null ? "" : typeName.trim().toUpperCase(Locale.ROOT);
		if (upper.equals("INT") || upper.equals("I")) {
			return Type.INT4;
		}
		if (upper.equals("C")) {
			return Type.CHAR;
		}
		if (upper.equals("N")) {
			return Type.NUMC;
		}
		if (upper.equals("P")) {
			return Type.DEC;
		}
		if (upper.equals("D")) {
			return Type.DATS;
		}
		if (upper.equals("T")) {
			return Type.TIMS;
		}
		try {
			return Type.valueOf(upper);
		} catch (IllegalArgumentException exception) {
			throw new IllegalArgumentException("field " + fieldName + " has unknown type '" + typeName + "'");
		}
	}

	/** The value of a field nobody has set. */
	String initial() {
		if (type.charLike() || type == Type.STRING) {
			return "";
		}
		if (type == Type.NUMC || type == Type.DATS || type == Type.TIMS) {
			return "0".repeat(length);
		}
		if (type.packed()) {
			return BigDecimal.ZERO.setScale(decimals).toPlainString();
		}
		if (type == Type.FLTP) {
			return Double.toString(0.0);
		}
		return "0";
	}

	/** Converts a value to this field's normalised form, as SAP would store it. */
	String normalise(Object value) {
		if (value == null) {
			return initial();
		}
		String text = value.toString();
		switch (type) {
		case STRING:
			return text;
		case NUMC:
		case DATS:
		case TIMS: {
			String digits = text.trim();
			if (!digits.chars().allMatch(Character::isDigit)) {
				throw new IllegalArgumentException("field " + name + " (" + type + ") takes digits only, not '" + text + "'");
			}
			if (digits.length() > length) {
				throw new IllegalArgumentException("field " + name + " (" + type + " " + length + ") overflows with '" + text + "'");
			}
			return "0".repeat(length - digits.length()) + digits;
		}
		case DEC:
		case CURR:
		case QUAN: {
			BigDecimal number = new BigDecimal(text.trim()).setScale(decimals, RoundingMode.HALF_UP);
			if (number.precision() - number.scale() > length - decimals) {
				throw new IllegalArgumentException("field " + name + " (" + type + " " + length + "," + decimals + ") overflows with " + text);
			}
			return number.toPlainString();
		}
		case INT4:
			return Integer.toString(Integer.parseInt(text.trim()));
		case FLTP:
			return Double.toString(Double.parseDouble(text.trim()));
		default: {
			// character-like: cut to length, trailing blanks are not significant
			String cut = text.length() > length ? text.substring(0, length) : text;
			return stripTrailing(cut);
		}
		}
	}

	private static String stripTrailing(String text) {
		int end = text.length();
		while (end > 0 && text.charAt(end - 1) == ' ') {
			end--;
		}
		return text.substring(0, end);
	}

	@Override
	public String toString() {
		String size = type.packed() ? length + "," + decimals : Integer.toString(length);
		return name + " " + type + "(" + size + ")" + (description.isEmpty() ? "" : " \"" + description + "\"");
	}
}
