package com.evravan.appextract.contract;

import com.evravan.appplatform.exception.AppException;

/**
 * The rows an extract reads from a source, one at a time.
 */
public interface AppResultSet {

	/** Moves to the next row; false when there is none. */
	boolean next() throws AppException;

	/** The value of the column of that name in the current row. */
	Object getObject(String columnName) throws AppException;

	/** Releases what the rows were read with. */
	void close(int orgId) throws AppException;
}
