package com.quarelia;

import java.awt.Color;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * A sorted collection of unique String tags attached to a color.
 * 
 */
public class ColoredTagSet {

	// The tags currently held in this group.
	private final SortedSet<String> tags = new TreeSet(String.CASE_INSENSITIVE_ORDER);

	// The color associated with the tags currently held in this group.
	public final Color color;

	// Whether the tags are highlighted.
	public final boolean highlighted;

	private static final String[] messages;

	// decodes the class's string table
	static {
		String[] decoded = new String[2];
		int count = 0;
		com.quarelia.bean.Bean[] initialDefaults = new com.quarelia.bean.Bean[5];
		String packed = "";
		int packedLength = packed.length();
		setDefaults(initialDefaults);
		char segmentLength = '\u0002';
		int offset = -1;
		if (packed.length() > 0) while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
			int index = 0;
			// a segment of at most one char is decoded before the length check
			boolean decodeFirst = chars.length <= 1;
			while (decodeFirst || index < chars.length) {
				decodeFirst = false;
				int mask;
				switch (index % 7) {
				case 0:
					mask = 44;
					break;
				case 1:
					mask = 64;
					break;
				case 2:
					mask = 112;
					break;
				case 3:
					mask = 4;
					break;
				case 4:
					mask = 66;
					break;
				case 5:
					mask = 65;
					break;
				default:
					mask = 3;
					break;
				}
				chars[index] = (char) (chars[index] ^ (93 ^ mask));
				index++;
			}
			decoded[count++] = new String(chars).intern();
			offset += segmentLength;
			if (offset >= packedLength) {
				break;
			}
			segmentLength = packed.charAt(offset);
		}
		messages = decoded;
	}

	public ColoredTagSet(ColoredTagSet source) {
		this.color = source.color;
		this.highlighted = source.highlighted;
		this.tags.addAll(source.tags);
	}

	public ColoredTagSet(String tag, Color color) {
		this(tag, color, false);
	}

	public ColoredTagSet(String tag, Color color, boolean highlighted) {
		if (tag == null) {
			throw new NullPointerException();
		}
		this.color = color;
		this.tags.add(tag);
		this.highlighted = highlighted;
	}

	/**
	 * If this object holds exactly one tag, return that tag. Otherwise return null.
	 * 
	 * @return null or the sole tag
	 */
	public String getOnlyTag() {
		return tags.size() == 1 ? tags.first() : null;
	}

	/**
	 * Merge the tags of the source object into this object, and return this object. If the other object is null, leave this object unchanged. The color is not changed.
	 * 
	 * @param other the set to merge, or null
	 * @return this object
	 */
	public ColoredTagSet merge(ColoredTagSet other) {
		if (other != null) {
			tags.addAll(other.tags);
		}
		return this;
	}

	/**
	 * Gets the long description string of the tags.
	 * 
	 * @return the string
	 */
	public String getDescription() {
		return joinLimited(100);
	}

	/**
	 * Gets a short summary string of the tags.
	 * 
	 * @return the string
	 */
	public String getSummary() {
		return joinLimited(3);
	}

	/**
	 * Given a limit, this method returns a new String containing the tags up to that limit, followed by a count of the
	 * remaining ones when there are more.
	 * 
	 * @param limit the maximum number of entries to include
	 * @return the new String
	 */
	private String joinLimited(int limit) {
		StringBuilder sb = new StringBuilder();
		int i = 0;

		Iterator itr = tags.iterator();
		while (itr.hasNext()) {
			sb.append((String) itr.next());
			if (itr.hasNext()) {
				sb.append(messages[0]);
			}
			i++;
			if (tags.size() > limit && i == limit - 1) {
				sb.append(com.quarelia.util.Messages.format(messages[1], new Object[]{
						(Object) Integer.valueOf(tags.size() - i)}));
				break;
			}
		}
		return sb.toString();
	}

	@Override
	public String toString() {
		return getSummary();
	}

	// Shared default beans.
	private static com.quarelia.bean.Bean[] defaults;

	public static void setDefaults(com.quarelia.bean.Bean[] defaults) {
		ColoredTagSet.defaults = defaults;
	}

	public static com.quarelia.bean.Bean[] getDefaults() {
		return ColoredTagSet.defaults;
	}

	// Shared bean properties.
	private static com.quarelia.bean.BeanProperty[] properties;

	public static com.quarelia.bean.BeanProperty[] getProperties() {
		return ColoredTagSet.properties;
	}
}
