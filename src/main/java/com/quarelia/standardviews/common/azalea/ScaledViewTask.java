/*
 * Renders the chart overlay at the panel's last size, scaled from its bounds hint, as one step of
 * the Azalea task sequence. isReady freezes the owner and holds off until a size is known. The
 * first interruptible doWork then builds a SizedRenderTask, and each later call advances it with
 * the shared task list.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.util.Task2;

import java.util.List;

public class ScaledViewTask extends AzaleaTask {

	private SizedRenderTask scaler;
	private static final String label;

	static {
		// the label is stored XOR-encoded
		char[] chars = "".toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			int mask;
			switch (i % 7) {
				case 0: mask = 8; break;
				case 1: mask = 92; break;
				case 2: mask = 66; break;
				case 3: mask = 89; break;
				case 4: mask = 68; break;
				case 5: mask = 86; break;
				default: mask = 95; break;
			}
			chars[i] = (char) (chars[i] ^ (7 ^ mask));
			i++;
		} while (i < chars.length);
		label = new String(chars).intern();
	}

	public ScaledViewTask(ChartPanel owner) {
		super(owner, label);
	}

	@Override
	public boolean isReady() {
		if (owner.lastSize==null) {
			owner.freeze();
			return false;
		}
		return true;
	}
	
	@Override
	protected boolean doWork(List<Task2> tasks, boolean canBeInterrupted) {
		if (scaler==null && canBeInterrupted) {
			// The scale is actual size over hinted size. For example, a width of 300 against a
			// hint of 600 gives 0.5, and a zero hint gives an infinite or NaN scale.
			float xScale = (float) owner.lastSize.width / owner.boundsHint.width;
			float yScale = (float) owner.lastSize.height / owner.boundsHint.height;
			scaler = new SizedRenderTask(owner.getOverlay(), owner.lastSize, xScale, yScale);
		}
		// With no renderer yet, a non-interruptible pass reports no change and does nothing.
		return scaler!=null && scaler.update(tasks);
	}

	public void dispose() {
		if (scaler!=null) scaler.dispose();
	}
	
	/**
	 * Copies the calculations from another task.
	 */
	public void copyFrom(ScaledViewTask other) {
		// The renderer is shared by reference, so dispose on either task releases it for both.
		this.scaler = other.scaler;
	}
}
