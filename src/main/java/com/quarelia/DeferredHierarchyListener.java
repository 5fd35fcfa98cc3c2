/*
 * Turns every hierarchy change and every ancestor move or resize into a call to onEvent(), queued
 * through EdtUtil.invokeLater. The pending flag drops further events while shouldFire() holds.
 */
package com.quarelia;

import java.awt.event.HierarchyBoundsListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

import com.quarelia.util.EdtUtil;

public abstract class DeferredHierarchyListener
implements HierarchyListener, HierarchyBoundsListener {
	boolean pending = false;
	@Override
	public final void hierarchyChanged(HierarchyEvent e) { schedule(); }
	@Override
	public final void ancestorMoved(HierarchyEvent e) { schedule(); }
	@Override
	public final void ancestorResized(HierarchyEvent e) { schedule(); }
	// Schedules a deferred onEvent(); while one is pending and shouldFire() holds, further events are ignored.
	private void schedule() {
		if (shouldFire() && this.pending) return;
		this.pending = true;
		EdtUtil.invokeLater(new HierarchyEventTask(this));
	}
	public abstract void onEvent();
	/**
	 * A subclass that returns false here skips the pending check, so each event queues its own
	 * task.
	 */
	public boolean shouldFire() { return true; }
}
