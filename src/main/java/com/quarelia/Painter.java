/*
 * Draws into a Graphics area of the given width and height.
 */
package com.quarelia;

import java.awt.Graphics;

public interface Painter {
	public void paint(Graphics g, int w, int h);
}
