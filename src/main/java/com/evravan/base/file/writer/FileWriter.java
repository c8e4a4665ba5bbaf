package com.evravan.base.file.writer;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Writes spreadsheet files (POI).
 */
public class FileWriter {

	/** A new, empty workbook of the type. */
	public Workbook getWorkbook(WorkbookType workbookType) {
		return workbookType == WorkbookType.HSSF ? new HSSFWorkbook() : new XSSFWorkbook();
	}

	/** A new sheet at the end of the workbook. */
	public Sheet createSheet(Workbook workbook) {
		return workbook.createSheet();
	}
}
