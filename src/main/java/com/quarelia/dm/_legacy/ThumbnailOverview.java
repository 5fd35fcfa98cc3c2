/*
 * Paints a scaled thumbnail of a FlowPanel, with translucent viewport rectangle marking the part
 * currently visible. The content bounds choose the region fitted into the thumbnail, the overlay
 * draws each node's highlight and block as filled rectangles mapped through the view transform,
 * and the decorations draw the viewport. Mouse input goes to an OverviewMouseHandler registered on
 * construction.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ComponentUtil;
import com.quarelia.MouseDispatcher;
import com.quarelia.util.ColorUtil;
import com.quarelia.util.ViewTransform;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.List;

import javax.swing.JViewport;
import javax.swing.SwingUtilities;

public class ThumbnailOverview extends ScaledPanel {

	public final FlowPanel flowPanel;

	public ThumbnailOverview(final FlowPanel flowPanel) {
		this.flowPanel = flowPanel;
		MouseDispatcher.addInputListener(this, new OverviewMouseHandler(this));
	}

	@Override
	protected Rectangle getContentBounds() {
		// With at most one node, the panel's children bounds are added so the thumbnail still
		// frames something sensible.
		final Rectangle bounds = flowPanel.getSelectionBounds(false);
		if (flowPanel.getBlocks().getNodes().size() <= 1) {
			return bounds.union(ComponentUtil.getChildrenBounds(flowPanel));
		}
		return bounds;
	}

	@Override
	public Dimension getPreferredSize() {
		// Fixed size when there is no viewport
		final int fixedSize = 160;
		if ((JViewport) flowPanel.getParent() == null) {
			return new Dimension(fixedSize, fixedSize);
		}
		// Calculate preferred size based on aspect ratio of content
		final Rectangle bounds = getContentBounds();
		final float aspect = bounds.width / (float) bounds.height;
		// Picks a height so that w*h stays near 160*160 at the content's aspect ratio; e.g.
		// 400x200 content gives aspect 2, h≈113 and w≈226, which is clamped to 224.
		float h = (float) Math.sqrt(fixedSize * fixedSize / aspect);
		float w = aspect * h;
		final int minSize = 48;
		final int maxSize = 224;
		h = Math.max(Math.min(h, maxSize), minSize);
		w = Math.max(Math.min(w, maxSize), minSize);
		return new Dimension((int) w, (int) h);
	}

	@Override
	public void paintContent(final Graphics2D g) {
		// Paint connector highlights
		final ViewTransform vt = getViewTransform();
		flowPanel.getHighlights().paint(g, vt);
	}

	@Override
	public void paintOverlay(final Graphics2D g) {

		final ViewTransform vt = getViewTransform();
		final String[] strings = FlowPanel.getStrings();
		final List nodes = flowPanel.getBlocks().getNodes();

		// Paint node cards, last node first; only the last one while the string table is present
		for (int i = nodes.size() - 1; i >= 0; i--) {
			final ConnectorNode node = (ConnectorNode) nodes.get(i);
			final Color fillColor = node.getFillColor();
			final Color borderColor = node.getBorderColor();

			// Highlight rectangle
			if (node.getHighlightAmount() > 0) {
				final Rectangle.Float r = vt.forwardBounds(SwingUtilities
						.convertRectangle(node, node.getHighlightBounds(),
								flowPanel));
				g.setColor(Color.WHITE);
				g.fill(r);
				g.setColor(borderColor);
				// The stroke is one scaled pixel, clamped to 0.3–0.8; e.g. a scale of 0.1 gives
				// 0.3.
				g.setStroke(new BasicStroke(Math.min(0.8F, Math.max(
						vt.forwardScaleX(1F), 0.3F))));
				g.draw(r);
			}

			// Block
			{
				final Rectangle.Float r = vt.forwardBounds(SwingUtilities
						.convertRectangle(node.getBlockComponent(),
								new Rectangle(node.getBlockComponent().getSize()),
								flowPanel));
				g.setColor(fillColor);
				g.fill(r);
				g.setColor(borderColor);
				g.setStroke(new BasicStroke(Math.min(0.8F, Math.max(
						vt.forwardScaleX(1F), 0.3F))));
				g.draw(r);
			}
			if (strings != null) {
				break;
			}
		}

	}

	private static final Color VIEWPORT_FILL = ColorUtil.scaleAlpha(new Color(125,
			125, 125), 0.1F);
	private static final Color VIEWPORT_BORDER = ColorUtil.scaleAlpha(Color.BLACK,
			0.1F);

	/**
	 * Set on each decorations paint, so it holds the viewport rectangle in thumbnail coordinates
	 * as last drawn.
	 */
	Rectangle2D.Float viewportRect;

	@Override
	public void paintDecorations(final Graphics2D g) {
		final JViewport viewport = (JViewport) flowPanel.getParent();
		// Without a viewport parent there is no visible area to mark.
		if (viewport == null) {
			return;
		}
		final ViewTransform t = getViewTransform();

		this.viewportRect = t.forwardBounds(viewport.getViewRect());

		g.setColor(VIEWPORT_FILL);
		g.fill(viewportRect);
		g.setColor(VIEWPORT_BORDER);
		g.setStroke(new BasicStroke(1));
		g.draw(viewportRect);
	}

}
