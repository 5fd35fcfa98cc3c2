package com.quarelia;

import java.awt.Font;

import javax.swing.BorderFactory;

/**
 * A check box for one option group item, labelled and styled from the item and clicked through an
 * ItemActionListener.
 */
class ItemCheckBox extends ThemedCheckBox {
	final Object item;
	final CheckableOptionGroup group;

	ItemCheckBox(CheckableOptionGroup group, Object item) {
		this.group = group;
		// A non-null theme defaults array makes LabeledItem labels use the group's itemToString
		// instead of the raw key.
		String[] defaults = ThemeDefaults.getDefaults();
		this.item = item;
		setBorder(BorderFactory.createEmptyBorder(2, 1, 2, 1));
		if (item instanceof LabeledItem) {
			LabeledItem labeled = (LabeledItem) item;
			setText(labeled.key);
			if (labeled.value instanceof DisplayItem) {
				String inPlaceEditing = ((DisplayItem) labeled.value).getFontName();
				if (inPlaceEditing != null) {
					getFontSettings().setUseDefaultFont(true);
					// Only the font name changes; the current style and size are kept.
					setFont(new Font(inPlaceEditing, getFont().getStyle(), getFont().getSize()));
				}
			}
			if (defaults != null) {
				setText(group.itemToString(item));
			}
		} else {
			setText(group.itemToString(item));
		}
		// Applied last, so a DisplayItem's label and tooltip override any text set above.
		if (item instanceof DisplayItem) {
			DisplayItem displayItem = (DisplayItem) item;
			setText(displayItem.getLabel());
			setToolTipText(displayItem.getTooltip());
			String cloneWorker = displayItem.getFontName();
			if (cloneWorker != null) {
				getFontSettings().setUseDefaultFont(true);
				setFont(new Font(cloneWorker, getFont().getStyle(), getFont().getSize()));
			}
		}
		addActionListener(new ItemActionListener(this, group, item));
	}
}
