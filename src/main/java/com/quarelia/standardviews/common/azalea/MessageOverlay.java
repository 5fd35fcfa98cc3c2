/*
 * Paints one text message scaled to fill the component, using a configurable alpha and colour.
 * setText stores the text and shows or hides the overlay to match, and setVisible will not show it
 * while no text is set. When no colour has been given, painting uses the owner pane's foreground
 * colour.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.ComponentUtil;
import com.quarelia.GraphicsUtil;
import com.quarelia.ScrollPaneBase2;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

public class MessageOverlay extends JComponent {
	private final OverlayOwner owner;
	/**
	 * The text is volatile so a value written on another thread is seen by the next paint.
	 */
	private volatile String text = null;
	private float alpha = 0.8f;
	private Color color = null;

	public MessageOverlay(OverlayOwner owner) {
		this.owner = owner;
		// This size applies only when a layout manager honours preferred sizes.
		setPreferredSize(new Dimension(400, 150));
	}
	
	@Override
	public void paintComponent(Graphics g) {
		if (GraphicsUtil.isSkipped(g)) return;
		if (text==null) return;
		// The text is scaled to the component's own bounds, so resizing the overlay resizes the
		// message.
		ScrollPaneBase2.drawScaledText(ComponentUtil.getComponentBounds(this), g, text, alpha, color==null ? owner.pane.getForegroundColour() : color);
	}

	@Override
	public void setVisible(boolean b) {
		if (text==null && b) return; // never become visible if no text exists
		super.setVisible(b);
	}

	/**
	 * Displays the specified text.
	 * If text is null, message overlay is turned off.
	 */
	public void setText(String text) {
		this.text = text;
		setVisible(text != null);
	}

	public void setAlpha(float alpha) {
		// Values outside 0 to 1 are ignored and the previous alpha is kept; for example, 1.5
		// leaves the default 0.8 in place.
		if (alpha >= 0 && alpha <= 1) this.alpha = alpha;
	}

	public void setColor(Color color) {
		this.color = color;
	}

}
