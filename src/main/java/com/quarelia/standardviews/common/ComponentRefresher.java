/*
 * Runnable that holds a PageSettingsPanel; each run casts the panel's current popupMenu to
 * JComponent and passes it to ComponentUtil.refresh.
 */
package com.quarelia.standardviews.common;

import javax.swing.JComponent;

class ComponentRefresher implements Runnable {
	final PageSettingsPanel component;
	
	ComponentRefresher(PageSettingsPanel component) {
		this.component = component;
	}
	
	@Override
	public void run() {
		com.quarelia.ComponentUtil.refresh((JComponent) component.popupMenu);
	}

}
