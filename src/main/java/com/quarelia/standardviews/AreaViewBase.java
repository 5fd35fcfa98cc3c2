/*
 * Draws an overlay layer of closed polygons with the fill and outline settings a subclass
 * supplies. The subclass's prepare() sets the paint, opacity and drawEdges fields, and
 * setSelection runs it before passing the task to the superclass. getFeatureKey, createShape and
 * paintFeature are the superclass hooks that key, outline and draw each feature from those fields.
 */
package com.quarelia.standardviews;

import com.quarelia.DataTable2;
import com.quarelia.util.TaskNode;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.util.List;

/**
 * An overlay layer of shapes made of several rows each (the rows with one value of the primary field, in table
 * order), filled and outlined as its settings say; the settings are read by {@link #prepare()} on each load.
 */
public abstract class AreaViewBase<T extends ColumnPairView> extends EditableOverlayLayer {
	protected final T model2;
	protected final String name;
	protected boolean drawEdges;
	protected float fillOpacity;
	protected Paint fillPaint;
	protected float outlineOpacity;
	protected Paint outlinePaint;

	protected AreaViewBase(ViewContext2 chart, T model, DataTable2 table, String name) {
		super(chart, model, table);
		this.model2 = model;
		this.name = name;
	}

	protected abstract void prepare();

	@Override
	public void setSelection(TaskNode task) {
		// prepare runs first so the style fields hold the current settings before the superclass
		// handles the task.
		prepare();
		super.setSelection(task);
	}

	protected Paint createFillPaint(OverlayFillOptions options) {
		Color color = options.getColor();
		return color != null ? color : Color.GRAY;
	}

	protected Paint createOutlinePaint(OverlayOutlineOptions options) {
		Color color = options.getColor();
		return color != null ? color : Color.DARK_GRAY;
	}

	@Override
	protected Object getFeatureKey(int row) {
		// Where the table has no column for the primary field, the row index itself is the key.
		int column = table.getColumnIndex(model2.getPrimaryField());
		return column < 0 ? row : table.getValue(column, row);
	}

	@Override
	protected Shape createShape(List<Point2D.Float> points) {
		Path2D.Float path = new Path2D.Float();
		// Expects at least one point; an empty list throws IndexOutOfBoundsException here.
		Point2D.Float first = points.get(0);
		path.moveTo(first.x, first.y);
		for (int i = 1; i < points.size(); i++) {
			path.lineTo(points.get(i).x, points.get(i).y);
		}
		path.closePath();
		return path;
	}

	@Override
	protected void paintFeature(Graphics2D g, OverlayFeature feature) {
		Composite composite = g.getComposite();
		// The fill is painted only when drawEdges is set and a fill paint exists.
		if (drawEdges && fillPaint != null) {
			g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, clamp(fillOpacity)));
			g.setPaint(fillPaint);
			g.fill(feature.shape);
		}
		if (outlinePaint != null) {
			g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, clamp(outlineOpacity)));
			g.setPaint(outlinePaint);
			g.draw(feature.shape);
		}
		// Restores the caller's composite so later painting on g is not left translucent.
		g.setComposite(composite);
	}

	private static float clamp(float alpha) {
		// AlphaComposite rejects alphas outside 0..1, so 1.4 becomes 1 and -0.2 becomes 0.
		return Math.max(0f, Math.min(1f, alpha));
	}
}
