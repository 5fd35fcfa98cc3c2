/*
 * Gathers editor state for one request's drawing across repeated resolve calls, each of which may
 * leave a pending task in delegate. The first call may hand off to a setter found through
 * LoadRunner and return at once. A later call may queue an access check on the root option and
 * still go on to take the snapshot. A call that reaches the end copies the context, root option,
 * history, parameters and flags from the drawing and its editor factory.
 */
package com.quarelia;

import java.util.ArrayList;

import com.quarelia.util.WrappedException;

class ContextState {

	/**
	 * Set once the editor factory reports itself unavailable, and resolve then returns without
	 * filling the snapshot fields.
	 */
	boolean unavailable;

	/**
	 * Makes the LoadRunner lookup happen on the first resolve only.
	 */
	private boolean attempted;

	/**
	 * Makes the root-option access check get queued at most once.
	 */
	private boolean loaded;

	/**
	 * Task left by the latest resolve; it is cleared at the start of each call, so null means
	 * nothing is pending.
	 */
	com.quarelia.util.BaseTask3 delegate;

	ActionOption rootSchema;

	CommandHistory project;

	ArrayList<QueryParameter> listeners;

	/**
	 * Starts true and keeps that value until resolve reads the data's own ready flag.
	 */
	boolean ready;

	boolean shared;

	com.quarelia.pub.EditorContext context;

	final ContextRequest request;

	final boolean force;

	ContextState(final ContextRequest request, final boolean force) {
		this.request = request;
		this.force = force;

		this.unavailable = false;
		this.attempted = false;
		this.loaded = false;
		this.ready = true;
	}

	void resolve() {
		// A disposed drawing ends resolution with WrappedException before any state changes.
		if (this.request.drawing.isDisposed()) {
			throw new WrappedException();
		}

		this.delegate = null;

		if (!this.attempted) {
			this.attempted = true;

			// With no LoadRunner instance, or no setter for this drawing, resolution goes on to
			// the editor factory.
			final BooleanSetter res = LoadRunner.INSTANCE == null ? null : LoadRunner.INSTANCE.getSetter(this.request.drawing);

			if (res != null) {
				this.delegate = new ListTask(this, res);
				// Returns before the snapshot fields are set; the next call skips this branch
				// because attempted is already true.
				return;
			}
		}

		final com.quarelia.pub.EditorFactory editor = this.request.drawing.getEditorFactory();
		if (!editor.isAvailable()) {
			this.unavailable = true;
			return;
		}

		if (!this.loaded) {
			this.loaded = true;
			final ActionOption r = editor.rootOption().get();
			// Unlike the setter branch, this queues its task and still takes the snapshot below.
			this.delegate = new AccessCheckTask(this, r);
		}

		this.context = editor.contextValue().get();
		this.rootSchema = editor.rootOption().get();
		this.project = this.request.drawing.getHistory().copy();

		this.listeners = this.request.drawing.getData().getParameters();
		this.ready = this.request.drawing.getData().isReady();

		this.shared = editor.isShared();
	}
}
