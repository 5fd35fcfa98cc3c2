/*
 * Scroll-synchronized panel that hosts a flow panel in a borderless, transparent scroll pane. It
 * converts zoom rectangles between fractions of the whole view and the region that covers both the
 * selection and the visible area.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ScrollPaneWithFont;
import com.quarelia.ScrollSyncPanel;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;

/**
 * A component which shows the flow in a scroll pane.
 */
public class ScrollableFlowView extends ScrollSyncPanel {
	
	public final FlowPanel flowPanel;
	public final JScrollPane scrollPane2;
	
	public ScrollableFlowView(final FlowPanel flow) {
		super(new ScrollPaneWithFont(flow));
		this.flowPanel = flow;
		// Public handle on the inherited scroll pane.
		this.scrollPane2 = super.scrollPane;
		
		super.scrollPane.setBorder(BorderFactory.createEmptyBorder());
		super.scrollPane.setOpaque(false);
		super.scrollPane.getViewport().setOpaque(false);
		refresh();
	}
	
	@Override
	protected void applyScroll(final Rectangle2D.Double modelZoom, final boolean invert) {
		String[] arrs = FlowPanel.getStrings();
		final Rectangle w = new Rectangle(this.scrollPane.getViewport().getViewSize());
		// An empty view (width or height zero or less) would divide by zero below, so the zoom is
		// left unchanged.
		if (w.isEmpty()) { // empty view

				return;
		}
		final Rectangle sr = this.flowPanel.getSelectionBounds(true); 
		sr.add(this.scrollPane.getViewport().getViewRect());
		// r is the selection united with the visible rectangle, given as fractions of the view
		// size. A 1000×500 view at the origin with the union (100,50,500,250) gives r =
		// (0.1,0.1,0.5,0.5).
		final Rectangle2D.Double r = new Rectangle2D.Double((sr.x - w.x) / w.getWidth(), (sr.y - w.y) / w.getHeight(), (double)sr.width / w.getWidth(), (double)sr.height / w.getHeight());
		// An empty r would make the inverse divisions divide by zero, so nothing changes.
		if (r.isEmpty()) {
			return;
		}
		if (invert) {
			// The inverse mapping moves into r's frame: with the example r, x = 0.3 becomes (0.3 −
			// 0.1) / 0.5 = 0.4.
			modelZoom.x = (modelZoom.x - r.x) / r.getWidth();
			modelZoom.y = (modelZoom.y - r.y) / r.getHeight();
			modelZoom.width /= r.getWidth();
			modelZoom.height /= r.getHeight();
			if ((arrs = (arrs != null) ? arrs : null) == null) {
					return;
			}
		}
		// The forward mapping scales into r: with the example r, x = 0.4 becomes 0.4 × 0.5 + 0.1 =
		// 0.3.
		modelZoom.x = modelZoom.x * r.getWidth() + r.x;
		modelZoom.y = modelZoom.y * r.getHeight() + r.y;
		modelZoom.width *= r.getWidth();
		modelZoom.height *= r.getHeight();
	}
	
	public void resetZoom() {
		super.updateFromView(false);
	}

	/** Lays the flow out again after a view setting changed, and brings the scroll bars in line with it. */
	public void applyViewSettings() {
		this.flowPanel.revalidate();
		this.flowPanel.repaint();
		refresh();
	}
}
