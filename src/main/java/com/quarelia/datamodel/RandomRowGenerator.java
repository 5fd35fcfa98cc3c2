package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;

/**
 * Draws the rows of a random test data block ({@link RandomDataReader}): one {@link SeriesFactory} series per field;
 * a part of the fields repeat an earlier field of their kind, a part of the rows repeat an earlier row, and a part
 * of the values are left empty, each as the given proportion says. In categorical mode the text fields take no more
 * than {@link #CATEGORIES} different values. A row always gets the same values for the same seed.
 */
public class RandomRowGenerator {

	private static final int CATEGORIES = 20;

	private final long start;
	private final long seed;
	private final double missingValueProportion;
	private final double rowDeficiencyProportion;
	private final boolean categoricalMode;
	private final List<RangeFunction> series;

	public RandomRowGenerator(long start, long seed, double missingValueProportion, List<FieldMeta> metas,
			double fieldDeficiencyProportion, double rowDeficiencyProportion, boolean categoricalMode) {
		this.start = start;
		this.seed = seed;
		this.missingValueProportion = missingValueProportion;
		this.rowDeficiencyProportion = rowDeficiencyProportion;
		this.categoricalMode = categoricalMode;
		this.series = new ArrayList<>(metas.size());
		Random random = new Random(seed * 31 + start);
		for (int i = 0; i < metas.size(); i++) {
			FieldMeta field = metas.get(i);
			RangeFunction column = null;
			if (i > 0 && random.nextDouble() < fieldDeficiencyProportion) {
				RangeFunction earlier = series.get(random.nextInt(i));
				if (earlier.context.dataType == field.dataType) {
					column = new RangeFunction<>(start, seed, earlier, field);
				}
			}
			if (column == null) {
				column = SeriesFactory.createSeries(seed * 31 + i, metas.size(), field, 0.0, false);
			}
			series.add(column);
		}
	}

	public List<FieldMeta> getColumns() {
		List<FieldMeta> columns = new ArrayList<>(series.size());
		for (RangeFunction column : series) {
			columns.add(column.context);
		}
		return columns;
	}

	public List<RangeFunction> getSeries() {
		return series;
	}

	public List<Object> generateRow(long row) {
		Random random = new Random((seed * 31 + start) * 31 + row);
		long source = row;
		if (row > 0 && random.nextDouble() < rowDeficiencyProportion) {
			source = Math.floorMod(random.nextLong(), row);
		}
		List<Object> values = new ArrayList<>(series.size());
		for (RangeFunction column : series) {
			long at = categoricalMode && column.context.dataType == DataType2.STRING ? Math.floorMod(source, (long) CATEGORIES) : source;
			values.add(random.nextDouble() < missingValueProportion ? null : column.getValue(at));
		}
		return values;
	}
}
