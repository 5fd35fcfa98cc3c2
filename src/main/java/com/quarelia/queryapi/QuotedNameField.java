package com.quarelia.queryapi;

import org.jooq.Context;
import org.jooq.DataType;
import org.jooq.Field;
import org.jooq.impl.CustomField;
import org.jooq.impl.DSL;

/**
 * Pseudo-field that wraps an existing one, giving it a name and type of our choice, and renders the
 * wrapped field's name between two fixed SQL fragments.
 */
class QuotedNameField extends CustomField<String> {

	final NameQuoter owner;
	final Field field;

	QuotedNameField(NameQuoter owner, String name, DataType type, Field field) {
		super(name, type);
		this.owner = owner;
		this.field = field;
	}

	@Override
	public void accept(Context<?> context) {
		String name = field.getName();
		context.visit(DSL.sql(fragments[0] + name + fragments[1]));
	}

	private static final String[] fragments;

	static {
		String[] strings = new String[2];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		char chunkLength = '\u0006';
		int pos = -1;
		if (encodedLength > 0) while (true) {
			pos++;
			char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 97;
						break;
					case 1:
						mask = 14;
						break;
					case 2:
						mask = 15;
						break;
					case 3:
						mask = 102;
						break;
					case 4:
						mask = 96;
						break;
					case 5:
						mask = 11;
						break;
					default:
						mask = 56;
						break;
				}
				chars[index] = (char) (chars[index] ^ (40 ^ mask));
				index++;
			} while (index < chars.length);
			strings[count++] = new String(chars).intern();
			if ((pos += chunkLength) < encodedLength) {
				chunkLength = encoded.charAt(pos);
				continue;
			}
			break;
		}
		fragments = strings;
	}
}
