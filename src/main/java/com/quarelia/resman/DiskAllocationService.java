/*
 * Keeps the program's disk-allocation settings. It loads them from a settings resource, repairs
 * invalid values, caches the result and writes it back, with a backup, while holding a locked
 * output stream. Starting the service applies the stored settings before the allocation manager
 * loads. It then schedules a re-apply every 15 minutes and, if a directory was set, launches a
 * DiskSpaceMonitor on it. Stopping tears down the monitor and the scheduler, then persists the
 * cached settings.
 */
package com.quarelia.resman;

import com.quarelia.LoggingSetup;
import com.quarelia.ManagedService;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanXml;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.ThreadUtil;
import com.quarelia.util.WrappedException;
import com.quarelia.util.res.ResourceRoots;
import com.quarelia.util.res.LockedFileOutputStream;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.Logger;

public class DiskAllocationService extends ManagedService {

	static final Logger log;

	private static final String[] strings;

	static {
		// The texts are stored in two encoded blocks; each chunk is preceded by its length.
		String[] decoded = new String[30];
		int count = 0;
		String packed = "";
		// These are the first block's starting chunk length and key; the second block sets its own
		// at the end of the outer loop.
		int chunkLength = ')';
		int key = 60;
		for (int block = 0; block < 2; block++) {
			int pos = -1;
			if (!packed.isEmpty()) while (true) {
				pos++;
				char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
				int i = 0;
				do {
					int mask;
					// Each character is XORed with the block key combined with one of seven masks
					// picked by its position, so the mask pattern repeats every seven characters.
					switch (i % 7) {
					case 0:
						mask = 106;
						break;
					case 1:
						mask = 59;
						break;
					case 2:
						mask = 6;
						break;
					case 3:
						mask = 17;
						break;
					case 4:
						mask = 110;
						break;
					case 5:
						mask = 12;
						break;
					default:
						mask = 27;
						break;
					}
					chars[i] = (char) (chars[i] ^ (key ^ mask));
					i++;
				} while (i < chars.length);
				decoded[count++] = new String(chars).intern();
				pos += chunkLength;
				if (pos >= packed.length()) {
					break;
				}
				// The character after a chunk holds the next chunk's length, and the pos++ at the
				// top of the loop steps past it.
				chunkLength = packed.charAt(pos);
			}
			packed = "";
			chunkLength = ',';
			key = 25;
		}
		strings = decoded;
		log = LoggingSetup.getLogger(strings[13]);
	}

	private final String keyName = strings[10];

	private final String nameKey = strings[2];

	private final String altKey = strings[16];

	/**
	 * The root store's file is the one locked while settings are written, the settings store holds
	 * the settings, and the target store is handed to the bean saver.
	 */
	private final Resource rootStore;

	private final Resource settingsStore;
	private final Resource targetStore;

	/**
	 * This is volatile because getSettings reads it without the lock while applySettings replaces
	 * it; it stays null until the first applySettings.
	 */
	private volatile DiskManagerSettings cachedSettings;

	private final AllocationManager allocationManager;

	private ScheduledExecutorService scheduler;

	private File directory;
	private DiskSpaceMonitor cleaner;

	public DiskAllocationService() {
		this(ResourceRoots.getRoot(), AllocationManager.ResourceLocator);
	}

	DiskAllocationService(Resource root, AllocationManager allocationManager) {
		// The root store always comes from the global root, while the settings and target
		// resources follow the root argument.
		this.rootStore = ResourceRoots.getRoot().getChild(strings[24]);
		this.settingsStore = root.getChild(strings[21]);
		this.targetStore = root.getChild(strings[5]);
		this.allocationManager = allocationManager;
		this.allocationManager.register(this);
	}

	@Override
	protected void doStart() throws Exception {
		// Settings are applied first so that cachedSettings is set before the manager loads and
		// before the scheduled task reads it.
		applyLoadedSettings();

		allocationManager.load();

		// The allocation list is captured once here, and each scheduled run puts this same list
		// into a fresh copy of the settings.
		ArrayList diskAllocations = getSettings().diskAllocations;

		scheduler = ThreadUtil.newScheduledSingle(strings[22], strings[19]);
		scheduler.scheduleWithFixedDelay(() -> {
			try {
				DiskManagerSettings current = getSettings();
				current.diskAllocations = diskAllocations;
				allocationManager.apply(current, true);
			} catch (Throwable e) {
				ErrorReporter3.reportException(e);
				ErrorReporter2.report(e);
			}

		}, 15, 15, TimeUnit.MINUTES);

		startCleaner();
	}

