/*
 * Shows a TaskNode's progress on a bar and its message in a label beneath it. A Swing timer polls
 * the node every 250 ms and redraws only when the node reports a change, so an idle task costs no
 * repaint. dispose stops the polling.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.TaskNode;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;

/** Shows the progress and the message of a running task; follows the task until it is disposed. */
class TaskSummaryPanel extends JPanel implements ActionListener {

	private static final int REFRESH_MILLIS = 250;

	final TaskNode task;

	/**
	 * The bar runs from 0 to 1000, so the node's progress fraction is scaled by 1000.
	 */
	private final JProgressBar progressBar = new JProgressBar(0, 1000);
	private final JLabel messageLabel = new JLabel();
	private final Timer timer = new Timer(REFRESH_MILLIS, this);

	TaskSummaryPanel(TaskNode task) {
		super(new BorderLayout());
		this.task = task;
		setOpaque(false);
		add(progressBar, BorderLayout.CENTER);
		add(messageLabel, BorderLayout.SOUTH);
		update();
		timer.start();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (task != null && task.pollChanged())
			update();
	}

	private void update() {
		// With no node the bar turns indeterminate and the message is cleared.
		if (task == null) {
			progressBar.setIndeterminate(true);
			messageLabel.setText(null);
			return;
		}
		// Progress 0.4567 becomes round(456.7) = 457 on the bar.
		progressBar.setValue(Math.round(task.getProgress() * 1000));
		messageLabel.setText(task.getMessage());
	}

	/** Stops following the task. */
	void dispose() {
		timer.stop();
	}
}
