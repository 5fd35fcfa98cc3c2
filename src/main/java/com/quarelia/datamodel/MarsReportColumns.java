package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.queryapi.ExtendedMetaUtils;

/**
 * The table of a fitted spline (MARS) model ({@link ReportModel#open}): one row per basis function - its number, its
 * description, its name, its three knots - followed by its coefficient with the coefficient's standard error
 * ({@link #primaryStats}) and the confidence interval of the coefficient ({@link #secondaryStats}), as the model's
 * {@link StatsSnapshot} holds them.
 */
final class MarsReportColumns {

	/** Names of the columns: hidden strings of the product, not in the tree. */
	private static final String[] STRINGS = new String[10];

	private MarsReportColumns() {
	}

	/** The columns of the table of the model at the given confidence percentile. */
	static List<FieldMeta> columns(int percentile) {
		final List<FieldMeta> columns = new ArrayList<FieldMeta>();
		columns.add(new FieldMeta(STRINGS[0], DataType2.LONG, ExtendedMetaUtils.nullValue()));
		columns.add(new FieldMeta(STRINGS[1], DataType2.STRING, ExtendedMetaUtils.nullValue()));
		columns.add(new FieldMeta(STRINGS[2], DataType2.STRING, ExtendedMetaUtils.nullValue()));
		for (int knot = 0; knot < 3; knot++) {
			columns.add(new FieldMeta(STRINGS[3 + knot], DataType2.STRING, ExtendedMetaUtils.nullValue()));
		}
		for (int stat = 0; stat < 4; stat++) {
			columns.add(new FieldMeta(STRINGS[6 + stat], DataType2.DOUBLE, ExtendedMetaUtils.nullValue()));
		}
		return columns;
	}

	/** The coefficient of the basis function of the given index and its standard error. */
	static List<Object> primaryStats(StatsSnapshot stats, int index) {
		return Arrays.<Object>asList(at(stats.values, index), at(stats.distribution.third, index));
	}

	/** The lower and upper bound of the confidence interval of the coefficient of the given index. */
	static List<Object> secondaryStats(StatsSnapshot stats, int index) {
		return Arrays.<Object>asList(at(stats.distribution.first, index), at(stats.distribution.second, index));
	}

	private static Double at(Double[] values, int index) {
		return values != null && index >= 0 && index < values.length ? values[index] : null;
	}
}
