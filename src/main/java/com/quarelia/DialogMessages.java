/*
 * Shows transient message popups at normal, dev and automation levels, falling back to console
 * output when no display exists or, for normal messages, when the session is not interactive.
 * Every public show method ends in showWithLevel, which moves the GUI work onto the event dispatch
 * thread. There the previous popup is stopped before a new MessagePopupWindow is created and
 * started, so currentDialog refers to one popup at a time. The class also holds a shared argument
 * array that other code can set and read.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;
import java.util.concurrent.atomic.AtomicLong;

import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JWindow;

import com.quarelia.util.DiagnosticLog;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.ErrorReporter2;

public class DialogMessages {
	
	/**
	 * The popup currently on screen, or null; each new message replaces it and hideMessage clears
	 * it.
	 */
	static MessagePopup currentDialog = null;
	/**
	 * Last ten-second bucket in which an automation message went to stderr; starting at
	 * Long.MIN_VALUE means the first call always prints.
	 */
	private static final AtomicLong lastReported = new AtomicLong(Long.MIN_VALUE);
	/**
	 * Starts as a one-element array holding null until setArguments replaces it.
	 */
	private static String[] arguments = new String[1];
	
	private static Rectangle computeBounds(Component component, TextLabel label, Component parent) {
		final Dimension d = component.getSize();
		String componentName = component.getClass().getName();
		if (componentName.contains("")) {
			d.setSize(GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds().getSize());
		}
		final Dimension maxSize = new Dimension(d);
		maxSize.width *= 0.8;
		maxSize.height *= 0.5;
		label.setMaxSize(maxSize);
		if (label.isTextTruncated()) {
			label.setMaxSize(new Dimension(d));
			if (label.isTextTruncated()) {
				label.setMaxSize(WindowPositioner.getUsableBounds(component. getGraphicsConfiguration()).getSize());
			} 
		}
		final Dimension ps = label.getPreferredSize();
		return new Rectangle((d.width - ps.width) / 2, (d.height - ps.height) / 2, ps.width, ps.height);
	}

	public static void showInfo(String message) {
		showMessage(null, message);
	}

	public static void showMessage(Component component, String message) {
		showWithLevel(component, message, ModeKind.NORMAL);
	}

	public static void showDevInfo(String message) {
		showDevMessage(null, message);
	}

	public static void showDevMessage(Component component, String message) {
		showWithLevel(component, message, ModeKind.DEV);
	}

	/**
	 * Shows at automation level; also writes to stderr, at most once per 10s, if diagnostics are enabled.
	 */
	public static void showAutomation(String message) {
		if (DiagnosticLog.isEnabled()) {
			long nowInMs = System.currentTimeMillis();
			nowInMs /= 10000; // so next every 10s
			// getAndSet stores the current bucket and returns the previous one atomically, so
			// calls within one bucket stay silent: 12,345 ms and 19,999 ms both give bucket 1, and
			// only the first of them prints.
			long previousReportNowInMs = lastReported.getAndSet(nowInMs);
			if (previousReportNowInMs != nowInMs) {
				System.err.println("" + message);
			}
		}
		
		// Show the GUI
		showWithLevel(null, message, ModeKind.AUTOMATION);
	}

	/**
	 * Shows at automation level only if diagnostics are enabled.
	 */
	public static void showAutomationIfEnabled(String message) {
		if (DiagnosticLog.isEnabled()) {
			showAutomation(message);
		}
	}

	/**
	 * Shows as info when interactive, otherwise at dev level.
	 */
	public static void showWithFallback(String message) {
		System.err.println("");
		if (isInteractive()) {
			showInfo(message);
		} else {
			showDevInfo(message);
		}
	}

	/**
	 * A session counts as interactive unless the primary feature flag is set.
	 */
	private static boolean isInteractive() {
		if (FeatureGuard.isPrimaryFlagSet()) {
			return false;
		}
		return true;
	}

	private static void showWithLevel(Component component, final String message, final ModeKind level) {
		
		// Nothing to show without a message
		if (message == null) {
			return;
		}
		
		// With no display, any level is printed to stdout instead of opening a popup.
		if (GraphicsEnvironment.isHeadless()) {
			System.out.println("" + message);
			return;
		}
		// Only normal-level messages fall back to stdout and the info log when not interactive;
		// dev and automation messages still get a popup.
		if (level == ModeKind.NORMAL && !isInteractive()) {
			System.out.println("" + message);
			ErrorReporter2.info((Object)("" + message));
			return;
		}
		
		// do it in EDT:
		Runnable runnable = () -> showOnEventThread(component, message, level);
		// Runs directly when already on the event thread, otherwise queues the work there.
		if (EdtUtil.isEventThread()) {
			runnable.run();
		} else {
			EdtUtil.runOnEventThread(runnable);
		}

	}
	
	private static void showOnEventThread(Component component, String message, ModeKind level) {
		// With no component, the shared root frame of JOptionPane becomes the owner.
		if (component == null) component = JOptionPane.getRootFrame();
		// Stops the old popup first so two messages never show at once.
		closeCurrent();
		// Walk up through showing popup invokers to find the real owner
		while (true) {
			JPopupMenu popupMenu = DragState.findAncestor(JPopupMenu.class, component);
			if (popupMenu == null) {
				break;
			}
			// A popup whose invoker is gone or hidden cannot be followed further, so its window
			// owner becomes the component and the walk stops; otherwise the walk moves to the
			// invoker and repeats for nested menus.
			if (popupMenu.getInvoker() == null || !popupMenu.getInvoker().isShowing()) {
				JWindow popupWindow = DragState.getPopupWindow(popupMenu);
				if (popupWindow != null) {
					component = popupWindow.getOwner();
					System.err.println(component.getClass());
				}
				break;
			}
			component = popupMenu.getInvoker();
		}
		Window parent = WindowPositioner.getWindowOf(component);
		// If no window can be found, logs a warning and falls back to the root frame so the popup
		// still has a parent.
		if (parent == null) {
			ErrorReporter2.warn((Object)"");
			parent = JOptionPane.getRootFrame();
		}
		currentDialog = new MessagePopupWindow(parent, message, level);
		currentDialog.start();
	}

	public static void hideMessage() {
		closeCurrent();
	}

	/**
	 * Clearing the field after stop makes repeated calls harmless.
	 */
	private static void closeCurrent() {
		if (currentDialog == null) {
			return;
		}
		currentDialog.stop();
		currentDialog = null;
	}

	/**
	 * Stores the given array itself, so later changes to it are seen by getArguments and getFlags.
	 */
	public static void setArguments(String[] arguments) {
		DialogMessages.arguments = arguments;
	}

	public static String[] getArguments() {
		return arguments;
	}

	/** The same table as {@link #getArguments()}. */
	public static String[] getFlags() {
		return arguments;
	}

}
