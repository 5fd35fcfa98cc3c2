/*
 * Defines four per-node properties and one per-session preference that maps column names to
 * DetailsViewLink styles, and registers all of them with Constants when the class loads. applyAll
 * attaches each of them to a container. The style accessors follow a read-modify-write path
 * through getStyle, loadStyles, putStyle and saveStyles. Each step copies the map or the entry it
 * touches, so a caller's changes reach storage only through the setValue call in saveStyles.
 */
package com.quarelia.standardviews;

import com.quarelia.ArrayPreference;
import com.quarelia.Constants;
import com.quarelia.Container2;
import com.quarelia.OptionValue;
import com.quarelia.FilterGroup2;
import com.quarelia.ItemChangingList;
import com.quarelia.NodeProperty;
import com.quarelia.bean.MapValue;
import com.quarelia.bean.StringList;
import com.quarelia.pub.SessionView;

public class ViewLinkStyles {
	static final NodeProperty<StringList> linkFlags;
	static final NodeProperty<StringList> buttonFlags;
	static final NodeProperty<ItemChangingList> linkLabels;
	static final NodeProperty<ItemChangingList> buttonLabels;
	public static final ArrayPreference<MapValue<DetailsViewLink>> viewStyles;
	static {
		// Decodes the string table: two segments of chunks, each chunk preceded by its length
		String[] strings = new String[10];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		char chunkLength = ')';
		int offset = -1;
		int key = 94;
		boolean lastSegment = false;
		if (encoded.length() != 0) while (true) {
			offset++;
			char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
			int pos = 0;
			do {
				int mask;
				switch (pos % 7) {
				case 0:
					mask = 54;
					break;
				case 1:
					mask = 10;
					break;
				case 2:
					mask = 119;
					break;
				case 3:
					mask = 108;
					break;
				case 4:
					mask = 122;
					break;
				case 5:
					mask = 102;
					break;
				default:
					mask = 58;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
				pos++;
			} while (pos < chars.length);
			strings[count++] = new String(chars).intern();
			if ((offset += chunkLength) < encodedLength) {
				chunkLength = encoded.charAt(offset);
				continue;
			}
			if (lastSegment) {
				break;
			}
			encoded = "";
			encodedLength = encoded.length();
			chunkLength = '%';
			offset = -1;
			key = 86;
			lastSegment = true;
		}
		linkFlags = new NodeProperty<StringList>(strings[2], strings[1], 0);
		buttonFlags = new NodeProperty<StringList>(strings[0], strings[3], 0);
		linkLabels = new NodeProperty<ItemChangingList>(strings[5], strings[9], 0);
		buttonLabels = new NodeProperty<ItemChangingList>(strings[7], strings[4], 0);
		viewStyles = new ArrayPreference<MapValue<DetailsViewLink>>(strings[8], strings[6]);
		// A ButtonLinkSettings handler is attached before registration, so it is in place before
		// anything can change the preference through Constants.
		viewStyles.addHandler(new ButtonLinkSettings());
		Constants.register(linkFlags);
		Constants.register(buttonFlags);
		Constants.register(linkLabels);
		Constants.register(buttonLabels);
		Constants.register(viewStyles);
	}
	/**
	 * Adds each of the five properties to the given container, in the order they were declared.
	 */
	public static void applyAll(Container2 harness) {
		linkFlags.addChild(harness);
		buttonFlags.addChild(harness);
		linkLabels.addChild(harness);
		buttonLabels.addChild(harness);
		viewStyles.addChild(harness);
	}
	public static boolean isShowAsLink(SessionView session, FilterGroup2 column) {
		return getStyle(session, column).showAsLink;
	}

	public static boolean isShowAsButton(SessionView session, FilterGroup2 column) {
		return getStyle(session, column).showAsButton;
	}

	/**
	 * The style is read and copied, changed, and then the whole map is written back, so every
	 * other column's entry is kept as stored.
	 */
	public static void setShowAsLink(SessionView session, FilterGroup2 column, boolean showAsLink) {
		DetailsViewLink style = getStyle(session, column);
		style.showAsLink = showAsLink;
		putStyle(session, column.getName(), style);
	}

	public static void setShowAsButton(SessionView session, FilterGroup2 column, boolean showAsButton) {
		DetailsViewLink style = getStyle(session, column);
		style.showAsButton = showAsButton;
		putStyle(session, column.getName(), style);
	}

	/**
	 * A column with no stored entry gets a new default DetailsViewLink. The getters then report
	 * that default, and a setter stores it with only the one flag changed.
	 */
	private static DetailsViewLink getStyle(SessionView session, FilterGroup2 column) {
		MapValue<DetailsViewLink> styles = loadStyles(session);
		DetailsViewLink columnStyle = styles.get(column.getName());
		if (columnStyle == null) {
			return new DetailsViewLink();
		}
		DetailsViewLink result = columnStyle.copy();
		return result;
	}

	/**
	 * A null style is stored as a null entry under the column name instead of removing the key.
	 */
	private static void putStyle(SessionView session, String columnName, DetailsViewLink linkStyle) {
		DetailsViewLink toStore = linkStyle == null ? null : linkStyle.copy();
		MapValue<DetailsViewLink> styles = loadStyles(session);
		styles.put(columnName, toStore);
		saveStyles(session, styles);
	}

	/**
	 * A session with no stored value starts from an empty map. The result is always a copy, so
	 * putStyle can change it freely.
	 */
	private static MapValue<DetailsViewLink> loadStyles(SessionView session) {
		MapValue<DetailsViewLink> viewStyles2 = viewStyles.getValue(session);
		if (viewStyles2 == null) {
			return new MapValue<DetailsViewLink>();
		}
		MapValue<DetailsViewLink> result = viewStyles2.copy();
		return result;
	}

	private static void saveStyles(SessionView session, MapValue<DetailsViewLink> styles) {
		// The map is copied again before storing, so later changes to the caller's map do not
		// reach the preference.
		MapValue<DetailsViewLink> toStore = styles == null ? null : styles.copy();
		viewStyles.setValue(session, toStore);
	}
}
