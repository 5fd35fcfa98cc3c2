package com.quarelia.standardviews.common;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Base class of the mouse tools of a {@link BaseTool} view. The {@link ToolController}
 * hands the view's mouse events to the active tool through the public methods; a tool
 * reacts by overriding the hooks that they call.
 */
public abstract class ItemModel {

	private static boolean sticky = false;
	private static boolean locked = true;
	private static boolean centeredX = true;
	private static boolean centeredY = true;
	private static String[] keys = new String[0];

	/** The identifier ({@code value}) and the name of this tool. */
	public final NamedValue2 descriptor;
	/** The same pair, under the name a view's navigator reads the tool's name by. */
	public final NamedValue2 value;

	protected final String label;

	/** The description of this tool (its label), which its menu item shows as its tool tip. */
	public final String description;

	/** The view that this tool works on. */
	protected final Component canvas;

	/** The same view, as the tool view it is. */
	protected final BaseTool view;

	public ItemModel(BaseTool tool, NamedValue2 descriptor, String label) {
		this.canvas = tool;
		this.view = tool;
		this.descriptor = descriptor;
		this.value = descriptor;
		this.label = label;
		this.description = label;
	}

	public static boolean isSticky() {
		return sticky;
	}

	public static boolean isLocked() {
		return locked;
	}

	public static boolean isCenteredX() {
		return centeredX;
	}

	public static boolean isCenteredY() {
		return centeredY;
	}

	public static void setKeys(String[] keys) {
		ItemModel.keys = keys;
	}

	public static String[] getKeys() {
		return keys;
	}

	protected boolean controlFlag() {
		return locked;
	}

	protected boolean secondaryFlag() {
		return sticky;
	}

	public boolean isAvailable() {
		return true;
	}

	public boolean isHidden() {
		return false;
	}

	public boolean canActivate() {
		return isEnabled();
	}

	/** Whether the tool can be used now (its menu item is enabled); a tool narrows it where its view lacks support. */
	public boolean isEnabled() {
		return !isDisabled();
	}

	/** Whether the tool cannot be used now; by default when it is not available. */
	public boolean isDisabled() {
		return !isAvailable();
	}

	/** Whether the tool is shown (its menu item); a hidden tool is not. */
	public boolean isVisible() {
		return canShow();
	}

	/** Whether the tool can be shown now; by default when it is not hidden. */
	public boolean canShow() {
		return !isHidden();
	}

	/** Whether the tool works on the items of its view through the user's input; by default it does not. */
	public boolean isInteractive() {
		return false;
	}

	/**
	 * Called when the tool is selected again while it is active.
	 */
	public void reset() {
		onExit();
	}

	/**
	 * Called when the tool becomes the active one (the counterpart of {@link #deactivate()}).
	 *
	 * @return true if the tool took the activation; by default when it can be activated
	 */
	public boolean activate() {
		if (!canActivate()) {
			return false;
		}
		show();
		return true;
	}

	/**
	 * Shows what the tool brings with it when it becomes the active one; by default it brings nothing.
	 */
	public void show() {
	}

	/** Whether the tool is ready to act; by default when it is available. */
	public boolean isReady() {
		return isAvailable();
	}

	public void deactivate() {
		onExit();
	}

	/**
	 * Called when the tool stops being the active one.
	 */
	public void onExit() {
	}

	public Cursor getCursor() {
		return defaultCursor();
	}

	/** The cursor of the tool where nothing under the mouse changes it (CircleHoverTool gives none). */
	public Cursor defaultCursor() {
		return Cursor.getDefaultCursor();
	}

	public Cursor getCursorAt(Point p) {
		return cursorAt(p);
	}

	/** The cursor for the mouse at the point; by default the tool's cursor. */
	public Cursor cursorAt(Point p) {
		return getCursor();
	}

	/** The cursor for the mouse event at the point; by default the one at the point. */
	public Cursor getCursorAt(MouseEvent e, Point p) {
		return getCursorAt(p);
	}

	/** The cursor while the mouse hovers at the point; by default the one at the point. */
	public Cursor getHoverCursor(Point p) {
		return getCursorAt(p);
	}

	public Cursor getCursor(Point p) {
		return isEnabledForMouse() ? getHoverCursor(p) : getCursor();
	}

