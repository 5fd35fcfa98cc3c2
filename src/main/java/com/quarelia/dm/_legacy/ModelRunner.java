package com.quarelia.dm._legacy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * Runs the blocks of a model again (see {@link ModelManager#getRunner()}): from a node of the model, or from its root,
 * at once or after a delay.
 */
public class ModelRunner {

	final ModelManager manager;

	ModelRunner(final ModelManager manager) {
		this.manager = manager;
	}

	/**
	 * Recalculates the model from the given node (null: from its root node) after the given delay in milliseconds
	 * (0 or less: at once).
	 */
	public void run(final int delay, final ModelNode start) {
		if (delay <= 0) {
			recalculate(start);
			return;
		}
		final Timer timer = new Timer(delay, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				recalculate(start);
			}
		});
		timer.setRepeats(false);
		timer.start();
	}

	private void recalculate(final ModelNode start) {
		if (start == null) {
			manager.recalculate();
		} else {
			start.recalculate();
		}
	}
}
