package com.quarelia.pub;

import javax.swing.JComponent;

/**
 * The categories of the items of a view's menu (StandardViewMenu): its editing items and its formula items.
 */
public enum MenuCategory {
	EDIT,
	FORMULAS;

	/** Marks the item as one of this category: the category is kept as the item's client property. */
	public void apply(final JComponent item) {
		item.putClientProperty(MenuCategory.class, this);
	}
}
