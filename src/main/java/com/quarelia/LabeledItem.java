/*
 * List item that pairs a required string key with a value of any type, plus optional display
 * attributes for DisplayItem renderers; all its fields are final. The shorter constructors all end
 * in the eight-argument one, filling omitted attributes with null and the key code with -1.
 * Equality and hashing follow the value alone, while ordering follows the key, so two items can be
 * equal yet compare as different, or the reverse.
 */
package com.quarelia;

import java.awt.Color;

import javax.swing.Icon;

import com.quarelia.util.ValueUtils;

public class LabeledItem<T> implements Comparable<LabeledItem<T>>, DisplayItem {
	public LabeledItem(String key, T value) {
		this(key, value, null, null, null);
	}

	public LabeledItem(String key, T value, String description, Icon icon) {
		this(key, value, description, icon, null);
	}

	public LabeledItem(String key, T value, String description, Icon icon, String tooltip) {
		// -1 is the key code used whenever none is given.
		this(key, value, description, icon, tooltip, -1); 
	}

	public LabeledItem(String key, T value, String description, Icon icon, String tooltip, int keyCode) {
		this(key, value, description, icon, tooltip, keyCode, (Color) null);
	}

	public LabeledItem(String key, T value, String description, Icon icon, String tooltip, int keyCode, Color color) {
		this(key, value, description, icon, tooltip, keyCode, (String) null, color);
	}

	public LabeledItem(String key, T value, String description, Icon icon, String tooltip, int keyCode, String shortcut,
			Color color) {
		assert key != null;
		this.key = key;
		this.value = value;
		this.description = description;
		this.icon = icon;
		this.tooltip = tooltip;
		this.keyCode = keyCode;
		this.shortcut = shortcut;
		this.color = color;
		// text is the description when one is given, else the key: with description null and key
		// "Sum", text is "Sum".
		this.text = description != null ? description : key;
	}

	@Override
	public boolean equals(Object obj) {
		// Items are equal when ValueUtils.equalObjects finds their values equal, whatever their
		// keys, descriptions or icons.
		return obj instanceof LabeledItem<?>
		&& ValueUtils.equalObjects(((LabeledItem<?>) obj).value, value);
	}

	@Override
	public int hashCode() {
		// Hashes the value only, to match equals, so a null value makes this throw
		// NullPointerException.
		return value.hashCode();
	}

	@Override
	public int compareTo(LabeledItem<T> other) {
		// A null other gives -1, so this item sorts before it.
		if (other == null) {
			return -1;
		}
		// Keys are ordered ignoring case first, and the case-sensitive compare only breaks ties:
		// "abc" and "ABC" tie ignoring case, then "ABC" sorts first because uppercase letters have
		// lower char values.
		final int ignoreCase = key.compareToIgnoreCase(other.key);
		if (ignoreCase != 0) {
			return ignoreCase;
		}
		return key.compareTo(other.key);
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public String getKey() {
		return key;
	}

	@Override
	public String getTooltip() {
		return tooltip;
	}

	@Override
	public Icon getIcon() {
		return icon;
	}

	@Override
	public Color getSecondaryColor() {
		// These items keep no secondary color.
		return null;
	}

	@Override
	public Color getColor() {
		return color;
	}

	@Override
	public int getKeyCode() {
		return keyCode;
	}

	@Override
	public String getShortcut() {
		return shortcut;
	}

	public final String key;
	public final T value;
	public final String description;
	public final Icon icon;
	public final String tooltip;
	public final Color color;
	public final int keyCode;
	public final String shortcut;
	/** The text that describes the item's value: its description, else its key. */
	public final String text;

	static { if (LabeledItem.getInitStrings() != null) LabeledItem.setInitStrings(new String[2]); }
	private static String[] initStrings;

	public static void setInitStrings(String[] sr) { initStrings = sr; }
	public static String[] getInitStrings() { return initStrings; }
}
