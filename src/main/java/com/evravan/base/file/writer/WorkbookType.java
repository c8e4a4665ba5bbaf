package com.evravan.base.file.writer;

/**
 * Spreadsheet workbooks: XSSF for .xlsx, HSSF for .xls.
 */
public enum WorkbookType {
	XSSF, HSSF
}
