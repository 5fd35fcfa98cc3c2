package com.quarelia;

/**
 * The operation type of the legacy schema validation step ({@link ValidationStep}), as its converter hands it out.
 * A second class beside {@link StepType}: QueryStep and DashboardBuilder use StepType as the enum of a query's step
 * kinds, while the validation step and its converter need a tree spec of the step.
 */
public class StepType2 extends AbstractTreeSpec<StepType2, ValidationStep, PanelContext> {

	public static final StepType2 INSTANCE = new StepType2();

	private StepType2() {
	}
}
