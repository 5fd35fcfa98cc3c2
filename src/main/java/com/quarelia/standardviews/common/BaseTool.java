package com.quarelia.standardviews.common;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;

import com.quarelia.StatusBar;


/**
 * Base class of the zoomable plot components of the standard views. It holds the bounds of
 * the data and the part of them that is visible, and zooms that visible part about a point
 * of the component. The mouse tools ({@link ItemModel}) and the overlay elements
 * ({@link NamedSymbol}) work on it.
 */
public abstract class BaseTool extends JComponent implements ChartHost {

	/** The factor by which the zoom buttons and the popup menu zoom in or out. */
	public static final float ZOOM_STEP = 1.5f;

	/** The factor by which the navigator zooms in or out. */
	public static final float ZOOM_FACTOR = 2f;

	/** The factor by which one step of the mouse wheel zooms. */
	public static float zoomStep = ZOOM_STEP;

	/** The key of the zoom popup menu. */
	public static final String popupKey = "zoom";

	/** Adds the view's own items to its popup menu (see {@link ToolController}), or null. */
	public PopupListener popupListener;

	/** Marker slot of the code (dm ViewRegistry): non-null on the plain path. */
	private static String selectedName = "";

	public static String getSelectedName() {
		return selectedName;
	}

	/** Whether the visible bounds may not leave the clip rectangle. */
	public boolean limitedView = false;

	private Rectangle2D.Float dataBounds = new Rectangle2D.Float(0, 0, 1, 1);

	private Rectangle2D.Float visibleBounds = new Rectangle2D.Float(0, 0, 1, 1);

	private Rectangle2D.Float clipRectangle;

	private boolean yInverted = false;

	private boolean locked = false;

	private boolean scrollable = true;

	private boolean singleZoom = true;

	/** The visible bounds before the last switch to the full data bounds, or null while not fitted. */
	private Rectangle2D.Float boundsBeforeFit;

	/** Whether a change of the visible bounds is told to the property change listeners. */
	public final BoundsEvents boundsEvents = new BoundsEvents();

	/** The same switch under the name the zoom tool uses: off while a drag zooms, so each step is not told. */
	public final BoundsEvents refresher = boundsEvents;

	/** The same switch under the name the zoom slider uses: suspended while the slider does not set the bounds. */
	public final BoundsEvents updater = boundsEvents;

	/**
	 * Switches the notice of visible-bounds changes ("visibleBounds" property change) on and off,
	 * for instance while a slider that follows the bounds sets them itself.
	 */
	public static final class BoundsEvents {

		private boolean enabled = true;

		public boolean isEnabled() {
			return enabled;
		}

		public void setEnabled(boolean enabled) {
			this.enabled = enabled;
		}

		public void setSuspended(boolean suspended) {
			this.enabled = !suspended;
		}
	}

	/** The bounds of all the data of the plot. */
	public Rectangle2D.Float getDataBounds() {
		return new Rectangle2D.Float(dataBounds.x, dataBounds.y, dataBounds.width, dataBounds.height);
	}

	public void setDataBounds(Rectangle2D.Float bounds) {
		this.dataBounds = new Rectangle2D.Float(bounds.x, bounds.y, bounds.width, bounds.height);
	}

	/** The part of the data that the component shows. */
	public Rectangle2D.Float getVisibleBounds() {
		return new Rectangle2D.Float(visibleBounds.x, visibleBounds.y, visibleBounds.width, visibleBounds.height);
	}

	public void setVisibleBounds(Rectangle2D.Float bounds) {
		Rectangle2D.Float next = new Rectangle2D.Float(bounds.x, bounds.y, bounds.width, bounds.height);
		if (limitedView) {
			RectangleUtils.clampToBounds(next, clipRectangle);
		}
		Rectangle2D.Float previous = this.visibleBounds;
		this.visibleBounds = next;
		if (boundsEvents.isEnabled()) {
			firePropertyChange("visibleBounds", previous, next);
		}
		updatePlot();
		repaint();
	}

