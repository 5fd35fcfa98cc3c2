package com.quarelia;

import javax.swing.JComponent;

class CyclingPanelTransparency extends ComponentFade {
	final CyclingPanel panel;
	
	CyclingPanelTransparency(final CyclingPanel inPanel, final JComponent inComponent, final DataTable2 inContext) {
		panel = inPanel;
		super(inComponent, inContext);
	}

	@Override
	protected void applyTransparency(final float inTransparency) {
		panel.forwardButton.setTransparency(inTransparency);
		panel.forwardLabel.setTransparency(inTransparency);
		panel.backButton.setTransparency(inTransparency);
		panel.backLabel.setTransparency(inTransparency);
		panel.rewindButton.setTransparency(inTransparency);
		panel.rewindLabel.setTransparency(inTransparency);
		panel.actionButton.setTransparency(inTransparency);
		panel.statusLabel.setTransparency(inTransparency);
		panel.forwardSlider.setTransparency(inTransparency);
		panel.backSlider.setTransparency(inTransparency);
		panel.rewindSlider.setTransparency(inTransparency);
	}

	@Override
	protected boolean isPanelActive() {
		if(!panel.isShowing()) return false;
		return panel.getSelectedIndex() == 1;
	}
	    
	@Override
	protected float getTransparency(final Appearance inAppearance) {
		return inAppearance.cyclingToolbarTransparency;
	}
	
}