	@Override
	protected void doStop() throws Exception {
		// This uses the same monitor as launchCleaner, so setDirectory cannot swap monitors while
		// this one is being stopped.
		synchronized (this) {
			if (cleaner != null) {
				try {
					cleaner.stop();
				} catch (Exception e) {
					ErrorReporter3.reportHandled(e);
				}
				cleaner = null;
			}
		}
		if (scheduler != null) {
			// shutdownNow interrupts a run in progress and drops pending runs; settings are
			// persisted only after that.
			scheduler.shutdownNow();
		}
		persistSettings();
	}

	public synchronized void setDirectory(File directory) {
		this.directory = directory;
		// While stopped, the directory is only stored; startCleaner picks it up on the next start.
		if (isRunning()) {
			launchCleaner();
		}
	}

	private synchronized void startCleaner() {
		if (directory != null) {
			launchCleaner();
		}
	}

	private synchronized void launchCleaner() {
		// A failure to stop the old monitor is reported but does not prevent the new one from
		// starting.
		if (cleaner != null) {
			try {
				cleaner.stop();
			} catch (Exception e) {
				ErrorReporter3.reportHandled(e);
			}
		}
		cleaner = new DiskSpaceMonitor(directory, this);
		try {
			cleaner.start();
		} catch (Exception e) {
			ErrorReporter3.reportHandled(e);
			log.error(strings[17], e);
		}
	}

	Resource getRootStore() {
		return rootStore;
	}

	public void saveSettings() {
		allocationManager.save(getSettings());
	}

	/**
	 * This never returns null: a missing store, a null read or any thrown error each yield a new
	 * DiskManagerSettings.
	 */
	private synchronized DiskManagerSettings loadSettings() {
		DiskManagerSettings loadedSettings = null;
		try {
			if (!settingsStore.exists()) {
				log.debug(strings[18]);
				return new DiskManagerSettings();
			}

			loadedSettings = (DiskManagerSettings) settingsStore.readBean();
			if (loadedSettings == null) {
				log.error(strings[14]);
				return new DiskManagerSettings();
			}
		} catch (Throwable e) {
			ErrorReporter3.reportException(e);
			Logger logger = log;
			String path = settingsStore.getPath();
			logger.error(strings[0] + path + strings[3], e);
			return new DiskManagerSettings();
		}
		return loadedSettings;
	}

	private synchronized void applyLoadedSettings() {
		applySettings(loadSettings(), false);
	}

	private synchronized void persistSettings() {

		LockedFileOutputStream lockedOutputStream = null;

		try {
			final boolean overwriteFilesIfCannotBeLocked = false;

			// The stream is closed in finally, even when the backup or the save fails.
			lockedOutputStream = new LockedFileOutputStream( //
					rootStore.getFile(), //
					overwriteFilesIfCannotBeLocked, //
					true, //
					false //
			);
			Resource backup = settingsStore.getParent().getChild(strings[4]);
			// A backup failure is only logged as a warning, so the new settings are still saved.
			try {
				if (settingsStore.exists()) {
					backup.write(settingsStore.getContents());
					log.debug(strings[7] + backup.getPath() + "");
				}
			} catch (Exception e) {
				ErrorReporter3.reportException(e);
				log.warn(strings[26] + backup.getPath() + "", e);
			}

			BeanXml.saveBeanFile(targetStore, this.cachedSettings, settingsStore);

			log.debug(strings[12] + settingsStore.getPath() + "");

		} catch (WrappedException e) {
			throw e;
		} catch (Exception e) {
			ErrorReporter3.reportException(e);
			log.error(strings[15] + settingsStore.getPath() + "", e);
			ErrorReporter2.report(e);
		} finally {
			if (lockedOutputStream != null) {
				try {
					lockedOutputStream.close();
				} catch (Exception e) {
					ErrorReporter3.reportCaught(e);
				}
			}
		}
	}

	/**
	 * This returns a copy so callers can edit it freely; before any settings are applied, each
	 * call reads the store again.
	 */
	public DiskManagerSettings getSettings() {
		if (cachedSettings == null) {
			return loadSettings();
		} else {
			return (DiskManagerSettings) cachedSettings.copy();
		}
	}

	public void setSettings(DiskManagerSettings settings) {
		applySettings(settings, true);
	}

