package com.quarelia.dm._legacy;

import com.quarelia.util.ContextualException;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingWorker;

/**
 * The view of a block's cached data that a {@link WeakCacheEntry} holds weakly while the block's cache session makes
 * it (CommitTask and ReloadTask, CompleteTask and DeferredAttach read it). The entry hands it on only while it is for
 * the session's blueprint ({@link #getFilter()}) and not disposed, and queues the session's news for it in
 * {@link #getListeners()}: a value is attached to its context, the end of the load starts its task in its host, an
 * error shows in its error label.
 */
class CacheValue {

	/** Where the view stands: it keeps the view's running task and shows the view's components. */
	interface Host {
		void addTask(SwingWorker<?, ?> task);

		void attach(Component component);
	}

	/** What shows the values that the session made. */
	interface Context {
		void attach(List<FingerprintRecord> values);
	}

	/** Shows why the load failed. */
	static final class ErrorLabel extends JLabel {
		void bind(final ContextualException error) {
			setText(error.getMessage());
		}
	}

	private final Host host;
	private final Context context;
	private BlockBlueprint filter;
	/** Loads the view once the session is done. */
	final SwingWorker<?, ?> task;
	/** The values that the session made, in order. */
	final List<FingerprintRecord> listeners = new ArrayList<FingerprintRecord>();
	final ErrorLabel component = new ErrorLabel();
	private final List<Runnable> pending = new ArrayList<Runnable>();
	private boolean disposed;

	CacheValue(final Host host, final Context context, final BlockBlueprint filter, final SwingWorker<?, ?> task) {
		this.host = host;
		this.context = context;
		this.filter = filter;
		this.task = task;
	}

	/** Whether the entry is the one that holds this value. */
	boolean accepts(final WeakCacheEntry entry) {
		return entry.get() == this;
	}

	/** The blueprint of the block that the value was made for. */
	BlockBlueprint getFilter() {
		return filter;
	}

	boolean isDisposed() {
		return disposed;
	}

	void dispose() {
		disposed = true;
	}

	/** The tasks queued for the value by its entry. */
	List<Runnable> getListeners() {
		return pending;
	}

	Host getHost() {
		return host;
	}

	Context getContext() {
		return context;
	}

	boolean isDone() {
		return task.isDone();
	}

	/**
	 * Makes the value again for the blueprint (null: the one it has): the values received so far are dropped, so that
	 * the session's next values fill the view.
	 */
	void reload(final BlockBlueprint blueprint) {
		if (blueprint != null) {
			filter = blueprint;
		}
		listeners.clear();
	}
}
