/*
 * Builds value sources and range functions for one column, choosing the base reader by the field's
 * data type and optionally wrapping it with buffering and block-offset layers.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;

public class SeriesFactory {

	/**
	 * Used as the capacity handed to BufferedValueSource when a series is created with buffering
	 * on.
	 */
	public final static int bufferSize = 20;

	private static final String TYPE_ERROR_PREFIX;

	// Decodes the packed error message prefix
	static {
		final char[] chars = "".toCharArray();
		int pos = 0;
		if (chars.length > 0) do {
			int key;
			switch (pos % 7) {
			case 0:
				key = 21;
				break;
			case 1:
				key = 9;
				break;
			case 2:
				key = 55;
				break;
			case 3:
				key = 94;
				break;
			case 4:
				key = 88;
				break;
			case 5:
				key = 45;
				break;
			default:
				key = 1;
				break;
			}
			chars[pos] = (char) (chars[pos] ^ (50 ^ key));
			pos++;
		} while (pos < chars.length);
		TYPE_ERROR_PREFIX = new String(chars).intern();
	}

	/**
	 * The wrapping order matters: the type-specific reader sits innermost, the buffer wraps it,
	 * and the block-offset layer wraps the buffer. A ratio of 0.0 or less skips the block-offset
	 * layer.
	 */
	public static RangeFunction createSeries(long offset,
											 long count,
											 FieldMeta field,
											 double blockOffsetRatio,
											 boolean buffered) {
		AbstractValueSource rowReader = createReader(offset, count, field.dataType);
		if (buffered)
			rowReader = new BufferedValueSource<>(offset, count, rowReader, bufferSize);
		if (blockOffsetRatio > 0.0)
			rowReader = new BlockOffsetValueSource<>(offset, count, blockOffsetRatio, rowReader);
		return new RangeFunction<>(offset, count, rowReader, field);
	}

	public static AbstractValueSource createReader(long offset, long count, DataType2 type) {
		switch (type) {
		case BOOLEAN:
			return new BooleanValueSource(offset, count);
		case DOUBLE:
			return new NumericValueSource(offset, count);
		case DATE:
			return new TimeValueSource(offset, count);
		case STRING:
			return new TextValueSource(offset, count, null, 15, 5);
		}
		// Reached for any type without a case; a null type fails earlier, because switching on a
		// null enum throws NullPointerException.
		throw new IllegalStateException(TYPE_ERROR_PREFIX + type);
	}

}
