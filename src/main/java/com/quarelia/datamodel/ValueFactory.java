package com.quarelia.datamodel;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Factory class to instantiate the payload encoder matching a value's type.
 *
 */
public class ValueFactory {

	private static final String[] STRINGS;

	static {
		String[] decoded = new String[2];
		int index = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u0014';
		int offset = -1;
		if (packed.length() == 0) STRINGS = decoded; else while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int pos = 0;
			// each char is XORed with 14 and a key cycling through seven values
			do {
				int key;
				switch (pos % 7) {
					case 0:
						key = 59;
						break;
					case 1:
						key = 7;
						break;
					case 2:
						key = 102;
						break;
					case 3:
						key = 110;
						break;
					case 4:
						key = 73;
						break;
					case 5:
						key = 75;
						break;
					default:
						key = 44;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ (14 ^ key));
				pos++;
			} while (pos < chars.length);
			decoded[index++] = new String(chars).intern();
			if ((offset += chunkLength) < packedLength) {
				chunkLength = packed.charAt(offset);
				continue;
			}
			STRINGS = decoded;
			break;
		}
	}
	
	/**
	 * Creates the payload encoder for the given value.
	 *  
	 * @param name  The name of the payload.
	 * @param value The value to encode, a scalar or a list of scalars.
	 * 
	 * @return The associated encoder
	 * @exception IllegalStateException If no encoder was found for the value's type.
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public static PayloadEncoder create(String name, Object value) {
		
		if (value == null)
			return new NullPayloadEncoder(name);

		if (value instanceof List) {
			if (((List<?>) value).size() == 0)
				return new NullPayloadEncoder(name);
			Object o = ((List<?>) value).get(0);
			if (o instanceof String)
				return new StringPayloadEncoder(name, (List<String>) value);
			if (o instanceof Long)
				return new LongPayloadEncoder(name, (List<Long>)value);
			if (o instanceof Integer)
				return new IntegerPayloadEncoder(name, (List<Integer>)value);
			if (o instanceof Double)
				return new DoubleEncoder(name, (List<Double>) value);
			if (o instanceof Boolean)
				return new BooleanEncoder(name, (List<Boolean>) value);
			if (o instanceof Enum) {
				List<String> vst = ((List<Enum<?>>) value).stream().map(e -> e.name()).collect(Collectors.toList());
				return new StringPayloadEncoder(name, vst);
			}
			throw new IllegalStateException(STRINGS[0] + value + STRINGS[1] + value.getClass());
		}
		if (value instanceof String)
			return new StringPayloadEncoder(name, (String) value);
		if (value instanceof Long)
			return new LongPayloadEncoder(name, (Long) value);
		if (value instanceof Integer)
			return new IntegerPayloadEncoder(name, (Integer) value);
		if (value instanceof Double)
			return new DoubleEncoder(name, (Double) value);
		if (value instanceof Enum)
			return new StringPayloadEncoder(name, com.quarelia.bean.BeanUtils.enumName((Enum) value));
		if (value instanceof Boolean)
			return new BooleanEncoder(name, (Boolean) value);
		if (value instanceof NullValue)
			return new NullPayloadEncoder(name);
		throw new IllegalStateException(STRINGS[0] + value + STRINGS[1] + value.getClass());

	}

}
