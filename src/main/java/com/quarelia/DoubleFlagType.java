/*
 * Describes a yes/no value kind whose Java value class is Double. Its display name and formatted
 * text come from a two-entry string table built when the class loads.
 */
package com.quarelia;

import java.util.List;

public final class DoubleFlagType extends ValueType5<Double> {


	@Override
	protected ValueKind getType() {
		return ValueKind.YES_NO;
		}

	
	@Override
	public Class<Double> getValueClass(List<Item> ancestors, ExpressionNode context) {
		return Double.class;
		}


	
	private static final String[] strings;
	
	// Decodes the packed string table.
	static {
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int total = "".length();
		char segmentLength = '\u0011';
		int pos = -1;
		// Each pass takes the next segment of the packed text and changes every char by a key that
		// repeats every seven chars. It then interns the result into the next slot. A segment's
		// length is the char just before it, and the first segment is 17 chars long.
		if (total != 0) while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
					case 0:
						key = 62;
						break;
					case 1:
						key = 127;
						break;
					case 2:
						key = 3;
						break;
					case 3:
						key = 112;
						break;
					case 4:
						key = 121;
						break;
					case 5:
						key = 71;
						break;
					default:
						key = 105;
						break;
					}
				chars[index] = (char) (chars[index] ^ (103 ^ key));
				index++;
				} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += segmentLength) < total) {
				segmentLength = packed.charAt(pos);
				}
			else {
				break;
				}
			}
		strings = decoded;
		}
	
	@Override
	public String getDisplayName() {
		return strings[0];
		}


	@Override
	public String getFormatted(boolean value) {
		// Entry 1 of the table is used as a message key, so both values give the same text.
		return com.quarelia.util.Messages.getMessage(strings[1]);
		}
	}