	/** Whether the tool acts on the mouse now (e.g. only once the view has its data). */
	public boolean isEnabledForMouse() {
		return true;
	}

	/** Whether the tool has something to act on now; by default it has. */
	public boolean isActive() {
		return true;
	}

	public void handleClick(MouseEvent e) {
		if (isEnabledForMouse()) {
			mouseClicked(e);
		}
	}

	public void mouseClicked(MouseEvent e) {
	}

	/**
	 * Adds this tool's entries to the popup menu of the view.
	 *
	 * @return true if entries were added
	 */
	public boolean populateMenu(JPopupMenu menu, MouseEvent e) {
		return false;
	}

	/**
	 * Called when the mouse is pressed at {@code here}.
	 *
	 * @return true if the tool takes the press
	 */
	public boolean mousePressed(MouseEvent e, Point here) {
		return false;
	}

	/**
	 * Called when the mouse moves without a drag; by default hands on its point.
	 */
	public void mouseMoved(MouseEvent e) {
		mouseMoved(e.getPoint());
	}

	public void mouseMoved(Point here) {
	}

	public boolean startDrag(MouseEvent e, Point here) {
		return onMouseDrag(e, here);
	}

	/**
	 * Called when a drag starts at {@code here}; by default hands on to {@link #beginDrag}.
	 *
	 * @return true if the tool takes the drag
	 */
	public boolean onMouseDrag(MouseEvent e, Point here) {
		return beginDrag(e, here);
	}

	/**
	 * @return true if the tool takes the drag that starts at {@code here}
	 */
	public boolean beginDrag(MouseEvent e, Point here) {
		return allowsDrag();
	}

	/** Whether the tool takes drags (its {@link #mouseDragged} then follows the mouse); by default it does not. */
	public boolean allowsDrag() {
		return false;
	}

	public Cursor getDragCursor(MouseEvent e, Point here) {
		return getCursor(e, here);
	}

	/** The cursor while the mouse is dragged at the point; by default the one the drag gives ({@link #mouseDragged}). */
	public Cursor getCursor(MouseEvent e, Point here) {
		return mouseDragged(e, here);
	}

	public Cursor mouseDragged(MouseEvent e, Point here) {
		return getCursor();
	}

	public void endDrag(MouseEvent e, Point where) {
		mouseReleased(e, where);
	}

	/** Called when the mouse is released at the end of a drag of this tool. */
	public void mouseReleased(MouseEvent e, Point where) {
	}

	/**
	 * Ends a drag without a mouse release, e.g. when the tool is switched.
	 */
	public void endDrag(Point where) {
		onMouseLeave(where);
	}

	public void onMouseLeave(Point where) {
		endHover(where);
	}

	/** Called when the mouse stops hovering over the view, at its last point there. */
	public void endHover(Point lastPoint) {
	}

	public void paint(Graphics2D g) {
	}

	/**
	 * Paints the feedback of a drag in progress: the tool's selection.
	 */
	public void paint(Graphics g) {
		paintOverlay(g);
	}

	/** Paints what the tool draws over the view during a drag; by default its selection. */
	public void paintOverlay(Graphics g) {
		paintSelection(g);
	}

	/**
	 * Paints the selection the tool is dragging, when it draws one.
	 */
	public void paintSelection(Graphics g) {
	}

	protected Point toScreen(Point p) {
		Point screen = new Point(p);
		SwingUtilities.convertPointToScreen(screen, canvas);
		return screen;
	}

	/** Paints again the area under the shape, grown by the margin (e.g. to erase a drag's feedback). */
	protected void repaintShape(Shape shape, int margin) {
		if (shape != null) {
			repaintArea(shape.getBounds(), margin);
		}
	}

	/** Paints again the area, grown by the margin (as {@link #repaintShape(Shape, int)}; DistanceMeasureTool's old and new marks). */
	protected void repaint(java.awt.geom.Rectangle2D area, int margin) {
		repaintShape(area, margin);
	}

	protected void repaintArea(Rectangle area, int margin) {
		if (area == null) {
			return;
		}
		canvas.repaint(area.x - margin, area.y - margin, area.width + 2 * margin, area.height + 2 * margin);
	}
}
