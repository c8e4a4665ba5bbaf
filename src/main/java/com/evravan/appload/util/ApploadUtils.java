package com.evravan.appload.util;

import com.evravan.base.constants.BaseConstants;

import java.io.File;

/**
 * Paths of the files that the platform writes for a user under the node install path:
 * {@code <node>/files/<object name>/<folder>}.
 */
public class ApploadUtils {

	/** The folder of an object's files for a user. */
	public String getFilePath(int userId, int orgId, String objectName, String folderName) {
		return new StringBuilder(BaseConstants.NODE_INSTALL_PATH).append(File.separator).append("files")
				.append(File.separator).append(objectName).append(File.separator).append(folderName).toString();
	}

	/** A file of that folder: its name and extension (".json"). */
	public String getFilePath(int userId, int orgId, String objectName, String folderName, String fileName,
			String extension) {
		return getFilePath(userId, orgId, objectName, folderName) + File.separator + fileName + extension;
	}
}
