package com.evravan.core.constants;

import com.evravan.base.constants.BaseConstants;

import java.io.File;

public final class CoreConstants {

	/** The options of the loaders' select boxes, by endpoint, under the node install path. */
	public static final String APPLOAD_OPTIONS_PROPERTY_FILE = BaseConstants.NODE_INSTALL_PATH + File.separator
			+ "properties" + File.separator + "AppLoadOptions.properties";

	private CoreConstants() {
	}
}
