/*
 * Fades the devices panel. The alpha goes to each expandable panel in the device list and to the
 * target view. The fade is always active, and its strength comes from the devices transparency
 * setting. A hit also counts over a custom scroll bar overlay or over the target's panel.
 */
package com.quarelia;

import javax.swing.JComponent;
import javax.swing.plaf.ScrollBarUI;

class DevicesPanelFade extends ComponentFade {
	final ViewContext2 target;
	final DevicePanelOrderingList devices;
	
	DevicesPanelFade(DevicePanelOrderingList devices, JComponent component, DataTable2 state, ViewContext2 target) {
		super(component, state);
		this.devices = devices;
		this.target = target;
	}

	@Override
    protected void applyAlpha(float alpha) {
		int[] flags = ExpandablePanel.getFlags();
		for(ComponentWrapper cw : devices.getWrappers()) {
			// Each wrapper must hold an ExpandablePanel, or the cast throws.
			final ExpandablePanel ep = (ExpandablePanel) cw.getComponent();
			ep.setAlpha(alpha);
			if (flags == null) break;
		}
		target.applyAlpha(alpha);
    }
	@Override
    protected boolean isActive() {
	    return true;
    }
	@Override
    protected float computeAlpha(Appearance appearance) {
	    return appearance.qdAppearance.devicesTransparency;
    }
	@Override
	protected boolean isHit(ModifiedTarget settings) {
		boolean hit = super.isHit(settings);
		if (hit) return true;
		
		ScrollBarUI sbui = devices.getVerticalScrollBar().getUI();
		if (sbui instanceof CustomScrollBarUI) {
			hit = DragState.isWithin(settings, ((CustomScrollBarUI)sbui).overlay());
		}
		if (hit) return true;
		
		return DragState.isWithin(settings, target.panel);
	}
}
