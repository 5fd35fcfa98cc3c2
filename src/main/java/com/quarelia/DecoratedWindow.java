package com.quarelia;

import javax.swing.JRootPane;
import javax.swing.JWindow;

/**
 * A window without the system's decoration: its root pane ({@link CustomRootPane}) paints the window's
 * background itself.
 */
public class DecoratedWindow extends JWindow
{
	@Override
	protected JRootPane createRootPane()
	{
		return new CustomRootPane(this);
	}
}
