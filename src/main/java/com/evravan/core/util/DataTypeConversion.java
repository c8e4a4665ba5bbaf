package com.evravan.core.util;

import com.evravan.core.enumeration.DataTypeEnum;

/**
 * Reads the platform's data types back from what the database holds: entities store a DataTypeEnum by
 * its ordinal, the data type maps by its name.
 */
public class DataTypeConversion {

	/** The data type whose ordinal the text holds ("0" is String); null for no or an unknown ordinal. */
	public DataTypeEnum convertCordinalToDataTypeEnum(String ordinal) {
		if (ordinal == null || !ordinal.trim().matches("\\d+")) {
			return null;
		}
		int index = Integer.parseInt(ordinal.trim());
		DataTypeEnum[] dataTypes = DataTypeEnum.values();
		return index < dataTypes.length ? dataTypes[index] : null;
	}

	/** The data type of that name, in any case; null for none. */
	public DataTypeEnum getDataTypeEnum(String dataTypeName) {
		if (dataTypeName != null) {
			for (DataTypeEnum dataTypeEnum : DataTypeEnum.values()) {
				if (dataTypeEnum.name().equalsIgnoreCase(dataTypeName.trim())) {
					return dataTypeEnum;
				}
			}
		}
		return null;
	}
}
