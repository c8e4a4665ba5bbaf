package com.evravan.base.file.manager;

/**
 * Hands out the file manager of a kind of file.
 */
public final class FileManagerFactory {

	private FileManagerFactory() {
	}

	public static FileManager getFileManager(FileType fileType) {
		return new FileManager(fileType);
	}
}
