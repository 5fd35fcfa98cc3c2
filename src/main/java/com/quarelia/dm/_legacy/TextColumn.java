package com.quarelia.dm._legacy;

import com.quarelia.DataTable2;
import com.quarelia.ReportContext;
import com.quarelia.util.Messages;
import com.quarelia.util.TypeTokens;
import com.quarelia.util.res.ResourceRoot;

final class TextColumn extends ValueTagUpdater<String> {
	
	private static final String[] strings;

	// Decodes the packed string table, which is stored in two parts.
	static {
		String[] decoded = new String[6];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '\u0005';
		int offset = -1;
		int base = 91;
		boolean lastPart = false;
		if (packed.length() > 0) while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int pos = 0;
			do {
				int key;
				switch (pos % 7) {
					case 0:
						key = 31;
						break;
					case 1:
						key = 107;
						break;
					case 2:
						key = 113;
						break;
					case 3:
						key = 86;
						break;
					case 4:
						key = 42;
						break;
					case 5:
						key = 93;
						break;
					default:
						key = 95;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ (base ^ key));
				pos++;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += chunkLength) < packedLength) {
				chunkLength = packed.charAt(offset);
				continue;
			}
			if (lastPart) {
				break;
			}
			packed = "";
			packedLength = packed.length();
			chunkLength = '\u0004';
			offset = -1;
			base = 69;
			lastPart = true;
		}
		strings = decoded;
	}

	TextColumn(final AudioTagReader owner) {
		super(owner, Messages.getText(strings[5]), "",
			  ResourceRoot.localRoot.path() + strings[0], 
			  TypeTokens.STRING_TYPE,
			  true,
			  true,
			  createTextFilter(),
			  createSearchFilter());
		
	}

	/**
	 * Read a value from a datatable cell.
	 */
	@Override
	protected String readRawValue(DataTable2 table, int objectIndex, int fieldIndex) {
		return table.getString(objectIndex, fieldIndex);
	}
	
	@Override
	protected boolean validate(DataTable2 table, int objectIndex, int fieldIndex, ReportBuilder report) {
		if (!table.isText(objectIndex)) {
			final String mess = Messages.format(strings[2], table.getColumnName(objectIndex));
			report.uniqueIds.add(mess);
			return false;
		}
		return super.validate(table, objectIndex, fieldIndex, report);
	}

	
	private static TagHandlerBase<String> createTextFilter() {
		return new TextFrameTagField(strings[4]);
	}

	/**
	 * Returns the replacement for an empty string, or null for any other input.
	 */
	static String normalizeEmpty(final String str) {
		if (str == null) {
			return null;
		}
		if (str.equals("")) {
			return strings[3];
		}
		return null;
	}
	
	private static String clearKnownPlaceholders(final String str) {
		final boolean stopAfterFirst = TagHandlerBase.isUninitialized();
		String result = "";
		if (str != null) {
			for (String placeholder : ReportContext.placeholders) {
				if (placeholder.equalsIgnoreCase(str)) {
					result = "";
					if (!stopAfterFirst) {
						return result;
					}
				}
				if (stopAfterFirst) {
					break;
				}
			}
		}
		return result;
	}

	private static TagHandlerBase<String> createSearchFilter() {
		return new SearchTagHandler(strings[1], 0);
	}

}
