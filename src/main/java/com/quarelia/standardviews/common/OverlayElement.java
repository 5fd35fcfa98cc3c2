package com.quarelia.standardviews.common;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

//An element painted with an optional overlay image and overlay painter.
abstract public class OverlayElement extends ConfiguredView {

		//A reference to the ChartInteraction that owns this OverlayElement, if any.
	final public ChartInteraction frame2;

		//A reference to an image that represents the overlay, if any.
	private BufferedImage overlayImage = null;
	
		//A reference to an OverlayPainter, if any.
	private OverlayPainter overlayPainter = null;

	
	/**
	 * Sets the overlay for this element.
	 * @param overlay the image that will be used as the overlay
	 * @param painter the OverlayPainter used - may be null
	 */
	public void setOverlay(BufferedImage overlay, OverlayPainter painter) {
		this.overlayImage = overlay;
		this.overlayPainter = painter;
	}

	
	
	protected OverlayElement(BaseTool model, String property, ChartInteraction frame2) {
		super(model, property);
		this.frame2 = frame2;
	}

	@Override
	public void onBoundsChanged(Rectangle2D.Float oldBounds, Rectangle2D.Float newBounds) {
		if (frame2 != null) frame2.layout(newBounds.getBounds());
	}

	
	/**
	 * Clears the existing overlay
	 */
	public void clearOverlay() {
		overlayImage = null;
	}

	
	@Override
	final public void paint(Graphics2D g2) {
		if (frame2 == null) return;
		frame2.clearState();
		paintContent(g2);
		if (overlayImage != null) {
			g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
			g2.drawImage(overlayImage, 0, 0, null);
			g2.setComposite(AlphaComposite.SrcOver);
		}
		if (overlayPainter != null) overlayPainter.paint(g2);
	}
	
	abstract protected void paintContent(Graphics2D g2);
}
