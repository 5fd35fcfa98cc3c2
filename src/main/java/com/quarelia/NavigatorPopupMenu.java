/*
 * Popup menu that, once removed from the display hierarchy, starts its owning navigator's fade.
 */
package com.quarelia;

@SuppressWarnings ("serial")
class NavigatorPopupMenu extends SafePopupMenu {

	final FloatingTabNavigator navigator;
	
	NavigatorPopupMenu (FloatingTabNavigator tabNavigator) {
		super();
		this.navigator = tabNavigator;
	}

	public void removeNotify() {
		// The superclass removal runs first, so the fade starts only after the menu is detached.
		super.removeNotify();
		navigator.startFade();
	}
}