	private ToolController toolController;

	/** The controller of the view's tools (made when first asked for). */
	public ToolController getToolController() {
		if (toolController == null) {
			toolController = new ToolController(this);
		}
		return toolController;
	}

	/** What paints over the view (ElementPainter): its tool controller, which paints the highlight and the active tool. */
	public ToolController getPainter() {
		return getToolController();
	}

	/** The bounds that an animation of the view heads for (ViewBoundsAdapter): its visible bounds. */
	public Rectangle2D.Float getAnimationTarget() {
		return getVisibleBounds();
	}

	/** The time in milliseconds that an animation takes for each doubling or halving of the visible range. */
	public static int animationStepTime = 250;

	/**
	 * The time in milliseconds that an animation from one visible range to another takes: one step for a move,
	 * and one more for each doubling or halving of the range's size, at most four steps.
	 */
	public int getAnimationDuration(Rectangle2D.Float from, Rectangle2D.Float to) {
		if (from == null || to == null) {
			return 0;
		}
		double fromArea = Math.max(from.width * (double) from.height, Double.MIN_VALUE);
		double toArea = Math.max(to.width * (double) to.height, Double.MIN_VALUE);
		double doublings = Math.abs(Math.log(toArea / fromArea) / Math.log(2)) / 2;
		return (int) (animationStepTime * Math.min(1 + doublings, 4));
	}

	/** The animation of the visible bounds has ended: the listeners are told the bounds it came to. */
	public void animationStopped() {
		if (boundsEvents.isEnabled()) {
			firePropertyChange("visibleBounds", null, getVisibleBounds());
		}
		repaint();
	}

	/** Whether the visible bounds jump rather than glide: while a mouse event is handled (a drag sets them itself). */
	public boolean isAnimationBlocked() {
		return mouseEvent != null;
	}

	public Rectangle2D.Float getViewRange() {
		return getVisibleBounds();
	}

	public Rectangle2D.Float getCurrentRange() {
		return getVisibleBounds();
	}

	/** The rectangle that the visible bounds are kept in, or null where there is none. */
	public Rectangle2D.Float getClipRectangle() {
		return clipRectangle == null ? null
				: new Rectangle2D.Float(clipRectangle.x, clipRectangle.y, clipRectangle.width, clipRectangle.height);
	}

	public void setClipRectangle(Rectangle2D.Float clipRectangle) {
		this.clipRectangle = clipRectangle;
	}

	public boolean isYInverted() {
		return yInverted;
	}

	public boolean isInverted() {
		return yInverted;
	}

	public void setYInverted(boolean yInverted) {
		this.yInverted = yInverted;
		updatePlot();
	}

	/** Whether the visible bounds may not pass the present, a point of the data bounds. */
	protected boolean presentAligned = false;

	/** Where the present lies in the data bounds (for data bounds from 0 to 1, the share of them before it). */
	protected float presentCutoff = 1f;

	public boolean isPresentAligned() {
		return presentAligned;
	}

	public float getPresentCutoff() {
		return presentCutoff;
	}

	/**
	 * Shortens the bounds along one axis (x where horizontal, else y) so that they end at the present
	 * where they reach past it.
	 */
	public static void clipToPresent(Rectangle2D.Float bounds, float presentCutoff, boolean horizontal) {
		if (horizontal) {
			if (bounds.x + bounds.width > presentCutoff) {
				bounds.width = Math.max(0f, presentCutoff - bounds.x);
			}
		} else if (bounds.y + bounds.height > presentCutoff) {
			bounds.height = Math.max(0f, presentCutoff - bounds.y);
		}
	}

	/** Whether zooming and scrolling are switched off. */
	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	/** The status line of the panel that holds this view (the nearest one among its ancestors' children), or null. */
	public StatusBar getStatusBar() {
		for (Container parent = getParent(); parent != null; parent = parent.getParent()) {
			for (Component child : parent.getComponents()) {
				if (child instanceof StatusBar) {
					return (StatusBar) child;
				}
			}
		}
		return null;
	}

