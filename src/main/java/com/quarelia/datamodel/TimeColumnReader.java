/*
 * Reads one Parquet time-of-day column into date cells. createColumn gives the column the locale's
 * time pattern. decode turns each record's first value into milliseconds, using the same unit
 * conversion as TimestampColumnReader.
 */
package com.quarelia.datamodel;

import java.util.Map;

import org.apache.parquet.example.data.simple.SimpleGroup;
import org.apache.parquet.schema.LogicalTypeAnnotation.TimeLogicalTypeAnnotation;
import org.apache.parquet.schema.LogicalTypeAnnotation.TimeUnit;
import org.apache.parquet.schema.PrimitiveType;
import org.apache.parquet.schema.PrimitiveType.PrimitiveTypeName;

import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.queryapi.FieldExtMeta;
import com.quarelia.util.DatePatterns;
import com.quarelia.util.FormatSettings;

/**
 * Reads a Parquet time-of-day column (INT32 millis, INT64 micros or nanos) as a date in milliseconds
 * since midnight of the epoch day.
 */
class TimeColumnReader extends ParquetColumnReader<TimeLogicalTypeAnnotation, Long> {

	TimeColumnReader(FormatSettings context, String originalName, PrimitiveType primitiveType,
			TimeLogicalTypeAnnotation logicalType, String lineageUDC, Map<String, FieldExtMeta> udcLookup) {
		super(context, originalName, DataType2.DATE, primitiveType, logicalType, lineageUDC, udcLookup);
	}

	@Override
	public FieldMeta createColumn(String originalName, DataType2 type, TimeLogicalTypeAnnotation logicalType) {
		FieldMeta column = super.createColumn(originalName, type, logicalType);
		column.formatOptions.datePattern = DatePatterns.timePattern(this.context.locale);
		return column;
	}

	@Override
	Long decode(SimpleGroup group) {
		// An INT32 column is taken as milliseconds and returned unchanged; any other physical type
		// is read as a long and scaled by its unit.
		if (this.primitiveType.getPrimitiveTypeName() == PrimitiveTypeName.INT32) {
			return (long) group.getInteger(this.column.name, 0);
		}
		// Without a logical annotation the unit falls back to MICROS. For example, 90,000,000
		// micros becomes 90,000 ms, which the time pattern shows as 00:01:30.
		TimeUnit unit = this.logicalType == null ? TimeUnit.MICROS : this.logicalType.getUnit();
		return TimestampColumnReader.toMillis(group.getLong(this.column.name, 0), unit);
	}
}
