package com.quarelia.standardviews.common;

import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import com.quarelia.DataTable2;
import com.quarelia.NodeProperty;
import com.quarelia.ViewKey;
import com.quarelia.util.IconLoader;

import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Base class of the mouse tools of a {@link BaseStandardView}. The view's
 * {@link CanvasMouseHandler} hands the canvas's mouse events to the active tool
 * through the public methods; a tool reacts by overriding the hooks that they call.
 */
public abstract class ViewItem2 {

	/** The view that this tool works on. */
	protected final BaseStandardView view;

	/** The identifier ({@code name}) and the label ({@code value}) of this tool. */
	public final NamedValue2 content;

	protected final String label;

	/** The icon of this tool, loaded from the resource named by {@code label}. */
	public final Icon icon;

	public ViewItem2(BaseStandardView view, NamedValue2 content, String label) {
		this.view = view;
		this.content = content;
		this.label = label;
		this.icon = IconLoader.getIcon(label);
	}

	/**
	 * Binds the active tool of a view to the setting: the view's model is its settings ({@link EventBus}), whose
	 * active tool is then the one that the setting names for the view's key.
	 */
	public static void bind(NodeProperty property, DataTable2 table, ViewKey key) {
		((EventBus) table).bindActions(property, key);
	}

	public boolean isAvailable() {
		return true;
	}

	public boolean isEnabled() {
		return isAvailable();
	}

	/**
	 * Whether this tool is the active tool of its view.
	 */
	public boolean isActive() {
		return view.getConfig() != null && view.getConfig().getActions() == this;
	}

	/**
	 * Called when the tool is chosen again while it is active.
	 */
	public void reactivate() {
	}

	public void populatePopup(JPopupMenu menu, MouseEvent e) {
		populatePopupMenu(menu, e);
	}

	/**
	 * Adds this tool's entries to the popup menu of the canvas.
	 *
	 * @return true if entries were added
	 */
	public boolean populatePopupMenu(JPopupMenu menu, MouseEvent e) {
		return false;
	}

	public void click(MouseEvent e) {
		mouseReleased(e);
	}

	/**
	 * Called for a click (a press and release without a drag).
	 */
	public void mouseReleased(MouseEvent e) {
	}

	public void press(MouseEvent e) {
		mousePressed(e);
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseMoved(MouseEvent e) {
	}

	public boolean isDraggable() {
		return true;
	}

	/**
	 * @return true if the tool takes the drag that starts at {@code p}
	 */
	public boolean startDrag(MouseEvent e, Point p) {
		return isDraggable() && mouseClicked(e, p);
	}

	/**
	 * Called when a drag starts at {@code p}.
	 *
	 * @return true if the tool follows the drag
	 */
	public boolean mouseClicked(MouseEvent e, Point p) {
		return false;
	}

	public Cursor drag(MouseEvent e, Point p) {
		return mouseDragged(e, p);
	}

	public Cursor mouseDragged(MouseEvent e, Point p) {
		return null;
	}

	public void endDrag(MouseEvent e, Point p) {
		mouseReleased(e, p);
	}

	/**
	 * Called when a drag ends with the release of the mouse at {@code p}.
	 */
	public void mouseReleased(MouseEvent e, Point p) {
	}

	public void cancelDrag(Point p) {
		clear(p);
	}

	/**
	 * Called when a drag ends without a release, e.g. when the tool is switched.
	 */
	public void clear(Point p) {
	}

	public Cursor getCursor(Point p) {
		return hoverCursor(p);
	}

	public Cursor hoverCursor(Point p) {
		return null;
	}

	public void paint(Graphics2D g) {
		paintShape(g);
		paintFeedback(g);
	}

	public void paintShape(Graphics2D g) {
	}

	public void paintFeedback(Graphics2D g) {
	}

	protected Point screenPoint(Point p) {
		Point screen = new Point(p);
		SwingUtilities.convertPointToScreen(screen, view.getController2());
		return screen;
	}

	protected void repaintArea(Rectangle area, int margin) {
		if (area == null) {
			return;
		}
		view.getController2().repaint(area.x - margin, area.y - margin, area.width + 2 * margin, area.height + 2 * margin);
	}
}
