/*
 * Adds a drawing transform for subclasses of ScaledView. paintContent2 chooses a detail scale and
 * a plain or quality mode. paintScaled then sets the rendering hints and passes paintTransformed
 * the view's inverse transform combined with a vertical flip within the content bounds.
 */
package com.quarelia.standardviews;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import com.quarelia.RenderHints2;
import com.quarelia.standardviews.common.ChartHost;

abstract public class TransformedView extends ScaledView {
	
	protected TransformedView(ChartHost setup, StandardView7 container, int xMirrorType, int yMirrorType) {
		super(setup, container, xMirrorType, yMirrorType);
	}
	
	public AffineTransform getTransform() {			
		AffineTransform at=new AffineTransform(viewTransform.inverseTransform);
		at.concatenate(this.getBoundsTransform());
		return at;
	}
	
	// just the bounds transform
	public AffineTransform getBoundsTransform() {				
		return TransformedView.createFlipTransform(getBounds8());
	}
	
	/**
	 * Flips y within the rectangle: y maps to -y + height + 2*y0. For example, with y0=10 and
	 * height 100, y=10 maps to 110 and y=110 maps to 10.
	 */
	public static AffineTransform createFlipTransform(Rectangle2D.Float bounds5) {
		AffineTransform at=new AffineTransform();
		at.scale(1, -1);
		at.translate(0, -bounds5.height-bounds5.y*2);
		return at;
	}
    
    public float getDeviceScaleX() {
        return (float)this.getTransform().getScaleX();
    }
	
	@Override
	protected void paintContent2(Graphics2D g) {
		// Example: a view scaleX of 2 and an option scale of 1.5 give 3, and interactive painting
		// raises that to 12.
		float scale=(float)(viewTransform.transform.getScaleX()*ViewOptions.getScale());
		boolean interactive=context.isInteractive();
		if (interactive)
			scale*=4;
		
		// Paint plainly when interactive or when the option is off
		boolean plain=!ViewOptions.isFeatureEnabled() || interactive;		
		paintScaled(g, scale, plain);
	}
	
	// Override this to do the painting. 
	abstract protected void paintTransformed(Graphics2D g, AffineTransform at, float scale);
	
	public void paintScaled(Graphics2D g, float scale, boolean plain) {
		// Antialiasing is off when painting plainly or when a ViewContext2 host has antialias
		// false. Pure strokes are requested only for non-plain painting, and for a ViewContext2
		// host only if its pureStrokes is also set.
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				(plain || ((context instanceof ViewContext2) && !((ViewContext2)context).antialias)) ?
				RenderingHints.VALUE_ANTIALIAS_OFF : RenderingHints.VALUE_ANTIALIAS_ON);
		RenderHints2.apply(g,
                !plain && (!(context instanceof ViewContext2) || ((ViewContext2)context).pureStrokes),
				false, false);
			
		AffineTransform at=getTransform();
		this.paintTransformed(g, at, scale);
	}
}
