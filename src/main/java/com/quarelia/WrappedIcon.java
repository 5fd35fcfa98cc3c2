/*
 * Wraps an Icon and takes its size and painting from it; a ScaledIcon is first painted with its
 * primary style.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

class WrappedIcon implements Icon {
	final Icon icon;
	WrappedIcon(Icon icon) {
		this.icon = icon;
	}
	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		final int state = CyclingController.getState();
		if (icon instanceof ScaledIcon) {
			((ScaledIcon)icon).paintIcon2(c, g, x, y, ScaledIcon.primaryStyle);
			// With state 0 a ScaledIcon is painted only through paintIcon2; with any other state
			// it is painted again through plain paintIcon.
			if (state == 0) return;
		}
		icon.paintIcon(c, g, x, y);
	}

	@Override
	public int getIconWidth() {
		return icon.getIconWidth();
	}

	@Override
	public int getIconHeight() {
		return icon.getIconHeight();
	}

}
