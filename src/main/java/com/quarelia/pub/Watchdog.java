package com.quarelia.pub;

import com.quarelia.Dialogs;
import com.quarelia.bean.Bean;
import com.quarelia.util.DiagnosticLog;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.TextUtils;
import com.quarelia.util.ThreadDump;
import com.quarelia.util.ThreadUtil;

import java.awt.Component;

/**
 * Watches the event thread for hangs. Its worker thread ({@link WorkerThread}) runs {@link #runLoop}: each round it
 * posts a check to the event thread and waits up to the time-out. When the event thread does not answer in time, the
 * hang is reported once, with a thread dump ({@link #printStatus}); {@link #promptUser} shows a report to the user.
 */
public class Watchdog {

	/** How long, in milliseconds, the event thread may not answer before a hang is reported. */
	public static final int DEFAULT_TIMEOUT = 10000;

	private static Bean[] hookTable;

	private static Watchdog instance;

	final int timeout;

	/** A hang has been reported and the event thread has not answered since. */
	boolean reported;

	/** A report is waiting to be shown to the user. */
	boolean dialogOpen;

	private boolean answered;

	private volatile boolean stopped;

	private String status;

	Watchdog(int timeout) {
		this.timeout = timeout;
	}

	public static Bean[] getHookTable() {
		return hookTable;
	}

	public static void setHookTable(Bean[] table) {
		hookTable = table;
	}

	/**
	 * (Re)starts the watchdog with the given time-out in milliseconds; null means {@link #DEFAULT_TIMEOUT}.
	 */
	public static synchronized void applyConfig(Integer timeoutMillis) {
		if (instance != null) {
			instance.stop();
		}
		instance = new Watchdog(timeoutMillis != null ? timeoutMillis : DEFAULT_TIMEOUT);
		Thread t = new WorkerThread(instance, ThreadUtil.getRootGroup(), Watchdog.class.getSimpleName());
		ThreadUtil.setBlocking(t, true);
		t.setDaemon(true);
		t.start();
	}

	/**
	 * Shows the report of a hang that has not been shown yet.
	 */
	public static void promptUser(Component parent) {
		Watchdog w;
		synchronized (Watchdog.class) {
			w = instance;
		}
		if (w == null) {
			return;
		}
		String report;
		synchronized (w) {
			if (!w.dialogOpen || w.status == null) {
				return;
			}
			w.dialogOpen = false;
			report = w.status;
		}
		Dialogs.showMessage(parent, report, true);
	}

	synchronized void stop() {
		stopped = true;
		notifyAll();
	}

	void runLoop() {
		while (!stopped) {
			synchronized (this) {
				answered = false;
			}
			EdtUtil.invokeLater(this::answer);
			synchronized (this) {
				long end = System.currentTimeMillis() + timeout;
				long left = timeout;
				while (!answered && !stopped && left > 0) {
					try {
						wait(left);
					} catch (InterruptedException e) {
						return;
					}
					left = end - System.currentTimeMillis();
				}
				if (stopped) {
					return;
				}
				if (!answered && !reported) {
					reported = true;
					printStatus();
				}
			}
			ThreadUtil.sleep(timeout);
		}
	}

	synchronized void answer() {
		answered = true;
		if (reported) {
			reported = false;
			dialogOpen = true;
		}
		notifyAll();
	}

	/** Writes a dump of all threads to the diagnostic log and keeps it as the last report. */
	synchronized void printStatus() {
		status = ThreadDump.dump();
		DiagnosticLog.logWarning(status);
	}

	/** The state of all threads that the last report holds, taken again without a report (BackgroundTask). */
	final Snapshot snapshot = new Snapshot();

	/** Takes the state of all threads again as the last report, without writing it to the diagnostic log. */
	final class Snapshot {
		void update() {
			synchronized (Watchdog.this) {
				status = ThreadDump.dump();
			}
		}
	}

	/** The first line of the last report, or null when nothing was reported. */
	synchronized String readFirstLine() {
		return status == null ? null : TextUtils.firstLine(status);
	}
}
