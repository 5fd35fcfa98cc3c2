/*
 * Converts between a list of column names and two selection settings, a sort flag and a range
 * string, both read and written at the resolved path. prepareValue builds a list from those
 * settings when no value is given, and finishValue writes the settings back from the final list.
 */
package com.quarelia.standardviews.common;

import com.quarelia.Constants;
import com.quarelia.ColumnNameList;
import com.quarelia.HandlerBase;
import com.quarelia.PanelSource;
import com.quarelia.NodeRef;

import java.util.List;

class ValueResolver extends HandlerBase<ColumnNameList> {

	@Override
	public ColumnNameList prepareValue(PanelSource model,
			NodeRef<ColumnNameList> path, ColumnNameList value) {
		// A non-null value passes through unchanged; only a missing value is rebuilt from the
		// settings, and if sorting is off the result stays null.
		if (value == null) {
			boolean sort = SelectionSettings.sortSetting.peekOrDefault(
					model, path.resolve());
			if ( sort) {
				String s = SelectionSettings.rangeSetting.peekOrDefault(model, path.resolve());
				// A null or missing-value range falls back to a one-entry list of names[0] joined
				// to the resource key's value; otherwise the stored range string becomes the list.
				if (s == null || s.equals(Constants.MissingValue.getText()))
					return new ColumnNameList( new String[] { names[0] + StandardView.resourceKey.getValue() } );
				else
					return new ColumnNameList(s);
			} else
				return null;
		} else
			return value;
	}

	@Override
	public ColumnNameList finishValue(PanelSource model,
			NodeRef<ColumnNameList> path, ColumnNameList value) {
		
		// A null or empty list turns the sort flag off, so a later prepareValue call returns null.
		if (value == null || value.size() == 0) {
			SelectionSettings.sortSetting.set(model, path.resolve(), false);
			return value;
		}
		List list = value.toArrayList();
		// A list holding names[1] plus the resource key turns sorting on and clears the range; any
		// other list stores its first entry as the range.
		if (list.contains(names[1] + StandardView.resourceKey.getValue())) {
			SelectionSettings.sortSetting.set(model, path.resolve(), true);
			SelectionSettings.rangeSetting.set(model, path.resolve(), null);
			return value;
		}
		SelectionSettings.sortSetting.set(model, path.resolve(), true);
		SelectionSettings.rangeSetting.set(model, path.resolve(), value.toArrayList().get(0));
		return value;
	}

	private static final String[] names; 
	
	static {
		names = decodeAll("", 28, 2);
	}

	/**
	 * Splits a packed constant into its masked parts and decodes each; every
	 * part after the first is preceded by a char holding its length.
	 */
	private static String[] decodeAll(String packed, int firstLength, int count) {
		String[] result = new String[count];
		int n = 0;
		int length = firstLength;
		int pos = -1;
		if (packed.length() == 0) return result;
		while (true) {
			pos++;
			result[n++] = decode(packed.substring(pos, pos + length));
			pos += length;
			if (pos >= packed.length())
				return result;
			length = packed.charAt(pos);
		}
	}

	/** Reverses the XOR masking applied to this class's string constants. */
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		int i = 0;
		do {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 53;
				break;
			case 1:
				mask = 126;
				break;
			case 2:
				mask = 43;
				break;
			case 3:
				mask = 21;
				break;
			case 4:
				mask = 60;
				break;
			case 5:
				mask = 89;
				break;
			default:
				mask = 127;
				break;
			}
			chars[i] = (char) (chars[i] ^ (101 ^ mask));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
	
}
