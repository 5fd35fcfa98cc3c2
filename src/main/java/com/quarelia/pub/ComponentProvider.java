package com.quarelia.pub;

import javax.swing.JComponent;

/**
 * An instance of this interface can provide a Swing {@code JComponent}
 * to be placed on the UI.
 */
public interface ComponentProvider 
{
	/** Get the Swing Component */
	public JComponent getComponent();

}
