package com.quarelia.dm;

import com.quarelia.FieldMeta;
import com.quarelia.datamodel.AbstractQueryRunner;
import com.quarelia.datamodel.ConfidenceBandBuilder;
import com.quarelia.datamodel.DataTable;
import com.quarelia.datamodel.DisplayValue;
import com.quarelia.datamodel.ExecutionContext2;
import com.quarelia.datamodel.Grid;
import com.quarelia.datamodel.Output2;
import com.quarelia.datamodel.PageCursor;
import com.quarelia.datamodel.RegressionOptions;
import com.quarelia.util.TaskNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The runner of a regression block ({@link RegressionBlockType}): an ordinary least-squares fit of the field to
 * predict over the fields to use (with an intercept unless the options leave it out), on the rows of the first
 * input. The regression output is the input's rows with the predicted value; the details output is one row with the
 * coefficient of each field used.
 */
class RegressionProcessor extends AbstractQueryRunner<RegressionOptions> {

	private static boolean requiresScript;

	RegressionProcessor(ExecutionContext2 context) {
		super(context);
	}

	public static boolean requiresScript() {
		return requiresScript;
	}

	public static void setRequiresScript(boolean requiresScript) {
		RegressionProcessor.requiresScript = requiresScript;
	}

	/** The input's fields and the predicted value of the field to predict. */
	static List<FieldMeta> regressionColumns(List<FieldMeta> inputFields, RegressionOptions options) {
		List<FieldMeta> columns = new ArrayList<FieldMeta>(inputFields);
		columns.addAll(ConfidenceBandBuilder.singleColumn(options.fieldToPredict));
		return columns;
	}

	/** The fields used, one column each for its coefficient. */
	static List<FieldMeta> coefficientColumns(List<FieldMeta> inputFields, RegressionOptions options) {
		List<FieldMeta> columns = new ArrayList<FieldMeta>();
		for (int index : indicesOf(inputFields, options.fieldsToUse)) {
			columns.add(inputFields.get(index));
		}
		return columns;
	}

	@Override
	protected DisplayValue runInternal(final Map<String, Output2> outputs, final Grid resolution, final TaskNode task) throws Exception {
		final RegressionOptions options = sourceContext.getOptions2();
		List<FieldMeta> fields = null;
		final List<List> rows = new ArrayList<List>();
		final PageCursor source = sourceContext.fields.createChunkSource(0, resolution);
		for (DataTable page = source.nextPage(); page != null; page = source.nextPage()) {
			if (fields == null) {
				fields = page.getColumns();
			}
			rows.addAll(page.getRecords());
			source.advance();
		}
		if (fields == null) {
			return null;
		}
		final int response = indicesOf(fields, java.util.Collections.singletonList(options.fieldToPredict))[0];
		final int[] predictors = indicesOf(fields, options.fieldsToUse);
		final boolean intercept = !options.noInterceptTerm;

		// the normal equations X'X b = X'y over the rows where every value is a number
		final int terms = predictors.length + (intercept ? 1 : 0);
		final double[][] xtx = new double[terms][terms];
		final double[] xty = new double[terms];
		for (List row : rows) {
			final double[] x = termsOf(row, predictors, intercept);
			final Object y = row.get(response);
			if (x == null || !(y instanceof Number)) {
				continue;
			}
			for (int i = 0; i < terms; i++) {
				xty[i] += x[i] * ((Number) y).doubleValue();
				for (int j = 0; j < terms; j++) {
					xtx[i][j] += x[i] * x[j];
				}
			}
		}
		final double[] coefficients = solve(xtx, xty);

		final Output2 regressed = outputs.get(RegressionBlockType.regressionOutput.name);
		if (regressed != null) {
			regressed.setRecords(regressionColumns(fields, options));
			for (List row : rows) {
				final double[] x = termsOf(row, predictors, intercept);
				final List values = new ArrayList(row);
				values.add(x == null || coefficients == null ? null : dot(x, coefficients));
				regressed.write(values);
			}
			regressed.close();
		}
		final Output2 details = outputs.get(RegressionBlockType.auxiliaryOutput.name);
		if (details != null) {
			details.setRecords(coefficientColumns(fields, options));
			final List values = new ArrayList();
			for (int i = 0; i < predictors.length; i++) {
				values.add(coefficients == null ? null : coefficients[i + (intercept ? 1 : 0)]);
			}
			details.write(values);
			details.close();
		}
		return null;
	}

	private static int[] indicesOf(List<FieldMeta> fields, List<String> names) {
		final int[] indices = new int[names.size()];
		for (int n = 0; n < names.size(); n++) {
			indices[n] = -1;
			for (int i = 0; i < fields.size(); i++) {
				if (fields.get(i).name.equals(names.get(n))) {
					indices[n] = i;
					break;
				}
			}
			if (indices[n] < 0) {
				throw new IllegalArgumentException(names.get(n));
			}
		}
		return indices;
	}

	/** The terms of one row (1 for the intercept first), or null where a value used is not a number. */
	private static double[] termsOf(List row, int[] predictors, boolean intercept) {
		final int offset = intercept ? 1 : 0;
		final double[] x = new double[predictors.length + offset];
		if (intercept) {
			x[0] = 1;
		}
		for (int i = 0; i < predictors.length; i++) {
			final Object value = row.get(predictors[i]);
			if (!(value instanceof Number)) {
				return null;
			}
			x[i + offset] = ((Number) value).doubleValue();
		}
		return x;
	}

	private static double dot(double[] x, double[] coefficients) {
		double sum = 0;
		for (int i = 0; i < x.length; i++) {
			sum += x[i] * coefficients[i];
		}
		return sum;
	}

	/** Gaussian elimination with partial pivoting; null where the system has no single solution. */
	private static double[] solve(double[][] a, double[] b) {
		final int n = b.length;
		final double[][] m = new double[n][];
		for (int i = 0; i < n; i++) {
			m[i] = java.util.Arrays.copyOf(a[i], n + 1);
			m[i][n] = b[i];
		}
		for (int col = 0; col < n; col++) {
			int pivot = col;
			for (int row = col + 1; row < n; row++) {
				if (Math.abs(m[row][col]) > Math.abs(m[pivot][col])) {
					pivot = row;
				}
			}
			if (Math.abs(m[pivot][col]) < 1e-12) {
				return null;
			}
			final double[] swap = m[col];
			m[col] = m[pivot];
			m[pivot] = swap;
			for (int row = 0; row < n; row++) {
				if (row != col) {
					final double factor = m[row][col] / m[col][col];
					for (int k = col; k <= n; k++) {
						m[row][k] -= factor * m[col][k];
					}
				}
			}
		}
		final double[] x = new double[n];
		for (int i = 0; i < n; i++) {
			x[i] = m[i][n] / m[i][i];
		}
		return x;
	}
}
