/*
 * Triangle menu button whose popup is refilled from the cycling panel's menu provider on each
 * populate, and which calls onMenuClosed whenever the popup is hidden.
 */
package com.quarelia;

class CyclingPanelMenu extends TriangleMenuButton {
	
	final CyclingPanel cyclingPanel;
	
	CyclingPanelMenu(CyclingPanel cyclingPanel, String label, ArrowStyle arrowStyle) {
		super(label, arrowStyle);
		this.cyclingPanel = cyclingPanel;
	}

    @Override
    protected void populate() {
		// Clears old entries so repeated populates don't stack items.
		removeAll();

		// context menu here for panel cycling buttons
		cyclingPanel.model.source.getMenuProvider().buildMenu(getPopupMenu());
	}

    @Override
    public void setPopupMenuVisible(boolean b) {
		super.setPopupMenuVisible(b);
		
		if (!b) {
	        // Menu has closed.
			onMenuClosed();
		}
	}
    
}
