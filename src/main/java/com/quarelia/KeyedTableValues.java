/*
 * Supplies a column whose cell value is each row's one-based index. Items are single-position
 * caches built from the row's position in the owning context, every cell gets the fixed colour and
 * no cell is null. asValue reverses the mapping, turning a one-position cache back into the row's
 * indexed item.
 */
package com.quarelia;

import java.awt.Color;

class KeyedTableValues extends ColumnValues {

	public KeyedTableValues(final DataTable2 context, final KeyedNodeTable table) {
		super(context, -1, table);
	}

	@Override
	protected AbstractCachedBitSet makeItem(final Stamp stamp) {
		final int index = stamp.index;
		// The row index is translated to a context position before caching, so asValue must
		// translate it back with lookupIndex.
		final int position = getOwner().context.positionOf(index);
		return new CacheOne(position);
	}

	@Override
	public Color getColourFor(final IndexedItem item) {
		return fixedColour;
	}

	@Override
	protected Color getColour(final Stamp stamp) {
		return fixedColour;
	}

	@Override
	protected Object getValue(final Stamp stamp) {
		// Row index 0 shows as 1.
		return new Integer(stamp.index + 1);
	}

	@Override
	protected IndexedItem asValue(final AbstractCachedBitSet node) {
		// Any other node kind is reported on standard error with the node appended and yields no
		// item.
		if (!(node instanceof CacheOne)) {
			System.err.println(strings[1] + node);
			return null;
		}
		final CacheOne criterion = (CacheOne) node;
		// Only a cache holding exactly one position identifies a single row; empty or
		// multi-position caches also yield null.
		if (criterion.size() != 1) {
			System.err.println(strings[0] + node);
			return null;
		}
		final int position = criterion.getSingleIndex();
		final int index = getOwner().context.lookupIndex(position);
		// A negative lookup means the position has no row in the context.
		if (index < 0) return null;
		return indexedItem(index);
	}

	@Override
	protected boolean isNullCell(final Stamp stamp) {
		return false;
	}

	// Decodes the obfuscated string table.
	static {
		final String[] decoded = new String[2];
		int count = 0;
		final String encoded = "";
		final int encodedLength = ""
				.length();
		char partLength = '3';
		int offset = -1;
		if (encoded.length() == 0) strings = decoded; else while (true) {
			offset++;
			final char[] chars = encoded.substring(offset, offset + partLength).toCharArray();
			int pos = 0;
			do {
				final int key;
				switch (pos % 7) {
				case 0: key = 94; break;
				case 1: key = 107; break;
				case 2: key = 41; break;
				case 3: key = 34; break;
				case 4: key = 99; break;
				case 5: key = 46; break;
				default: key = 97; break;
				}
				chars[pos] = (char) (chars[pos] ^ (67 ^ key));
				pos++;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += partLength) >= encodedLength) {
				strings = decoded;
				break;
			}
			partLength = encoded.charAt(offset);
		}
	}
	private static final String[] strings;
}
