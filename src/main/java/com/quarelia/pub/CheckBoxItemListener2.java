/*
 * Stores a checkbox menu item's selection under its toolbar item's id in toolbar settings on every
 * state change, then saves those settings for the view of the owner's window.
 */
package com.quarelia.pub;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBoxMenuItem;

class CheckBoxItemListener2 implements ItemListener {
	final ViewToolbarItemsSettings model;
	final ToolbarItem valueSource;
	final JCheckBoxMenuItem item;
	final MinorWindowPopupMenu owner;
	
	CheckBoxItemListener2(final MinorWindowPopupMenu owner, final ViewToolbarItemsSettings model, final ToolbarItem valueSource, final JCheckBoxMenuItem item) {
		this.owner = owner;
		this.model = model;
		this.valueSource = valueSource;
		this.item = item;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		// Without a model, each event gets a fresh settings object, so entries written by earlier
		// events are not carried over here.
		ViewToolbarItemsSettings model2
		= this.model != null ? this.model : new ViewToolbarItemsSettings();

		model2.itemsToValueMap.put(
				valueSource.getItemId(),
				item.isSelected());
		ViewToolbarItemsSettings.save(owner.window.getView(), model2);
	}
}
