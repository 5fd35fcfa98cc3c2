package com.quarelia.datamodel;

import com.quarelia.FieldMeta;

import java.util.List;

/**
 * Where the rows that are read from a file are written to: the columns once, then the values.
 */
public interface RowConsumer {

	/** Writes the columns of the rows that follow. */
	void writeRows(List<FieldMeta> columns) throws Exception;

	/** Writes one list of values. */
	void writeHeader(List values) throws Exception;
}
