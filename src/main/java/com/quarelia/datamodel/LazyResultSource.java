/*
 * Wraps two readers, the options and a context, and waits to build the InjectableQueryRunner that
 * does the real reading until rows are first requested. readRows then passes each request to that
 * runner, and reset passes the reset on and drops the runner.
 */
package com.quarelia.datamodel;

import com.quarelia.util.DataSourceException;

public class LazyResultSource implements RowProvider {

	private final Reader2 first;
	private final Reader2 second;
	private final ForEachOptions options;
	private final ExecutionContext2<ForEachOptions> sourceList;
	private InjectableQueryRunner delegate = null;
	/**
	 * Set once the runner has been built, so that later readRows calls reuse it instead of
	 * building another.
	 */
	private boolean initialized = false;

	public LazyResultSource(Reader2 first, Reader2 second, ForEachOptions options, ExecutionContext2<ForEachOptions> firstBlockContext) {
		this.first = first;
		this.second = second;
		this.options = options;
		this.sourceList = firstBlockContext;
	}

	/**
	 * Builds the runner once: it wraps the options in a DecoratedRequest and the second reader's
	 * row provider in a ConstantSource, and passes along whether the context has workflow input.
	 */
	private void initialize() throws DataSourceException {
		if (initialized)
			return;
		boolean hasWorkflowInput = WorkflowTask.hasWorkflowInput(sourceList);
		DecoratedRequest decoratedOptions = new DecoratedRequest(options);
		final ConstantSource source = new ConstantSource(second.createRowProvider());
		delegate = new InjectableQueryRunner(first, second, decoratedOptions, source, sourceList, hasWorkflowInput);
		initialized = true;
	}

	@Override
	public DataTable readRows(Position2 pos) throws Exception {
		initialize();
		return delegate.readRows(pos);
	}

	@Override
	public void reset() {
		if (delegate != null) {
			delegate.reset();
		}
		// The reference is cleared even when it was already null.
		delegate = null;
	}


}
