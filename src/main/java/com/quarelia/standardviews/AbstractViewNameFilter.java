package com.quarelia.standardviews;

import com.quarelia.NodeProperty;
import com.quarelia.pub.SessionView;

/**
 * The name entry of a view's option menu: shows the name that the view (or its node) was given, else the
 * label of the name property, and is hidden where its owner says so. Subclasses answer by either set of
 * hooks: isEnabled/hasCustomName/getName, or isHidden/hasCustomValue/getCustomValue.
 */
public abstract class AbstractViewNameFilter {

	private static int state;

	protected final SessionView view;
	protected final NodeProperty<?> property;
	protected final boolean tabular;

	private String text;
	private boolean hidden;

	protected AbstractViewNameFilter(SessionView view, NodeProperty<?> property, boolean tabular) {
		this.view = view;
		this.property = property;
		this.tabular = tabular;
	}

	/**
	 * Reads the name and visibility again from the owner (its owner calls it once the entry is made: the
	 * subclasses read the owner they keep, which is set after this constructor).
	 */
	public void refresh() {
		hidden = isHidden();
		if (hasCustomValue()) {
			text = getCustomValue();
		} else {
			text = property == null ? null : property.getLabel();
		}
	}

	/** The name shown: the custom one, else the property's label. */
	public String getText() {
		return text;
	}

	public boolean isShown() {
		return !hidden;
	}

	protected boolean isEnabled() {
		return true;
	}

	protected boolean isHidden() {
		return !isEnabled();
	}

	protected boolean hasCustomName() {
		return false;
	}

	protected boolean hasCustomValue() {
		return hasCustomName();
	}

	protected String getName() {
		return null;
	}

	protected String getCustomValue() {
		return getName();
	}

	public static int getState() {
		return state;
	}

	public static void setState(int state) {
		AbstractViewNameFilter.state = state;
	}

	public static int getFlag() {
		return state;
	}

	public static int getLevel() {
		return state;
	}
}
