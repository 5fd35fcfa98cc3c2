package com.quarelia.datamodel;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * Encodes long values as a vector of doubles, as {@link ValueWriter} writes long columns.
 */
public class LongPayloadEncoder extends PayloadEncoder {

	public LongPayloadEncoder(final String key, final Long value) {
		super(key, value);
	}

	public LongPayloadEncoder(final String key, final List<Long> values) {
		super(key, values);
	}

	@Override
	protected byte[] encodeDefault() {
		return encodeInt(ProtocolCodes.TYPE_DOUBLE_CODE);
	}

	@Override
	protected int computeSize(final Object... values) {
		return 8 * values.length;
	}

	@Override
	protected byte[] encode(final Object value) {
		return ByteBuffer.allocate(8).putDouble(((Long) value).doubleValue()).array();
	}
}
