package com.evravan.base.fileserver.service;

import com.evravan.appplatform.exception.AppException;
import com.evravan.base.constants.BaseConstants;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * The file server of this node: files under the folder that the setting file.server.path names (by default
 * fileserver under the node install path). A path that would leave that folder is refused.
 */
public class ConfigurationService implements IConfigurationService {

	private final Path root = Paths.get(BaseConstants.SETTINGS.getProperty("file.server.path",
			BaseConstants.NODE_INSTALL_PATH + File.separator + "fileserver")).toAbsolutePath().normalize();

	@Override
	public void writeFile(String fileName, String folder, byte[] content) throws AppException {
		try {
			Path file = resolve(folder == null ? fileName : folder + "/" + fileName);
			Files.createDirectories(file.getParent());
			Files.write(file, content);
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "writeFile", exception.getMessage(), exception);
		}
	}

	@Override
	public byte[] readFile(String filePath) throws AppException {
		try {
			return Files.readAllBytes(resolve(filePath));
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "readFile", "No file " + filePath + " on the file server",
					exception);
		}
	}

	@Override
	public boolean deleteFile(String filePath) throws AppException {
		try {
			return Files.deleteIfExists(resolve(filePath));
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "deleteFile", exception.getMessage(), exception);
		}
	}

	/** The file under the root; leading slashes name the root itself. */
	private Path resolve(String filePath) throws AppException {
		Path file = root.resolve(filePath.replaceFirst("^[/\\\\]+", "")).normalize();
		if (!file.startsWith(root)) {
			throw new AppException(this.getClass().getName(), "resolve", "Path outside the file server: " + filePath);
		}
		return file;
	}
}
