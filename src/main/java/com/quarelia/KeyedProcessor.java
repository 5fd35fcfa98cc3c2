package com.quarelia;

import java.util.ArrayList;

/**
 * Opens the model of a handler's file in its context and brings the model's pending revisions into it
 * (TimedKeyedProcessor times each step).
 */
class KeyedProcessor<F, SR extends Handler> {

	protected final Context2<F, SR> context;
	protected final SR handler;

	protected KeyedProcessor(Context2<F, SR> context, SR handler) {
		this.context = context;
		this.handler = handler;
	}

	/** The model of the handler's file with its fingerprint, its pending revisions brought in ({@link #process}). */
	public KeyedResult<F> compute() throws CancelledException, ProjectNotFoundException {
		final KeyedResult<F> opened;
		try {
			opened = context.openModel(handler, false);
		} catch (CancelledException | ProjectNotFoundException e) {
			throw e;
		} catch (Exception e) {
			throw new ProjectNotFoundException(e);
		}
		if (opened == null) {
			throw new ProjectNotFoundException(context.getLabel());
		}
		return process(opened);
	}

	/** Brings the revisions that the result holds into its model; a result without revisions stands as it is. */
	public KeyedResult<F> process(KeyedResult<F> ir) throws CancelledException, ProjectNotFoundException {
		if (ir.items == null || ir.items.isEmpty()) {
			return ir;
		}
		return processRevisions(new ReportStore(ir.getCurrentNode(), null), ir.items);
	}

	/** The model of the store with the revisions brought in, as the context imports them. */
	public KeyedResult<F> processRevisions(ReportStore store, ArrayList<ServerStateRevision> revisions) throws CancelledException, ProjectNotFoundException {
		try {
			return context.importModel(store, handler, revisions, null);
		} catch (CancelledException | ProjectNotFoundException e) {
			throw e;
		} catch (Exception e) {
			throw new ProjectNotFoundException(e);
		}
	}
}
