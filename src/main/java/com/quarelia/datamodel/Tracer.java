package com.quarelia.datamodel;

import com.quarelia.util.TaskNode;

import java.util.Map;

/**
 * A routine whose work is traced: it runs its work through {@link #runInternal}, so a stack that passes through
 * this class belongs to a traced task, which may touch a guarded table from any thread ({@link AccessGuard}).
 */
public abstract class Tracer<OPTIONS extends BlockOptions> extends AbstractQueryRunner<OPTIONS> {

	protected Tracer(ExecutionContext2<OPTIONS> context) {
		super(context);
	}

	@Override
	protected final DisplayValue runInternal(final Map<String, Output2> outputs, final Grid resolution, final TaskNode task) throws Exception {
		return trace(outputs, resolution, task);
	}

	/** Does the routine's work: reads the inputs and writes the outputs. */
	protected abstract DisplayValue trace(Map<String, Output2> outputs, Grid resolution, TaskNode task) throws Exception;

	public static boolean isTraced(String stack) {
		return stack != null && stack.contains(Tracer.class.getName());
	}
}
