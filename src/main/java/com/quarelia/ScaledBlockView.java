/*
 * Lays out and paints an HTML block at a zoom factor that is read from the Context3 on every call,
 * so a change of scale takes effect at the next layout or paint. The view reports its sizes
 * multiplied by the factor and lays out in unscaled units. Painting and position mapping convert
 * between the two.
 */
package com.quarelia;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;

import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.Position;
import javax.swing.text.html.BlockView;

public class ScaledBlockView extends BlockView {

	private Context3 scale;

	public ScaledBlockView(Context3 scale, Element elem, int axis) {
		super(elem, axis);
		this.scale = scale;
	}

	@Override
	public void paint(Graphics g, Shape a) {

		Graphics2D g2d = (Graphics2D)g;
		AffineTransform transform;

		g2d.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);

		double scaleFactor = scale.getScale();
		// The transform is copied before scaling and restored after painting, so later painting on
		// the same Graphics is not scaled.
		transform = new AffineTransform(g2d.getTransform());
		g2d.scale(scaleFactor, scaleFactor);
		super.paint(g2d, a);
		g2d.setTransform(transform);

	}
	
	@Override
	public float getMinimumSpan(int axis) {
		return (float) (super.getMinimumSpan(axis) * scale.getScale());
	}
	
	@Override
	public float getMaximumSpan(int axis) {
		return (float) (super.getMaximumSpan(axis) * scale.getScale());
	}
	
	@Override
	public float getPreferredSpan(int axis) {
		return (float) (super.getPreferredSpan(axis) * scale.getScale());
	}
	
	@Override
	public float getAlignment(int axis) {
		return (float) (super.getAlignment(axis) * scale.getScale());
	}
	
	@Override
	protected void layout(int width, int height) {
		// At a factor of 2, a 400 by 100 allocation is laid out as 200 by 50, which painting
		// doubles back to fill it; any fraction from the division is truncated.
		super.layout(
				new Double(width / scale.getScale()).intValue(), 
				new Double(height / scale.getScale()).intValue()
				);
	}

	@Override
	public Shape modelToView(int pos, Shape a, Position.Bias b) throws BadLocationException {

		double scaleFactor = scale.getScale();
		Rectangle shape = super.modelToView(pos, a.getBounds(), b).getBounds();

		// The rectangle is scaled up with truncation: at a factor of 1.5, x 10 and width 7 become
		// 15 and 10.
		shape.x = (int) (shape.x * scaleFactor);
		shape.y = (int) (shape.y * scaleFactor);
		shape.width = (int) (shape.width * scaleFactor);
		shape.height = (int) (shape.height * scaleFactor);

		return shape;

	}

	@Override
	public int viewToModel(float fx, float fy, Shape a, Position.Bias[] bias) {

		double scaleFactor = scale.getScale();
		Rectangle shape = a.getBounds();

		// The point and the allocation are both divided back into unscaled units before the
		// lookup, so at a factor of 2, x 300 is looked up as 150.
		fx = (float) (fx / scaleFactor);
		fy = (float) (fy / scaleFactor);

		shape.x = (int) (shape.x / scaleFactor);
		shape.y = (int) (shape.y / scaleFactor);
		shape.width = (int) (shape.width / scaleFactor);
		shape.height = (int) (shape.height / scaleFactor);

		return super.viewToModel(fx, fy, shape, bias);

	}

}
