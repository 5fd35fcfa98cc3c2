package com.quarelia;

/**
 * The operation type of the legacy pivot fields step ({@link PivotFieldsTask}), handed out by its view and by the
 * legacy converter (datamodel/HeaderValueAdapter). The step has no editor panel of its own.
 */
public class PivotFieldsTreeSpec extends AbstractTreeSpec<PivotFieldsTreeSpec, PivotFieldsTask, Object> {

	public static final PivotFieldsTreeSpec INSTANCE = new PivotFieldsTreeSpec();

	private PivotFieldsTreeSpec() {
	}
}
