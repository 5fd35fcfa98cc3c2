/*
 * Checks, in debug builds, that a data object is used consistently: that every table it sees has
 * the same column list, and that positions are visited in order by one owner thread on one grid.
 * Both checks run only when DebugSettings enables checking and the static suppressed flag is off.
 * The position check keeps shared, synchronized state across calls: the current owner position,
 * the furthest position reached, the owning thread and the stack traces where each was set. Each
 * rule that is broken is sent to ErrorReporter2 as a message from the table plus the caller's
 * stack.
 */
package com.quarelia.datamodel;

import java.util.List;
import java.util.Map;

import com.quarelia.FieldMeta;
import com.quarelia.util.DebugSettings;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.StackTraceDumps;

public class AccessGuard {
	
	public static final boolean TRACE = false;
	
	/**
	 * Static, so it applies to every instance at once; while true, verify and enter skip all
	 * checks.
	 */
	public static boolean suppressed = false;
	/**
	 * When true, moving between Grid.DEFAULT and another grid is not reported, though the owner is
	 * still reset.
	 */
	public static boolean relaxed = false;
	
	// Access checks only run when this is set
	private static final boolean ENABLED = DebugSettings.isCheckingEnabled();
	
	/**
	 * Set once a caller stack matches isThreadSafe and never cleared here; it then mutes
	 * thread-switch and backward-move reports.
	 */
	private boolean multiThreaded = false;

	/**
	 * Position of the latest access.
	 */
	private Position2 owner;
	/**
	 * Furthest position reached; it only moves forward, through isAfter, unless the grid changes.
	 */
	private Position2 lastOwner;
	private String ownerLocation;
	private Thread ownerThread;
	private String ownerTrace;
	/**
	 * Column list of the first non-null table passed to verify; every later table is compared to
	 * it.
	 */
	private List<FieldMeta> columns;
	private final Map<Position2, DataTable> values = null;
	private final Map<Position2, Long> counts = null;
	private final Map<Long, List<Object>> groups = null;

	/**
	 * Returns expected unchanged, so a call can wrap an expression without changing its value.
	 */
	public <T extends DataTable> T verify(Position2 pos, T expected) {
		if (ENABLED && !suppressed) {
			verifyColumns(pos, expected);
		}
		return expected;
	}

	/**
	 * The first non-null table fixes the column list; outside test mode that first call returns at
	 * once, and a null table is ignored.
	 */
	private synchronized void verifyColumns(Position2 pos, DataTable expected) {
		boolean isTestMode = DataTable.isTestMode();
		if (expected != null) {
			if (columns == null) {
				columns = expected.listColumns();
				if (!isTestMode) {
					return;
				}
			}
			// This check only runs when the JVM has assertions enabled.
			assert columns.equals(expected.listColumns());
		}
	}
	
	public void enter(Position2 pos) {
		if (ENABLED && !suppressed) {
			trackAccess(pos);
		}
	}

