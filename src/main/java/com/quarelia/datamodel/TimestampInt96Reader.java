/*
 * Reads Parquet INT96 timestamps, which carry no logical annotation, as epoch milliseconds for a
 * DATE column shown with the locale's date-time pattern. decode splits the 12 bytes into a
 * little-endian nanoseconds-of-day value and a Julian day number, and toEpochMillis combines them.
 */
package com.quarelia.datamodel;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Map;

import org.apache.parquet.example.data.simple.SimpleGroup;
import org.apache.parquet.schema.LogicalTypeAnnotation.TimestampLogicalTypeAnnotation;
import org.apache.parquet.schema.PrimitiveType;

import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.queryapi.FieldExtMeta;
import com.quarelia.util.DatePatterns;
import com.quarelia.util.FormatSettings;

class TimestampInt96Reader extends ParquetColumnReader<TimestampLogicalTypeAnnotation,Long> {
	

	/**
	 * Message thrown for a value that is not exactly 12 bytes; built once at class load.
	 */
	private static final String errorMessage;

	static {
		char[] carray = "".toCharArray();
		for (int j = 0; j < carray.length; j++) {
			int i;
			switch (j % 7) {
				case 0:
					i = 83;
					break;
				case 1:
					i = 36;
					break;
				case 2:
					i = 3;
					break;
				case 3:
					i = 78;
					break;
				case 4:
					i = 63;
					break;
				case 5:
					i = 43;
					break;
				default:
					i = 8;
					break;
			}
			carray[j] = (char) (carray[j] ^ (127 ^ i));
		}
		errorMessage = new String(carray).intern();
	}
	
	TimestampInt96Reader(FormatSettings context, String originalName, PrimitiveType primitiveType, String lineageUDC, Map<String, FieldExtMeta> udcLookup) {
		super(context, originalName, DataType2.DATE, primitiveType, null, lineageUDC, udcLookup);
	}

	/**
	 * Runs from the base constructor after context is assigned, so the locale is already available
	 * here.
	 */
	@Override
	public FieldMeta createColumn(String originalName, DataType2 type, TimestampLogicalTypeAnnotation logicalType) {
		FieldMeta column = super.createColumn(originalName, type, logicalType);
		
		column.formatOptions.datePattern = DatePatterns.dateTimePattern(this.context.locale);
		
		return column;
	}
	
	
	@Override
	public Long decode(SimpleGroup group) {		
		
		byte[] bytes = group.getInt96(this.column.name, 0).getBytes();

		// Bytes 0 to 7 hold the time of day and bytes 8 to 11 the day, so any other length cannot
		// be split this way.
		if (bytes.length != 12) throw new IllegalArgumentException(errorMessage);

		long timeOfDayNanos = ByteBuffer.wrap(bytes, 0, 8).order(ByteOrder.LITTLE_ENDIAN).getLong();
		int julianDay = ByteBuffer.wrap(bytes, 8, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();

		long epochMillis = toEpochMillis(julianDay, timeOfDayNanos);
		return epochMillis;
	}

	/**
	 * Example: julianDay 2440589 and timeOfDayNanos 3,600,000,000,000 give (2440589 - 2440588) *
	 * 86,400,000 + 3,600,000 = 90,000,000 ms. Integer division drops any part below a millisecond,
	 * and days before the epoch give negative results.
	 */
	private long toEpochMillis(int julianDay, long timeOfDayNanos) {
		final long JULIAN_DAY_OF_EPOCH = 2440588L;
		final long MILLIS_IN_DAY = 86400000L;
		final long NANOS_PER_MILLISECOND = 1000000L;

		long timeOfDayMillis = timeOfDayNanos / NANOS_PER_MILLISECOND;
		return (julianDay - JULIAN_DAY_OF_EPOCH) * MILLIS_IN_DAY + timeOfDayMillis;
	}
	
}