	/**
	 * The settings are repaired in place, and the passed object itself becomes the cache, not a
	 * copy; with reset true the allocation manager applies it first.
	 */
	void applySettings(DiskManagerSettings settings, boolean reset) {

		String[] reservations = AllocationManager.loadDefaults();
		// A location without a fixed size is dropped. A ratio is rounded to thousandths and kept
		// only in 10..1000: for example, 0.0049 gives 5 and is dropped, 0.0095 gives 10 and stays,
		// and 1.0006 gives 1001 and is dropped. A non-positive fixed size is dropped, an entry
		// with no location is kept, and a location must be absolute.
		settings.diskAllocations.removeIf((allocation) -> { // remove stuff that cannot be kept

			if (allocation.location != null && !allocation.location.isEmpty() && allocation.fixedSize == null) {
				return true;
			}

			if (allocation.ratioSize != null && (int) Math.round(allocation.ratioSize * 1000) > 1000) {
				return true;
			}

			if (allocation.ratioSize != null && (int) Math.round(allocation.ratioSize * 1000) < 10) {
				return true;
			}

			if (allocation.fixedSize != null && allocation.fixedSize <= 0) {
				return true;
			}

			if (allocation.location == null || allocation.location.isEmpty()) {
				return false;
			}

			if (!ResourceFileUtils.isAbsolutePath(allocation.location)) {
				return true;
			}

			return false;
		});

		// Each manager record whose key matches no remaining uniqueName gets a ratio-based entry,
		// so an entry dropped above comes back in that form when a record exists for it.
		allocationManager.getRecords().stream().forEach((entry) -> {
			if (!settings.diskAllocations.stream().anyMatch((allocation) -> {
				return allocation.uniqueName.equals(entry.getKey());
			})) {
				settings.diskAllocations.add(entry.createRatioSettings());
			}
		});

		String[] defaults = reservations;

		// A missing value or a fraction outside 0..1 falls back to a 0.5 target and a 0.1
		// free-space threshold.
		if (settings.usedDiskSpaceTarget == null || settings.usedDiskSpaceTarget < 0 || settings.usedDiskSpaceTarget > 1) {
			log.warn(strings[8] + settings.usedDiskSpaceTarget + strings[23]);
			settings.usedDiskSpaceTarget = 0.5;
		}

		if (settings.cleanUpFreeSpaceThreshold == null || settings.cleanUpFreeSpaceThreshold < 0 || settings.cleanUpFreeSpaceThreshold > 1) {
			log.warn(strings[25] + settings.cleanUpFreeSpaceThreshold + strings[28]);
			settings.cleanUpFreeSpaceThreshold = 0.1;
		}

		// If the target exceeds getCleanUpUsedFraction(), both values are reset together so the
		// pair cannot stay contradictory.
		if (settings.getUsedDiskSpaceTarget() > settings.getCleanUpUsedFraction()) {
			log.warn(strings[25] + settings.usedDiskSpaceTarget + strings[1] + settings.cleanUpFreeSpaceThreshold + strings[11]);
			settings.usedDiskSpaceTarget = 0.5;
			settings.cleanUpFreeSpaceThreshold = 0.1;
		}

		if (settings.reservedDiskFreeSpace == null || settings.reservedDiskFreeSpace < 0) {
			log.warn(strings[25] + settings.reservedDiskFreeSpace + strings[20]);
			// The default reservation is 1024 * 1024 * 1024 = 1,073,741,824 bytes, computed as a
			// long.
			settings.reservedDiskFreeSpace = 1024L * 1024 * 1024;
		}

		if (settings.dataEngineTempMaxSize != null && settings.dataEngineTempMaxSize < 0) {
			log.info(strings[25] + settings.dataEngineTempMaxSize + strings[27]);
			settings.dataEngineTempMaxSize = null;
		}

		if (reset) {
			allocationManager.apply(settings, false);
		}

		// This is cached before persisting because persistSettings writes cachedSettings, not the
		// argument.
		cachedSettings = settings;

		persistSettings();

		if (Bean.getRegistryInstance() == null) {
			AllocationManager.reset(new String[4]);
		}

	}

	/**
	 * The report works on a copy of the settings, so the removal and sorting here never touch the
	 * cache; current allocations are fetched only when need is true.
	 */
	public DiskManagerModel getSettingsReport(boolean need) {

		DiskManagerModel model = new DiskManagerModel();

		DiskManagerSettings settings = getSettings();

		if (settings.diskAllocations.removeIf((allocation) -> {
			return allocation.uniqueName.equals(strings[29]);
		})) {
			System.err.println(strings[9]);
		}

		Collections.sort(settings.diskAllocations, new ReverseNameComparator(this));
		model.settings = settings;
		model.physicalDiskSize = allocationManager.getPhysicalSize();
		model.physicalUsableDiskSpace = allocationManager.getUsableSpace(model.settings);

		if (need) {
			model.diskAllocations = allocationManager.getAllocations();
		}

		return model;
	}

	Resource getStore() {
		return this.settingsStore;
	}
}
