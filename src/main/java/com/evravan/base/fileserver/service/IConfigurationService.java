package com.evravan.base.fileserver.service;

import com.evravan.appplatform.exception.AppException;

/**
 * The platform's file server: files by their path relative to its root.
 */
public interface IConfigurationService {

	/** Writes the bytes to the file of that name in the folder (made if missing). */
	void writeFile(String fileName, String folder, byte[] content) throws AppException;

	byte[] readFile(String filePath) throws AppException;

	/** Deletes the file; false if there was none. */
	boolean deleteFile(String filePath) throws AppException;
}
