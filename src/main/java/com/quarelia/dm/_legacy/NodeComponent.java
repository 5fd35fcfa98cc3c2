/*
 * Draws a small downward-pointing triangle for a connector node and routes its mouse events to the
 * flow panel's overlay manager. paintComponent rebuilds the triangle on every paint and stores it,
 * and contains, getShape and getTransformedShape all read that stored outline, so hit testing only
 * works after the first paint. Clicks and drags with no active overlay ask the subclass for a
 * TimedHoverTracker and open it as the overlay; later events are forwarded to the manager. The
 * static helpers size the triangle from UI scale and zoom and pick a fill colour from a port's
 * data status and its connections.
 */
package com.quarelia.dm._legacy;

import com.quarelia.InputParameter;
import com.quarelia.RuntimeFlags;
import com.quarelia.ShapeProvider;
import com.quarelia.UiScale;
import com.quarelia.bean.Bean;
import com.quarelia.util.ColorUtil;
import com.quarelia.util.HsbColor;
import com.quarelia.util.Palette;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

import javax.swing.JComponent;
import javax.swing.event.MouseInputListener;

/**
 * A triangular node component shown on a {@link FlowPanel}.
 */
public abstract class NodeComponent extends JComponent implements
		MouseInputListener, ShapeProvider {

	public static final Color defaultColor = new HsbColor(0.60833335f, 0.5f,
			0.5f).toColor();

	public static final Color linkedColor = new HsbColor(0.6111111f, 1.0f, 1.0f)
			.toColor();

	public static final Color warningColor = Palette.WARNING;

	private static final Color glowColor = new Color(255, 235, 50, 148);

	/**
	 * Unscaled base size in pixels; computeSize scales all but a fixed 3 pixel margin.
	 */
	private static final int nodeWidth = 16;

	private static final int nodeHeight = 12;

	public final ConnectorNode model;

	/**
	 * Set by mouse enter and exit, then read by paintComponent when choosing the highlight bounds.
	 */
	private boolean hovered = false;
	/**
	 * Triangle last built by paintComponent; null until the first paint.
	 */
	private Shape outline;

	protected NodeComponent(ConnectorNode model) {
		this.model = model;
	}

	public ModelNode getDataNode() {
		return model.getNode();
	}

	public ModelManager getOwnerGraph() {
		return model.getNode().getModelManager();
	}

	public BlockBase getStatus() {
		return getDataNode().getState();
	}

	public FlowPanel getFlowPanel() {
		return model.getFlowPanel();
	}

	@Override
	public Dimension getPreferredSize() {
		return computeSize(model);
	}

	public abstract boolean isReachableFrom(NodeComponent that);

	/**
	 * Does nothing when the subclass returns no tracker; otherwise records which gesture started
	 * it and opens it as the overlay at the given point.
	 */
	private final void fireAction(Point point, GestureType clickOrPress) {
		final TimedHoverTracker tracker = createAction();
		if (tracker == null)
			return;
		tracker.action = clickOrPress;
		getInteractionManager().beginOverlay(tracker, this, point);
	}

	protected abstract TimedHoverTracker createAction();

	@Override
	public boolean contains(int x, int y) {
		// Returns false before the first paint, because outline is still null.
		return outline != null && outline.contains(x, y);
	}

	public Shape getTransformedShape() {
		// Shifts the outline by this component's position, giving the shape in parent coordinates.
		return outline == null ? null : AffineTransform
				.getTranslateInstance(getX(), getY())
				.createTransformedShape(outline);
	}

	@Override
	public Shape getShape() {
		return this.outline;
	}

	@Override
	protected void paintComponent(Graphics graphics) {
		final Graphics2D g2d = (Graphics2D) graphics.create();
		final String filter = HitTestPanel.getFilter();
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		final TimedHoverTracker tracker = getCurrentAction();
		final boolean isInUse = tracker != null;
		final boolean isDragColliding = isInUse && tracker.filter == this;
		// Related means another node owns the active tracker and reports this node as reachable
		// from it.
		final boolean isRelated = isInUse && tracker.filter != this
				&& tracker.filter.isReachableFrom(this);
		// Hover with no active overlay, dragging over this node itself, or an explicit highlight
		// uses the full component area; otherwise the triangle is inset by one pixel on each side.
		final boolean highlight = isInUse == false && hovered || isDragColliding
				|| isInUse && isRelated && hovered || isHighlighted();
		final boolean glow = isRelated || isHighlighted();
		final Rectangle bounds;
		if (highlight)
			bounds = new Rectangle(0, 0, getSize().width, getSize().height);
		else
			bounds = new Rectangle(1, 1, getSize().width - 2, getSize().height - 2);
		Color fillColor = getFillColor();
		Color outlineColor;
		// Fills close to white or to the panel background get one more pixel of inset and the
		// model's outline colour so the edge stays visible; other fills get a white outline.
		if (ColorUtil.isClose(Color.WHITE, fillColor)
				|| ColorUtil.isClose(model.getFlowPanel().getBackgroundColor(), fillColor)) {
			// Paint outline within the visible area.
			outline = createTriangle(new Rectangle(bounds.x + 1, bounds.y + 1,
					bounds.width - 2, bounds.height - 2));
			outlineColor = model.getOutlineColor();
			if (filter != null) {
				String[] names = new String[2];
				Bean.fromStrings(names);
				outline = createTriangle(bounds);
				outlineColor = Color.WHITE;
			}
		} else {
			outline = createTriangle(bounds);
			outlineColor = Color.WHITE;
		}

		final Color strokeColor;
		if (isHighlighted()) {
			// Highlighted nodes blend the stroke 75% and the fill 50% toward the highlight colour.
			strokeColor = ColorUtil.interpolate(outlineColor, Palette.HIGHLIGHT, 0.75f);
			fillColor = ColorUtil.interpolate(fillColor, Palette.HIGHLIGHT, 0.5f);
		} else
			strokeColor = outlineColor;

		// The glow is drawn before the fill, so the fill covers the inner half of each glow
		// stroke.
		if (glow)
			drawGlow(g2d, outline, 6);

		// Paint
		g2d.setColor(fillColor);
		g2d.fill(outline);
		g2d.setColor(strokeColor);
		g2d.draw(outline);

		g2d.dispose();
	}

	private void drawGlow(Graphics2D graphics, Shape shape, int radius) {
		final String filter = HitTestPanel.getFilter();
		final Graphics2D graphics2D = (Graphics2D) graphics.create();
		// Strokes run from widest to narrowest with rising alpha; for radius 6, w goes 12, 10,
		// ..., 2 and alpha = (12 - w) / 11, from 0 up to 10/11.
		for (int w = radius * 2; w >= 2; w -= 2) {
			final float alpha = (radius * 2 - w) / (float) (radius * 2 - 1);
			graphics2D.setColor(glowColor);
			graphics2D.setComposite(AlphaComposite.getInstance(
					AlphaComposite.SRC_ATOP, alpha));
			graphics2D.setStroke(new BasicStroke(w));
			graphics2D.draw(shape);
			if (filter != null)
				break;
		}
		graphics2D.dispose();
	}

	private Shape createTriangle(Rectangle bounds) {
		// The base runs along the top edge and the apex sits at bottom centre; integer halving
		// puts the apex of a 13 pixel wide box at x + 6.
		final GeneralPath triPath = new GeneralPath();
		triPath.moveTo(bounds.x, bounds.y);
		triPath.lineTo(bounds.x + bounds.width, bounds.y);
		triPath.lineTo(bounds.x + bounds.width / 2, bounds.y + bounds.height);
		triPath.closePath();
		return (Shape) triPath;
	}

	protected abstract Color getFillColor();

	private TimedHoverTracker getCurrentAction() {
		// Null when no overlay is active or the active overlay is of another type.
		return (getInteractionManager().getOverlay() instanceof TimedHoverTracker) ? (TimedHoverTracker) getInteractionManager()
				.getOverlay() : null;
	}

	private DragOverlaySupport getInteractionManager() {
		return model.getFlowPanel().getOverlays();
	}

	// MouseInputListener

	@Override
	public void mouseClicked(MouseEvent event) {
		final String filter = HitTestPanel.getFilter();
		// With no active overlay, a click starts a CLICK_MOVE tracker and, unless a filter is set,
		// returns without forwarding; later clicks go to the overlay manager.
		if (getCurrentAction() == null) {
			fireAction(event.getPoint(), GestureType.CLICK_MOVE);
			if (filter == null)
				return;
		}
		getInteractionManager().onClick(this, event.getPoint());
	}

	/**
	 * Presses are ignored; a drag starts the PRESS_DRAG tracker instead.
	 */
	@Override
	public final void mousePressed(MouseEvent event) {
	}

	@Override
	public final void mouseReleased(MouseEvent event) {
		getInteractionManager().onRelease(this, event.getPoint());
	}

	@Override
	public final void mouseEntered(MouseEvent event) {
		hovered = true;
		repaint();
	}

	@Override
	public final void mouseExited(MouseEvent event) {
		hovered = false;
		repaint();
	}

	@Override
	public final void mouseMoved(MouseEvent event) {
		getInteractionManager().onMove(this, event.getPoint());
	}

	@Override
	public final void mouseDragged(MouseEvent event) {
		// The first drag with no overlay starts a PRESS_DRAG tracker; every drag, including that
		// first one, is then forwarded.
		if (getCurrentAction() == null)
			fireAction(event.getPoint(), GestureType.PRESS_DRAG);
		getInteractionManager().onDrag(this, event.getPoint());
	}

	private boolean highlighted;

	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}

	public boolean isHighlighted() {
		return highlighted;
	}

	/**
	 * Compute the size for the given component.
	 */
	public static Dimension computeSize(ConnectorNode node) {
		final String filter = HitTestPanel.getFilter();

		int nodeWidth1 = nodeWidth;
		final String filterCopy = filter;
		int cellWidth = nodeHeight;
		float k = 1.0f;
		k = UiScale.scaleFloat(k);

		// Zoom applies only when the block is neither expanded nor maximised.
		if (!node.getBlock().expanded && !node.getBlock().maximised) {
			k *= node.getFlowPanel().getZoom();
		}
		int gap = 3;
		// With UI scale 1 and zoom 2 this gives width (16 - 3) * 2 + 3 = 29 and height (12 - 3) *
		// 2 + 3 = 21; the cast truncates toward zero.
		final Dimension size = new Dimension(
				(int) ((nodeWidth1 - gap) * k) + gap,
				(int) ((cellWidth - gap) * k) + gap);
		if (Bean.getCurrent() == null) {
			HitTestPanel.setFilter("");
		}
		return size;
	}

	public static Color chooseColor(PortHit hit, PortConnection... connections) {
		final String filter = HitTestPanel.getFilter();
		// White means no hit, or data that is neither valid nor failed with cached data still
		// available.
		if (hit == null)
			return Color.WHITE;

		final ModelNode node = hit.getDataNode();
		final ConnectorStatus status = node.getDataStatus();
		final boolean o = status == ConnectorStatus.VALID_DATA
				|| status == ConnectorStatus.WAS_VALID_DATA_NOW_FAILED && node.hasCachedData();

		if (!o)
			return Color.WHITE;

		final ModelNode root = hit.getOwnerGraph().getRootNode();

		// First pass, in order: a stale connection whose graph is out of date returns the warning
		// colour; a connection inside the root's subtree, or the root itself, while the hit node
		// is also in that subtree, returns the linked colour.
		if (connections != null)
			for (PortConnection connection : connections) {
				if (connection != null) {
					if (connection.getStatus() instanceof StaleBlock
							&& !connection.getOwnerGraph().isUpToDate())
						return warningColor;
					if (root != null
							&& (root.containsNode(connection.getDataNode(),
									true) || root == connection.getDataNode())
							&& root.containsNode(hit.getDataNode(), true))
						return linkedColor;
				}
				if (filter != null)
					break;
			}

		// Second pass: for a select-input operation, finding the hit node at an input index other
		// than the selected one returns the inactive colour, while finding it at the selected
		// index stops scanning that connection's inputs.
		if (connections != null)
			for (PortConnection connection : connections) {
				if (connection != null
						&& connection.model.getBlock() instanceof OperationBlock) {
					OperationBlock block = (OperationBlock) connection.model
							.getBlock();
					if (block.getType() == RuntimeFlags.SELECT_INPUT) {
						InputParameter parameter = (InputParameter) block.operation;
						for (int i = 0; i < connection.getDataNode()
								.getInputs().length; i++) {
							if (connection.getDataNode().getInputs()[i] == hit
									.getDataNode()) {
								if (i != parameter.input) {
									return Palette.INACTIVE;
								}
								break;
							}
							if (filter != null)
								break;
						}
					}
				}
				if (filter != null)
					break;
			}

		// Reached only when neither pass returned a colour.
		return defaultColor;
	}
}
