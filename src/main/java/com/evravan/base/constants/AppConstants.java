package com.evravan.base.constants;

/**
 * Reading REAL_PATH loads BaseConstants, and so the settings file, first.
 */
public final class AppConstants {

	/** The folder that relative resource paths are read from: the node install path. */
	public static final String REAL_PATH = BaseConstants.NODE_INSTALL_PATH;

	private AppConstants() {
	}
}
