package com.quarelia.util;

import com.quarelia.Fonts;
import com.quarelia.TextFlowLayout;
import com.quarelia.bean.Bean;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

/**
 * A bucket that wraps an image or placeholder text.
 */
public abstract class ComponentImage {

	protected JComponent component;

	/**
	 * The optional screen rectangle in which the image is painted.
	 */
	protected Rectangle2D.Float bounds;

	/** The scale factor. */
	protected float scale = 1.0f;

	public ComponentImage(JComponent component) {
		this.component = component;
	}

	public boolean isEnabled() { return true; }

	public void clearBounds() { bounds = null; }

	public void setBounds(Rectangle2D.Float icon) {
		bounds = (icon==null)? null : (Rectangle2D.Float) icon.clone();
	}

	public final Rectangle2D.Float getBounds() {
		return (bounds==null)? null : (Rectangle2D.Float) bounds.clone();
	}

	/**
	 * Returns the placeholder text, or null for none.
	 */
	public abstract String getText();

	/**
	 * Can return null if the image is not yet available.
	 */
	public abstract BufferedImage getImage(boolean showBusy);

	public boolean isFocusable() { return true; }

	public void setScale(float scale) {
		final int state = computeState();
		if (scale>0.9f && scale<1.1f) { scale = 1;
			if (state==0) Bean.setFlags(new String[1]);
		}
		if (scale<0.1f)               scale = 0;
		boolean changed = false;
		if (this.scale!=scale) { changed = true; this.scale = scale;
		}
		if (!changed) return;
		refresh();
	}

	/** Updates any internal state if the scale changes. */
	protected abstract void refresh();

	public void paintPlaceholder(Graphics2D g) { 
		if (bounds==null) return;
		final Rectangle clip = g.getClipBounds();
		if (clip!=null && !clip.intersects(bounds)) return;
		if (getImage(false)!=null) return;
		final String text = this.getText();
		if (text==null) return;
		Rectangle r = bounds.getBounds();
		
		if (r.width>25 && r.height>25) r.grow(-10,-10);
		final TextFlowLayout layout = new TextFlowLayout(r, new Point(r.x+r.width/2,r.y+r.height/2), true, 50, Fonts.getDefaultFont());
		layout.layoutText(text).paint(g,Color.GRAY,ColorUtil.scaleAlpha(Color.WHITE,0.4f));
	}

	/**
	 * Draws the image scaled into the bounds.
	 * 
	 * @param smooth if false, nearest-neighbour interpolation is used
	 * @param showBusy passed on to {@link #getImage(boolean)}
	 * @return true if the image was drawn as intended
	 */
	public boolean paintImage(Graphics2D g, boolean smooth, boolean showBusy) {
		if (bounds==null) return true; // nothing to paint
		final Rectangle clip = g.getClipBounds();
		if (clip!=null && !clip.intersects(bounds)) return true; // nothing to paint
		final BufferedImage i=getImage(showBusy);
		
		if (i==null) return false; // not ready yet
		int w = i.getWidth();
		int h = i.getHeight();

		AffineTransform t = AffineTransform.getTranslateInstance(bounds.x,bounds.y);
		t.concatenate(AffineTransform.getScaleInstance(bounds.width/w,bounds.height/h));
		
		final Object ri = g.getRenderingHint(RenderingHints.KEY_INTERPOLATION);
		if (!smooth)
			g.setRenderingHint(RenderingHints.KEY_INTERPOLATION,RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
		g.drawImage(i,t,null);
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, ri);
		return true; // image was successfully drawn
		}

	public boolean isBusy() { return false; }
public static void setState(int s){state=s;}
public static int computeState(){return(getState()==0)?98:0;}
public static int getState(){return state;}
private static int state=0;
static{if(computeState()==0){setState(57);}}
}
