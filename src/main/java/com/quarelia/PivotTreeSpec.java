package com.quarelia;

/**
 * The operation type of the pivot (aggregate) transformation, handed out by the legacy converter.
 */
public class PivotTreeSpec extends AbstractTreeSpec<PivotTreeSpec, TransformAction, TransformationPanel> {

	public static final PivotTreeSpec INSTANCE = new PivotTreeSpec();

	private PivotTreeSpec() {
	}
}
