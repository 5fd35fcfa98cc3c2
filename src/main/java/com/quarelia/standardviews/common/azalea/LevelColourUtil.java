/*
 * Helpers for colour-by options. sanitiseColour returns its input when it is null, not
 * level-based, or level-based with a category equal to one of six FlagCodes values. Any other
 * category is printed to standard error after a prefix and gives null. defaultColour builds
 * options from a null colour.
 */
package com.quarelia.standardviews.common.azalea;

import java.awt.Color;

public class LevelColourUtil {
	private static final String errorPrefix;

	static ColourByOptions sanitiseColour(final ColourByOptions colourByOptions) {
		if (colourByOptions == null) {
			return null;
		}
		if (colourByOptions.colourByType != ColourByType.LEVEL) {
			return colourByOptions;
		}
		final int levelCategory = colourByOptions.levelCategory;
		if (levelCategory == FlagCodes.selectedValue) {
			return colourByOptions;
		}
		if (levelCategory == FlagCodes.unselectedValue) {
			return colourByOptions;
		}
		if (levelCategory == FlagCodes.neutralValue) {
			return colourByOptions;
		}
		if (levelCategory == FlagCodes.offValue) {
			return colourByOptions;
		}
		if (levelCategory == FlagCodes.extraValueC) {
			return colourByOptions;
		}
		if (levelCategory == FlagCodes.extraValueD) {
			return colourByOptions;
		}
		// Callers get the same null here as they do for null input.
		System.err.println(LevelColourUtil.errorPrefix + levelCategory);
		return null;
	}

	static ColourByOptions defaultColour() {
		return ColourByOptions.ofColour((Color)null);
	}

	// Decodes the error message prefix.
	static {
		// Builds the error prefix by XORing each character with the seed combined with a key that
		// cycles every seven positions.
		final char[] chars = "".toCharArray();
		final int seed = 71;
		int index = 0;
		if (chars.length > 0) do {
			int key;
			switch (index % 7) {
				case 0:
					key = 25;
					break;
				case 1:
					key = 125;
					break;
				case 2:
					key = 95;
					break;
				case 3:
					key = 32;
					break;
				case 4:
					key = 117;
					break;
				case 5:
					key = 50;
					break;
				default:
					key = 92;
					break;
			}
			chars[index] = (char)(chars[index] ^ (seed ^ key));
			++index;
		} while (index < chars.length);
		errorPrefix = new String(chars).intern();
	}
}
