package com.quarelia.dm._legacy;

import java.awt.Graphics;
import java.awt.Point;

/**
 * A tool that a {@link DragOverlaySupport} lays over a {@link FlowPanel} while the user
 * drags: it gets the pointer positions in the panel's coordinates, from the press that
 * began it until the release that ends it (or until it is closed, which cancels it).
 * Subclasses move or resize blocks, or track what lies under the pointer.
 */
public abstract class DragTool {

	private static String state;

	private static String draggedValueName;

	/** The panel that the tool works on. */
	protected final FlowPanel dataSource;

	private Point dragOffset;

	private Point currentPoint;

	private boolean ended = false;

	public DragTool(FlowPanel flowPanel) {
		this.dataSource = flowPanel;
	}

	public static String getState() {
		return state;
	}

	public static String getDraggedValueName() {
		return draggedValueName;
	}

	/** Where the drag began, in the panel's coordinates. */
	protected Point getDragOffset() {
		return dragOffset;
	}

	/** Where the pointer was last seen, in the panel's coordinates. */
	public Point getCurrentPoint() {
		return currentPoint;
	}

	/** Begins the drag at the given point. */
	public void start(Point p) {
		dragOffset = new Point(p);
		currentPoint = new Point(p);
		dragStart(p);
	}

	public void press(Point p) {
		currentPoint = new Point(p);
		updateSelection(p, false);
	}

	public void hover(Point p) {
		currentPoint = new Point(p);
		updateHoverAt(p);
	}

	public void drag(Point p) {
		currentPoint = new Point(p);
		dragMove(p);
		updateHoverAt(p);
	}

	public void release(Point p) {
		currentPoint = new Point(p);
		updateSelection(p, true);
	}

	/** Ends the drag where the pointer is now. */
	public void finish() {
		end(false);
	}

	/** Cancels the drag. */
	public void close() {
		end(true);
	}

	/** Stops the tool without ending the drag, when its panel goes away. */
	public void dispose() {
		stopTimer();
		dataSource.getOverlays().clearOverlay(this);
	}

	private void end(boolean cancelled) {
		if (ended) {
			return;
		}
		ended = true;
		stopTimer();
		dragEnd(currentPoint, cancelled);
		dataSource.getOverlays().clearOverlay(this);
		dataSource.repaint();
	}

	protected void dragStart(Point mousePos) {
	}

	protected void dragMove(Point mousePos) {
	}

	protected void dragEnd(Point mousePos, boolean cancelled) {
	}

	protected void updateHoverAt(Point p) {
	}

	protected void updateSelection(Point p, boolean allow) {
	}

	public void stopTimer() {
	}

	/** Paints what the tool shows over the panel. */
	public void paint(Graphics graphics) {
	}
}
