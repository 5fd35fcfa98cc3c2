package com.quarelia.standardviews;

import com.quarelia.GraphicsUtil;
import com.quarelia.standardviews.common.ChartHost;
import com.quarelia.standardviews.common.StandardView2;
import com.quarelia.standardviews.common.ViewTransform;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * Fills the transformed bounds of a shape with white.
 */
public abstract class ShapeLabel extends StandardView2 {

	/**
	 * @param chart Host chart.
	 */
	public ShapeLabel( final ChartHost chart ) {
		super( chart, layerId );
	}

	@Override
	public void paint( final Graphics2D g2 ) {
		final ShapeItem shape = getShape();
		if (shape == null)
			return;
		if (GraphicsUtil.suppressesBackground( g2 ))
			return;
		g2.setColor( Color.white );
		final Rectangle2D.Float bounds = ViewTransform.toRectangle2DFloat( shape.getBounds() );
		chart.transform( bounds, bounds );
		// only fill the part that is visible
		if (g2.getClipRect() != null)
			Rectangle2D.intersect( bounds, g2.getClipRect(), bounds );
		g2.fill( bounds );
	}

	/**
	 * @return The shape whose bounds are filled, or null to paint nothing.
	 */
	protected abstract ShapeItem getShape();

	/** Layer id, decoded at class load. */
	private final static String layerId;
	static {
		final int[] mask = { 65, 99, 90, 70, 68, 90, 95 };
		final char[] c = "".toCharArray();
		int i = 0;
		if (c.length > 0) do {
			c[i] ^= 102 ^ mask[i % 7];
			i++;
		} while (i < c.length);
		layerId = new String( c ).intern();
	}

}
