package com.quarelia;

/**
 * The operation type of the sort step (the sort action), handed out by its action and by the legacy converter.
 */
public class SortStepType extends AbstractTreeSpec<SortStepType, SortAction, ActionData> {
	public static final SortStepType INSTANCE = new SortStepType();

	private SortStepType() {
	}
}