	/**
	 * Runs the thread check, then the grid check, then the step check, and finally moves owner to
	 * pos; a single captured stack serves every report.
	 */
	private synchronized void trackAccess(Position2 pos) {
		boolean isProduction = DataTable.isProduction();
		String stack = StackTraceDumps.callerStack();
		Thread caller = Thread.currentThread();

		// Check for multi-threaded access
		if (isThreadSafe(stack)) {
			multiThreaded = true;
		}
		// Check thread
		if (!pos.sameResolution(Grid.zero()) && !pos.isZero()) {
			if (this.ownerThread == null) {
				this.ownerThread = caller;
				this.ownerTrace = stack;
			}
			// A switch is reported unless multiThreaded; ownership then passes to the caller, so
			// the next switch is compared with this thread.
			if (ownerThread != caller) {
				if (!multiThreaded) {
					Thread lastThread = this.ownerThread;
					String lastTrace = this.ownerTrace;
					logViolation(messages[10] + caller + messages[3] + lastThread + messages[8] + lastTrace, stack);
				}
				this.ownerThread = caller;
				this.ownerTrace = stack;
			}
		}
		// Check owner and access pattern
		if (!pos.sameResolution(Grid.zero())) {
			if (this.owner == null) {
				// Tracking is expected to begin at a zero position, so starting anywhere else is
				// reported; in production the first access is only recorded.
				if (!pos.isZero()) logViolation(messages[2] + pos, stack);
				this.owner = pos;
				this.lastOwner = pos;
				this.ownerLocation = stack;
				if (isProduction) return;
			}

			// Attempting to mix grid resolutions
			if (!pos.grid.equals(this.owner.grid)) {
				// Example: relaxed is true, owner is on Grid.DEFAULT and pos is on another grid,
				// so nothing is logged; owner is still reset below.
				boolean isMix = (pos.grid.equals(Grid.DEFAULT) || this.owner.grid.equals(Grid.DEFAULT)) && relaxed;
				if (!isMix) {
					Position2 lastOwner = this.owner;
					Position2 lastAccess = this.lastOwner;
					String lastLocation = this.ownerLocation;
					logViolation(messages[9] + lastOwner + messages[4] + lastAccess + messages[0] + pos + messages[6] + lastLocation, stack);
				}
				this.owner = pos;
				this.lastOwner = pos;
				this.ownerLocation = stack;
				if (isProduction) return;
			}
			// check access pattern
			accessCheck:
			if (!(pos.equals(this.owner.next()) || pos.equals(this.owner.first()) || pos.equals(this.owner) ||
					// allow second thread to access next position as well
					(multiThreaded && pos.equals(this.lastOwner.next())))) {
				// This lastOwner is the field, since the local copy below is declared later. A
				// jump past the furthest position gets its own report, and in production that ends
				// the check.
				if (pos.isAfter(lastOwner)) {
					Position2 lastOwner = this.owner;
					Position2 lastAccess = this.lastOwner;
					String lastLocation = this.ownerLocation;
					logViolation(messages[7] + lastOwner + messages[0] + lastAccess + messages[0] + pos + messages[11] + lastLocation, stack);
					if (isProduction) break accessCheck;
				}
				// allow multiple threads to move the owner in any direction
				if (!multiThreaded) {
					Position2 lastOwner = this.owner;
					Position2 lastAccess = this.lastOwner;
					String lastLocation = this.ownerLocation;
					logViolation(messages[1] + lastOwner + messages[0] + lastAccess + messages[0] + pos + messages[11] + lastLocation, stack);
				}
			}
			this.owner = pos;
			this.ownerLocation = stack;
			if (pos.isAfter(lastOwner)) {
				this.lastOwner = pos;
			}
		}

	}

	/**
	 * Any one of these signs, the global execution mode or a known task or reader on the stack,
	 * marks the caller as possibly concurrent.
	 */
	private static boolean isThreadSafe(String stack) {
		if (TaskQueues.getExecutionMode() == ExecutionMode2.MULTI_THREADED) {
			return true;
		}
		if (Tracer.isTraced(stack)) {
			return true;
		}
		if (SegmentSeriesLoader.isSegmentTaskName(stack)) {
			return true;
		}
		if (RecordReader2.isFromThisClass(stack)) {
			return true;
		}
		return false;
	}

	private void logViolation(String msg, String stack) {
		ErrorReporter2.report(msg + messages[5] + stack);
	}

	/**
	 * Holds the report texts, indexed by the constant positions used in the calls above.
	 */
	private static final String[] messages;
	// Decodes the message table
	static {
		String[] decoded = new String[12];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int chunkLength = 2;
		int pos = -1;
		int key = 17;
		boolean lastPart = false;
		if (data.length() > 0) while (true) {
			char[] chars = data.substring(++pos, pos + chunkLength).toCharArray();
			int idx = 0;
			do {
				int mask;
				switch (idx % 7) {
				case 0:
					mask = 12;
					break;
				case 1:
					mask = 23;
					break;
				case 2:
					mask = 14;
					break;
				case 3:
					mask = 99;
					break;
				case 4:
					mask = 84;
					break;
				case 5:
					mask = 58;
					break;
				default:
					mask = 37;
					break;
				}
				chars[idx] = (char) (chars[idx] ^ (key ^ mask));
				idx++;
			} while (idx < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			if (lastPart) {
				break;
			}
			data = "";
			dataLength = data.length();
			chunkLength = 18;
			pos = -1;
			key = 74;
			lastPart = true;
		}
		messages = decoded;
	}
}
