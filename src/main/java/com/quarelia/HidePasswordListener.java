/*
 * Hides the whole window containing the password field when an action fires on it.
 */
package com.quarelia;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPasswordField;

class HidePasswordListener implements ActionListener
{
	HidePasswordListener (final JPasswordField passwordField)
	{
		this.passwordField=passwordField;
	}
	
	
	@Override public void actionPerformed (final ActionEvent e)
	{
		// Resolves the window from the field at event time, so the listener hides whichever window
		// currently holds the field.
		final Window w=WindowPositioner.getWindowOf(passwordField);
		w.setVisible(false);
	}
	
	
	final JPasswordField passwordField;
}
