/*
 * When the bound menu action fires, stores the item's content name in the shared EventBus holder,
 * keyed by the owner view's model and layout info.
 */
package com.quarelia.standardviews.common;

import com.quarelia.Key2;
import com.quarelia.StringPreference;
import com.quarelia.ValueHolder3;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ContextActionListener implements ActionListener {
	final ViewItem2 item;
	final ViewSelectorButton owner;
	ContextActionListener(ViewSelectorButton owner, ViewItem2 item) {
		this.owner = owner;
		this.item = item;
	}
	/**
	 * The owner's view is read when the event fires, not when the listener is built.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		((ValueHolder3) EventBus.holder).set(this.owner.view.getModel(), (Key2) this.owner.view.getLayoutInfo(), (Object) this.item.content.name);
	}
}
