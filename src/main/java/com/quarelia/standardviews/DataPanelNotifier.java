package com.quarelia.standardviews;

/** A view container that is told when one of its panels has described itself anew (after a change of mode). */
public interface DataPanelNotifier {

	void panelDescribed(StandardViewPanel2 panel);
}
