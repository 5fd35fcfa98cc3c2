/*
 * Forwards every action event and every document change (insert, remove or attribute change) to
 * the panel's storeSelectedItem, so the panel stores its selection again whenever either kind of
 * input changes.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class DimensionSettingsListener implements ActionListener, DocumentListener {

	final DimensionSettingsPanel panel;
	DimensionSettingsListener(DimensionSettingsPanel panel) {
		this.panel=panel;
	}

	
	@Override
	public void actionPerformed(ActionEvent e) {
		panel.storeSelectedItem();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		panel.storeSelectedItem();
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		panel.storeSelectedItem();
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		panel.storeSelectedItem();
	}
	
}
