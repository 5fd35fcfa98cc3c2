package com.quarelia.datamodel;

/**
 * Where a "for each" iteration reads the rows for one set of field values (WorkflowTask): a cached loader over the
 * run of the service blocks that the iteration's runs start for those values.
 */
class RunContext implements ItemResolver {

	private final ExecutionContext2<ForEachOptions> context;

	private final Provider2 runs;

	RunContext(ExecutionContext2<ForEachOptions> context, Provider2 runs) {
		this.context = context;
		this.runs = runs;
	}

	@Override
	public RowProvider resolve(Settings2 settings) {
		return new CachedLoader(context, settings, runs);
	}
}
