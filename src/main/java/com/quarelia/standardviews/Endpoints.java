package com.quarelia.standardviews;

import com.quarelia.DataTable2;
import com.quarelia.bean.Bean;

import java.awt.geom.Point2D;

/**
 * The two end points of a diagram view, in document coordinates: {@link DiagramView} draws them and lets the user
 * drag them, {@link PointEditDialog} edits them, and the view's colour target holds them as its value.
 */
public class Endpoints extends Bean implements SortableValue {

	public float p1xDoc;
	public float p1yDoc;
	public float p2xDoc;
	public float p2yDoc;

	/** The end point that the last selection picked: 1 or 2. */
	private transient int selected = 1;

	public Endpoints() {
	}

	/** New end points for a diagram of the table: both at the origin of the document until the user places them. */
	public static Endpoints create(DataTable2 model) {
		return new Endpoints();
	}

	@Override
	public Endpoints copy() {
		final Endpoints copy = new Endpoints();
		copy.p1xDoc = p1xDoc;
		copy.p1yDoc = p1yDoc;
		copy.p2xDoc = p2xDoc;
		copy.p2yDoc = p2yDoc;
		return copy;
	}

	public Point2D.Float getPoint1() {
		return new Point2D.Float(p1xDoc, p1yDoc);
	}

	public Point2D.Float getPoint2() {
		return new Point2D.Float(p2xDoc, p2yDoc);
	}

	/** Puts the first end point where the mouse drags it. */
	public void dragPoint1(Point2D.Float p) {
		movePoint1(p);
	}

	/** Puts the second end point where the mouse drags it. */
	public void dragPoint2(Point2D.Float p) {
		movePoint2(p);
	}

	public void movePoint1(Point2D.Float p) {
		p1xDoc = p.x;
		p1yDoc = p.y;
	}

	public void movePoint2(Point2D.Float p) {
		p2xDoc = p.x;
		p2yDoc = p.y;
	}

	// PointHandler

	@Override
	public boolean isSelectable() {
		return true;
	}

	@Override
	public boolean isDraggable() {
		return true;
	}

	/** Moves the end point that the last selection picked to the point. */
	@Override
	public void moveTo(Point2D.Float point) {
		if (selected == 2) {
			movePoint2(point);
		} else {
			movePoint1(point);
		}
	}

	/** Picks the end point nearer to the point. */
	@Override
	public void selectAt(Point2D.Float point) {
		selected = point.distanceSq(p2xDoc, p2yDoc) < point.distanceSq(p1xDoc, p1yDoc) ? 2 : 1;
	}

	/** The end points as text: (x1, y1) - (x2, y2). */
	@Override
	public String getLabel() {
		return "(" + p1xDoc + ", " + p1yDoc + ") - (" + p2xDoc + ", " + p2yDoc + ")";
	}
}
