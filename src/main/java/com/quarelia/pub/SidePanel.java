package com.quarelia.pub;

import java.awt.BorderLayout;
import java.awt.Dimension;

/**
 * A side panel of the desktop layout, beside the view's windows. The layout sets its width from the view's
 * settings; it is shown while it holds a component.
 */
public class SidePanel extends FocusPanel {

	public SidePanel() {
		super(new BorderLayout());
	}

	/**
	 * Sets the width that the layout gives this panel.
	 */
	public void setExtent(int extent) {
		setPreferredSize(new Dimension(extent, 0));
		revalidate();
	}

	@Override
	public boolean isVisible() {
		return super.isVisible() && getComponentCount() > 0;
	}
}
