package com.quarelia.standardviews;

import com.quarelia.DataTable2;
import com.quarelia.util.Pair3;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;

/**
 * An overlay layer whose features the user picks on the view: a picked feature is shown selected and, once the
 * edits are applied, gives the layer's selection area.
 */
public class EditableOverlayLayer extends OverlayLayer {
	private static final float HIT_DISTANCE = 4f;

	private boolean locked;
	private boolean selected;
	private OverlayFeature selection;
	private OverlayFeature applied;

	protected EditableOverlayLayer(ViewContext2 context, GeoFieldsView fields, DataTable2 table) {
		super(context, fields, table);
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	/** The feature at the point and its distance from it (0 inside it); null where none is near. */
	public Pair3<OverlayFeature, Float> hitTest(Point point) {
		OverlayFeature nearest = null;
		float distance = HIT_DISTANCE;
		for (OverlayFeature feature : features) {
			float d;
			if (feature.shape.contains(point)) {
				d = 0f;
			} else {
				Rectangle2D b = feature.shape.getBounds2D();
				double dx = Math.max(Math.max(b.getMinX() - point.x, point.x - b.getMaxX()), 0);
				double dy = Math.max(Math.max(b.getMinY() - point.y, point.y - b.getMaxY()), 0);
				d = (float) Math.sqrt(dx * dx + dy * dy);
			}
			if (d <= distance) {
				nearest = feature;
				distance = d;
			}
		}
		return nearest == null ? null : new Pair3<>(nearest, distance);
	}

	public void setSelection(OverlayFeature feature) {
		this.selection = feature;
		this.selected = feature != null;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
		if (!selected) {
			this.selection = null;
			this.applied = null;
		}
	}

	/** Makes the picked feature the layer's selection; true where that changed it. */
	public boolean applyEdits() {
		OverlayFeature next = selected ? selection : null;
		boolean changed = next != applied;
		applied = next;
		return changed;
	}

	@Override
	public Area getClipArea() {
		return applied == null ? null : new Area(applied.shape);
	}

	@Override
	public void paint(Graphics2D g) {
		super.paint(g);
		if (selected && selection != null) {
			paintSelection(g, selection.shape);
		}
	}

	protected void paintSelection(Graphics2D g, Shape shape) {
		g.setColor(Color.BLUE);
		g.setStroke(new BasicStroke(2f));
		g.draw(shape);
	}
}
