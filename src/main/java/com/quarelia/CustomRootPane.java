/*
 * Root pane whose paintComponent hands the whole background fill to BackgroundPainter instead of
 * calling JRootPane's own painting.
 */
package com.quarelia;

import java.awt.Graphics;

import javax.swing.JRootPane;

class CustomRootPane extends JRootPane {

	final DecoratedWindow owner;

	CustomRootPane(DecoratedWindow owner) { this.owner=owner; }

	@Override
	protected void paintComponent(Graphics g) { BackgroundPainter.fillBackground(g, this); }

}
