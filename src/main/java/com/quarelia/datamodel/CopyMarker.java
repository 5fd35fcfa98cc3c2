package com.quarelia.datamodel;

import com.quarelia.RequestContext;
import com.quarelia.VexStore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of a task that copies a block's data into the local block store ({@link DownloadTask}): it is started, takes
 * the requests (the columns to copy) as they come, sums up what it took, commits that summary and finishes. The first
 * failure is kept and thrown at the next of those steps.
 */
public abstract class CopyMarker {

	/** Whether the committed copy is kept as a payload on its store entry. */
	static final boolean PROTOCOL_ZIP = true;

	protected final String name;

	protected final String alias;

	protected final TaskContext context;

	/** The requests taken so far. */
	protected final List<RequestContext> requests = new ArrayList<>();

	/** The requests of the committed copy. */
	protected final List<RequestContext> output = new ArrayList<>();

	private Exception failure;

	private String summary;

	protected CopyMarker(String name, String alias, TaskContext context) {
		this.name = name;
		this.alias = alias;
		this.context = context;
	}

	protected void start() throws IOException {
		checkFailure();
	}

	@SuppressWarnings("unchecked")
	synchronized void enqueue(List newRequests) throws IOException {
		checkFailure();
		requests.addAll(newRequests);
	}

	/** Keeps the first failure. */
	protected void fail(Exception ex) {
		if (failure == null) {
			failure = ex;
		}
	}

	/** The names of the requests taken, in order. */
	protected String getSummary() throws IOException {
		checkFailure();
		final List<String> names = new ArrayList<>();
		for (RequestContext request : requests) {
			names.add(request.getName());
		}
		return String.join(",", names);
	}

	protected void commit(final String summaryToStore) throws IOException {
		checkFailure();
		summary = summaryToStore;
		output.clear();
		output.addAll(requests);
	}

	protected void finish() throws IOException {
		checkFailure();
	}

	/** The committed summary. */
	protected String getPayload() {
		return summary;
	}

	/** The store of the copy's columns, under the resource's name. */
	protected VexStore getVexStore() {
		return new VexStore(context.getResourceName());
	}

	private void checkFailure() throws IOException {
		if (failure instanceof IOException) {
			throw (IOException) failure;
		}
		if (failure != null) {
			throw new IOException(failure);
		}
	}
}
