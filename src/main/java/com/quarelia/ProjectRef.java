package com.quarelia;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.Area;

import javax.swing.JComponent;

/**
 * The highlight that a ComponentHighlighter2 keeps on one component: the shapes to outline (joined into one area),
 * their colour and when the next frame may be painted.
 */
public class ProjectRef {

	final ComponentHighlighter2 owner;

	final JComponent component;

	/** The highlight to restore when this one is cleared. */
	ProjectRef previous;

	Color color;

	Shape shape;

	long nextPaintTime;

	private Area area;

	ProjectRef(ComponentHighlighter2 owner, JComponent component) {
		this.owner = owner;
		this.component = component;
	}

	/** Adds a shape to the highlight. */
	void setShape(Shape s) {
		if (shape == null) {
			shape = s;
			area = new Area(s);
		} else {
			area.add(new Area(s));
			shape = area;
		}
	}

	/** The area the highlighted shapes cover, or null when there is none. */
	Area getArea() {
		return area;
	}

	/** Whether there is a shape to paint. */
	boolean isReady() {
		return shape != null;
	}

	/** Drops the shapes, so that the highlight can be set again. */
	void reset() {
		shape = null;
		area = null;
		nextPaintTime = 0;
	}
}
