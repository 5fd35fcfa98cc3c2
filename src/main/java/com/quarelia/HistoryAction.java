package com.quarelia;

/**
 * An action on the server's history (ChangesetUploadTask: takes a client's new changesets; HistoryTruncateAction: drops
 * the revisions before one): it runs with the environment, the server's tip version, the history state and its
 * arguments, and gives its result; {@link #commit} then hands the arguments on to the environment.
 *
 * @param <S> the history state the action works on
 * @param <A> the action's arguments
 * @param <R> the action's result
 */
public abstract class HistoryAction<S, A, R> {

	/** The action's name, as its task shows it. */
	public abstract String getTaskName();

	/** Whether the action runs. */
	public abstract boolean shouldRun();

	/** Runs the action on the history state. */
	public abstract R execute(Environment context, long serverVersion, S state, A arguments);

	/** Hands the arguments on to the environment after the action ran; nothing by default. */
	public void commit(Environment context, A arguments) throws SyncException {
	}
}
