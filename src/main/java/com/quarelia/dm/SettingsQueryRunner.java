package com.quarelia.dm;

import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.datamodel.AbstractQueryRunner;
import com.quarelia.datamodel.DataTable;
import com.quarelia.datamodel.DimensionalityReductionOptions;
import com.quarelia.datamodel.DisplayValue;
import com.quarelia.datamodel.ExecutionContext2;
import com.quarelia.datamodel.FieldApproach;
import com.quarelia.datamodel.Grid;
import com.quarelia.datamodel.MissingValueBehaviour;
import com.quarelia.datamodel.Output2;
import com.quarelia.datamodel.PageCursor;
import com.quarelia.util.TaskNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.math3.linear.Array2DRowRealMatrix;
import org.apache.commons.math3.linear.EigenDecomposition;
import org.apache.commons.math3.linear.RealMatrix;
import org.apache.commons.math3.linear.RealVector;

/**
 * The runner of a dimensionality reduction block ({@link DimensionalityReductionTask}): a principal component
 * analysis of the chosen numeric fields (all numeric fields, or the fields to reduce), optionally normalised.
 * The number of components is the fixed number asked for, or the fewest that keep the asked share of the
 * variability (99% by default). Each row gets its component values; the reduced fields stay in the output only
 * where the options keep the original fields. Rows with a missing value get no component values, or are left
 * out where the options remove them.
 */
class SettingsQueryRunner extends AbstractQueryRunner<DimensionalityReductionOptions> {

	/** The share of the variability kept when the block chooses the number of components itself. */
	private static final double AUTO_PRESERVE = 99.0;

	SettingsQueryRunner(ExecutionContext2<DimensionalityReductionOptions> context) {
		super(context);
	}

	@Override
	protected DisplayValue runInternal(final Map<String, Output2> inputs, final Grid resolution, final TaskNode task) throws Exception {
		final DimensionalityReductionOptions options = sourceContext.getOptions2();
		final Output2 out = inputs.get(sourceContext.getItemSource().keyFor(options));

		// read the rows
		final PageCursor source = sourceContext.fields.createChunkSource(0, resolution);
		DataTable page = source.nextPage();
		if (page == null) {
			return null;
		}
		final List<FieldMeta> fields = page.getColumns();
		final int[] reduced = reducedColumns(page, fields, options);
		final List<List> rows = new ArrayList<List>();
		while (page != null) {
			for (int r = 0; r < page.getColumnCount(); r++) {
				rows.add(page.getColumnValues(r));
			}
			source.advance();
			page = source.nextPage();
		}

		// the complete rows make the data matrix
		final List<double[]> data = new ArrayList<double[]>();
		final boolean[] complete = new boolean[rows.size()];
		for (int r = 0; r < rows.size(); r++) {
			final double[] values = valuesOf(rows.get(r), reduced);
			if (values != null) {
				data.add(values);
				complete[r] = true;
			}
		}
		final int p = reduced.length;
		final double[] mean = new double[p];
		final double[] scale = new double[p];
		Arrays.fill(scale, 1.0);
		for (final double[] values : data) {
			for (int c = 0; c < p; c++) {
				mean[c] += values[c] / data.size();
			}
		}
		if (options.scale && data.size() > 1) {
			for (int c = 0; c < p; c++) {
				double sum = 0;
				for (final double[] values : data) {
					sum += (values[c] - mean[c]) * (values[c] - mean[c]);
				}
				final double sd = Math.sqrt(sum / (data.size() - 1));
				scale[c] = sd > 0 ? sd : 1.0;
			}
		}
		final double[][] centred = new double[data.size()][p];
		for (int r = 0; r < data.size(); r++) {
			for (int c = 0; c < p; c++) {
				centred[r][c] = (data.get(r)[c] - mean[c]) / scale[c];
			}
		}

		// the principal axes: the eigenvectors of the covariance matrix, largest variance first
		int k = 0;
		RealVector[] axes = new RealVector[0];
		if (!data.isEmpty() && p > 0) {
			final RealMatrix x = new Array2DRowRealMatrix(centred, false);
			final RealMatrix covariance = x.transpose().multiply(x).scalarMultiply(1.0 / Math.max(1, data.size() - 1));
			final EigenDecomposition eigen = new EigenDecomposition(covariance);
			final double[] variances = eigen.getRealEigenvalues();
			final Integer[] order = new Integer[p];
			for (int i = 0; i < p; i++) {
				order[i] = i;
			}
			Arrays.sort(order, (a, b) -> Double.compare(variances[b], variances[a]));
			k = componentCount(options, variances, order);
			axes = new RealVector[k];
			for (int i = 0; i < k; i++) {
				axes[i] = eigen.getEigenvector(order[i]);
			}
		}

		// write the rows with their component values
		final boolean[] isReduced = new boolean[fields.size()];
		for (final int c : reduced) {
			isReduced[c] = true;
		}
		final List<FieldMeta> outFields = new ArrayList<FieldMeta>();
		for (int c = 0; c < fields.size(); c++) {
			if (options.keepOriginalFieldsInOutput || !isReduced[c]) {
				outFields.add(fields.get(c));
			}
		}
		for (int i = 0; i < k; i++) {
			outFields.add(new FieldMeta("PC" + (i + 1), DataType2.DOUBLE, null));
		}
		out.setRecords(outFields);
		int next = 0;
		for (int r = 0; r < rows.size(); r++) {
			if (!complete[r] && options.removeMissingValues == MissingValueBehaviour.REMOVE) {
				continue;
			}
			final List row = rows.get(r);
			final List outRow = new ArrayList(outFields.size());
			for (int c = 0; c < fields.size(); c++) {
				if (options.keepOriginalFieldsInOutput || !isReduced[c]) {
					outRow.add(row.get(c));
				}
			}
			final double[] values = complete[r] ? centred[next++] : null;
			for (int i = 0; i < k; i++) {
				outRow.add(values == null ? null : Double.valueOf(axes[i].dotProduct(new org.apache.commons.math3.linear.ArrayRealVector(values, false))));
			}
			out.write(outRow);
		}
		return null;
	}

