/*
 * Updates the overlay's node tree for the panel's last bounds and the host's render bounds through
 * a ChildUpdateTask, as one step of the Azalea task sequence. The task freezes the owner and waits
 * until bounds are known. It builds the updater on the first interruptible pass and advances it on
 * later passes. When execute finds no more change, onFinished freezes the owner and sets the wait
 * cursor on the overlay canvas.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Task2;

import java.util.List;

public class StatisticsTask extends AzaleaTask {

	private ChildUpdateTask calculator;
	private static final String label;

	static {
		// the label is stored XOR-encoded
		char[] chars = "".toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			int mask;
			switch (i % 7) {
				case 0: mask = 124; break;
				case 1: mask = 19; break;
				case 2: mask = 41; break;
				case 3: mask = 25; break;
				case 4: mask = 56; break;
				case 5: mask = 54; break;
				default: mask = 118; break;
			}
			chars[i] = (char) (chars[i] ^ (57 ^ mask));
			i++;
		} while (i < chars.length);
		label = new String(chars).intern();
	}

	public StatisticsTask(ChartPanel owner) {
		super(owner, label);
	}

	@Override
	public boolean isReady() {
		if (owner.lastBounds==null) {
			owner.freeze();
			return false;
		}
		return true;
	}
	
	@Override
	protected boolean doWork(List<Task2> tasks, boolean canBeInterrupted) {
		if (calculator==null && canBeInterrupted) {
			// Both bounds are read only once, here, so later bounds changes do not reach this
			// updater.
			calculator = new ChildUpdateTask(owner.getOverlay().getRootNode(), owner.lastBounds, owner.host.getRenderBounds());
		}
		return calculator!=null && calculator.update(tasks);
	}

	@Override
	protected void onFinished() {
		owner.freeze();
		// Any error from setCanvas is reported rather than thrown, so it does not propagate out of
		// execute.
		try {
			owner.getOverlay().setCanvas(owner.waitCursor);
		}
		catch (Throwable t) {
			ErrorReporter2.report(t);
		}
	}

	public void dispose() {
		if (calculator!=null) calculator.dispose();
	}
}
