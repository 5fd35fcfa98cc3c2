package com.quarelia;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * The mark that shows where a dragged divider of a dock container will land.
 * The container places it in its drag layer, moves it with the mouse and
 * removes it when the drag ends; it only paints a translucent bar across the
 * container in the direction of the divider.
 */
public class SimpleDockHandle extends JComponent {

	private static final long serialVersionUID = 1L;

	private static final Color FILL = new Color(0, 0, 0xbb, 0x73);

	/** The container whose divider is dragged. */
	private final IDockContainer container;

	public SimpleDockHandle(IDockContainer container) {
		this.container = container;
		setOpaque(false);
	}

	public IDockContainer getContainer() {
		return this.container;
	}

	@Override
	protected void paintComponent(Graphics g) {
		g.setColor(FILL);
		g.fillRect(0, 0, getWidth(), getHeight());
	}
}