	private boolean modifier;

	private MouseEvent mouseEvent;

	/** Whether the modifier key (control) is down, as the tool controller last saw it. */
	public boolean isModifier() {
		return modifier;
	}

	public void setModifier(boolean modifier) {
		this.modifier = modifier;
	}

	/** The mouse event that the tool controller is handling, or <code>null</code> between events. */
	public MouseEvent getMouseEvent() {
		return mouseEvent;
	}

	public void setMouseEvent(MouseEvent mouseEvent) {
		this.mouseEvent = mouseEvent;
	}

	/**
	 * Zooms the visible bounds by the factor (above 1 zooms in) about the point of the component.
	 */
	public void zoom(float factor, Point centre) {
		if (locked || factor <= 0 || getWidth() <= 0 || getHeight() <= 0) {
			return;
		}
		Rectangle2D.Float view = getVisibleBounds();
		float fx = (float) centre.x / getWidth();
		float fy = (float) centre.y / getHeight();
		if (!yInverted) {
			fy = 1f - fy;
		}
		float focusX = view.x + fx * view.width;
		float focusY = view.y + fy * view.height;
		float width = view.width / factor;
		float height = view.height / factor;
		setVisibleBounds(new Rectangle2D.Float(focusX - fx * width, focusY - fy * height, width, height));
	}

	/**
	 * Zooms so that the data point lies under the pixel, with the given horizontal and vertical zoom
	 * (the data bounds over the visible bounds).
	 */
	public void zoomAround(Point anchor, Point2D.Float dataPoint, float scaleX, float scaleY) {
		if (locked || scaleX <= 0 || scaleY <= 0 || getWidth() <= 0 || getHeight() <= 0) {
			return;
		}
		float fx = (float) anchor.x / getWidth();
		float fy = (float) anchor.y / getHeight();
		if (!yInverted) {
			fy = 1f - fy;
		}
		float width = dataBounds.width / scaleX;
		float height = dataBounds.height / scaleY;
		setVisibleBounds(new Rectangle2D.Float(dataPoint.x - fx * width, dataPoint.y - fy * height, width, height));
	}

	/**
	 * Shows the part of the data that lies under the rectangle of pixels.
	 */
	public void zoomTo(Rectangle pixels) {
		if (locked || pixels.width <= 0 || pixels.height <= 0 || getWidth() <= 0 || getHeight() <= 0) {
			return;
		}
		Rectangle2D.Float view = getVisibleBounds();
		float x0 = (float) pixels.x / getWidth();
		float x1 = (float) (pixels.x + pixels.width) / getWidth();
		float y0 = (float) pixels.y / getHeight();
		float y1 = (float) (pixels.y + pixels.height) / getHeight();
		if (!yInverted) {
			float top = y0;
			y0 = 1f - y1;
			y1 = 1f - top;
		}
		setVisibleBounds(new Rectangle2D.Float(view.x + x0 * view.width, view.y + y0 * view.height,
				(x1 - x0) * view.width, (y1 - y0) * view.height));
	}

	/** The zoom: the data bounds over the visible bounds, horizontally (one zoom applies to both axes by default). */
	public float getScale() {
		return visibleBounds.width == 0 ? 1f : dataBounds.width / visibleBounds.width;
	}

	/**
	 * Shows all the data; called again while all of it is still shown, goes back to the bounds shown before.
	 */
	public void toggleFit() {
		if (boundsBeforeFit != null && visibleBounds.equals(dataBounds)) {
			Rectangle2D.Float previous = boundsBeforeFit;
			boundsBeforeFit = null;
			setVisibleBounds(previous);
		} else {
			boundsBeforeFit = getVisibleBounds();
			setVisibleBounds(getDataBounds());
		}
	}

	/** Whether the view shows scroll sliders for its visible bounds. */
	public boolean isScrollable() {
		return scrollable;
	}

	public void setScrollable(boolean scrollable) {
		this.scrollable = scrollable;
	}

