package com.quarelia.standardviews.common.azalea;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Integer flag codes, each registered under a name.
 */
public class FlagCodes {

	public static final int selectedValue;

	public static final int unselectedValue;

	public static final int neutralValue;

	public static final int offValue;

	public static final int extraValueA;

	public static final int extraValueB;

	public static final int extraValueC;

	public static final int extraValueD;

	/** The level code of a horizontal pane breakdown (AbstractBreakdownView adds those levels with it). */
	public static final int PANED_HORIZONTALLY;

	/** The level code of a vertical pane breakdown (AbstractBreakdownView adds those levels with it). */
	public static final int PANED_VERTICALLY;

	/** The level code of the breakdown that a pie chart colours by: its slices' level (PieSeries adds them as level C). */
	public static final int COLOUR_BY;

	private static final String[] labels;
	private static String[] strings;
	private static final Map<Integer, String> namesByKey;
	public static final ArrayList<Integer> registeredKeys;

	static {
		String[] decoded = new String[11];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		String[] initialStrings = new String[5];
		char partLength = '\u0004';
		int offset = -1;
		setStrings(initialStrings);

		// The encoded table has two blocks: the first is decoded with key 57,
		// the second with key 9 and an initial part length of 6.
		int key = 57;
		boolean secondBlock = false;
		if (encoded.length() != 0) while (true) {
			offset++;
			char[] chars = encoded.substring(offset, offset + partLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:		mask = 83; break;
					case 1:		mask = 19; break;
					case 2:		mask = 85; break;
					case 3:		mask = 64; break;
					case 4:		mask = 69; break;
					case 5:		mask = 40; break;
					default:	mask = 33; break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += partLength) < encodedLength) {
				partLength = encoded.charAt(offset);
				continue;
			}
			if (secondBlock) {
				break;
			}
			encoded = "";
			encodedLength = encoded.length();
			partLength = '\u0006';
			offset = -1;
			key = 9;
			secondBlock = true;
		}
		labels = decoded;
		registeredKeys = new ArrayList<>();
		namesByKey = new HashMap<>();

		selectedValue = register( 1, labels[4]);
		unselectedValue = register( 2, labels[10]);
		neutralValue = register( 3, labels[ 0]);
		offValue = register( 4, labels[ 3]);

		extraValueA = register(100, labels[ 7]);
		extraValueB = register(101, labels[ 5]);
		extraValueC = register(102, labels[ 2]);
		extraValueD = register(103, labels[ 9]);

		PANED_HORIZONTALLY = unselectedValue;
		PANED_VERTICALLY = selectedValue;
		COLOUR_BY = extraValueC;
	}

	private static int register(int key, String name) {
		registeredKeys.add(key);
		if (namesByKey.put(key, name) != null) {
			throw new IllegalStateException(labels[6] + key + labels[8] + name);
		}
		return key;
	}

	protected FlagCodes() {
	}

	public static String nameOf(int key) {
		String code = namesByKey.get(key);
		return code != null ? code : labels[1] + key + "";
	}

	public static int resolve(boolean axisInSelection, boolean alphaMode) {
		if (alphaMode) {
			return axisInSelection ? unselectedValue : selectedValue;
		} else {
			return axisInSelection ? selectedValue : unselectedValue;
		}
	}

	public static int resolveFor(OrientedGeometry geom, boolean forwardMode) {
		return resolve(geom.isHorizontal(), forwardMode);
	}

	public static boolean applyForward(ChartItemList items, int lastIndex, OrientedGeometry geom) {
		return items.matchesType(lastIndex, resolveFor(geom, true));
	}

	public static boolean applyBackward(ChartItemList items, int lastIndex, OrientedGeometry geom) {
		return items.matchesType(lastIndex, resolveFor(geom, false));
	}

	public static boolean applyFlag(ChartItemList items, int lastIndex, boolean alphaMode) {
		return items.matchesType(lastIndex, resolve(alphaMode, true));
	}

	public static boolean applyFlagStrict(ChartItemList items, int lastIndex, boolean alphaMode) {
		return items.matchesType(lastIndex, resolve(alphaMode, false));
	}

	/**
	 * Whether the flag is one of the selected, unselected or neutral codes, or
	 * the off code.
	 *
	 * @param flag the flag to test
	 * @return {@code true} if and only if the flag is one of those codes
	 */
	public static boolean isSelectable(int flag) {
		return isTruthy(flag) || isOff(flag);
	}

	public static boolean isTruthy(int flag) {
		return flag == unselectedValue || flag == selectedValue || flag == neutralValue;
	}

	public static boolean isOff(int flag) {
		return flag == offValue;
	}

	public static void setStrings(String[] abc) {
		strings = abc;
	}

	public static String[] getStrings() {
		return strings;
	}
}
