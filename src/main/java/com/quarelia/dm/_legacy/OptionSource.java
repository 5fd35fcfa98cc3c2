package com.quarelia.dm._legacy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;

import javax.swing.Timer;

/**
 * Moves nodes of a flow panel from their old to their new positions: at once, or in steps over a given time.
 */
class OptionSource implements ActionListener {

	private static final int STEP_MILLIS = 20;

	final FlowPanel panel;
	final ConnectorNode[] nodes;
	final Point2D.Float[] from;
	final Point2D.Float[] to;

	private Timer timer;
	private long start;
	private long duration;

	OptionSource(FlowPanel panel, ConnectorNode[] nodes, Point2D.Float[] from, Point2D.Float[] to) {
		this.panel = panel;
		this.nodes = nodes;
		this.from = from;
		this.to = to;
	}

	/** Moves the nodes to their new positions, where their blocks keep them. */
	void apply() {
		if (timer != null) {
			timer.stop();
			timer = null;
		}
		moveAt(1f, true);
	}

	/** Moves the nodes in steps over the given time, then applies the new positions. */
	void animate(long millis) {
		duration = millis;
		start = System.currentTimeMillis();
		timer = new Timer(STEP_MILLIS, this);
		timer.start();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		final float done = duration <= 0 ? 1f : (System.currentTimeMillis() - start) / (float) duration;
		if (done >= 1f) {
			apply();
		} else {
			moveAt(done, false);
		}
	}

	private void moveAt(float done, boolean store) {
		for (int i = 0; i < nodes.length; i++) {
			final float x = from[i].x + (to[i].x - from[i].x) * done;
			final float y = from[i].y + (to[i].y - from[i].y) * done;
			nodes[i].moveTo(Math.round(x), Math.round(y), store);
		}
	}
}
