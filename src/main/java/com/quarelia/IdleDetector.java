/*
 * Judges whether the UI is idle by combining elapsed time with UI state. It compares the time
 * since the last event and since the last activity against two limits, then checks a
 * modal-suppression flag, an open-window flag, a pressed button in the active window and a focused
 * JTable that is editing. The constructor registers an AWT event listener, a menu-selection
 * listener and a UiActivity entry, and dispose removes all three. Built off the event thread, the
 * detector starts out busy until a queued FocusCheckTask refreshes its flags. Subclasses can
 * override isDisabled and isHoldingSuppression.
 */
package com.quarelia;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.KeyboardFocusManager;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;

import com.quarelia.util.EdtUtil;

public class IdleDetector {

	/**
	 * Both limits are added to System.currentTimeMillis values in isIdle, so they are
	 * milliseconds.
	 */
	private final long idleThreshold;
	private final long quietPeriod;

	/**
	 * These timestamps are package-visible and volatile, so writes from listener code on other
	 * threads are seen by isIdle.
	 */
	volatile long lastEventTime;
	volatile long lastActivityTime = System.currentTimeMillis();

	private volatile boolean suppressed;
	private volatile boolean windowOpen;
	private final boolean checkFocusOwner;

	private static final long eventMask = 919676L;

	private final AWTEventListener eventListener;
	private final ChangeListener menuListener;

	/**
	 * An immediate refresh and registration happen only on the event dispatch thread with non-null
	 * ComponentUtil flags. Any other case falls through to the busy defaults and a deferred
	 * refresh.
	 */
	public IdleDetector(long idleThreshold, long quietPeriod, boolean checkFocusOwner) {
		int[] savedOps = ComponentUtil.getFlags();
		lastEventTime = System.currentTimeMillis();
		eventListener = new IdleEventListener(this);
		menuListener = new ChangeRefresher(this);

		this.idleThreshold = idleThreshold;
		this.quietPeriod = quietPeriod;
		this.checkFocusOwner = checkFocusOwner;
		if (EventQueue.isDispatchThread()) {
			refreshSuppressed();
			refreshOpenWindow();
			if (savedOps != null) {
				ComponentUtil.addEventListener(eventListener, 919676L);
				MenuSelectionManager.defaultManager().addChangeListener(menuListener);
				UiActivity.register(this);
				return;
			}
		}
		// treat as busy until refreshed
		windowOpen = true;
		suppressed = true;
		// refresh on EDT and then register for all further events
		EdtUtil.invokeLater2(new FocusCheckTask(this));
		// The same mask value as eventMask is passed here and in the event-thread branch.
		ComponentUtil.addEventListener(eventListener, 919676L);
		MenuSelectionManager.defaultManager().addChangeListener(menuListener);
		UiActivity.register(this);
	}

	/**
	 * isModalActive is used only when checkFocusOwner is set and the flags are non-null. In all
	 * other cases the dialog-only check decides, and it overwrites any earlier assignment.
	 */
	final void refreshSuppressed() {
		int[] savedOps = ComponentUtil.getFlags();
		if (checkFocusOwner) {
			suppressed = WindowPositioner.isModalActive();
			if (savedOps != null) {
				return;
			}
		}
		suppressed = WindowPositioner.isModalActiveDialogOnly();
	}

	final void refreshOpenWindow() {
		// windowOpen is the negation of whether focus can be moved to a null component. The write
		// is skipped when the value is unchanged.
		boolean val = !TextEditController.canTransferFocusTo((JComponent) null);
		if (windowOpen == val) {
			return;
		}
		windowOpen = val;
	}

	public boolean isSuppressed() {
		return suppressed;
	}

	protected boolean isUserActivity(AWTEvent event) {
		// Window open and close events and mouse events do not count as user activity; key and
		// other masked events do.
		if (event instanceof WindowEvent && (event.getID() == WindowEvent.WINDOW_CLOSED || event.getID() == WindowEvent.WINDOW_OPENED)) {
			return false;
		} else if (event instanceof MouseEvent && !(event instanceof KeyEvent)) {
			return false;
		}
		return true;
	}

	/**
	 * True when comp is itself an instance of theClass or sits inside one.
	 */
	protected boolean hasAncestorOfType(Component comp, Class<?> theClass) {
		if (theClass.isInstance(comp)) {
			return true;
		} else if (SwingUtilities.getAncestorOfClass(theClass, comp) != null) {
			return true;
		} else {
			return false;
		}
	}

	public void dispose() {
		ComponentUtil.removeEventListener(eventListener);
		MenuSelectionManager.defaultManager().removeChangeListener(menuListener);
		UiActivity.unregister(this);
	}

	/**
	 * Checks run from cheapest to costliest, and any failed check means busy. For example, with
	 * idleThreshold 5000 and the last event at time 1000, a call at time 4000 returns false.
	 * Holding suppression skips both time checks but not the state checks.
	 */
	public boolean isIdle() {
		if (isDisabled()) {
			return false;
		}
		if (!isHoldingSuppression()) {
			if (System.currentTimeMillis() < lastEventTime + idleThreshold) {
				return false;
			}
			if (System.currentTimeMillis() < lastActivityTime + quietPeriod) {
				return false;
			}
		}
		if (this.suppressed) {
			return false;
		}
		ModifiedTarget mw = ActiveWindowHolder.instance.getCurrent();
		if (mw != null && mw.hasButtonDown()) {
			return false;
		}
		if (this.windowOpen) {
			return false;
		}
		KeyboardFocusManager manager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
		Component comp = manager.getFocusOwner();
		if (comp == null) {
			// Falls back to the permanent focus owner when no component currently holds focus.
			comp = manager.getPermanentFocusOwner();
		}
		Component comp1 = comp;
		if (comp1 != null) {
			// Check if the focused component is inside a JTable that is actively editing.
			JTable table = (JTable) SwingUtilities.getAncestorOfClass(JTable.class, comp1);
			if (table != null && table.isEditing()) {
				return false;
			}
		}
		// otherwise, idle
		return true;
	}

	/**
	 * Refreshes the flags on the event thread through FocusCheckTask.
	 */
	public void scheduleCheck() {
		EdtUtil.invokeLater2(new FocusCheckTask(this));
	}

	public void scheduleReset() {
		// The timestamp update is queued on the event thread, not done on the calling thread.
		EdtUtil.invokeLater2(new IdleTimestampUpdater(this));
	}

	protected boolean isDisabled() {
		// Subclass hook; when it returns true, isIdle always answers false.
		return false;
	}

	protected boolean isHoldingSuppression() {
		// Subclass hook; returning true lets isIdle ignore both timing limits.
		return false;
	}
}
