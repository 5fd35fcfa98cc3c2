package com.quarelia;

import java.awt.Window;

public interface ManagedWindow extends ContextMenuOwner {
	
	public Window getWindow();

	public void setTitle(String title);

	public ResizeAwareRootPane getPanel();

	/** The pane that lies over the window's content and ignores its events while the window is busy: its root pane. */
	public default ResizeAwareRootPane getOverlay() {
		return getPanel();
	}

	public void dispose();

	public boolean isVisible();

	public ChildWindowController getController();
		
}
