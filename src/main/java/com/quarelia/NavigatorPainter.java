/*
 * Paints a floating tab navigator's children through the offscreen rendering inherited from
 * BufferedPainter.
 */
package com.quarelia;

import java.awt.Graphics2D;

class NavigatorPainter extends BufferedPainter {
	final FloatingTabNavigator navigator;

	NavigatorPainter(FloatingTabNavigator owner) {
		this.navigator = owner;
	}

	@Override
    protected void paintContent(Graphics2D g) {
		FloatingTabNavigator.paintChildrenDirectly(this.navigator, g);
	}
}
