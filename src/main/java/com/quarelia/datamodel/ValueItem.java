package com.quarelia.datamodel;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * A named value of a document (see {@link DocumentFileWriter}): one tagged entry of the document's pair list,
 * the name bound to a vector of the values. The vector is the type header ({@link #encodeDefault()}), the count
 * and the bytes of each value; an item without values, or without a header, is written as NULL.
 */
public abstract class ValueItem extends AbstractNamedPair {

	private static final int SYMBOL = 1;

	/** The values; null for an item without a value. */
	protected Object[] values;

	public ValueItem(final String name) {
		super(name);
	}

	public ValueItem(final String name, final Object value) {
		super(name);
		this.values = new Object[] { value };
	}

	public ValueItem(final String name, final List<?> values) {
		super(name);
		setValues(values);
	}

	protected void setValues(final List<?> values) {
		this.values = values.toArray();
	}

	@Override
	public String format(final String name) {
		return name;
	}

	/** The type header of the vector; null where the item is written as NULL. */
	protected abstract byte[] encodeDefault();

	/** The bytes of one value. */
	protected abstract byte[] encode(Object value);

	/** The number of bytes that the given values take. */
	protected abstract int computeSize(Object... values);

	/** The entry: the tag of the name, then the vector of the values. */
	protected byte[] toBytes() {
		final byte[] header = values == null ? null : encodeDefault();
		final ByteArrayOutputStream out = new ByteArrayOutputStream(32 + (header == null ? 0 : computeSize(values)));
		write(out, ProtocolCodes.intToBytes(ProtocolCodes.CODE_1026));
		write(out, ProtocolCodes.intToBytes(SYMBOL));
		write(out, ProtocolCodes.encodeString(getDisplayName()));
		if (header == null) {
			write(out, ProtocolCodes.intToBytes(ProtocolCodes.CODE_254));
		} else {
			write(out, header);
			write(out, ProtocolCodes.intToBytes(values.length));
			for (final Object value : values) {
				write(out, encode(value));
			}
		}
		return out.toByteArray();
	}

	private static void write(final ByteArrayOutputStream out, final byte[] bytes) {
		out.write(bytes, 0, bytes.length);
	}
}
