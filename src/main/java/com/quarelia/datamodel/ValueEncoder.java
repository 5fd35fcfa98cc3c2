package com.quarelia.datamodel;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * A payload encoder whose type header is {@link #getBytes()} and whose size is {@link #byteSize}; it encodes
 * integers, doubles and booleans.
 */
public abstract class ValueEncoder extends PayloadEncoder {

	public ValueEncoder(final String name, final Object value) {
		super(name, value);
	}

	public ValueEncoder(final String name, final List values) {
		super(name, values);
	}

	/** The type header of the vector. */
	@Override
	public abstract byte[] getBytes();

	/** The number of bytes that the given values take. */
	protected abstract int byteSize(Object... values);

	@Override
	protected byte[] encodeDefault() {
		return getBytes();
	}

	@Override
	protected int computeSize(final Object... values) {
		return byteSize(values);
	}

	protected byte[] encode(final Integer value) {
		return encodeInt(value);
	}

	protected byte[] encode(final Double value) {
		return ByteBuffer.allocate(8).putDouble(value).array();
	}

	protected byte[] encode(final Boolean value) {
		return encodeInt(value ? 1 : 0);
	}
}
