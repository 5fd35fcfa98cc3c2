package com.quarelia.queryapi;

import java.sql.Timestamp;

import org.jooq.Context;
import org.jooq.DataType;
import org.jooq.Field;
import org.jooq.impl.CustomField;

class TimestampSqlField2 extends CustomField<Timestamp> {
	private static final String[] sqlParts;

	final Field field;
	final int variant;

	TimestampSqlField2(String name, DataType type, Field field, int variant) {
		super(name, type);
		this.field = field;
		this.variant = variant;
	}

	@Override
	public void accept(Context<?> context) {
		final String column = "" + field.getName() + "";
		final String inner;
		if (variant == 6) {
			inner = sqlParts[3] + column + sqlParts[2] + sqlParts[6] + column + sqlParts[8];
		} else {
			final int period = variant;
			inner = sqlParts[3] + column + sqlParts[2] + sqlParts[7] + column + sqlParts[4] + period + sqlParts[1];
		}
		context.sql(sqlParts[0] + inner + sqlParts[5]);

		if (com.quarelia.bean.Bean.getRegistryInstance() == null) {
			AbstractDialect.setNameParts(new String[5]);
		}
	}

	// Decodes the SQL fragments in chunks; each character is XORed with a key and a 7-step mask.
	static {
		String[] decoded = new String[9];
		int count = 0;
		String encoded = "";
		int encodedLength = ""
				.length();
		char chunkLength = '\u0007';
		int position = -1;
		if (encodedLength == 0) sqlParts = decoded; else outer: while (true) {
			int key = 87;
			position++;
			String chunk = encoded.substring(position, position + chunkLength);
			int stage = -1;
			while (true) {
				int mode = stage;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int index = 0;
				int chunkKey = key;
				int ready;
				if (charCount <= 1) {
					ready = 0;
				} else {
					ready = 1;
				}
				while (true) {
					if (ready != 0) {
						if (charCount <= index) {
							String value = new String(chars).intern();
							switch (mode) {
								case 0:
									decoded[count++] = value;
									if ((position += chunkLength) < encodedLength) {
										chunkLength = encoded.charAt(position);
										break;
									}
									sqlParts = decoded;
									break outer;
								default:
									decoded[count++] = value;
									if ((position += chunkLength) < encodedLength) {
										chunkLength = encoded.charAt(position);
										continue outer;
									}
									encoded = "";
									encodedLength = ""
											.length();
									chunkLength = '\u0011';
									position = -1;
									break;
							}
							key = 4;
							position++;
							chunk = encoded.substring(position, position + chunkLength);
							stage = 0;
							break;
						}
						ready = 0;
						continue;
					}
					int xorKey = chunkKey;
					char[] target = chars;
					int targetIndex = index;
					while (true) {
						char current = target[targetIndex];
						int mask;
						switch (index % 7) {
							case 0:
								mask = 64;
								break;
							case 1:
								mask = 55;
								break;
							case 2:
								mask = 110;
								break;
							case 3:
								mask = 67;
								break;
							case 4:
								mask = 126;
								break;
							case 5:
								mask = 2;
								break;
							default:
								mask = 11;
								break;
						}
						target[targetIndex] = (char) (current ^ (xorKey ^ mask));
						index++;
						if (chunkKey != 0) {
							ready = 1;
							break;
						}
						xorKey = chunkKey;
						target = chars;
						targetIndex = chunkKey;
					}
				}
			}
		}
	}
}
