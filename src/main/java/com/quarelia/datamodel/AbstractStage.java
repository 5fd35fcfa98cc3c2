/*
 * Base for stages that keep their options and an execution context fixed at construction;
 * subclasses name their spec type and do their work in execute.
 */
package com.quarelia.datamodel;

import com.quarelia.util.TaskNode;

public abstract class AbstractStage<OPTIONS extends RedditReportOptions> {
	
	protected final OPTIONS options;
	protected final ExecutionContext2<RedditOptions> sink;

	public AbstractStage(OPTIONS options, ExecutionContext2<RedditOptions> sink) {
		this.options = options;
		this.sink = sink;
	}
	
	public abstract OptionsSpec getType();
	
	public abstract void execute(ExecutionContext2<RedditOptions> context, OauthHandle resultReport, OPTIONS options,
			Output2 output, TaskNode result) throws Exception;
	
}
