package com.quarelia.pub;

import com.quarelia.DataTable2;
import com.quarelia.FeatureFlags;
import com.quarelia.BooleanToggle;
import com.quarelia.Key2;
import com.quarelia.OptionValue;
import com.quarelia.PanelSource;
import com.quarelia.Property;
import com.quarelia.util.EdtUtil;

import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class ThreadedMouseHandler extends BooleanToggle {
	
	final ViewController3 controller;
	/** The controller under the name RefreshRunnable reads it by. */
	final ViewController3 owner;
	
	ThreadedMouseHandler(ViewController3 controller, Property source, Key2 target, PanelSource ps, DataTable2 boundContext, Boolean fallback, String text, String toolTipText, boolean refreshAfterChangeJustThis) {
		super((OptionValue<Boolean>) source, target, ps, boundContext, fallback, text, toolTipText, refreshAfterChangeJustThis);
		this.controller = controller;
		this.owner = controller;
	}

	@Override
	protected void onMouseToggle(boolean selected, MouseEvent e) {
		super.onMouseToggle(selected, e);
		// Schedule a refresh when default text is in use and the toggle came from the event thread.
		if(controller.isDefaultText() && FeatureFlags.refreshInBackground() && SwingUtilities.isEventDispatchThread()) {
			EdtUtil.invokeLater2(new RefreshRunnable(this));
		}
		
	}

}
