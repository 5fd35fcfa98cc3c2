/*
 * Builds a pairwise matrix over numeric columns: openCursor opens chunk 0 of the grid restricted
 * to LONG and DOUBLE fields, and to fieldsToUse unless allFields is set. prepare sizes a
 * PairwiseModelGrid by the row count, and processBlock feeds it one observation per column of each
 * block. The main and auxiliary matrices are then the variances and means computed from those
 * observations.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.restapi.DataType2;
import com.quarelia.dm.AbstractMatrixOutput;
import com.quarelia.util.ErrorContext;

import java.util.List;

public class DoubleMatrixReader extends AbstractMatrixOutput {
	
	private FilteredRecordSource matrixSource = null;
	private PairwiseModelGrid matrix = null;
	
	public DoubleMatrixReader(ExecutionContext2<CovarianceMatrixOptions> holder) {
		super(holder);
	}
	
	@Override
	public ValueHolder createState() {
		return
			new ValueHolder();
	}

	@Override
	protected PagedRecordSource openCursor(Grid it) {
		DataType2[] allowedTypes = { DataType2.LONG, DataType2.DOUBLE };
		// When allFields is set, null is passed in place of fieldsToUse; the source is also kept
		// in matrixSource.
		matrixSource = new FilteredRecordSource(
			context.fields.openChunk(0, it),
			context.getOptions2().allFields ? null : context.getOptions2().fieldsToUse,
			allowedTypes
		);
		return matrixSource;
	}

	@Override
	protected void prepare() {
		// Must run before processBlock, since matrix stays null until then.
		matrix = new PairwiseModelGrid(rows.size());
	}

	@Override
	protected void startOutput() throws ErrorContext {
	}
	
	@Override
	protected void processBlock(DataTable block) {
		boolean isPreview = AbstractMatrixOutput.isEnabled();
		// One array, sized by the row count, is reused for every column and refilled row by row
		// before each addObservation call.
		Double[] rowValues = new Double[rows.size()];
		for (int column = 0; column < block.getColumnCount(); column++) {
			List<?> columnData = block.getColumnValues(column);
			for (int i=0; i < rows.size(); i++) {
				// A null cell stays null in the observation instead of being converted to a
				// number.
				if (columnData.get(i) == null) {
					rowValues[i] = null;
                    if (isPreview) rowValues[i] = ((Number)columnData.get(i)).doubleValue();	
				}
				else {
					rowValues[i] = ((Number)columnData.get(i)).doubleValue();					
				}
				if (isPreview) break;
			}
            matrix.addObservation(rowValues);
			if (isPreview) break;
		}
	}

	@Override
	protected Double[][] getMainMatrix() {
		return matrix.computeVariances();
	}

	@Override
	protected Double[][] getAuxMatrix() {
		return matrix.computeMeans();
	}

	@Override
	protected DisplayValue getResult() {
		return new FixedValueSupplier(this);
	}

}
