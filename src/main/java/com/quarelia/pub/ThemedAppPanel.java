/*
 * Panel that builds a colour chooser when constructed and, after the base handling, resets that
 * chooser to the table's canvas colour whenever a change event affects the value-set labels.
 */
package com.quarelia.pub;

import com.quarelia.Constants;
import com.quarelia.ColorMenu;
import com.quarelia.ChangeEvent2;
import com.quarelia.Appearance;

final class ThemedAppPanel extends AbstractAppPanel {

	final DesktopAppPanelLayout layout;
	ColorMenu colourChooser;

	ThemedAppPanel(DesktopAppPanelLayout mainLayout, AppContext2 vc) {
		super(vc);
		// The chooser is built before layout is assigned; it depends only on host, which the super
		// constructor has already set.
		this.colourChooser = createColourChooser();
		this.layout = mainLayout;
	}

	@Override
	public void handle(ChangeEvent2 ev) {
		super.handle(ev);

		if (ev.affects(Constants.VALUE_SET_LABELS)) {
			this.colourChooser.getColorChooser().setColor(Appearance.getAppearanceFor(this.host.getTable(), true).canvasColour);
		}
	}
}
