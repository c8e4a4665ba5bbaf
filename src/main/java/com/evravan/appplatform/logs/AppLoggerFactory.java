package com.evravan.appplatform.logs;

import com.evravan.base.constants.BaseConstants;

import java.nio.file.Paths;

/**
 * Hands out the log of a key, under the node install path: logs/ORG_ID/USER_ID/KEY.log.
 */
public final class AppLoggerFactory {

	private AppLoggerFactory() {
	}

	public static AppLogger getLogger(int orgId, int userId, String loggerKey, String folderName) {
		return new AppLogger(Paths.get(BaseConstants.NODE_INSTALL_PATH, "logs", String.valueOf(orgId),
				folderName != null ? folderName : String.valueOf(userId), loggerKey + ".log"));
	}
}
