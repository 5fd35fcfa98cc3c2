package com.quarelia;

/**
 * A breakdown view whose items each stand in a state of a workflow; {@link WorkflowValues} names, colours and
 * selects its cells by that state (1: the current one, 2: the positive side, 4: the negative side, else neither).
 */
public abstract class Workflow extends BreakdownView {

	protected Workflow(final PositionInfo source, final Breakdown breakdown, final DataTable2 definition, final int index, final RenderContext context) {
		super(source, breakdown, definition, index, context);
	}

	/** The state of the stamp's item in the workflow (1, 2, 4, or another value for none of these). */
	public abstract int stateOf(Stamp stamp);
}
