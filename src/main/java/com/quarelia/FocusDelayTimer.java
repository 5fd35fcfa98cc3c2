/*
 * Commits a component's edits through a CommitHandler once a single-shot Swing timer runs out
 * after the last change, or at once when the component loses focus. Callers call restart on each
 * change, which rearms the timer and notifies listeners on the pending notifier. Every commit
 * first checks the optional CommitCondition and the owner's permission, then shows the overlay and
 * asks the owner to commit.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.Timer;

public class FocusDelayTimer implements ActionListener, FocusListener {

	/**
	 * Timer delay in milliseconds for use when constructing a {@link FocusDelayTimer}.
	 */
	static final int DELAY = 1500;
	private final CommitHandler owner;
	private final ChangeNotifier3 pending = new ChangeNotifier3();
	private final Timer timer;
	private CommitCondition condition;
	private CommitOverlay overlay;
	public FocusDelayTimer(Component c, CommitHandler owner, int delay) {
		this.owner = owner;
		this.timer = TimerFactory.create(delay, this);
		// Single-shot, so a burst of restarts ends in one commit.
		timer.setRepeats(false);
		c.addFocusListener(this);
		overlay = new CommitOverlay(c);
	}
	/** The time in milliseconds that the timer waits after the last change before it commits. */
	public void setDelay(int delay) {
		// Both delays are set because restart uses the initial delay.
		timer.setInitialDelay(delay);
		timer.setDelay(delay);
	}
	public void setCondition(CommitCondition condition) {
		this.condition = condition;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		commit();
	}
	@Override
	public void focusGained(FocusEvent e) {
	}
	@Override
	public void focusLost(FocusEvent e) {
		flush();
	}
	public ChangeNotifier3 getPending() {
		return pending;
	}
	public void restart() {
		// If committing is not allowed the timer is not rearmed, but pending listeners are still
		// notified.
		if (canCommit()) {
			timer.restart();
		}
		pending.fireStateChanged();
	}
	public boolean flush() {
		if (isPending()) {
			commit();
			return true;
		} else {
			return false;
		}
	}
	public boolean isPending() {
		return timer.isRunning();
	}
	protected void commit() {
		// Stopped first so isPending is false even when the commit is refused.
		timer.stop();
		if (!canCommit())
			return;
		overlay.show();
		owner.commitChanges();
	}
	protected boolean canCommit() {
		// A null condition counts as satisfied; the owner must still allow the commit.
		if (this.condition == null)
			; // okay
		else if (this.condition.isSatisfied())
			; // okay
		else
			return false;
		if (owner.isCommitAllowed())
			return true;
		else
			return false;
	}
	public void cancel() {
		stopTimer();
	}
	public void stopTimer() {
		this.timer.stop();
	}
	public void paint(Graphics g) {
		// The busy icon is drawn only while no commit is waiting.
		if (!this.timer.isRunning())
			overlay.paintBusyIcon(g);
	}
	
}
