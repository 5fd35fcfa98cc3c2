package com.quarelia;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

import com.quarelia.util.ComputeTask2;
import com.quarelia.util.TaskNode;
import com.quarelia.util.Worker;

/**
 * A panel that works out a result for its input in the background and then shows it. The input is handed in with
 * {@link #submit}; {@link #validate} computes the result on a worker thread and {@link #displayResult} shows it on
 * the event thread, where the panel's content is set with {@link #setContent}. Only the result of the input
 * submitted last is shown: a later submit supersedes the work still running.
 */
public abstract class WorkerPanel<WorkInput, WorkOutput> extends JPanel {

	/** The work of the input submitted last; null when none runs. */
	private ComputeTask2<WorkOutput> current;

	/** The progress node of the running work. */
	private TaskNode monitor;

	protected WorkerPanel() {
		super(new BorderLayout());
		setOpaque(false);
	}

	/** Starts the work for the input; the work still running for an earlier input is dropped. */
	protected synchronized void submit(final WorkInput input) {
		cancelWork();
		final TaskNode node = TaskNode.createRoot("", true);
		monitor = node;
		current = new ComputeTask2<WorkOutput>("") {
			@Override
			public WorkOutput compute() throws Exception {
				return validate(node, input);
			}

			@Override
			public void onSuccess(WorkOutput result) {
				if (WorkerPanel.this.isCurrent(this)) {
					displayResult(input, result);
				}
			}

			@Override
			public void onFailure(Exception error) {
				// the task has reported the error; there is no result to show
				if (WorkerPanel.this.isCurrent(this)) {
					setContent(null);
				}
			}
		};
		current.start();
	}

	/** Whether the task is still the current work; it ends it. */
	private synchronized boolean isCurrent(ComputeTask2<WorkOutput> task) {
		if (task != current) {
			return false;
		}
		current = null;
		monitor.close();
		monitor = null;
		return true;
	}

	/** Drops the running work: its result is no longer shown. */
	protected synchronized void cancelWork() {
		if (current != null) {
			current.cancel();
			current = null;
		}
		if (monitor != null) {
			monitor.close();
			monitor = null;
		}
	}

	/** Whether work runs for the input submitted last. */
	public synchronized boolean isBusy() {
		return current != null;
	}

	/** Shows the component as the panel's content; null leaves the panel empty. */
	public void setContent(Component c) {
		removeAll();
		if (c != null) {
			add(c, BorderLayout.CENTER);
		}
		revalidate();
		repaint();
	}

	/** Computes the result for the input; runs on the worker thread. */
	protected abstract WorkOutput validate(Worker worker, WorkInput input) throws Exception;

	/** Shows the result computed for the input; runs on the event thread. */
	protected abstract void displayResult(WorkInput input, WorkOutput result);
}
