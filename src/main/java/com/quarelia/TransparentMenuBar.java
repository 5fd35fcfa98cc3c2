package com.quarelia;

import javax.swing.JMenuBar;

class TransparentMenuBar extends JMenuBar {
	
	TransparentMenuBar() {
		PopupRegistry.registerMenu(this);
	}

	@Override
	public void updateUI() {
	    super.updateUI();
        setOpaque(false);
    }
	
}
