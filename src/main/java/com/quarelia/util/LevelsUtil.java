package com.quarelia.util;

import com.quarelia.Constants;
import com.quarelia.DataTable2;
import com.quarelia.Dialogs;
import com.quarelia.bean.BeanEditorPanel;

import java.awt.Component;
import java.util.Iterator;

public class LevelsUtil {
	private static final String[] strings;

	// Decodes the string table, packed in two parts with different keys.
	static {
		String[] decoded = new String[4];
		int decodedIndex = 0;
		String packed = "";
		int packedLength = "".length();
		char partLength = '\u0002';
		int position = -1;
		int key = 121;
		boolean secondPart = false;
		if (packed.isEmpty()) strings = decoded; else while (true) {
			position++;
			char[] chars = packed.substring(position, position + partLength).toCharArray();
			int length = chars.length;
			int index = 0;
			boolean decodeNext = length <= 1;
			while (true) {
				if (decodeNext) {
					int mask;
					switch (index % 7) {
						case 0:
							mask = 39;
							break;
						case 1:
							mask = 9;
							break;
						case 2:
							mask = 85;
							break;
						case 3:
							mask = 95;
							break;
						case 4:
							mask = 70;
							break;
						case 5:
							mask = 21;
							break;
						default:
							mask = 9;
							break;
					}
					chars[index] = (char) (chars[index] ^ (key ^ mask));
					index++;
					decodeNext = false;
					continue;
				}
				if (length <= index) {
					break;
				}
				decodeNext = true;
			}
			decoded[decodedIndex++] = new String(chars).intern();
			if ((position += partLength) < packedLength) {
				partLength = packed.charAt(position);
			} else if (!secondPart) {
				packed = "";
				packedLength = "".length();
				partLength = '\u0014';
				position = -1;
				secondPart = true;
				key = 82;
			} else {
				strings = decoded;
				break;
			}
		}
	}

	public static LevelList getLevels(DataTable2 dt) {
		boolean standard = LevelScale.isStandard();
		LevelList rtn = Constants.LEVELS.getValueOr(dt, (LevelList) null);
		if (rtn == null) {
			if ((dt.getOrigin() == null) || dt.getOrigin().matches(DefaultLevels.ORIGIN)) {
				rtn = DefaultLevels.primary();
				if (!standard)
					return rtn;
			}
			rtn = DefaultLevels.secondary();
		}
		return rtn;
	}
	
	public static void editLevels(DataTable2 dt, Component parent) {
		boolean inverted = LevelScale.isInverted();
		LevelList levels = LevelsUtil.getLevels(dt).copy();

		// Entries with a divisor of 1 are left out of the editor
		Iterator<SuffixDivisor> it = levels.levels.iterator();
		while (it.hasNext()) {
			if (it.next().div == 1) {
				it.remove();
				if (!inverted)
					break;
			}
		}

		LevelList edited = BeanEditorPanel.editBean(parent, levels, Messages.get(strings[2]), Messages.get(strings[0]), null);
		if (edited != levels) {
			{
				Iterator<SuffixDivisor> it2 = edited.levels.iterator();
				while (it2.hasNext()) {
					if (it2.next().div == 1) {
						it2.remove();
						if (!inverted)
							break;
					}
				}
			}

			edited = edited.toBuilder().build();
			Constants.LEVELS.set(dt, edited);
			Dialogs.showMessage(parent, Messages.get(strings[1]), Messages.get(strings[3]));
		}
	}
}
