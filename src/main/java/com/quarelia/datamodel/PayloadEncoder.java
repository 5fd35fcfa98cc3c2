package com.quarelia.datamodel;

import java.util.List;

/**
 * The encoder of a named value of a document: a scalar or a list of scalars of one type.
 *
 * @see ValueFactory
 */
public abstract class PayloadEncoder extends ValueItem {

	private static int flag;

	public PayloadEncoder(final String key) {
		super(key);
	}

	public PayloadEncoder(final String key, final Object value) {
		super(key, value);
	}

	public PayloadEncoder(final String key, final List values) {
		super(key, values);
	}

	/** Takes the given values in place of the encoder's. */
	public void encode(final List<?> values) {
		setValues(values);
	}

	/** The encoded entry. */
	public byte[] getBytes() {
		return toBytes();
	}

	protected byte[] encodeInt(final Integer value) {
		return ProtocolCodes.intToBytes(value);
	}

	protected byte[] encodeText(final String value) {
		return ProtocolCodes.encodeString(value);
	}

	public static int getFlag() {
		return flag;
	}

	public static void setFlag(final int value) {
		flag = value;
	}
}
