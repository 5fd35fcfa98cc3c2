/*
 * Builds a JSON summary of the owner's current table: column count, row count, column names and a
 * type label per column, each under a key taken from the class's string table. Labels come from
 * comparing each column class with TypeTokens.TEXT, NUMBER and DATE, with a fallback label for any
 * other class. A JSONException is passed to ErrorReporter2 and rethrown as LocalizedException2.
 */
package com.quarelia.standardviews.content.nativebrowserapi;

import com.quarelia.DataTable2;
import com.quarelia.RuntimeFlags;
import com.quarelia.bean.BeanUtils;
import com.quarelia.standardviews.content.ContentPanel;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.ResultTask2;
import com.quarelia.util.TypeTokens;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SchemaJsonTask extends ResultTask2<String> {

	final NativeBrowserApi owner;
	private static final String[] strings;

	static {
		// Two packed blocks, each decoded with its own seed; the first entry of a block
		// has a fixed length, every later one is preceded by its length
		String[] decoded = new String[9];
		// count is shared by both blocks, so the second block's entries start at the first free
		// index after the first block's.
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		int chunkLength = 15;
		int position = -1;
		if (packed.length() != 0) while (true) {
			position++;
			decoded[count++] = decode(packed.substring(position, position + chunkLength).toCharArray(), 125);
			if ((position += chunkLength) < packedLength) {
				chunkLength = packed.charAt(position);
				continue;
			}
			break;
		}
		packed = "";
		packedLength = "".length();
		chunkLength = 4;
		position = -1;
		if (packed.length() != 0) while (true) {
			position++;
			decoded[count++] = decode(packed.substring(position, position + chunkLength).toCharArray(), 58);
			if ((position += chunkLength) < packedLength) {
				chunkLength = packed.charAt(position);
				continue;
			}
			break;
		}
		strings = decoded;
	}

	/**
	 * Same in-place XOR as a cycle of 7 masks, except that the constant mixed into each mask is
	 * the seed given by the caller.
	 */
	private static String decode(char[] chars, int seed) {
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 63;
					break;
				case 1:
					mask = 56;
					break;
				case 2:
					mask = 68;
					break;
				case 3:
					mask = 26;
					break;
				case 4:
					mask = 88;
					break;
				case 5:
					mask = 14;
					break;
				default:
					mask = 70;
					break;
			}
			chars[index] = (char) (chars[index] ^ (seed ^ mask));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	SchemaJsonTask(NativeBrowserApi owner) {
		this.owner = owner;
	}

	@Override
	public String call() {
		int branchFlag = RuntimeFlags.getFlag();
		ContentPanel contentPanel = this.owner.getContentPanel();
		DataTable2 content2 = contentPanel.getDataTable();

		try {
			JSONObject obj = new JSONObject();
			obj.put(strings[5], content2.getColumnCount());
			obj.put(strings[8], content2.getRowCount());

			JSONArray array = new JSONArray(content2.getColumnNames());
			obj.put(strings[2], array);

			JSONArray colTypes = new JSONArray();
			// Matching uses ==, so only those exact token classes get their labels; subclasses or
			// equal but distinct classes fall through to the fallback label.
			for (Class type : content2.getColumnTypes()) {
				if (type == TypeTokens.TEXT) {
					colTypes.put(strings[4]);
					if (branchFlag == 0) {
						continue;
					}
					BeanUtils.validate(new String[4]);
				}
				if (type == TypeTokens.NUMBER) {
					colTypes.put(strings[1]);
					if (branchFlag == 0) {
						continue;
					}
				}
				if (type == TypeTokens.DATE) {
					colTypes.put(strings[6]);
					if (branchFlag == 0) {
						continue;
					}
				}
				// Fallback label for column classes not matched above.
				colTypes.put(strings[7]);
				if (branchFlag != 0) {
					break;
				}
			}
			// Labels are added in the order getColumnTypes returns the classes.
			obj.put(strings[3], colTypes);

			return obj.toString();
		} catch (JSONException ex) {
			ErrorReporter2.report(ex);
			// The message joins a fixed prefix with the exception's text; the exception itself has
			// already gone to the error reporter.
			throw new LocalizedException2(strings[0] + ex);
		}
	}

}
