/*
 * Abstract base for factories that render a list of UrlSection template blocks into a Resource
 * from three column indices, and that list their columns. The static create methods pick the
 * concrete subclass, the scheme variant routing through the view-type one, and renderTemplate is
 * the shared helper that fills property blocks from a map. A static state value, set during class
 * initialization and open to setState, is read by renderTemplate and getCode.
 */
package com.quarelia.standardviews;

import com.quarelia.util.SortableName;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.Resources;

import java.util.List;
import java.util.Map;

public abstract class StandardViewFactory2 {
	
	/**
	 * Error message prefixes, filled once by the static block.
	 */
	private static final String[] messages;
	
	private static int state;
	
	// decodes the packed message strings
	static {
		final String[] decoded = new String[2];
		int count = 0;
		final String packed = "";
		final int packedLength = packed.length();
		int segmentLength = 21;
		// Gives state a non-zero starting value during class initialization, before any factory
		// method can run.
		setState(46);
		int position = -1;
		if (packed.length() != 0) while (true) {
			position++;
			final char[] chars = packed.substring(position, position + segmentLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0: {
					mask = 108;
					break;
				}
				case 1: {
					mask = 90;
					break;
				}
				case 2: {
					mask = 14;
					break;
				}
				case 3: {
					mask = 97;
					break;
				}
				case 4: {
					mask = 28;
					break;
				}
				case 5: {
					mask = 123;
					break;
				}
				default: {
					mask = 120;
					break;
				}
				}
				chars[index] = (char) (chars[index] ^ (116 ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += segmentLength;
			if (position >= packedLength) {
				break;
			}
			segmentLength = packed.charAt(position);
		}
		messages = decoded;
	}
	
	public abstract Resource render( //
		List<UrlSection> templateBlocks, //
		int rowFilterColumn, //
		int columnFilterColumn, //
		int valueColumn //
	);
	
	public abstract List<SortableName> getColumns();
	
	public static StandardViewFactory2 create(ViewType kind) {
		switch (kind) {
			case VIEW: return new ScaledLayout();
			case MAP: return new StandardViewFactory();
			case VIEW_KEY_SET: return new ViewKeySet();
			// Unknown kinds fail with the first message prefix followed by the kind.
			default: throw new IllegalArgumentException(messages[0] + kind);
		}
	}
	
	/**
	 * The factory for the tile numbering of the given scheme (ArcGisTileConfig, UrlSectionMapConfig): x/y/zoom keys
	 * for XYZ, the rows flipped for TMS, one digit per zoom level for a quad key.
	 */
	public static StandardViewFactory2 create(SchemeType scheme) {
		// XYZ gives ViewKeySet, TMS gives ScaledLayout and QUAD_KEY gives StandardViewFactory, all
		// through create(ViewType).
		switch (scheme) {
			case XYZ: return create(ViewType.VIEW_KEY_SET);
			case TMS: return create(ViewType.VIEW);
			case QUAD_KEY: return create(ViewType.MAP);
			default: throw new IllegalArgumentException(messages[0] + scheme);
		}
	}
	
	protected Resource renderTemplate( //
		List<UrlSection> templateBlocks, //
		Map<String, String> properties //
	) {
		final int flowState = getState();
		final StringBuilder sb = new StringBuilder();
		// Literal blocks are copied as they are, and property blocks are replaced by the map value
		// named by their text. With the state left non-zero, the blocks "tiles/", property "z" and
		// "/x" with z mapped to "4" give "tiles/4/x".
		for (final UrlSection t : templateBlocks) {
			final String text = t.getText();
			if (t.isProperty()) {
				final String value = properties.get(text);
				if (value == null) {
					// A property missing from the map stops rendering with the second message
					// prefix and the property name.
					throw new IllegalStateException(messages[1] + text);
				}
				sb.append(value);
				if (flowState == 0) {
					sb.append(text);
				}
			} else {
				sb.append(text);
			}
			if (flowState == 0) {
				break;
			}
		}
		return Resources.forText(sb.toString());
	}
	
	public static void setState(int newState) {
		state = newState;
	}
	
	public static int getState() {
		return state;
	}
	
	public static int getCode() {
		// Maps state zero to 11 and any other state to 0.
		if (getState() == 0) {
			return 11;
		}
		return 0;
	}
	
	private static IllegalArgumentException unwrap(IllegalArgumentException argumentException) {
		// Returns its argument unchanged.
		return argumentException;
	}
	
	
}
