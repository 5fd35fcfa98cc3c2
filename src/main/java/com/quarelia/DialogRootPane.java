/*
 * Root pane for a DialogConstants panel. Its layout step places the panel by its anchor, preferred
 * size and placement instead of fitting the window.
 */
package com.quarelia;

import java.awt.Rectangle;
import java.awt.Window;

class DialogRootPane extends ResizeAwareRootPane
{
	final DialogConstants panel;
	
	DialogRootPane(DialogConstants owner, Window window) { 
		super(window);
		panel = owner;
	}

	@Override
	protected void layoutContent()
	{
		Rectangle r = DialogConstants.computeBounds(panel.anchor, panel, panel.getPreferredSize(), panel.placement);
		panel.setBounds(r);
		panel.validate();
	}
}
