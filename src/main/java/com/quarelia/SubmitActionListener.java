/*
 * On an action, copies the model's value to Clipboard2 between EditSession.begin and end; a null
 * value does nothing.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SubmitActionListener implements ActionListener {

	final RichTextPopupMenu owner;
	
	SubmitActionListener(RichTextPopupMenu thiz) {
		owner = thiz;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (owner.model.getValue()==null) {
			return;
		} else {
			EditSession editSession = EditSession.begin(owner.model);
			Clipboard2.put(owner.model.getValue());
			editSession.end();
			return;
		}
	}

}
