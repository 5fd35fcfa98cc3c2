/*
 * Reads currency data through a provider that the report options' type creates as a view over
 * those options, this reader's output and the context clock.
 */
package com.quarelia.datamodel;

import com.quarelia.util.TaskNode;

public class ReportTask6<OPTIONS extends CurrenciesOptions> extends AbstractReader<OPTIONS> {

	private final AbstractDataProvider reporter;

	public ReportTask6(ExecutionContext2<OPTIONS> settings) {
		super(settings);
		reporter = settings.getOptions2().reportOptions.getOptionsType().createView(settings.getOptions2().reportOptions, output, settings.getClock());
	}

	@Override
	protected ImportResult read(String key, Position2 position, TaskNode monitor) throws Exception {
		// Only the position picks the result; the key and the monitor are not passed on.
		return reporter.fetchResult(position);
	}
	
	@Override
	protected void release() {
		// Resets the provider so it can be used again.
		reporter.reset();
	}
}
