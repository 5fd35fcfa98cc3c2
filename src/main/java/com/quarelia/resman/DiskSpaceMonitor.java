/*
 * Watches the usable space of one directory and raises or clears a shared low-disk warning through
 * WarningManager. doStart creates a single-thread scheduler that runs checkDiskSpace every 15
 * minutes, with the first run also after 15 minutes. doStop shuts that scheduler down. The
 * threshold is read from the DiskAllocationService settings on each run, so a change takes effect
 * at the next check. The protected hooks let a subclass replace the space query and the warning
 * actions. Log texts, the logger name and the thread names come from the string table built once
 * in the static block.
 */
package com.quarelia.resman;

import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.ThreadUtil;
import com.quarelia.util.SizeAndTimeFormatter;
import com.quarelia.util.ErrorLogger;
import com.quarelia.LoggingSetup;
import com.quarelia.LifecycleComponent;

import java.io.File;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.Logger;

public class DiskSpaceMonitor extends LifecycleComponent {
	static final Logger logger;
	private static final String[] strings;
	private final File directory;
	private final DiskAllocationService config;
	private ScheduledExecutorService scheduler;
	
	// decodes the two packed string sections, each with its own key
	static {
		String[] decoded = new String[7];
		int count = 0;
		String[] sections = { "", "" };
		int[] firstLengths = { 9, 12 };
		int[] keys = { 41, 62 };
		for (int section = 0; section < sections.length; section++) {
			String packed = sections[section];
			int pos = 0;
			int len = firstLengths[section];
			if (packed.length() > 0) while (true) {
				char[] buf = packed.substring(pos, pos + len).toCharArray();
				for (int i = 0; i < buf.length; i++) {
					int mask;
					switch (i % 7) {
					    case 0: mask = 86; break;
					    case 1: mask = 3; break;
					    case 2: mask = 106; break;
					    case 3: mask = 60; break;
					    case 4: mask = 106; break;
					    case 5: mask = 107; break;
					    default: mask = 94; break;
					}
					// Each char is XORed with its section's key and with a mask that repeats every
					// seven positions.
					buf[i] = (char) ((buf[i] ^ keys[section]) ^ mask);
				}
				decoded[count++] = new String(buf).intern();
				pos += len;
				if (pos >= packed.length()) {
					break;
				}
				// The char after an entry gives the length of the next one; the first length of
				// each section comes from firstLengths.
				len = packed.charAt(pos);
				pos++;
			}
		}
		strings = decoded;
		// The logger name is read from the decoded table, so this must run after the loops have
		// filled it.
		logger = LoggingSetup.getLogger(strings[3]);
	}

	public DiskSpaceMonitor(File directory, DiskAllocationService config) {
		this.directory = directory;
		this.config = config;
	}
	
	@Override
	protected void doStart() throws Exception {
		scheduler = ThreadUtil.newScheduledSingle(strings[6], strings[5]);
		scheduler.scheduleWithFixedDelay(this::checkDiskSpace, 15, 15, TimeUnit.MINUTES);
	}
	
	@Override
	protected void doStop() throws Exception {
		if (scheduler != null) {
			scheduler.shutdownNow();
		}
	}

	protected void onLowDiskSpace() {
		WarningManager.instance.raiseSharingFolderDiskLow();
	}

	protected void onDiskSpaceOk() {
		WarningManager.instance.clearSharingFolderDiskLow();
	}
	
	protected long getUsableSpace(File dir) {
		return dir.getUsableSpace();
	}
	
	void checkDiskSpace() {
		String[] diskTypes = AllocationManager.loadDefaults();
		try {
			// A missing directory only logs a warning, and the current warning state stays as it
			// is.
			if (!directory.exists()) {
				logger.warn(strings[2] + directory);
				return;
			}
			long freeSpace = getUsableSpace(directory);
			// Only strictly below the reserve counts as low: with a reserve of 1000 bytes, 999
			// free raises the warning and 1000 free does not.
			if (freeSpace < config.getSettings().reservedDiskFreeSpace) {
				// Disk space is low
				long total = directory.getTotalSpace();
				logger.error(
						strings[4] + directory +
						strings[1] + SizeAndTimeFormatter.getCurrent().formatBytes(freeSpace) +
						strings[0] + SizeAndTimeFormatter.getCurrent().formatBytes(total));
				onLowDiskSpace();
				if (diskTypes == null) {
					return;
				}
			}
			onDiskSpaceOk();
		} catch (Throwable e) {
			ErrorLogger.reportFatal(e);
			ErrorReporter2.report(e);
			
		}
	}
}
