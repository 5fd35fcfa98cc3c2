/*
 * Reads one Parquet timestamp column into date cells. createColumn gives the column the locale's
 * date-time pattern. decode reads each record's first long, scales it to milliseconds with
 * toMillis, and shifts it between time zones only when the annotation says the value is not
 * adjusted to UTC. TimeColumnReader reuses toMillis for its INT64 columns.
 */
package com.quarelia.datamodel;

import java.util.Map;

import org.apache.parquet.example.data.simple.SimpleGroup;
import org.apache.parquet.schema.LogicalTypeAnnotation.TimeUnit;
import org.apache.parquet.schema.LogicalTypeAnnotation.TimestampLogicalTypeAnnotation;
import org.apache.parquet.schema.PrimitiveType;

import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.queryapi.FieldExtMeta;
import com.quarelia.util.DatePatterns;
import com.quarelia.util.DateTimeUtil;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.SystemTimeZones;

/**
 * Reads a Parquet timestamp column (INT64 in millis, micros or nanos) as a date in milliseconds.
 * A timestamp that is not adjusted to UTC is a local time: it is moved into the reader's time zone.
 */
class TimestampColumnReader extends ParquetColumnReader<TimestampLogicalTypeAnnotation, Long> {

	TimestampColumnReader(FormatSettings context, String originalName, PrimitiveType primitiveType,
			TimestampLogicalTypeAnnotation logicalType, String lineageUDC, Map<String, FieldExtMeta> udcLookup) {
		super(context, originalName, DataType2.DATE, primitiveType, logicalType, lineageUDC, udcLookup);
	}

	@Override
	public FieldMeta createColumn(String originalName, DataType2 type, TimestampLogicalTypeAnnotation logicalType) {
		FieldMeta column = super.createColumn(originalName, type, logicalType);
		column.formatOptions.datePattern = DatePatterns.dateTimePattern(this.context.locale);
		return column;
	}

	@Override
	Long decode(SimpleGroup group) {
		long millis = toMillis(group.getLong(this.column.name, 0), this.logicalType.getUnit());
		if (this.logicalType.isAdjustedToUTC()) {
			return millis;
		}
		// A local timestamp is converted from SystemTimeZones.fixedZone into the reader's own time
		// zone.
		return DateTimeUtil.convertZone(SystemTimeZones.fixedZone, millis, this.context.timeZone);
	}

	/**
	 * floorDiv rounds toward negative infinity, so 1,500 micros gives 1 ms and -1 micros gives -1
	 * ms rather than 0. MILLIS, and any unit other than MICROS and NANOS, passes through
	 * unchanged.
	 */
	static long toMillis(long value, TimeUnit unit) {
		switch (unit) {
			case MICROS:
				return Math.floorDiv(value, 1000L);
			case NANOS:
				return Math.floorDiv(value, 1000000L);
			default:
				return value;
		}
	}
}
