/*
 * Maps one Parquet binary column to a text field. The constructor fixes the field type as STRING
 * and hands the rest to the base reader, and decode gives each row's value as text.
 */
package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;
import java.util.Map;

import com.quarelia.bean.restapi.DataType2;
import com.quarelia.queryapi.FieldExtMeta;
import org.apache.parquet.example.data.simple.SimpleGroup;
import org.apache.parquet.schema.LogicalTypeAnnotation.StringLogicalTypeAnnotation;
import org.apache.parquet.schema.PrimitiveType;

/**
 * Reads a Parquet text column (BINARY, with or without the string annotation) as text.
 */
class StringColumnReader extends ParquetColumnReader<StringLogicalTypeAnnotation, String> {

	StringColumnReader(FormatSettings locale, String colName, PrimitiveType colType, StringLogicalTypeAnnotation colAnno,
			String origColName, Map<String, FieldExtMeta> savedFields) {
		super(locale, colName, DataType2.STRING, colType, colAnno, origColName, savedFields);
	}

	@Override
	String decode(SimpleGroup row) {
		// Reads only the first value (index 0) of this column in the row.
		return row.getString(column.name, 0);
	}
}
