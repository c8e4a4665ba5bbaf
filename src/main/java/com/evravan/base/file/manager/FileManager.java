package com.evravan.base.file.manager;

import com.evravan.base.file.writer.FileWriter;

/**
 * Reads and writes files of one kind.
 */
public class FileManager {

	private final FileType fileType;

	public FileManager(FileType fileType) {
		this.fileType = fileType;
	}

	public FileType getFileType() {
		return fileType;
	}

	/** The writer of this kind of file. */
	public FileWriter getWriter() {
		return new FileWriter();
	}
}
