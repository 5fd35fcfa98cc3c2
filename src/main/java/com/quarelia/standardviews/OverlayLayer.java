package com.quarelia.standardviews;

import com.quarelia.AbstractCachedBitSet;
import com.quarelia.DataTable2;
import com.quarelia.standardviews.common.ChartLayout;
import com.quarelia.util.TaskNode;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A layer of a map overlay (see {@link GeoOverlayRenderer}): the features made from the rows of its table, placed
 * by the longitude and latitude columns of its fields and painted over the view.
 */
public class OverlayLayer {
	protected final ViewContext2 context;
	protected final GeoFieldsView fields;
	protected final DataTable2 table;
	protected final List<OverlayFeature> features = new ArrayList<>();
	private ChartLayout layout;

	protected OverlayLayer() {
		this(null, null, null);
	}

	protected OverlayLayer(ViewContext2 context, GeoFieldsView fields, DataTable2 table) {
		this.context = context;
		this.fields = fields;
		this.table = table;
	}

	protected boolean isClickable() {
		return false;
	}

	public void paint(Graphics2D g) {
		for (OverlayFeature feature : features) {
			paintFeature(g, feature);
		}
	}

	protected void paintFeature(Graphics2D g, OverlayFeature feature) {
		g.setColor(Color.DARK_GRAY);
		g.draw(feature.shape);
	}

	public void onBoundsChanged(Rectangle2D.Float bounds, Rectangle2D.Float visibleBounds) {
		buildFeatures();
	}

	/** Loads the layer: its features from the rows of its table. */
	public void setSelection(TaskNode task) {
		if (task != null) {
			task = task.startChild(fields.getName());
		}
		buildFeatures();
		if (task != null) {
			task.finish();
		}
	}

	/** The area the layer selects on the view; none for a plain layer. */
	public Area getClipArea() {
		return null;
	}

	/** The rows of the current table the layer selects; none for a plain layer. */
	public AbstractCachedBitSet getTooltip() {
		return null;
	}

	/** The key that puts a row's point into a feature; each row is a feature of its own by default. */
	protected Object getFeatureKey(int row) {
		return row;
	}

	/** The shape of a feature through its points on the view: a dot at the first point by default. */
	protected Shape createShape(List<Point2D.Float> points) {
		Point2D.Float p = points.get(0);
		return new Ellipse2D.Float(p.x - 3, p.y - 3, 6, 6);
	}

	protected void buildFeatures() {
		features.clear();
		if (context == null || table == null) {
			return;
		}
		if (layout == null) {
			layout = context.createLayout(table, table.getColumnIndex(fields.getLongitudeColumn()),
					table.getColumnIndex(fields.getLatitudeColumn()));
		}
		Map<Object, List<Point2D.Float>> points = new LinkedHashMap<>();
		Map<Object, Integer> firstRows = new LinkedHashMap<>();
		int count = table.getRowCount();
		for (int row = 0; row < count; row++) {
			Point2D.Float p = layout.getPoint(row, new Point2D.Float());
			if (p == null) {
				continue;
			}
			context.viewTransform.transformPoint(p, p);
			Object key = getFeatureKey(row);
			List<Point2D.Float> list = points.get(key);
			if (list == null) {
				list = new ArrayList<>();
				points.put(key, list);
				firstRows.put(key, row);
			}
			list.add(p);
		}
		for (Map.Entry<Object, List<Point2D.Float>> entry : points.entrySet()) {
			features.add(new OverlayFeature(createShape(entry.getValue()), firstRows.get(entry.getKey())));
		}
	}
}
