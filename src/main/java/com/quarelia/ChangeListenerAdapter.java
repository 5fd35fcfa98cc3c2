package com.quarelia;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ChangeListenerAdapter implements ChangeListener {
	
	final RichTextToolbar site;

	ChangeListenerAdapter(RichTextToolbar site) {
		this.site = site;
	}

	@Override
	public void stateChanged(ChangeEvent e){
		site.updateButtonStates();
	}

}
