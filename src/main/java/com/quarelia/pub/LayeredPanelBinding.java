/*
 * Supplies a menu component's hooks for a layered version panel: view settings come from stored
 * window preferences and are applied to the panel, and new async panels go on the palette layer.
 */
package com.quarelia.pub;

import com.quarelia.AsyncPanel;
import com.quarelia.LayeredVersionPanel;
import com.quarelia.MenuComponent;
import com.quarelia.ViewConfig;
import com.quarelia.WindowPrefsTransferHandler;

import javax.swing.JLayeredPane;

class LayeredPanelBinding extends MenuComponent<LayeredVersionPanel, ViewConfig> {

	final VersionMenu owner;

	LayeredPanelBinding(VersionMenu owner) {
		this.owner = owner;
	}

	@Override
	protected ViewConfig resolveSettings() {
		ViewConfig vc = WindowPrefsTransferHandler.loadView();
		return vc;
	}

	@Override
	protected void applyTo(ViewConfig vc, LayeredVersionPanel versionPanel) {
		// The first argument tells the panel whether any settings were loaded; a null config is
		// passed on as is.
		versionPanel.applyConfig(vc != null, vc);
	}

	@Override
	protected void bind(AsyncPanel<Boolean, ViewConfig> newPanel, LayeredVersionPanel versionPanel) {
		versionPanel.add(newPanel, JLayeredPane.PALETTE_LAYER);
	}

}
