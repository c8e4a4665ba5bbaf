package com.evravan.base.file.manager;

/**
 * The kinds of file the file managers read and write.
 */
public enum FileType {
	XLSX, XLS
}
