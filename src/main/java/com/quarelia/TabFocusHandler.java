package com.quarelia;

import java.awt.event.MouseEvent;

/**
 * Handles a click on an editor's tab (ClickAdapter hands the click on to it).
 */
public interface TabFocusHandler
{
	void handleClick(MouseEvent e);
}
