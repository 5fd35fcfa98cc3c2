package com.quarelia.standardviews;

import com.quarelia.standardviews.common.ChartHost;
import com.quarelia.standardviews.common.StandardView2;
import java.awt.Graphics2D;

/**
 * Paints a {@link ChartCanvas} over other chart layers.
 */
class CanvasLayer extends StandardView2 {

	/** {@link ChartCanvas} instance that paints items for this layer. */
	final ChartCanvas delegate;


	/**
	 * Creates a new layer to paint the specified {@link ChartCanvas}.
	 * @param delegate Instance that will paint the items.
	 * @param chart Host chart.
	 * @param id Layer id.
	 */
	CanvasLayer( final ChartCanvas delegate, final ChartHost chart, final String id ) {
		super( chart, id );
		this.delegate = delegate;
	}


	@Override
	public void paint( final java.awt.Graphics2D g2 ) {
		delegate.paintContent( g2 );
	}

}
