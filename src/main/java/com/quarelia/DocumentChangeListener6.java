/*
 * Reacts to every edit of a watched document, whether an insert, a removal or an attribute change,
 * by asking the owning MessageInputDialog to recompute whether sending is enabled.
 */
package com.quarelia;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class DocumentChangeListener6 implements DocumentListener {


	@Override
	public void removeUpdate(DocumentEvent e) {
		owner.updateSendEnabled();			
		}

	@Override
	public void insertUpdate(DocumentEvent e) {
		owner.updateSendEnabled();		
		}

	@Override
	public void changedUpdate(DocumentEvent e) {
		// Attribute-only changes also trigger the refresh.
		owner.updateSendEnabled();			
		}

	DocumentChangeListener6(MessageInputDialog messageInputDialog) {
		owner = messageInputDialog;
	}

	
	final MessageInputDialog owner;
}
