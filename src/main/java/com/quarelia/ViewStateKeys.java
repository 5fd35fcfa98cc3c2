/*
 * Supplies view-state key strings. The five constants are plain, while the keys returned by
 * getViewStateKeys and added by collectStateKeys come from an array of eleven strings built in the
 * static initializer. collectStateKeys adds keys to the caller's set based on the ViewSpec's style
 * flag, its layout type and the filter placement resolved from the two contexts.
 */
package com.quarelia;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class ViewStateKeys {

	public static final String LAYOUT_ZONAL_KEY = "layout_zonal";
	public static final String LAYOUT_GRID_KEY = "layout_grid";
	public static final String STYLES_KEY = "styles";
	public static final String VISIBLE_FILTERS_STRATEGY_KEY = "visible_filters_strategy";
	public static final String ACTIVE_FILTERS_STRATEGY_KEY = "active_filters_strategy";

	private static final String[] STRINGS;

	static {
		// strings are stored XOR-encoded in two packed parts and decoded at class load
		String[] decoded = new String[11];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int chunkLength = 12;
		int offset = -1;
		int key = 57;
		boolean secondPart = false;
		// Decodes two packed sources in turn into one array. The first source uses key 57 and a
		// first chunk of 12 characters; the second uses key 72 and a first chunk of 6. In each
		// source, a length character comes before every later chunk.
		if (packed.length() != 0) while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 50;
						break;
					case 1:
						mask = 82;
						break;
					case 2:
						mask = 6;
						break;
					case 3:
						mask = 21;
						break;
					case 4:
						mask = 111;
						break;
					case 5:
						mask = 1;
						break;
					default:
						mask = 51;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += chunkLength) < packedLength) {
				chunkLength = packed.charAt(offset);
			} else if (secondPart) {
				break;
			} else {
				packed = "";
				packedLength = packed.length();
				chunkLength = 6;
				offset = -1;
				key = 72;
				secondPart = true;
			}
		}
		STRINGS = decoded;
	}

	/**
	 * Builds a new array on every call, so a caller changing it does not affect other callers. It
	 * picks five decoded entries in a fixed order.
	 */
	public static String[] getViewStateKeys() {
		return new String[] {
			STRINGS[6],
			STRINGS[0],
			STRINGS[3],
			
			STRINGS[4],
			STRINGS[1]
		};
	}

	/**
	 * The set drops duplicates and does not keep the array's order.
	 */
	public static Set<String> getViewStateKeySet() {
		return new HashSet<String>(Arrays.asList(getViewStateKeys()));
	}

	public static void collectStateKeys(IntegrationContext<ViewSpec> parentContext, Set<String> keys, AssistantKind grandParentContext) {
		// Read once at the start; it decides whether a matched placement returns or falls through
		// to the exception.
		boolean enabled = FeatureFlags.isEnabled();
		ViewSpec v = parentContext.integration;

		// The style and layout keys are added before the placement check, so they stay in the
		// caller's set even if the method then throws.
		if (v.applyStyles) {		
			keys.add(STRINGS[9]);
		}
		
		if (v.layoutType == LayoutType.ZONAL) {			
			keys.add(STRINGS[8]);
		} else if (v.layoutType == LayoutType.GRID) {
			keys.add(STRINGS[2]);
		} 
		
		FilterPlacement placement = FilterPlacement.resolve(grandParentContext, parentContext);
		
		// With the flag off, a matched placement still adds its key and then falls through to the
		// exception below.
		if (placement == FilterPlacement.VISIBLE_FILTERS) {				
			keys.add(STRINGS[5]);
			if (enabled) {
				return;
			}
		}
		
		if (placement == FilterPlacement.ACTIVE_FILTERS) {
			keys.add(STRINGS[10]);
			if (enabled) {
				return;
			}
		}
		
		// Reached for any placement other than the two handled above, or when the flag is off.
		throw new UnsupportedOperationException(STRINGS[7] + placement);
	}

}
