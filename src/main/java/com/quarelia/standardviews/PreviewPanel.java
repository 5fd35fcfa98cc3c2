/*
 * Paints a chart preview from the host canvas's chart and settings, leaving a gutter strip on the
 * right. It sizes itself to the host's plot width plus that gutter, and the host is prepared
 * before each paint.
 */
package com.quarelia.standardviews;

import com.quarelia.ComponentUtil;
import com.quarelia.standardviews.common.ViewTransform;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;

class PreviewPanel extends ChartPanelBase {

	final ChartCanvas host;
	
	PreviewPanel(ChartCanvas host) {
		super(host);
		this.host = host;
	}

	@Override
	public void paintComponent(Graphics g) {
		// Lets the host bring its chart state up to date before the chart fields below are read.
		this.host.prepare();
		// Draws on a copy of the graphics context so the rendering hints set here do not leak into
		// other painting. The copy is disposed at the end.
		Graphics2D g2d = (Graphics2D) g.create();

		// Crisp, non-antialiased lines
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
		g2d.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE);

		// Paint the chart
		Rectangle rect = ComponentUtil.getBounds(this);
		// Narrows the paint area by the gutter width. For example, a 420-pixel-wide panel with a
		// 20-pixel gutter paints the chart into 400 pixels.
		rect.width -= this.host.chart.settings.layout.getGutterWidth();
		this.host.chart.paint(this.host.chart.settings, g2d, ViewTransform.fromRectangle((Rectangle2D) rect), this.host.getArea(false, true));
		g2d.dispose();
	}

	@Override
	public Dimension getPreferredSize() {
		// Width is the plot width plus the gutter, e.g. 400 + 20 = 420. A height of 1 leaves the
		// vertical size to the layout.
		return new Dimension(this.host.getPlotSize(false).width + this.host.chart.settings.layout.getGutterWidth(), 1);
	}
	
	@Override
	public Dimension getMaximumSize() {
		// Uses the same width as the preferred size, but the height may grow without limit.
		return new Dimension(this.host.getPlotSize(false).width + this.host.chart.settings.layout.getGutterWidth(), Integer.MAX_VALUE);
	}
}
