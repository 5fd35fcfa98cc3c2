/*
 * Merges column-name lists around one key column, the prefix followed by StandardView.resourceKey.
 * When the before list has several columns including that key, the result keeps only the key
 * column or drops it. Which one depends on whether the after list contains the key and on legacy
 * mode. In every other case, before is returned unchanged.
 */
package com.quarelia.standardviews.common;

import com.quarelia.ColumnNameList;
import com.quarelia.HandlerBase;
import com.quarelia.NodeRef;
import com.quarelia.PanelSource;

import java.util.ArrayList;

class TagListMerger extends HandlerBase<ColumnNameList> {

	private static final String prefix;

	// Decodes the prefix string
	static {
		char[] chars = "".toCharArray();
		int j = 0;
		if (chars.length > 0) do {
			int mask;
			switch (j % 7) {
			case 0:
				mask = 72;
				break;
			case 1:
				mask = 32;
				break;
			case 2:
				mask = 15;
				break;
			case 3:
				mask = 82;
				break;
			case 4:
				mask = 99;
				break;
			case 5:
				mask = 32;
				break;
			default:
				mask = 3;
				break;
			}
			chars[j] = (char) (chars[j] ^ (75 ^ mask));
			j++;
		} while (j < chars.length);
		prefix = new String(chars).intern();
	}

	@Override
	public ColumnNameList replaceValue(PanelSource source, NodeRef<ColumnNameList> node, ColumnNameList after, ColumnNameList before) {
		final boolean legacymode = AbstractGraphRenderer.isLegacyMode();

		final String key = StandardView.resourceKey.get();

		final String t2 = prefix + key;

		if (before == null) {
			return before;
		}

		// Only if there are several columns, including the prefixed one.
		if (!(before.size() > 1 && before.getColumns().contains(t2))) {
			return before;
		}

		ArrayList oc = before.toArrayList();

		// With no after list, legacy mode returns before with the key column removed.
		if (after == null) {
			oc.remove(t2);
			if (legacymode) {
				before.setColumns(oc);
				return before;
			}
		}

		// Example: with before [a, key, b] and after containing key, non-legacy mode gives [key]
		// and legacy mode gives [a, b]; when after lacks key, both modes give [key].
		if (after.getColumns().contains(t2)) {
			oc.remove(t2);
			if (!legacymode) {
				oc.clear();
				oc.add(t2);
			}
		} else {
			oc.clear();
			oc.add(t2);
		}
		// before is changed in place, so the caller's own list is both modified and returned.
		before.setColumns(oc);
		return before;
	}

}
