/*
 * Change listener that refreshes the layout's editor view on every change event, whatever the
 * event carries.
 */
package com.quarelia.pub;

import com.quarelia.ChangeEvent2;
import com.quarelia.ChangeEventListener;

class DesktopAppPanelLayoutListener implements ChangeEventListener {
	DesktopAppPanelLayoutListener(DesktopAppPanelLayout layout) {
		this.layout = layout;
	}

	@Override
	public void handle(ChangeEvent2 evt) {
		this.layout.editorComponent.getView().refresh();
	}

	final DesktopAppPanelLayout layout;
}
