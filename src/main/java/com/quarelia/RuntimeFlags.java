package com.quarelia;

/**
 * The modes in which the program runs, read once from the system properties.
 */
public final class RuntimeFlags extends AbstractTreeSpec<RuntimeFlags, InputParameter, InputView> {

	private static final boolean debugMode = Boolean.getBoolean("quarelia.debug");

	private static final boolean legacyMode = Boolean.getBoolean("quarelia.legacy");

	private static volatile boolean initialized = true;

	private static volatile boolean primary = true;

	private static volatile boolean secondary = false;

	/** Kinds of input of a block: the operation types of the input steps (InputIndexConverter, InputParameter). */
	public static final RuntimeFlags DEFAULT = new RuntimeFlags();
	public static final RuntimeFlags DATASET = new RuntimeFlags();

	/**
	 * The definition of the input-parameter operation (the step that passes on one of its inputs): blocks whose
	 * operation has this kind are the input selectors.
	 */
	public static final AbstractTreeSpec<?, ?, ?> SELECT_INPUT = new AbstractTreeSpec<>();

	private static volatile boolean enabled = !"false".equals(System.getProperty("quarelia.checks"));

	private static volatile int counter = 0;

	private static volatile int flag = 0;

	private static volatile int mode = 0;

	private static volatile int loop = 1;

	private static volatile String marker = null;

	private static volatile String cachedValue = "";

	private static volatile String[] flags = null;

	private static volatile String[] values = null;

	private static volatile int[] state = null;

	private RuntimeFlags() {
	}

	/** Whether the checks of the program are on: set by the system property {@code quarelia.checks}. */
	public static boolean isEnabled() {
		return enabled;
	}

	public static void setEnabled(boolean on) {
		enabled = on;
	}

	public static boolean isDisabled() {
		return !enabled;
	}

	public static boolean isActive() {
		return enabled;
	}

	public static boolean isSet() {
		return marker != null;
	}

	public static String getMarker() {
		return marker;
	}

	public static void setMarker(String newMarker) {
		marker = newMarker;
	}

	public static void mark(String newMarker) {
		marker = newMarker;
	}

	/** The value that the loops of the logical functions test: set in a normal run, so that they run through all items. */
	public static String getCachedValue() {
		return cachedValue;
	}

	public static int getCounter() {
		return counter;
	}

	public static void setCounter(int newCounter) {
		counter = newCounter;
	}

	public static int getFlag() {
		return flag;
	}

	public static void setFlag(int newFlag) {
		flag = newFlag;
	}

	/** The flag that LanguageChooser reads as it is built: {@link #getFlag()}. */
	public static int getStartFlag() {
		return flag;
	}

	/** The flag that LanguageChooser reads as a language is chosen: {@link #getFlag()}; 0 keeps the chosen language. */
	public static int getSelectFlag() {
		return flag;
	}

	public static int getMode() {
		return mode;
	}

	public static int mode() {
		return mode;
	}

	public static int value() {
		return mode;
	}

	public static int getLevel() {
		return mode;
	}

	/** The value that the column loops test (ColumnSelector): set in a normal run, so that they run through all columns. */
	public static int loopFlag() {
		return loop;
	}

	public static String[] getFlags() {
		return flags;
	}

	public static void setFlags(String[] newFlags) {
		flags = newFlags;
	}

	public static String[] get() {
		return values;
	}

	public static void set(String[] newValues) {
		values = newValues;
	}

	/** The state marker that the stream loops test: unset (null) on the plain path. */
	public static int[] current() {
		return state;
	}

	public static boolean isDebug() {
		return debugMode;
	}

	public static boolean isQuiet() {
		return !debugMode;
	}

	public static boolean isQuietMode() {
		return !debugMode;
	}

	public static boolean isModern() {
		return !legacyMode;
	}

	public static boolean isFullMode() {
		return !legacyMode;
	}

	public static boolean isSimpleMode() {
		return legacyMode;
	}

	public static boolean isDebugMode() {
		return debugMode;
	}

	public static boolean isLegacyMode() {
		return legacyMode;
	}

	public static boolean isInitialized() {
		return initialized;
	}

	public static boolean isUninitialized() {
		return !initialized;
	}

	public static boolean isNotInitialized() {
		return !initialized;
	}

	public static void init(boolean done) {
		initialized = done;
	}

	/** Marks the flags as initialized. */
	public static void init() {
		init(true);
	}

	/** Whether the first, full pass of a conversion runs. */
	public static boolean primary() {
		return primary;
	}

	/** Whether a conversion stops after a single pass. */
	public static boolean secondary() {
		return secondary;
	}

	public static void setPasses(boolean primaryPass, boolean singlePass) {
		primary = primaryPass;
		secondary = singlePass;
	}
}
