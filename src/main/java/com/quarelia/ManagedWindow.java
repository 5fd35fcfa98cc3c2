package com.quarelia;

import java.awt.Window;

public interface ManagedWindow extends ContextMenuOwner {
	
	public Window getWindow();

	public void setTitle(String title);

	public ResizeAwareRootPane getPanel();

	public void dispose();

	public boolean isVisible();

	public ChildWindowController getController();
		
}
