package com.quarelia.dm._legacy;

import com.quarelia.AccessorFactory;
import com.quarelia.ArrayFactory;
import com.quarelia.ChangeSet;
import com.quarelia.DataTable2;
import com.quarelia.RowSelection2;
import com.quarelia.ValueMapper2;
import com.quarelia.ValueSink2;
import com.quarelia.util.PolylineList;

import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;
import java.util.Map;

/**
 * Collects the areas of an area filter ({@link ReportFilterBuilder}): each series of the overlay table comes in as its
 * polylines (SeriesExtractor), each closed into a polygon. {@link #getResult()} then keeps the records of the source
 * table by where their point (the source x and y columns) lies: all of them, those inside one of the areas, or those
 * outside all of them ({@link AreaFilterTransform#filterType}); with {@link AreaFilterTransform#addAreasCol} a column
 * named after the overlay's id column (else after the overlay) lists the areas that each kept record lies in.
 */
class AreaFilterCollector implements ValueSink2 {

	private final AreaFilterTransform config;
	private final DataTable2 source;
	private final DataTable2 overlay;

	/** The series key (the area's name) and the polygons of each area, in the order they came in. */
	private final List<Object> names = new ArrayList<Object>();
	private final List<List<Path2D>> areas = new ArrayList<List<Path2D>>();

	AreaFilterCollector(AreaFilterTransform config, DataTable2 source, DataTable2 overlay) {
		this.config = config;
		this.source = source;
		this.overlay = overlay;
	}

	@Override
	public void applyValues(Object targetValue, PolylineList targetFormat, Map<String, Object> params) {
		List<Path2D> shapes = new ArrayList<Path2D>();
		for (int i = 0; i < targetFormat.getPolylineCount(); i++) {
			List<Point2D> points = targetFormat.getPolyline(i);
			if (points == null || points.size() < 3) {
				continue;
			}
			Path2D.Double shape = new Path2D.Double();
			shape.moveTo(points.get(0).getX(), points.get(0).getY());
			for (int p = 1; p < points.size(); p++) {
				shape.lineTo(points.get(p).getX(), points.get(p).getY());
			}
			shape.closePath();
			shapes.add(shape);
		}
		names.add(targetValue);
		areas.add(shapes);
	}

	/** The source records that the filter keeps, with the column of their areas where the settings ask for it. */
	ChangeSet getResult() {
		ValueMapper2 xvm = AccessorFactory.createAccessor(source, source.getColumnIndex(config.sourceXCol));
		ValueMapper2 yvm = AccessorFactory.createAccessor(source, source.getColumnIndex(config.sourceYCol));
		BitSet kept = new BitSet();
		List<String> keptAreas = new ArrayList<String>();
		for (int row = 0; row < source.getRowCount(); row++) {
			float x = xvm.getValue(row);
			float y = yvm.getValue(row);
			List<String> inside = new ArrayList<String>();
			if (x != -Float.MAX_VALUE && y != -Float.MAX_VALUE) {
				for (int a = 0; a < areas.size(); a++) {
					for (Path2D shape : areas.get(a)) {
						if (shape.contains(x, y)) {
							inside.add(names.get(a) == null ? "" : names.get(a).toString());
							break;
						}
					}
				}
			}
			boolean keep;
			switch (config.filterType == null ? AreaFilterTransform.defaultFilterType : config.filterType) {
				case INSIDE:
					keep = !inside.isEmpty();
					break;
				case OUTSIDE:
					keep = inside.isEmpty();
					break;
				default:
					keep = true;
					break;
			}
			if (keep) {
				kept.set(row);
				keptAreas.add(inside.isEmpty() ? null : String.join(", ", inside));
			}
		}
		ChangeSet result = ArrayFactory.toChangeSet(RowSelection2.ofBitSet(source, kept));
		if (config.addAreasCol) {
			String column = config.filterOverlayIdCol != null ? config.filterOverlayIdCol : overlay.getTitle();
			result.insertColumn(result.getColumnCount(), column, String.class, null, keptAreas.toArray(new String[0]), null, false);
		}
		return result;
	}
}
