package com.quarelia.datamodel;

import twitter4j.Twitter;

/**
 * A Twitter report reader that fetches its rows through the Twitter REST client of the block's connection and
 * writes them to the report's output. Its subclasses read it under two sets of names (the batch tasks: execute,
 * factory, getService, reporter, getDescriptor; the users lookup: fetchUsers, executionContext, getClient,
 * listener, getType); each pair names one thing, and each subclass answers one name of the pairs it overrides.
 */
public abstract class FetcherBase<OPTIONS extends AbstractTwitterReportOptions> extends AbstractServiceTask<OPTIONS, Twitter> {

	/** The block's execution context (the same as factory). */
	protected final ExecutionContext2<TwitterOptions> executionContext;

	/** The task node of the running fetch (the same as reporter). */
	protected com.quarelia.util.TaskNode listener;

	@SuppressWarnings("unchecked")
	protected FetcherBase(final OPTIONS options, final ExecutionContext2 executionContext) {
		super(options, executionContext);
		this.executionContext = executionContext;
	}

	@Override
	public AbstractReportHandler getDescriptor() {
		return getType();
	}

	/** The report handler of this reader (getDescriptor under the users lookup's name). */
	public AbstractReportHandler getType() {
		return getDescriptor();
	}

	@Override
	protected Twitter createService(final TwitterOAuthConnection connection) throws com.quarelia.util.ServiceException {
		return TwitterService.INSTANCE.authorizedTwitter(connection);
	}

	/** The REST client holds no open connection: nothing to release. */
	@Override
	protected void initialize(final Twitter service) {
	}

	/** The Twitter client of the block's connection (getService under the users lookup's name). */
	protected final Twitter getClient() {
		return getService();
	}

	@Override
	public void execute(final TwitterOAuthConnection connection, final OPTIONS options, final Output2 output, final com.quarelia.util.TaskNode reporter) throws Exception {
		this.listener = reporter;
		execute(output);
	}

	/** Fetches the rows into the output. */
	public void execute(final Output2 output) throws Exception {
		fetchUsers(output);
	}

	/** Fetches the rows into the output (execute under the users lookup's name). */
	public void fetchUsers(final Output2 output) throws Exception {
		execute(output);
	}
}
