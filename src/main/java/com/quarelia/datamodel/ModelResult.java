package com.quarelia.datamodel;

/**
 * What {@link CategoryModel} fits on its training input and reads its outputs from: the forest, the columns of the
 * input it scores, the scored hold-out rows, their ROC curve and the value shown beside the pages.
 */
public class ModelResult {

	public AbstractForest<?> forest;

	public ColumnSubset sourceMap;

	public DataTable table;

	public RocCurveBuilder roc;

	public ResolvedValue resolved;
}
