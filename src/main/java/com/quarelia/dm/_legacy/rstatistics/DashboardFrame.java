/*
 * File chooser that, on saving its state, loads the chosen value into the owner's image panel on a
 * white background, then refreshes the owner's controls and view in that order.
 */
package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.FileChooser;
import com.quarelia.FileChooserMode2;

import java.awt.Color;

class DashboardFrame extends FileChooser {
	final RStatisticsPanel owner;
	
	DashboardFrame(RStatisticsPanel o, String l, FileChooserMode2 m, String[] t, String[] ex, String[] id, String ic, boolean sp, boolean gs, boolean sw) {
		super(l, m, t, ex, id, ic, sp, gs, sw);
		owner	= o;
	}
	
	@Override
	protected void saveState() {
		super.saveState();
        owner.imagePanel.update(getSelectedValue(), Color.white, getGraphicsConfiguration(), true);
		owner.updateControls();
		owner.refreshView();
    }

}
