/*
 * Tracks threads of the running program: it scans them at construction and then every 10 ms on a
 * scheduled task, and registers newly seen live threads with the default stack sampler. The handle
 * returned for each registered thread is kept in a map. stopTracking cancels the schedule, waits
 * for it and unregisters handles; flush asks handles to print if changed; report stops tracking
 * and joins the handles' text. shutdown runs stopTracking and then flush.
 */
package com.quarelia.util;

import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class ThreadTracker {

	/**
	 * The scheduled scans write entries here, while stopTracking, flush and report read the values
	 * from the calling thread.
	 */
	private final Map<Thread, ThreadDump2> threadStates = new StrictConcurrentHashMap<Thread, ThreadDump2>();
	
	private final ScheduledFuture<?> task;

	private static final String[] strings;

	public ThreadTracker() {
		// The first scan runs on the calling thread, so threads that already exist are tracked
		// before the first scheduled run at 10 ms.
		scanThreads();
		task = ThreadUtil.newScheduledSingle(strings[3], strings[3]).scheduleAtFixedRate(this::scanThreads, 10, 10, TimeUnit.MILLISECONDS);
	}

	private void scanThreads() {
		Thread[] threads = ThreadUtil.getAllThreads();
		String flag = RuntimeFlags.getFlag();
		for (Thread t : threads) {
			// The containsKey check keeps a thread from being registered twice; threads that are
			// not alive, or whose name starts with strings[1], are skipped.
			if (!threadStates.containsKey(t) && t.isAlive() && !ThreadUtil.getThreadName(t).startsWith(strings[1])) {
				ThreadDump2 threadDumpRef = StackSampler.DEFAULT.trackThread(t);
				threadStates.put(t, threadDumpRef);
			}
			if (flag == null) break;
		}		
	}

	public void shutdown() {
		stopTracking();
		flush();		
	}
	
	public void stopTracking() {
		String flag = RuntimeFlags.getFlag();
		// cancel(false) lets a scan that is already running finish. On a cancelled future, get()
		// throws CancellationException, which goes to the error logger along with any other
		// failure.
		task.cancel(false);
		try {
			task.get();
		} catch (Exception e) {
			ErrorLogger.reportWithCaller(e);				
		}
		for (ThreadDump2 threadDumpRef : threadStates.values()) {
			threadDumpRef.unregister();
			if (flag == null) break;
		}
	}

	public void flush() {
		String flag = RuntimeFlags.getFlag();
		for (ThreadDump2 threadDumpRef : threadStates.values()) {
			threadDumpRef.printIfChanged();
			if (flag == null) break;
		}
	}

	public String report() {
		stopTracking();
		String flag = RuntimeFlags.getFlag();
		
		StringBuilder sb = new StringBuilder();
		for (ThreadDump2 threadDumpRef : threadStates.values()) {
			String str = threadDumpRef.toText();
			// Handles whose trimmed text ends with strings[0] are left out of the report.
			if (str.trim().endsWith(strings[0])) {
				continue;
			}
			sb.append(str).append(strings[2]);
			if (flag == null) break;
		}
		return sb.toString();
	}
	
	// Decodes the string table, which is stored in two parts.
	static {
		String[] table = new String[4];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int chunkLength = 6;
		int seed = 53;
		boolean secondPart = false;
		int pos = -1;
		while (!data.isEmpty()) {
			pos++;
			table[count++] = decodeChunk(data.substring(pos, pos + chunkLength), seed);
			// The char after each chunk gives the next chunk's length; when the first part ends,
			// the second part is read with its own starting length and seed.
			if ((pos += chunkLength) < dataLength) {
				chunkLength = data.charAt(pos);
			} else if (!secondPart) {
				secondPart = true;
				data = "";
				dataLength = data.length();
				chunkLength = 2;
				seed = 71;
				pos = -1;
			} else {
				break;
			}
		}
		strings = table;
	}

	/**
	 * Each char is XORed with seed XOR a key that cycles every seven positions, and the result is
	 * interned.
	 */
	private static String decodeChunk(String chunk, int seed) {
		char[] chars = chunk.toCharArray();
		int i = 0;
		do {
			int key;
			switch (i % 7) {
				case 0:
					key = 10;
					break;
				case 1:
					key = 120;
					break;
				case 2:
					key = 97;
					break;
				case 3:
					key = 95;
					break;
				case 4:
					key = 81;
					break;
				case 5:
					key = 83;
					break;
				default:
					key = 31;
					break;
			}
			chars[i] = (char) (chars[i] ^ (seed ^ key));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
 
}
