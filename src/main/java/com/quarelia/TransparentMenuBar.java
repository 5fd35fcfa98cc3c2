/*
 * A menu bar registered with LightWeightPopups on creation, which turns non-opaque again after
 * each UI update.
 */
package com.quarelia;

import javax.swing.JMenuBar;

class TransparentMenuBar extends JMenuBar {
	
	TransparentMenuBar() {
		LightWeightPopups.registerMenu(this);
	}

	@Override
	public void updateUI() {
	    super.updateUI();
        setOpaque(false);
    }
	
}
