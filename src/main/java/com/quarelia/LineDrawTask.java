/*
 * Runnable holding two editors and two endpoints. When run, it draws a line from (x1, y1) to (x2,
 * y2) on the target editor.
 */
package com.quarelia;

class LineDrawTask implements Runnable {
	final ListEditor source;
	final ListEditor target;
	final int x1;
	final int y1;
	final int x2;
	final int y2;

	LineDrawTask(final ListEditor source, final ListEditor target, final int x1, final int y1, final int x2,
			final int y2) {
		this.source = source;
		this.target = target;
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
	}

	@Override
	public void run() {
		this.target.drawLine(this.x1, this.y1, this.x2, this.y2);
	}
}
