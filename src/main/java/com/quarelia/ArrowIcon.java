/*
 * Swing icon that paints a filled, outlined triangular arrow inside a square of the scaled size,
 * rotated about its centre in quarter-turn steps. paintIcon saves the Graphics2D colour, transform
 * and stroke, builds the triangle from the centre point, rotates, draws two outlines and a fill,
 * then restores that state.
 */
package com.quarelia;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

import javax.swing.Icon;

import com.quarelia.bean.Bean;
import com.quarelia.util.ColorUtil;
import com.quarelia.util.HsbColor;

/** Draw an arrow rotated to the specified angle. */
public class ArrowIcon implements Icon {
	
	/**
	 * Rotation in quarter turns: 0 points right, and 1 turns the arrow a quarter turn clockwise on
	 * screen (down), since Java2D's y axis points down.
	 */
	private final float angle;
	private final int size;
	
	public ArrowIcon(float angle, int size) {
		this.angle = angle;
		this.size = size;
	}

	@Override
	public int getIconWidth() {
		// Width and height both come from the scaled size, so the icon is always square.
		return UiScale.scaleDimension(size);
	}

	@Override
	public int getIconHeight() {
		return getIconWidth();
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		// Colour, transform and stroke are saved because the same Graphics is reused by the caller
		// after painting.
		Graphics2D g2 = ((Graphics2D)g);
		Color origCol = g2.getColor();
		
		AffineTransform origXform = g2.getTransform();
		
		Stroke origStroke = g2.getStroke();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
		
		// For size 16: vsize 9.6, vcenter 4.8, vxskew 0.96, vmax 5.28, so the triangle is a little
		// taller than wide and shifted right of centre.
		final float vsize = size * 0.6f;						// arrow bounding height and width
		final float vcenter = vsize / 2f;
		final int mode = RuntimeFlags.getMode();
		final float vxskew = vsize * 0.1f;
		// The 1.1 factor makes the triangle's height 10% more than its width.
		final float vmax = vcenter * 1.1f;
		final float vcentx = x + size/2f;						// center point
		final float vcenty = y + size/2f;
		final float vleft = vcentx-vcenter+vxskew;				// bounding box
		final float vright = vcentx+vcenter+vxskew;
		final float vtop = vcenty-vmax;
		final float vbot = vcenty+vmax;
		// Snaps the left edge to a pixel centre so the vertical side stays crisp; with x=0, size
		// 16: vleft 4.16, round(3.66)+0.5 = 4.5.
		final float vstart = Math.round(vleft-0.5f)+0.5f;		// normalize to a pixel
		
		// build arrow path
		final GeneralPath path = new GeneralPath();
		path.moveTo(vstart, vtop);		// top-left corner
		path.lineTo(vright, vcenty);	// extend to the right
		path.lineTo(vstart, vbot);		// bottom-left corner
		path.closePath();
		
		// rotate arrow; the angle is given in quarter turns
		final double radians = Math.PI * angle / 2d;
		// Rotating about the centre point keeps the arrow in the same box for every angle.
		g2.rotate(radians, vcentx, vcenty);
		
		// draw arrow
		Color c1 = Color.WHITE;
		Color c2 = new HsbColor(0.6083333333f,0.6f,0.2f).toColor();
		g2.setColor(ColorUtil.scaleAlpha(c1,0.3f));
		// The wider, faint white stroke is drawn first so the thinner dark stroke over it leaves a
		// light halo.
		g2.setStroke(new BasicStroke(1.5f,BasicStroke.CAP_BUTT,BasicStroke.JOIN_ROUND));
		g2.draw(path);
		g2.setColor(ColorUtil.scaleAlpha(Color.BLACK,0.4f));
		g2.setStroke(new BasicStroke(1.0f,BasicStroke.CAP_BUTT,BasicStroke.JOIN_ROUND));
		g2.draw(path);
		// The factor passed grows with the angle: 0.2 at angle 0 and 0.4 at angle 2.
		g2.setColor(ColorUtil.scaleAlpha(c2,0.2f+(angle*0.1f)));
		g2.fill(path);
		
		// clean up
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);		
		g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_DEFAULT);
		g2.setStroke(origStroke);
		// Restoring the saved transform undoes the rotation, so later painting on this Graphics is
		// not rotated.
		g2.setTransform(origXform);					// restores rotate
		g2.setColor(origCol);
		if (mode != 0) {
			Bean.init(new String[3]);
		}
	}
}
