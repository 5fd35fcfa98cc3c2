/*
 * Describes a named, optionally styled display choice, wrapping a SortableName with a tooltip, a
 * foreground colour and an order value. Identity follows the name: equals uses SortableName.sameAs
 * and hashCode uses the raw text. compareTo orders first by type via BeanUtils3, then by displayed
 * name, then by raw text. applyTo copies the optional styling onto a FontAwareRadioButton, and the
 * DisplayItem getters expose the same fields, with no icon, background or help text.
 */
package com.quarelia;

import com.quarelia.bean.BeanUtils3;
import com.quarelia.util.SortableName;

import java.awt.Color;

import javax.swing.Icon;

public final class DisplayEntry implements Comparable<Object>, DisplayItem {
	private final SortableName nameValue;
	private final String tooltip;
	private final Color foreground;
	private final int order;
	
	/**
	 * The string constructors wrap the text in a SortableName. Constructors without a colour leave
	 * foreground null, which applyTo skips and getForeground returns as is.
	 */
	public DisplayEntry(String nameDisplayValue, int order, String tooltip) {
		this(new SortableName(nameDisplayValue), order, tooltip);
	}

	public DisplayEntry(String nameDisplayValue, int order, String tooltip, Color foreground) {
		this(new SortableName(nameDisplayValue), order, tooltip, foreground);
	}
	
	public DisplayEntry(SortableName nameValue, int order, String tooltip) {
		this(nameValue, order, tooltip, null);
	}
	
	public DisplayEntry(SortableName nameValue, int order, String tooltip, Color foreground) {
		this.nameValue = nameValue;
		this.order = order;
		this.tooltip = tooltip;
		this.foreground = foreground;
	}
	
	@Override
	public String toString() {
		return getDisplayName();
	}
	
	public String getDisplayName() {
		return nameValue.display();
	}

	public SortableName getNameValue() {
		return nameValue;
	}
	
	public String getKey() {
		return nameValue.getText();
	}
	
	/** Returns whether the name of the object is equal to that of this. */
	@Override
	public boolean equals(Object object) {
		if (object instanceof DisplayEntry) {
			DisplayEntry e = (DisplayEntry)object;
			return e.nameValue.sameAs(this.nameValue);
		} else {
			return false;
		}
	}
	
	public void applyTo(FontAwareRadioButton b) {
		// A negative order skips the font style, and a null tooltip or foreground leaves the
		// button's current value unchanged.
		if (order >= 0) b.setFontStyle(order);
		if (tooltip!=null) b.setToolTipText(tooltip);
		if (foreground!=null) b.setForeground(foreground);
	}
	
	/** Sorts using the names of the two objects. */
	@Override
	public int compareTo(Object o) {
		
		// Objects of a different type are ordered by BeanUtils3.compareTypes alone. Reaching the
		// cast below takes a zero result, meaning o is treated as a DisplayEntry.
		int delta = BeanUtils3.compareTypes(this, o);
		if (delta!=0) return delta;

		DisplayEntry otherEntry = (DisplayEntry)o;
		// Entries with the same display string, for example two names that display alike, are told
		// apart by their raw text.
		delta = nameValue.display().compareTo(otherEntry.nameValue.display());
		if (delta!=0) return delta;
		
		// fall back to raw text
		return nameValue.getText().compareTo(otherEntry.nameValue.getText());
	}
	
	/** Returns the hashCode of the name. */
	@Override
	public int hashCode() {
		// Hashes the raw text, the same value that getKey and getSortKey return.
		return nameValue.getText().hashCode();
	}

	@Override
	public String getSortKey() {
		return getKey();
	}

	@Override
	public String getLabel() {
		return getDisplayName();
	}

	@Override
	public String getToolTip() {
		return tooltip;
	}

	@Override
	public Icon getIcon() {		
		return null;
	}

	@Override
	public Color getBackground() {
		return null;
	}

	@Override
	public Color getForeground() {
		return foreground;
	}

	@Override
	public int getOrder() {
		return order;
	}

	@Override
	public String getHelpText() {
		return null;
	}

}