	/** The indexes of the fields to reduce: the numeric fields, or the fields the options name. */
	private static int[] reducedColumns(final DataTable page, final List<FieldMeta> fields, final DimensionalityReductionOptions options) {
		final List<Integer> columns = new ArrayList<Integer>();
		if (options.allFields) {
			for (int c = 0; c < fields.size(); c++) {
				if (fields.get(c).dataType != null && fields.get(c).dataType.isNumeric()) {
					columns.add(c);
				}
			}
		} else {
			for (final String name : options.fieldsToReduce) {
				columns.add(page.findRow(name, true).columnIndex);
			}
		}
		final int[] out = new int[columns.size()];
		for (int i = 0; i < out.length; i++) {
			out[i] = columns.get(i);
		}
		return out;
	}

	/** The values of the reduced fields in a row, or null where one of them is missing. */
	private static double[] valuesOf(final List row, final int[] columns) {
		final double[] values = new double[columns.length];
		for (int i = 0; i < columns.length; i++) {
			final Object value = row.get(columns[i]);
			if (!(value instanceof Number)) {
				return null;
			}
			values[i] = ((Number) value).doubleValue();
		}
		return values;
	}

	/** The number of components: the fixed number, or the fewest that keep the share of the variability asked for. */
	private static int componentCount(final DimensionalityReductionOptions options, final double[] variances, final Integer[] order) {
		final int p = variances.length;
		if (options.fieldApproach == FieldApproach.FIXEDNUMBER) {
			return Math.max(0, Math.min(p, options.outputDimensions));
		}
		final double preserve = options.fieldApproach == FieldApproach.PERCENTAGE ? options.preserve : AUTO_PRESERVE;
		double total = 0;
		for (final double v : variances) {
			total += Math.max(0, v);
		}
		double kept = 0;
		for (int i = 0; i < p; i++) {
			kept += Math.max(0, variances[order[i]]);
			if (total <= 0 || kept * 100.0 / total >= preserve) {
				return i + 1;
			}
		}
		return p;
	}
}
