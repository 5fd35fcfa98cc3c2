package com.quarelia.standardviews.common;

import java.awt.Point;
import java.awt.Shape;
import java.util.List;

/**
 * Finds and selects the fields drawn on a window's canvas ({@link WindowCanvas#fieldSelection},
 * {@link WindowCanvas#hitTester}): a field is hit where the shape of its painter lies.
 */
public class CanvasSelection {

	private final WindowCanvas canvas;

	public CanvasSelection(WindowCanvas canvas) {
		this.canvas = canvas;
	}

	/** The topmost field at the point (the visible ones only, when asked), or null. */
	public ReportField fieldAt(Point p, boolean visibleOnly) {
		List<ReportField> fields = canvas.getFields();
		for (int i = fields.size() - 1; i >= 0; i--) {
			ReportField field = fields.get(i);
			if (visibleOnly && !field.getVisible()) {
				continue;
			}
			ChartElement painter = field.createPainter();
			Shape shape = painter == null ? null : painter.getShape();
			if (shape != null && shape.contains(p)) {
				return field;
			}
		}
		return null;
	}

	public ReportField hitTest(Point p, boolean visibleOnly) {
		return fieldAt(p, visibleOnly);
	}

	/** Selects or unselects a field; the canvas paints again when told to. */
	public void setSelected(ReportField field, boolean selected, boolean repaint) {
		field.setSelected(selected);
		if (repaint) {
			canvas.repaint();
		}
	}

	/** Unselects all fields; the canvas paints again when told to. */
	public void clearSelection(boolean repaint) {
		for (ReportField field : canvas.getFields()) {
			field.setSelected(false);
		}
		if (repaint) {
			canvas.repaint();
		}
	}

	/** Makes the field the only selected one (or adds it to the selection); null clears it. */
	public void select(ReportField field, boolean add) {
		if (!add) {
			clearSelection(false);
		}
		if (field != null) {
			field.setSelected(true);
		}
	}
}
