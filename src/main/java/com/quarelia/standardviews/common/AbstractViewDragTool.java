/*
 * Base for tools that drag a connection from one point element to another. A caller arms the tool
 * with start, which records the anchor element, the mode and the anchor's painted bounds.
 * hoverCursor then tracks the pointer, remembers the point element under it and highlights it.
 * paintFeedback draws a curved connector between the anchor and the pointer. mouseReleased passes
 * the two elements to the subclass's applyDrag, ordered by mode, then refreshes the layout and
 * repaints. The connector's colour, width, label, dash and opacity are read from the window
 * settings each time it is drawn.
 */
package com.quarelia.standardviews.common;

import com.quarelia.ConnectorArrows;
import com.quarelia.Cursors;
import com.quarelia.TooltipFormatter;
import com.quarelia.pub.SessionView;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

public abstract class AbstractViewDragTool extends ViewItem2 {

	/**
	 * Values for side: MODE_SECOND reverses the source/target order given to applyDrag and the
	 * default connector direction, MODE_BOTH turns off dashing, and any other value behaves like
	 * MODE_FIRST.
	 */
	public static final int MODE_FIRST = 1;
	public static final int MODE_SECOND = 2;
	public static final int MODE_BOTH = 3;

	private BaseStandardWindow window;
	private PointElement anchorItem;
	private int side;

	/**
	 * Captured once in start and used as one fixed end of the connector, so later changes to the
	 * anchor's bounds are not reflected.
	 */
	private Rectangle anchorBounds;
	/**
	 * Stays null until the first hoverCursor call, and paintFeedback draws nothing until then.
	 */
	private Point lastPoint = null;
	private PointElement hoverItem = null;

	public AbstractViewDragTool(BaseStandardWindow view, NamedValue2 toolTypeInfo, String lookupString) {
		super(view, toolTypeInfo, lookupString);
		this.window = view;
	}

	/**
	 * Until this runs, anchorItem and anchorBounds are null and paintFeedback skips drawing.
	 */
	public void start(PointElement item, int side) {
		this.anchorItem = item;
		this.side = side;
		this.anchorBounds = item.createPainter().getBounds(0);
	}

	@Override
	public boolean isDraggable() {
		return false;
	}

	@Override
	public Cursor hoverCursor(Point p) {
		this.lastPoint = p;
		boolean enabled = NamedValue2.isEnabled();

		// Select the hovered item
		ReportField item = this.window.getCanvas().hitTester.hitTest(p, true);
		// hoverItem records any point element under the pointer even when highlighting is
		// disabled, so a release still connects to it; only the highlight and tooltip depend on
		// enabled.
		hoverItem = null;
		if (item instanceof PointElement) {
			hoverItem = (PointElement)item;
			if (!enabled) {
				item = null;
			}
		} else {
			item = null;
		}
		// A null item clears the highlight when the hit is not a point element or highlighting is
		// disabled.
		window.getCanvas().hitTester.select(item, false);

		String tooltip = null;
		if (item != null) {
			String desc = item.binding.describe(this.window.getModel());
			tooltip = TooltipFormatter.format(this.window.getModel(), desc);
		}
		this.window.getCanvas().setToolTipText(tooltip);
		this.window.getCanvas().repaint();

		return Cursors.getDefaultCursor();
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		super.mouseReleased(e);

		// In MODE_SECOND the hovered element becomes the source and the anchor the target;
		// otherwise the anchor is the source. A release over no point element applies nothing but
		// still refreshes and repaints.
		if (hoverItem != null) {
			applyDrag(side == MODE_SECOND ? hoverItem : anchorItem, side == MODE_SECOND ? anchorItem : hoverItem);
		}
		this.window.getSettings();
		LayoutMode.DEFAULT.refresh((SessionView)this.window, (String)null);
		this.window.getCanvas().repaint();
	}

	protected abstract void applyDrag(PointElement from, PointElement to);

	@Override
	public void paintFeedback(Graphics2D g) {
		super.paintFeedback(g);

		boolean alternate = NamedValue2.isAlternateMode();

		Graphics2D g2 = (Graphics2D)g.create();
		if (anchorItem != null && lastPoint != null) {
			// A 1x1 rectangle at the pointer serves as the moving end of the connector.
			Rectangle mr = new Rectangle(lastPoint.x, lastPoint.y, 1, 1);
			Rectangle r1 = mr;
			Rectangle r2 = anchorBounds;
			// In MODE_SECOND the connector runs from pointer to anchor unless alternate mode flips
			// it to anchor-to-pointer; every other mode draws anchor-to-pointer.
			if (side == MODE_SECOND) {
				r1 = mr;
				r2 = anchorBounds;
				if (alternate) {
					r1 = anchorBounds;
					r2 = mr;
				}
			} else {
				r1 = anchorBounds;
				r2 = mr;
			}

			ConnectorArrows.buildConnectorShape(g2, r1, r2, getFeedbackColor(), ConnectorArrows.CURVED_LINE.get(), getFeedbackWidth(), getFeedbackLabel(), this.window.getCanvas().getBackground(), getFeedbackDash(), getFeedbackOpacity(), false);
			g2.dispose();
		}
	}

	public Color getFeedbackColor() {
		return this.window.getSettings().dragColor.get();
	}

	public int getFeedbackWidth() {
		return this.window.getSettings().lineWidth.get().intValue();
	}

	public String getFeedbackLabel() {
		return this.window.getSettings().feedbackLabel.get();
	}

	/**
	 * Returns 0 for a solid line when dashing is off or the mode is MODE_BOTH; otherwise returns
	 * the configured dash length.
	 */
	public int getFeedbackDash() {
		return this.window.getSettings().dashEnabled.get().booleanValue() && this.side != MODE_BOTH ? this.window.getSettings().dashLength.get().intValue() : 0;
	}

	public double getFeedbackOpacity() {
		return this.window.getSettings().opacity.get().doubleValue();
	}

}
