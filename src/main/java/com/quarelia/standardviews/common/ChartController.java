package com.quarelia.standardviews.common;

import java.util.concurrent.atomic.AtomicReference;

import com.quarelia.ColumnNameList;

/**
 * The interaction state of a chart ({@link ChartModel#controller}): the row index it points at and
 * whether the user is still adjusting it (then the chart waits before it lays out again).
 */
public class ChartController {

	/** The row the chart points at (value) and the row that has the focus. */
	public static class RowIndex {
		private int value = -1;
		private int focus = -1;

		public int getValue() { return value; }
		public void setValue(int value) { this.value = value; }
		public int getFocus() { return focus; }
		public void setFocus(int focus) { this.focus = focus; }
	}

	public final RowIndex index = new RowIndex();

	/**
	 * The columns of the data the chart shows on its horizontal (x) and vertical (y) axis, -1 for none; the frame
	 * reads them as its field selection ({@link ChartModel.Frame#fieldSelection}).
	 */
	public static class FieldIndices {
		private int x = -1;
		private int y = -1;

		public int getXIndex() { return x; }
		public int getYIndex() { return y; }
		public int getXFieldIndex() { return x; }
		public int getYFieldIndex() { return y; }

		/** Shows the column {@code x} on the horizontal and {@code y} on the vertical axis. */
		public void select(int x, int y) {
			this.x = x;
			this.y = y;
		}
	}

	public final FieldIndices indices = new FieldIndices();

	/** The columns the chart's selection is made on (SelectionSettings reads and updates them). */
	public final AtomicReference<ColumnNameList> holder = new AtomicReference<ColumnNameList>();

	private boolean adjusting;
	private boolean busy;

	public boolean isAdjusting() { return adjusting; }
	public void setAdjusting(boolean adjusting) { this.adjusting = adjusting; }
	public boolean isBusy() { return busy; }
	public void setBusy(boolean busy) { this.busy = busy; }
}
