/*
 * Works out which product features a licence grants and hands them to the rest of the program
 * through one shared instance. The static initialiser builds a table of strings, used as lookup
 * paths, report texts and the flag value to match, then creates that instance. init reads the
 * licence flags from a store once, through readFlag, readValue and Clock2.read, and writes the
 * results into the held LicenceFeatures. Each getter first calls checkInitialised, which starts a
 * default init only when there is no activation state. The static helpers answer from a fresh
 * free-edition object whenever isFreeEdition reports true.
 */
package com.quarelia;

import com.quarelia.bean.ModelHolder;
import com.quarelia.util.ErrorReporter2;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class LicenceManager {

	private static final String lookupKey01;
	private static final String lookupKey02;
	private static final String lookupKey03;
	private static final String lookupKey04;
	private static final String lookupKey05;
	private static final String lookupKey06;
	private static final String lookupKey07;
	private static final String lookupKey08;
	private static final String lookupKey09;
	private static final String lookupKey10;
	private static final String lookupKey11;
	private static final String lookupKey12;
	private static final String lookupKey13;
	private static final String lookupKey14;
	private static final String lookupKey15;
	private static final String lookupKey16;
	private static final String lookupKey17;
	private static final String lookupKey18;
	private static final String lookupKey19;
	private static final String lookupKey20;

	private static final String[] strings;

	/**
	 * Holds the features object that init fills through updateWith; the getters read it back
	 * through get().
	 */
	private ModelHolder<LicenceFeatures> licenceHolder = new com.quarelia.bean.ModelHolder<>(new LicenceFeatures());
	/**
	 * Set only by init's compareAndSet and never reset, so init's body runs at most once per
	 * manager.
	 */
	private final AtomicBoolean initialised = new AtomicBoolean(false);
	
	private void ensureInitialised() {
		if (initialised.get()) {
			return;
		}
        // A default init happens only when there is no activation state. If one exists and nobody
        // has called init, the flag stays false and checkInitialised throws.
        if (com.quarelia.util.ActivationState.current == null) {
            init(new com.quarelia.util.BinaryWritable());
        }
	}
	
	public void init(final com.quarelia.util.BinaryWritable codedDataStore) {
		// Only the first caller builds the features. Later calls return at once, even when they
		// pass a different store, and their store is ignored. The flag is set before the features
		// are filled in.
		if (!initialised.compareAndSet(false, true)) {
			return;
		}
		
		licenceHolder.updateWith((LicenceFeatures licence) -> {
			// A missing or unreadable client id counts as absent. With the free flag set, it lifts
			// the four size limits, allows multi-source reports and clears the export upgrade
			// requirement.
			final boolean hasClientId = readFlag(codedDataStore, strings[31], false);
			// Computed first because most later fields depend on it. A value at strings[7] that is
			// missing, unreadable or not the match text makes this true.
			licence.isUsingFreeEditionOrEvoReportViewer = !readFlag(codedDataStore, strings[7], false);
            licence.isUsingNotActivatedFreeViewer = !(com.quarelia.util.ActivationState.current != null && com.quarelia.util.ActivationState.current.isActivated());
            licence.canUseDesktopApp = licence.isUsingFreeEditionOrEvoReportViewer || LicenceManager.this.canUseDesktopAppFor(codedDataStore);
            licence.canUseWebApp = licence.isUsingFreeEditionOrEvoReportViewer || LicenceManager.this.canUseWebAppFor(codedDataStore);
            licence.allowOpenLockedFilesLicenceIds.addAll(LicenceManager.this.readLicenceIds(codedDataStore));
            licence.licenceClassification = LicenceManager.this.readLicenceClassification(codedDataStore);
			// For example, free with no client id gives 3 projects; any other case gives -1. The
			// next three lines follow the same rule with 10, 20 and 10000.
			licence.maxProjectsAllowedToOpen = licence.isUsingFreeEditionOrEvoReportViewer && !hasClientId ? FREE_MAX_PROJECTS_TO_OPEN : -1;
            licence.maxWorkflowBlocks = licence.isUsingFreeEditionOrEvoReportViewer && !hasClientId ? FREE_MAX_WORKFLOW_BLOCKS : -1;
            licence.maxFieldsPerBlockOrDataset = licence.isUsingFreeEditionOrEvoReportViewer && !hasClientId ? FREE_MAX_FIELDS_PER_BLOCK : -1;
            licence.maxRecordsPerBlockOrDataset = licence.isUsingFreeEditionOrEvoReportViewer && !hasClientId ? FREE_MAX_RECORDS_PER_BLOCK : -1;
            // Where the store has no value, the default is true for a paid licence and false for a
            // free one. A read failure gives false either way, because readFlag ignores the
            // default in that case.
            licence.canUseExternalWebServer = readFlag(codedDataStore, strings[20], !licence.isUsingFreeEditionOrEvoReportViewer);
            licence.canUseMacroBlocks = readFlag(codedDataStore, strings[0], !licence.isUsingFreeEditionOrEvoReportViewer);
            licence.canUseAnalyticsBlocks = !licence.isUsingFreeEditionOrEvoReportViewer;
            licence.canUseOutputBlocks = !licence.isUsingFreeEditionOrEvoReportViewer;
            licence.canUseMultiSourceInReports = hasClientId || !licence.isUsingFreeEditionOrEvoReportViewer;
            licence.licenceUpgradeReqToExportReportData = licence.isUsingFreeEditionOrEvoReportViewer && !hasClientId;
			licence.canUseSingleSessionPerUser = readFlag(codedDataStore, strings[16], !licence.isUsingFreeEditionOrEvoReportViewer);
            licence.canUseCustomBlocks = readFlag(codedDataStore, strings[2], !licence.isUsingFreeEditionOrEvoReportViewer);
            licence.canUseDockerForExecution = readFlag(codedDataStore, strings[44], !licence.isUsingFreeEditionOrEvoReportViewer);
			licence.canUseBlocksLibrary = readFlag(codedDataStore, strings[3], !licence.isUsingFreeEditionOrEvoReportViewer);
			licence.canUseDbLiveQueryInReport = readFlag(codedDataStore, strings[29], !licence.isUsingFreeEditionOrEvoReportViewer);
            licence.canUseCustomViews = readFlag(codedDataStore, strings[36], !licence.isUsingFreeEditionOrEvoReportViewer);
			licence.canUseMultiDeviceReportLayouts = readFlag(codedDataStore, strings[26], !licence.isUsingFreeEditionOrEvoReportViewer);
			licence.canUseExternalDBEngine = readFlag(codedDataStore, strings[21], !licence.isUsingFreeEditionOrEvoReportViewer);
			licence.canUseLegacyFileFormatsForPublishingOrScheduling = readFlag(codedDataStore, strings[42], !licence.isUsingFreeEditionOrEvoReportViewer);
			licence.canUseBundledDataFeeds = readFlag(codedDataStore, strings[40], !licence.isUsingFreeEditionOrEvoReportViewer);
			licence.canUseAutomatedDataDrivenPDFPublishing = readFlag(codedDataStore, strings[5], !licence.isUsingFreeEditionOrEvoReportViewer);
			licence.canUseMultiTenantReports = readFlag(codedDataStore, strings[8], !licence.isUsingFreeEditionOrEvoReportViewer );
		});
	}
	
	public LicenceFeatures getLicenceInfo() {
		checkInitialised();
		
		return licenceHolder.get();
	}
	
	public boolean isUsingNotActivatedFreeViewer() {
		checkInitialised();
		
		return licenceHolder.get().isUsingNotActivatedFreeViewer;
	}
	
	public boolean canUseWebApp() {
		checkInitialised();
		
		return licenceHolder.get().canUseWebApp;
	}

	/**
	 * Calls ensureInitialised so that a lazy default init can happen first. It throws
	 * IllegalStateException when the manager is still not initialised after that.
	 */
	private void checkInitialised() {
		ensureInitialised();
		if (!initialised.get()) {
			throw new IllegalStateException(strings[25]);
		}
	}
    
    public boolean canUseDesktopApp() {
        checkInitialised();
        return licenceHolder.get().canUseDesktopApp;
    }

    public boolean canUseLegacyFileFormatsForPublishingOrScheduling() {
        checkInitialised();
        return licenceHolder.get().canUseLegacyFileFormatsForPublishingOrScheduling;
    }

    public boolean canUseExternalWebServer() {
        checkInitialised();
        return licenceHolder.get().canUseExternalWebServer;
    }

	private static final int FREE_MAX_PROJECTS_TO_OPEN = 3;

	private static final int FREE_MAX_WORKFLOW_BLOCKS = 10;

	private static final int FREE_MAX_FIELDS_PER_BLOCK = 20;

	private static final int FREE_MAX_RECORDS_PER_BLOCK = 10000;

	/**
	 * Free edition always allows the web app. Otherwise the switch at strings[17] must be true,
	 * and then strings[35] decides, defaulting to true when absent.
	 */
	private boolean canUseWebAppFor(final com.quarelia.util.BinaryWritable codedDataStore) {
        if (isFreeEdition(codedDataStore)) {
            return true;
        } else if (!readFlag(codedDataStore, strings[17], false)) {
            return false;
        }
        return readFlag(codedDataStore, strings[35], true);
    }
	
	/**
	 * Unlike the web check, a false or missing switch at strings[17] allows the desktop app. Only
	 * when the switch is true does strings[11] decide, defaulting to true.
	 */
	private boolean canUseDesktopAppFor(final com.quarelia.util.BinaryWritable codedDataStore) {
        if (isFreeEdition(codedDataStore)) {
            return true;
        } else if (!readFlag(codedDataStore, strings[17], false)) {
            return true;
        } else {
            return readFlag(codedDataStore, strings[11], true);
        }
    }
	
	/**
	 * Returns an empty list when the value cannot be read or is absent. Pieces that do not parse
	 * as integers are logged and skipped, so the result may hold only some of the ids.
	 */
	private List<Integer> readLicenceIds(final com.quarelia.util.BinaryWritable codedDataStore) {
        final ArrayList list = new ArrayList();
        final String c;
        try {
            c = this.readValue(codedDataStore, strings[32]);
        }
        catch (LicenceReadException err1) {
            ErrorReporter2.report(strings[24], (Object) err1);
            return list;
        }
        if (c == null) {
            return list;
        }
        // Each piece is trimmed before parsing, so surrounding spaces do not cause a
        // NumberFormatException.
        for (final String t : c.split("")) {
            try {
                list.add(Integer.valueOf(t.trim()));
            }
            catch (NumberFormatException ex) {
                ErrorReporter2.log((Object) (strings[34] + t));
            }
        }
        return list;
    }
	
	/**
	 * Returns null when the value cannot be read; otherwise it hands the raw value, possibly null,
	 * to ActionItem.parse.
	 */
	private ActionItem readLicenceClassification(final com.quarelia.util.BinaryWritable codedDataStore) {
        try {
            return ActionItem.parse(this.readValue(codedDataStore, strings[45]));
        }
        catch (LicenceReadException err) {
            ErrorReporter2.report(strings[15], (Object) err);
            return null;
        }
    }
	
	/**
	 * Ignores its store argument and looks only at the activation state and the clock, which is
	 * why getLicence can pass null. The edition counts as free when there is no activation state,
	 * it is not activated, or Clock2 reports expiry.
	 */
	private boolean isFreeEdition(final com.quarelia.util.BinaryWritable codedDataStore) {
        return com.quarelia.util.ActivationState.current == null || !com.quarelia.util.ActivationState.current.isActivated() || Clock2.isExpired();
    }
	
	private boolean readFlag(final com.quarelia.util.BinaryWritable codedDataStore, final String path, final boolean defaultVal) {
        final String code;
        try {
            // Read failures are reported with the path and then give false, not defaultVal.
            code = this.readValue(codedDataStore, path);
        }
        catch (LicenceReadException err) {
            ErrorReporter2.report(path + strings[6], (Object) err);
            return false;
        }
        return this.parseFlag(code, defaultVal);
    }
	
	private String readValue(final com.quarelia.util.BinaryWritable codedDataStore, final String path) throws LicenceReadException {
            return Clock2.read(path, codedDataStore);
	}
	
	/**
	 * An absent value falls back to the default. A present value is true only when it equals
	 * strings[22], ignoring case; any other text gives false.
	 */
	private boolean parseFlag(final String code, final boolean defaultVal) {
        if (code == null) {
            return defaultVal;
        }
        return code.equalsIgnoreCase(strings[22]);
    }
	
	static {
		// Decodes the string table from two encoded blocks of length-prefixed chunks
		final String[] decoded = new String[46];
		int count = 0;
		String block = "";
		int blockLength = "".length();
		// The first chunk of a block has a fixed length. After each chunk, the character that
		// follows it holds the length of the next chunk.
		int chunkLength = 20;
		int pos = -1;
		int key = 121;
		boolean lastBlock = false;
		if (blockLength > 0) while (true) {
			// pos starts at -1, so the first chunk begins at 0. Later, this step skips the length
			// character. For example, the first chunk covers 0 to 19, its length character sits at
			// 20, and the next chunk starts at 21.
			pos++;
			final char[] chars = block.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				final int mask;
				// The mask repeats every seven positions. For example, j = 8 gives 8 % 7 = 1 and
				// mask 60; with key 121, each character is XORed with 121 ^ 60 = 69.
				switch (j % 7) {
					case 0:
						mask = 19;
						break;
					case 1:
						mask = 60;
						break;
					case 2:
						mask = 44;
						break;
					case 3:
						mask = 92;
						break;
					case 4:
						mask = 59;
						break;
					case 5:
						mask = 61;
						break;
					default:
						mask = 75;
						break;
				}
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);
			// Entries are interned and stored in order, so an entry's index in strings is the
			// order in which it was decoded across both blocks.
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < blockLength) {
				chunkLength = block.charAt(pos);
				continue;
			}
			// After the first block, the loop switches once to the second block, with chunk length
			// 28 and key 23. It stops at the end of that block.
			if (lastBlock) {
				break;
			}
			block = "";
			blockLength = "".length();
			chunkLength = 28;
			pos = -1;
			key = 23;
			lastBlock = true;
		}
		strings = decoded;
        lookupKey04 = strings[19];
        lookupKey06 = strings[38];
        lookupKey10 = strings[28];
        lookupKey16 = strings[33];
        lookupKey18 = strings[1];
        lookupKey05 = strings[41];
        lookupKey08 = strings[27];
        lookupKey12 = strings[30];
        lookupKey02 = strings[18];
        lookupKey17 = strings[13];
        lookupKey20 = strings[4];
        lookupKey01 = strings[9];
        lookupKey13 = strings[10];
        lookupKey14 = strings[23];
        lookupKey19 = strings[17];
        lookupKey03 = strings[43];
        lookupKey15 = strings[39];
        lookupKey07 = strings[12];
        lookupKey09 = strings[37];
        lookupKey11 = strings[14];
        // Created last, after the table is in place. The field declared below has no initialiser,
        // so this assignment is not overwritten.
        instance = new LicenceManager();
	}
    
    public static LicenceManager instance;

	/** The features of the licence in use; with no licence loaded, the free edition's with every capability off. */
	public static LicenceFeatures getLicence() {
		// Both capability fields are set false on the new object, whatever the LicenceFeatures
		// defaults are. A non-free licence instead goes through getLicenceInfo, which may start a
		// lazy init.
		if (instance == null || instance.isFreeEdition(null)) {
			final LicenceFeatures free = new LicenceFeatures();
			free.canUseDesktopApp = false;
			free.canUseWebApp = false;
			return free;
		}
		return instance.getLicenceInfo();
	}

	public static LicenceFeatures getCurrentFeatures() {
		return getLicence();
	}

	public static String getLicenceSummary() {
		// Returns the registered name when Licence reports a licence; otherwise it returns that
		// licence's error text.
		return Licence.instance.isLicenced() ? Licence.instance.getRegisteredName() : Licence.instance.getError();
	}

	/** A licence that allows no external web server runs the program on its own, without a server. */
	public static boolean isStandalone() {
		return !getLicence().canUseExternalWebServer;
	}

	/** Refuses when no licence is loaded. */
	public static void checkLicence() {
		// Uses the same free-edition test as getLicence. The exception carries the error text from
		// Licence.
		if (instance == null || instance.isFreeEdition(null)) {
			throw new com.quarelia.util.LicenceLimitException(Licence.instance.getError());
		}
	}

}
