package com.quarelia;

/**
 * An evaluator over the session of a project: the base of the evaluators
 * that resolve references against the fields of a project's data.
 */
public abstract class ProjectEvaluator extends AbstractEvaluator {

	protected ProjectEvaluator(ProjectContext2 ctx) {
		super(ctx);
	}

	/** The data table whose fields this evaluator resolves, or null once released. */
	protected DataTable2 getSource() {
		return context == null ? null : ((ProjectContext2) context).dataContext;
	}
}
