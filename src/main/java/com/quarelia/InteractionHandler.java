/*
 * Contract for a component that takes AWT and mouse events, shows tooltips, reports its mouse
 * position and title, registers components with text and tips, and supplies a Resource bundle.
 */
package com.quarelia;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;

import com.quarelia.util.res.Resource;

public interface InteractionHandler
{
	public void handleEvent(AWTEvent e);
	public void handleMouseEvent(MouseEvent e);
	public void setTooltip(String msg);
	public Point getMousePosition();
	public String getTitle();
	void registerComponent(Component c, String string);
	void registerComponentWithTip(Component c, String string, String tip);
	Resource getResourceBundle();
}
