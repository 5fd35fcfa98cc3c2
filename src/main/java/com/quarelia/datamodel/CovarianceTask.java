/*
 * Computes a covariance matrix over a block's input fields and hands the result to the
 * matrix-output base class. openCursor opens a filtered record source over the first input chunk
 * and keeps it in query. processBlock pushes each block it receives into a running covariance
 * accumulator sized by rows. startOutput refuses to continue until the accumulator has at least
 * two iterations, and getMainMatrix and getAuxMatrix turn the accumulator's scaled covariance and
 * residuals into boxed arrays.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.restapi.DataType2;
import com.quarelia.dm.AbstractMatrixOutput;

public class CovarianceTask extends AbstractMatrixOutput {
	
	/**
	 * Kept from openCursor so startOutput can check its row count and getResult can wrap it; it is
	 * null until openCursor runs.
	 */
	private FilteredRecordSource query = null;
	
	private RunningCovariance accumulator = null;
	
	public CovarianceTask(ExecutionContext2<CovarianceMatrixOptions> context_) {
		super(context_);
	}
	
	@Override
	protected PagedRecordSource openCursor(Grid origin) {
		boolean enabled = isEnabled();
		// When allFields is set, null is passed in place of fieldsToUse; the type array passed
		// lists LONG and DOUBLE.
		query = new FilteredRecordSource(
				context.fields.openChunk(0, origin),
				context.getOptions2().allFields ? null : context.getOptions2().fieldsToUse,
				new com.quarelia.bean.restapi.DataType2[]{DataType2.LONG,DataType2.DOUBLE});
		if (com.quarelia.bean.Beans.getInstance() == null) {
			setEnabled(!enabled);
		}
		return query;
	}
	
	@Override
	protected void startOutput() throws com.quarelia.util.TaskException {
		// The task fails with fewer than two iterations: an empty query gives messages[1],
		// otherwise messages[0]. This dereferences accumulator, so prepare or processBlock must
		// have run first.
		if (accumulator.getIterations() < 2) {
			if (!(query.getRowCount() > 0)) {
				throw new com.quarelia.util.TaskException(messages[1]);
			}
			throw new com.quarelia.util.TaskException(messages[0]);
		}
	}
	
	@Override
	protected void processBlock(DataTable block) {
		if (accumulator == null) {
			// Lazy creation covers the case where prepare did not run; the size comes from rows,
			// the same list used to build each DenseMatrix2.
			accumulator = new RunningCovariance(rows.size());
		}
		accumulator.setInput(new DenseMatrix2(block, rows));
	}
	
	Double[][] toMatrix(DenseMatrix2 m) {
		boolean enabled = isEnabled();
		// The result is indexed [column][row]: for 3 columns and 2 rows, matrix.length is 3 and
		// each entry holds 2 values.
		Double[][] matrix = new Double[m.getColumns()][m.getRows()];
		for (int x = 0; x<m.getColumns(); x++) {
			matrix[x] = new Double[m.getRows()];
			if (enabled) break;
		}
		for (int x = 0; x<m.getColumns(); x++) {
			for (int y = 0; y<m.getRows(); y++) {
				matrix[x][y] = m.get(x, y);
				if (enabled) break;
			}
			if (enabled) break;
		}
		return matrix;
	}
	
	@Override
	protected Double[][] getMainMatrix() {
		// Both matrix getters read from accumulator and so require it to be non-null.
		return toMatrix(accumulator.getScaledCovariance());
	}
	
	@Override
	protected Double[][] getAuxMatrix() {
		return toMatrix(accumulator.getResiduals());
	}
	
	@Override
	protected DisplayValue getResult() {
		return new ResultValue<>(query);
	}
	
	@Override
	protected void prepare() {
		// initialize matrix structure
		accumulator = new RunningCovariance(rows.size());
	}
	
	private static final String[] messages;
	
	// decodes the message table
	static {
		String[] decoded = new String[2];
		int count = 0;
		String blob = "";
		int blobLength = ""
				.length();
		char chunkLength = '\u0132';
		int offset = -1;
		if (blob.length() == 0) messages = decoded; else while (true) {
			offset++;
			char[] chars = blob.substring(offset, offset + chunkLength).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
					case 0:
						key = 74;
						break;
					case 1:
						key = 22;
						break;
					case 2:
						key = 73;
						break;
					case 3:
						key = 37;
						break;
					case 4:
						key = 58;
						break;
					case 5:
						key = 85;
						break;
					default:
						key = 9;
						break;
				}
				chars[index] = (char) (chars[index] ^ (78 ^ key));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += chunkLength) < blobLength) {
				chunkLength = blob.charAt(offset);
				continue;
			}
			messages = decoded;
			break;
		}
	}
	
}
