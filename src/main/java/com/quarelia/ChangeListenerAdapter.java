/*
 * Forwards both Swing ChangeEvents and ChangeEvent2 events to the toolbar's updateButtonStates, so
 * either kind of change refreshes its buttons.
 */
package com.quarelia;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ChangeListenerAdapter implements ChangeListener {
	
	final RichTextToolbar site;

	ChangeListenerAdapter(RichTextToolbar site) {
		this.site = site;
	}

	protected ChangeListenerAdapter() {
		this(null);
	}

	@Override
	public void stateChanged(ChangeEvent e){
		site.updateButtonStates();
	}

	public void onEvent(ChangeEvent2 event) {
		site.updateButtonStates();
	}

}
