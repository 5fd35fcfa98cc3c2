/*
 * Paints subclass content scaled to fit the panel and centred, keeping the content's aspect ratio,
 * and records the content-to-screen mapping as a ViewTransform that subclasses read through
 * getViewTransform. Each paint first computes the destination rectangle, then builds the
 * transform, then fills white and calls paintContent, paintOverlay and paintDecorations in that
 * order on one shared copy of the graphics.
 */
package com.quarelia.dm._legacy;

import com.quarelia.bean.Bean;
import com.quarelia.util.ViewTransform;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

public abstract class ScaledPanel extends JPanel {

	/**
	 * Rebuilt on every paint; it stays null until the first paint.
	 */
	private ViewTransform viewTransform;
	
	protected final ViewTransform getViewTransform() {
		return viewTransform;
	}
	
	protected abstract Rectangle getContentBounds();
	
	@Override
	protected final void paintComponent(final Graphics g) {
	    String[] flowStrings = FlowPanel.getStrings();
		final Rectangle rect = getContentBounds();
		
		float sx, sy;
		float sw, sh;
		
		{
			final float sourceAspectRatio = (float)rect.width / (float)rect.height;
			
			final float currentAspectRatio = (float)getSize().width / (float)getSize().height;
			
			    sw = getSize().width;
			    sh = sw / sourceAspectRatio;
			if (currentAspectRatio < sourceAspectRatio) {
			    if (flowStrings != null) {
			        Bean.register(new String[2]);
			        sh = getSize().height;
			        sw = sh * sourceAspectRatio;
			    }
			} else {
			    // Example: content 200x100 (ratio 2) in an 800x200 panel (ratio 4) takes this
			    // branch, giving a 400x200 area drawn at x 200, y 0.
			    sh = getSize().height;
			    sw = sh * sourceAspectRatio;
			}
			
			sx = - sw/2 + getSize().width/2.0f;
			sy = - sh/2 + getSize().height/2.0f;
		}
		
		{
			final Rectangle2D.Float destination = new Rectangle2D.Float(sx, sy, sw, sh);
			
			final double vx = destination.width / rect.width;
			final double vy = destination.height / rect.height;
			
			// The steps apply right to left: content point (rect.x, rect.y) moves to the origin,
			// is scaled by vx and vy, then lands on the destination corner.
			AffineTransform at = AffineTransform.getTranslateInstance(destination.x, destination.y);
			at.concatenate(AffineTransform.getScaleInstance(vx, vy));
			at.concatenate(AffineTransform.getTranslateInstance(-rect.x, -rect.y));
			
			viewTransform = new ViewTransform(at);
		}
		
		// The rendering hints and colour are set on a copy, and disposing that copy keeps them off
		// the caller's Graphics.
		final Graphics2D tempG = (Graphics2D) g.create();
		
		tempG.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		tempG.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
		tempG.setColor(Color.WHITE);
		tempG.fillRect(0, 0, getWidth(), getHeight());

		paintContent(tempG);
		
		paintOverlay(tempG);
		
		paintDecorations(tempG);
		
		tempG.dispose();
	}
	
	public abstract void paintContent(final Graphics2D g2);
	
	public abstract void paintOverlay(final Graphics2D g2);

	public void paintDecorations(final Graphics2D g2) {
	}
}
