/*
 * Reads a Parquet column that carries the JSON logical type as plain strings. The column is
 * reported to the ParquetColumnReader base as the STRING data type, and each row's JSON text is
 * returned without being parsed.
 */
package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;
import java.util.Map;

import com.quarelia.bean.restapi.DataType2;
import com.quarelia.queryapi.FieldExtMeta;
import org.apache.parquet.example.data.simple.SimpleGroup;
import org.apache.parquet.schema.LogicalTypeAnnotation.JsonLogicalTypeAnnotation;
import org.apache.parquet.schema.PrimitiveType;

class JsonStringColumnReader extends ParquetColumnReader<JsonLogicalTypeAnnotation, String> {

	JsonStringColumnReader(FormatSettings locale,
			String colName, PrimitiveType colType, JsonLogicalTypeAnnotation colAnno,
			String origColName,
			Map<String, FieldExtMeta> savedFields) {

		super(locale, colName, DataType2.STRING,
				colType, colAnno,
				origColName,
				savedFields);
	}

	@Override
	String decode(SimpleGroup row) {
		// Reads the value at index 0, so a repeated field yields only its first value.
		return row.getString(column.name, 0);
	}
}