	/** Whether one zoom applies to both axes. */
	public boolean hasSingleZoom() {
		return singleZoom;
	}

	public void setSingleZoom(boolean singleZoom) {
		this.singleZoom = singleZoom;
	}

	public void zoomBy(float factor, Point centre) {
		zoom(factor, centre);
	}

	public void zoomAt(float factor, Point centre) {
		zoom(factor, centre);
	}

	/** The transform from the visible bounds to the pixels of the component, for the views drawn on it. */
	private final ViewTransform plot = new ViewTransform();

	/** Sets the transform of the plot from the visible bounds and the size of the component. */
	private void updatePlot() {
		int width = getWidth();
		int height = getHeight();
		if (width <= 0 || height <= 0 || visibleBounds.width <= 0 || visibleBounds.height <= 0) {
			return;
		}
		AffineTransform transform = new AffineTransform();
		if (yInverted) {
			transform.scale(width / visibleBounds.width, height / visibleBounds.height);
		} else {
			transform.translate(0, height);
			transform.scale(width / visibleBounds.width, -height / visibleBounds.height);
		}
		transform.translate(-visibleBounds.x, -visibleBounds.y);
		plot.setTransform(transform);
	}

	@Override
	public void reshape(int x, int y, int w, int h) {
		super.reshape(x, y, w, h);
		updatePlot();
	}

	/** A rectangle of the data in pixels of the component. */
	public Rectangle2D.Float scale(Rectangle2D.Float dataRect) {
		return plot.transformRect2D(dataRect);
	}

	// From interface ChartHost
	@Override
	public ViewTransform getPlot() {
		return plot;
	}

	// From interface ChartHost: a view of the component has new bounds
	@Override
	public void setModel(StandardView2 view) {
		repaint();
	}

	// From interface ChartHost: shows the range of the data
	@Override
	public void setViewport(Rectangle2D range) {
		setVisibleBounds(ViewTransform.toRectangle2DFloat(range));
	}

	// From interface ChartHost: the bounds of all the data
	@Override
	public void setSelection(Rectangle2D range) {
		setDataBounds(ViewTransform.toRectangle2DFloat(range));
	}

	// From interface ChartHost
	@Override
	public boolean isZoomed() {
		return !visibleBounds.equals(dataBounds);
	}

	// From interface ChartHost
	@Override
	public boolean isInteractive() {
		return true;
	}

	// From interface ChartHost
	@Override
	public JComponent getCanvas() {
		return this;
	}

	/** Whether zooming in is held back while the view is locked. */
	public boolean zoomLocked = false;

	/** The overlay element that the zoom tool draws its area with, null for none. */
	private NamedSymbol mode;

	private boolean snap = false;

	private boolean pressed = false;

	/** How long (milliseconds) a press is held before it counts as a drag's hold. */
	private int holdTime = 0;

	public NamedSymbol getMode() {
		return mode;
	}

	public void setMode(NamedSymbol mode) {
		this.mode = mode;
		repaint();
	}

	/** Whether zoomed areas snap to whole data units. */
	public boolean isSnapEnabled() {
		return snap;
	}

	public void setSnap(boolean snap) {
		this.snap = snap;
	}

	/** The part of the data that is visible. */
	public Rectangle2D.Float getViewBounds() {
		return getVisibleBounds();
	}

	/** Whether the component is on screen, where its tools apply. */
	public boolean isActive() {
		return isShowing();
	}

	/** A limited view (as a thumbnail) takes no mouse tools. */
	public boolean canAttach() {
		return !limitedView;
	}

	/** The active tool has changed (by the mouse or not): the component shows it. */
	public void notifyChanged(boolean fromMouse) {
		repaint();
	}

	public void refreshLayout() {
		revalidate();
		repaint();
	}

	public void setPressed(boolean pressed) {
		this.pressed = pressed;
	}

	public void setHoldTime(int holdTime) {
		this.holdTime = holdTime;
	}
}
