/*
 * A toolbar component whose visibility is mirrored onto a linked overlay panel, so each setVisible
 * call shows or hides both.
 */
package com.quarelia;

class SyncedPanel extends ToolbarComponent {
	final OverlayPanel linkedPanel;
    
	SyncedPanel(OverlayPanel linkedOverlayPanel, com.quarelia.pub.ActionContext context, DataTable2 resource, ToolbarPlacement host) {
		super(context, resource, host);
		this.linkedPanel = linkedOverlayPanel;
	}
	
	@Override
	public void setVisible(boolean v) {
		super.setVisible(v);
		linkedPanel.setVisible(v);
	}
}
