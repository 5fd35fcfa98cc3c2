package com.quarelia;

import java.util.ArrayList;
import java.util.List;

/**
 * The changes of a table, handed to its listeners at once or held back while
 * a batch of edits is made: between {@link #beginBatch()} and the matching
 * {@link #endBatch()} the posted changes are kept, and the last endBatch hands
 * them on in the order they were posted.
 */
public class EventBatch {
	private final DataTable2 table;
	private final List<ChangeEvent2> pending = new ArrayList<ChangeEvent2>();
	private int depth;
	private final List<Runnable> tasks = new ArrayList<Runnable>();

	public EventBatch(DataTable2 table) {
		this.table = table;
	}

	public synchronized void beginBatch() {
		depth++;
	}

	/** Begins a batch, as {@link #beginBatch()}. */
	public void begin() {
		beginBatch();
	}

	/** Ends the batch that {@link #begin()} began, as {@link #endBatch()}. */
	public void end() {
		endBatch();
	}

	public void endBatch() {
		final List<ChangeEvent2> ready;
		synchronized (this) {
			if (depth == 0 || --depth > 0) {
				return;
			}
			ready = new ArrayList<ChangeEvent2>(pending);
			pending.clear();
		}
		for (ChangeEvent2 event : ready) {
			table.fireChange(event);
		}
		runTasks();
	}

	/** Hands the change to the table's listeners, or keeps it until the batch ends. */
	public void post(ChangeEvent2 event) {
		synchronized (this) {
			if (depth > 0) {
				pending.add(event);
				return;
			}
		}
		table.fireChange(event);
		runTasks();
	}

	/** Hands the setting change that the selector set describes on as {@link #post(ChangeEvent2)} does (a view's link style). */
	public void post(SelectorSet change) {
		post(ChangeEvent2.create(table, change));
	}

	/** Hands the changes kept so far to the table's listeners now, in the order they were posted; the batch stays open. */
	public void flushPending() {
		final List<ChangeEvent2> ready;
		synchronized (this) {
			ready = new ArrayList<ChangeEvent2>(pending);
			pending.clear();
		}
		for (ChangeEvent2 event : ready) {
			table.fireChange(event);
		}
		runTasks();
	}

	/** Hands the changes kept so far on now, as {@link #flushPending()} does. */
	public void flush() {
		flushPending();
	}

	/** Hands the change on as {@link #post} does. */
	public void dispatch(ChangeEvent2 event) {
		post(event);
	}

	/** Hands the change on as {@link #post} does. */
	public void fire(ChangeEvent2 event) {
		post(event);
	}

	/** Hands the change on as {@link #post} does. */
	public void publish(ChangeEvent2 event) {
		post(event);
	}

	/** Posts a change of the given type of the whole table. */
	public void register(ChangeType type) {
		ChangeEvent2 event = ChangeEvent2.createDefault(table);
		event.addChange(type, table, null);
		post(event);
	}

	/** Runs the task once the next change of the table has been handed on (a view's popup bringing itself up to date). */
	public synchronized void submit(Runnable task) {
		tasks.add(task);
	}

	private void runTasks() {
		final List<Runnable> ready;
		synchronized (this) {
			ready = new ArrayList<Runnable>(tasks);
			tasks.clear();
		}
		for (Runnable task : ready) {
			task.run();
		}
	}

	/** Lets the listener hear of the table's changes. */
	public void addListener(Object listener) {
		table.addListener(listener);
	}

	/** The listeners that hear of the table's changes. */
	public List<Object> getItems() {
		return new ArrayList<Object>(table.getListeners());
	}
}
