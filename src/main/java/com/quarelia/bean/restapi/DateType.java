package com.quarelia.bean.restapi;

import java.util.Date;

public final class DateType extends BeanType<Date> {

	private final static String[] strings;

	static {
		final String[] decoded = new String[5];
		final int next = decodeStrings("", (char) 6, 101, decoded, 0);
		decodeStrings("", (char) 13, 89, decoded, next);
		strings = decoded;
	}

	/** Decode the length-prefixed, XOR-masked chunks of {@code encoded} into {@code target} from {@code index}; return the next free index. */
	private static int decodeStrings(final String encoded, char chunkLength, final int key, final String[] target, int index) {
		final int[] mask = {24, 64, 92, 88, 20, 29, 55};
		int pos = -1;
		if (encoded.length() == 0) return index;
		while (true) {
			pos++;
			final char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
			int k = 0;
			do {
				chars[k] = (char) (chars[k] ^ (key ^ mask[k % 7]));
				k++;
			} while (k < chars.length);
			target[index++] = new String(chars).intern();
			pos += chunkLength;
			if (pos >= encoded.length()) {
				return index;
			}
			chunkLength = encoded.charAt(pos);
		}
	}

	public final static Class dateClass = Date.class;

    /** Create new date type. */
	public DateType() {
		this(true);
	}

	/** Create new date type.
	 * @param nullable Whether null value is considered to belong to this type. */
	public DateType(final boolean nullable) {
		super(dateClass, nullable);
	}

	public boolean isContainer() {
		return true;
	}

	public boolean isCollection() {
		return true;
	}

	public Date readValue(final boolean requestFormat) {
		return new Date(0);
	}

	@Override
	public String getDefaultName() {
		return DateConverter.getDefaultPattern();
	}

	public DateType copy() {
		return new DateType(false);
	}

	/** The same type, taking null as a value (copy() makes the type that does not). */
	public DateType toNullable() {
		return new DateType(true);
	}
	
	@Override
	public String getJsonName() {
		return strings[4];
	}

	@Override
	public String getTypeTag() {
		return strings[0];
	}

	@Override
	public String getFormat() {
		return strings[3];
	}

	@Override
	public String getAlias() {
		return strings[1];
	}

	public String getSignature() {
		final String format = DateConverter.getDefaultPattern();
		return strings[2] + format + "";
	}

	/** Return true if the value of this type can be converted to an instance of the other type. */
	public boolean isCompatibleWith(BeanType<?> x) {
		if (!nullable && x.nullable) return false;
		return x instanceof DateType;
	}

	/** {@inheritDoc} */
	@Override
	public boolean accepts(final Object x) {
		if (x == null) {
			return this.nullable;
		}
		return x instanceof Date;
	}

	/** {@inheritDoc} */
	@Override
	public Object createEmpty() {
		return new Date(0);
	}

}
