/*
 * Standard view settings panel whose legend preferences get a label fixed once when the class
 * loads. The static flags array is shared by every instance and read each time legend preferences
 * are created.
 */
package com.quarelia.standardviews;

import com.quarelia.bean.Bean;
import com.quarelia.standardviews.common.azalea.ControlBase;
import com.quarelia.standardviews.common.azalea.ExtendedMetaUtils;
import com.quarelia.standardviews.common.azalea.ViewType2;

public class StyledAzaleaPanel
		extends
			com.quarelia.standardviews.common.azalea.StandardViewSettings {
	public StyledAzaleaPanel(ViewType2 viewType, ControlBase controls) {
		super(viewType, controls);
	}

	@Override
	protected ExtendedMetaUtils createLegendPrefs() {
		// Starts from the base class's preferences and changes only the label.
		ExtendedMetaUtils legendPreferences = super.createLegendPrefs();

		int[] keyValues = getFlags();

		legendPreferences.setLabel(label);

		if (keyValues != null) {
			Bean.setValues(new String[2]);
		}

		return legendPreferences;
	}
	
	private static int[] flags = null;
	
	public static void setFlags(int[] flags) {
		StyledAzaleaPanel.flags = flags;
	}
	
	public static int[] getFlags() {
		return flags;
		
	}	
	
	/**
	 * Set once by the static block from decode, so every instance uses the same label.
	 */
	private static final String label;

	static {
		if (getFlags() != null) {
			setFlags(new int[2]);
		}
		label = decode("");
	}

	/**
	 * Each char is XORed with 49 XOR keyAt(i % 7), so the key repeats every seven chars; for
	 * example, index 8 uses keyAt(1). The result is interned. Empty input is returned at once,
	 * which also keeps the do-while from indexing an empty array.
	 */
	private static String decode(String encoded) {
		if (encoded.isEmpty()) return encoded;
		char[] chars = encoded.toCharArray();
		int i = 0;
		do {
			chars[i] = (char) (chars[i] ^ (49 ^ keyAt(i % 7)));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	/**
	 * Index 6 takes the default branch.
	 */
	private static int keyAt(int index) {
		switch (index) {
			case 0:
				return 13;
			case 1:
				return 96;
			case 2:
				return 55;
			case 3:
				return 80;
			case 4:
				return 4;
			case 5:
				return 5;
			default:
				return 54;
		}
	}

}
