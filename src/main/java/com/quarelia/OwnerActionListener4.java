/*
 * On each action event, attaches the handler to the owner field of the ListPopupMenu it was
 * created with.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OwnerActionListener4 implements ActionListener {
	final ListPopupMenu owner;
	final Titled handler;
	OwnerActionListener4(ListPopupMenu owner,Titled handler) {
		this.owner = owner;
		this.handler = handler;
	}
	@Override public void actionPerformed(ActionEvent e) {
		handler.attach(owner.owner);
	}
}
