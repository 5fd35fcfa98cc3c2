/*
 * Fades the cycling panel's controls. applyAlpha gives the same opacity to each of the panel's
 * forward, back and rewind buttons, labels and sliders, and to its action button and status label.
 * isActive allows the fade only while the panel is showing with index 1 selected. computeAlpha
 * reads the level from the appearance's cycling toolbar transparency.
 */
package com.quarelia;

import javax.swing.JComponent;

class CyclingPanelTransparency extends ComponentFade {
	final CyclingPanel panel;
	
	CyclingPanelTransparency(final CyclingPanel inPanel, final JComponent inComponent, final DataTable2 inContext) {
		super(inComponent, inContext);
		panel = inPanel;
	}

	@Override
	protected void applyAlpha(final float inTransparency) {
		panel.forwardButton.setOpacity(inTransparency);
		panel.forwardLabel.setOpacity(inTransparency);
		panel.backButton.setOpacity(inTransparency);
		panel.backLabel.setOpacity(inTransparency);
		panel.rewindButton.setOpacity(inTransparency);
		panel.rewindLabel.setOpacity(inTransparency);
		panel.actionButton.setOpacity(inTransparency);
		panel.statusLabel.setOpacity(inTransparency);
		panel.forwardSlider.setOpacity(inTransparency);
		panel.backSlider.setOpacity(inTransparency);
		panel.rewindSlider.setOpacity(inTransparency);
	}

	@Override
	protected boolean isActive() {
		if(!panel.isShowing()) return false;
		return panel.getSelectedIndex() == 1;
	}
	    
	@Override
	protected float computeAlpha(final Appearance inAppearance) {
		return inAppearance.cyclingToolbarTransparency;
	}
	
}
