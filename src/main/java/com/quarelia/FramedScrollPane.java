/*
 * Wraps an HtmlTextComponent in a scroll container and paints a frame whose look depends on the
 * host's state. paintBorder picks an opacity from editability, layout mode, vertical overflow and
 * whether commands are enabled, then draws a shadow border, a dark gray rectangle or both;
 * subclasses decide the rectangle case through showBorder. Preferred height is capped by the
 * host's getDefaultWidth value, and minimum width is zero.
 */
package com.quarelia;

import java.awt.AlphaComposite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.BorderFactory;

public class FramedScrollPane extends ScrollableContainer {

	// Constants
	
	protected final HtmlTextComponent host;
	
	// Instance creation

	public FramedScrollPane(HtmlTextComponent host) {
		super(host);
		this.host = host;
		
		this.setBorder(TextInputField.darkGrayBorder);
		// The viewport gets an empty border so only the outer dark gray frame shows.
		this.setViewportBorder(BorderFactory.createEmptyBorder());
	}
	
	// Life cycle
	
	protected boolean showBorder() {
		return true;
	}
	
	// Dimensions
	
	@Override
	public Dimension getPreferredSize() {
		Dimension size = super.getPreferredSize();
		size.height = Math.min(size.height, host.getDefaultWidth());
		return size;
	}
	
	@Override
	public Dimension getMinimumSize() {
		Dimension size = getPreferredSize();
		// Width drops to zero so the pane can shrink sideways freely, while the height stays at
		// its preferred value.
		size.width = 0;
		return size;
	}
	
	// Border
	
	@Override
	public void paintBorder(Graphics graphics) {
		int mode = HtmlTextComponent.getLayoutMode();
		
		if (!host.isFrameVisible()) {
			return;
		}
		
		// Calculate the border opacity
		
		float alpha = 0;
		// Example: a read-only host with overflow and enabled commands gets 0.5; an editable host
		// in mode 0 gets full opacity.
		if (host.isEditable() && mode == 0) {
			alpha = 1;
		} else {
			if (hasVerticalOverflow()) {
				alpha += 0.25f;
			}
			
			if (host.getCommands().isEnabled()) {
				alpha += 0.25f;
			}
		}
		if (alpha <= 0) {
			return;
		}
		
		// Painting on a copy keeps the composite from leaking into later painting; the copy is
		// disposed on every path below.
		Graphics2D g2 = (Graphics2D) graphics.create();
		// At full opacity the default composite is left in place.
		if (alpha < 0.99f) {
			g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
		}
		
		// Paint the shadow border
		
		if (host.isFrameVisible() && host.getCommands().isEnabled() && !host.isEditable() && !hasVerticalOverflow()) {

			// Shadow border
			
			TextInputField.shadowBorder.paintBorder(this, g2, 0, 0, this.getWidth(), this.getHeight());

			// In layout mode 0 the shadow alone is the frame; otherwise the solid rectangle may
			// still be drawn over it, depending on showBorder.
			if (mode == 0) {
				g2.dispose();
				return;
			}
		}
		if (host.isEditable() || this.showBorder()) {
			// Solid rectangle border
			
			TextInputField.darkGrayBorder.paintBorder(this, g2, 0, 0, this.getWidth(), this.getHeight());
		}
		
		g2.dispose();
	}
	
	// Internal
	
	protected boolean hasVerticalOverflow() {
		// Overflow means the view wants more height than the viewport shows.
		return (this.getViewport().getHeight() < this.getViewport().getView().getPreferredSize().height);
	}
}
