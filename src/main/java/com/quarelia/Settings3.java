/*
 * Holds the desktop program's switches and limits as static constants, each built once when the
 * class is first loaded. Flag, IntValue and TextValue each look up a system property named
 * quarelia. plus their own name through property, and fall back to their default when it is
 * absent. State groups a further set of flags under the prefix current. Flags and text values keep
 * a volatile field that setters may change while the program runs, while IntValue keeps a final
 * field. The eight State constants all name one shared object, so a change made through any of
 * them shows through all of them.
 */
package com.quarelia;

import javax.swing.JOptionPane;

/**
 * The switches and limits of the desktop program. Each one starts from the system property
 * {@code quarelia.<name>} where that is given, else from its default, and can be changed while the program runs.
 */
public final class Settings3 {

	/** Whether the program runs from a development build. */
	public static final boolean developerBuild = Boolean.getBoolean("quarelia.developerBuild");
	/** Whether the internal debugging output is compiled in. */
	public static final boolean QUARELIA_INC_DEBUG = Boolean.getBoolean("quarelia.QUARELIA_INC_DEBUG");
	/** Whether streams are read without a buffer of their own. */
	public static final boolean directRead = Boolean.getBoolean("quarelia.directRead");

	/**
	 * The JOptionPane message types under names of their own, for callers that pass them on to the
	 * dialogs; they are plain ints and carry no property lookup.
	 */
	public static final int ERROR_TYPE = JOptionPane.ERROR_MESSAGE;
	public static final int WARNING_TYPE = JOptionPane.WARNING_MESSAGE;
	public static final int MESSAGE_ICON = JOptionPane.INFORMATION_MESSAGE;

	/** The ways of starting the spreadsheet program that a launch mode names. */
	public static final String LAUNCH_MODE_1 = "1";
	public static final String LAUNCH_MODE_2 = "2";
	public static final String LAUNCH_MODE_3 = "3";
	public static final String LAUNCH_MODE_4 = "4";
	public static final String LAUNCH_MODE_5 = "5";
	public static final String LAUNCH_MODE_6 = "6";

	/**
	 * Each flag below is read once, when the class loads: starting with -Dquarelia.scaling=true
	 * turns scaling on, any other text turns it off, and with no property the second argument
	 * applies. A later set changes the flag only for the running program.
	 */
	public static final Flag scaling = new Flag("scaling", false);
	public static final Flag options = new Flag("options", false);
	public static final Flag debug = new Flag("debug", false);
	public static final Flag debugImages = new Flag("debugImages", false);
	public static final Flag managedMode = new Flag("managedMode", false);
	public static final Flag detailedErrors = new Flag("detailedErrors", false);
	public static final Flag guardedBrowser = new Flag("guardedBrowser", false);
	public static final Flag strict = new Flag("strict", false);
	public static final Flag showInternal = new Flag("showInternal", false);
	public static final Flag charsetDetection = new Flag("charsetDetection", false);
	public static final Flag ItemKeys = new Flag("ItemKeys", false);
	public static final Flag FILE_LOCK_DEBUG = new Flag("FILE_LOCK_DEBUG", false);
	public static final Flag verboseErrors = new Flag("verboseErrors", false);
	public static final Flag verbose = new Flag("verbose", false);
	public static final Flag stackCapture = new Flag("stackCapture", false);
	public static final Flag showPanel = new Flag("showPanel", false);
	public static final Flag secondSubMenuSetting = new Flag("secondSubMenuSetting", false);
	public static final Flag refreshOnChange = new Flag("refreshOnChange", false);
	public static final Flag promptPendingUpdates = new Flag("promptPendingUpdates", false);
	public static final Flag platformMenuCheck = new Flag("platformMenuCheck", false);
	public static final Flag pendingReset = new Flag("pendingReset", false);
	public static final Flag pendingRescan = new Flag("pendingRescan", false);
	public static final Flag paintCache = new Flag("paintCache", false);
	public static final Flag multithreadedSort = new Flag("multithreadedSort", false);
	public static final Flag memoryGate = new Flag("memoryGate", false);
	public static final Flag licenceDebug = new Flag("licenceDebug", false);
	public static final Flag highlightSettings = new Flag("highlightSettings", false);
	public static final Flag firstSubMenuSetting = new Flag("firstSubMenuSetting", false);
	public static final Flag firstSubMenuAltSetting = new Flag("firstSubMenuAltSetting", false);
	public static final Flag fileChooserSetting = new Flag("fileChooserSetting", false);
	public static final Flag featureSwitch = new Flag("featureSwitch", false);
	public static final Flag featureSettings = new Flag("featureSettings", false);
	public static final Flag featureFlag = new Flag("featureFlag", false);
	public static final Flag developerMode = new Flag("developerMode", false);
	public static final Flag debugMode = new Flag("debugMode", false);
	public static final Flag browserPooling = new Flag("browserPooling", false);
	public static final Flag advancedOptions = new Flag("advancedOptions", false);
	/** Whether the selection menus list the count filters (SelectionMenu). */
	public static final Flag counts = new Flag("counts", false);
	public static final Flag advancedMode = new Flag("advancedMode", false);
	public static final Flag processCommandsEnabled = new Flag("processCommandsEnabled", false);
	public static final Flag traceSetting = new Flag("traceSetting", false);
	public static final Flag PRESERVE_FIELD_NAME_CASE = new Flag("PRESERVE_FIELD_NAME_CASE", false);
	public static final Flag FEATURES_ENABLED = new Flag("FEATURES_ENABLED", false);
	/** The core settings that the server settings page (entity ServerSettings3) shows and changes; off by default. */
	public static final AbstractNode2<Boolean> ENABLE_EXPERIMENTAL_FEATURES = new AbstractNode2<Boolean>("ENABLE_EXPERIMENTAL_FEATURES", null, null, false, true, false, false);
	public static final AbstractNode2<Boolean> WARN_UNSUPPORTED_MONETDB_VERSION = new AbstractNode2<Boolean>("WARN_UNSUPPORTED_MONETDB_VERSION", null, null, false, true, false, false);
	public static final AbstractNode2<Boolean> USE_INSTALLED_DEFAULT_BROWSER_ON_OPEN = new AbstractNode2<Boolean>("USE_INSTALLED_DEFAULT_BROWSER_ON_OPEN", null, null, false, true, false, false);
	public static final AbstractNode2<Boolean> RELATIVISE_DATA_SOURCES_PATHS = new AbstractNode2<Boolean>("RELATIVISE_DATA_SOURCES_PATHS", null, null, false, true, false, false);
	public static final AbstractNode2<Boolean> PRESERVE_FIELD_CASE_BY_DEFAULT = new AbstractNode2<Boolean>("PRESERVE_FIELD_CASE_BY_DEFAULT", null, null, false, true, false, false);
	/**
	 * These flags default to on, so only a property whose text is anything other than true
	 * (ignoring case) turns them off; for example quarelia.animations=no gives false.
	 */
	public static final Flag openLinksExternally = new Flag("openLinksExternally", true);
	public static final Flag autoCorrect = new Flag("autoCorrect", true);
	public static final Flag animations = new Flag("animations", true);
	public static final Flag SHOW_CHARTS = new Flag("SHOW_CHARTS", true);
	public static final Flag FONT_SETTINGS = new Flag("FONT_SETTINGS", true);
	public static final Flag COLOUR_ITEMS = new Flag("COLOUR_ITEMS", true);
	public static final Flag defaultOption = new Flag("defaultOption", true);
	public static final Flag reportDialogOption = new Flag("reportDialogOption", true);
	public static final Flag infoDialogOption = new Flag("infoDialogOption", true);
	public static final Flag resetPrompt = new Flag("resetPrompt", true);
	public static final Flag CONFIRM_OPTION = new Flag("CONFIRM_OPTION", true);
	/** The on/off setting that the header panes show and the file choosers check before they refresh; on by default. */
	public static final AbstractNode2<Boolean> setting = new AbstractNode2<Boolean>("setting", null, null, false, true, false, true);

	/**
	 * Whole numbers read at load: -Dquarelia.recentLimit=" 25 " gives 25 once the spaces are
	 * trimmed, while an unparsable value such as 25x gives back the default of 10.
	 */
	public static final IntValue progressTimerDelay = new IntValue("progressTimerDelay", 500);
	public static final IntValue recentLimit = new IntValue("recentLimit", 10);
	public static final IntValue minRecent = new IntValue("minRecent", 4);
	public static final IntValue RECENT_FILES = new IntValue("RECENT_FILES", 10);
	public static final IntValue recent = new IntValue("recent", 10);
	public static final IntValue settings = new IntValue("settings", 400);
	public static final IntValue fetchSettings = new IntValue("fetchSettings", 1000);
	public static final IntValue browser = new IntValue("browser", 30);
	/** The zoom that text panes return to, in percent. */
	public static final IntValue defaults = new IntValue("textZoom", 100);
	/**
	 * Text settings take the property's text as it stands, without trimming or checking;
	 * modeSetting starts as MOUSE when no property is given.
	 */
	public static final TextValue modeSetting = new TextValue("modeSetting", "MOUSE");
	public static final TextValue launchMode = new TextValue("launchMode", "");

	/** The "don't ask again" setting of the question whether to use the bundled fallback font (FontFallbackHelper). */
	public static final MessageAction defaultAction = new MessageAction("fontFallback", "fontFallback.dontAskAgain");

	/** The state of the running program. */
	public static final State current = new State("current");
	/**
	 * Aliases of current: each is the same State object, so its flags are read and changed in one
	 * place whichever of these names a caller uses.
	 */
	public static final State instance = current;
	public static final State INSTANCE = current;
	public static final State active = current;
	public static final State server = current;
	public static final State global = current;
	public static final State general = current;
	public static final State DEFAULT = current;

	/** The scale of the user interface in percent. */
	public static final ChoiceItem scaleSetting = new ChoiceItem("scaleSetting", null, null, false, 100) {
		@Override
		public int getMinValue() {
			// The bounds 50 and 300 are fixed by these overridden methods and are not read from
			// any property; the default of 100 lies between them.
			return 50;
		}

		@Override
		public int getMaxValue() {
			return 300;
		}
	};

	/**
	 * Made on the first call of getModeFlags rather than when the class loads.
	 */
	private static int[] modeFlags;

	private Settings3() {
	}

	/** The flags of the file store modes; all unset until set. */
	public static int[] getModeFlags() {
		// The first call makes a two-slot array holding zeros; each later call returns that same
		// array, so a caller that writes into it changes the flags every other caller sees.
		if (modeFlags == null)
			modeFlags = new int[2];
		return modeFlags;
	}

	/**
	 * Every lookup shares the quarelia. prefix; a property that is not given comes back as null,
	 * which the value classes take as a sign to keep their default.
	 */
	private static String property(String name) {
		return System.getProperty("quarelia." + name);
	}

	/** A switch that is on or off. */
	public static final class Flag {
		private final String name;
		/**
		 * Volatile, so that a set on one thread is seen by reads on other threads without any
		 * lock.
		 */
		private volatile boolean on;

		/**
		 * The usual constructor, which lets a system property override the default.
		 */
		Flag(String name, boolean defaultValue) {
			this(name, defaultValue, true);
		}

		/** A switch that a system property may set only where {@code fromProperty} is true. */
		Flag(String name, boolean defaultValue, boolean fromProperty) {
			this.name = name;
			// With fromProperty false the property is never consulted, so the flag starts at its
			// default whatever is given on the command line.
			String value = fromProperty ? property(name) : null;
			// Boolean.parseBoolean gives true only for the text true in any case; yes, 1 or on all
			// give false rather than the default.
			this.on = value == null ? defaultValue : Boolean.parseBoolean(value);
		}

		/**
		 * The getters below all read the one field and the three setters all write it, so each of
		 * them sees a change made through any other.
		 */
		public boolean get() { return on; }
		public void set(boolean value) { this.on = value; }
		public Boolean getValue() { return Boolean.valueOf(on); }
		public boolean getBoolean() { return on; }
		public boolean isOn() { return on; }
		public void setOn(boolean value) { this.on = value; }
		public boolean isEnabled() { return on; }
		public void setEnabled(boolean value) { this.on = value; }
		public boolean isSet() { return on; }
		public boolean isSelected() { return on; }
		public boolean isStrict() { return on; }
		/**
		 * The name and state as text, such as debug=false.
		 */
		public String describe() { return name + "=" + on; }
	}

	/** A whole number setting. */
	public static final class IntValue {
		/**
		 * Final: the number is fixed once the class loads, and this class offers no setter for it.
		 */
		private final int value;

		IntValue(String name, int defaultValue) {
			int v = defaultValue;
			String text = property(name);
			if (text != null) {
				try {
					// Spaces around the text are trimmed before parsing; a number beyond the int
					// range also throws NumberFormatException and so ends up at the default.
					v = Integer.parseInt(text.trim());
				} catch (NumberFormatException e) {
					// Bad text falls back to the default rather than letting the exception escape,
					// which would otherwise fail the loading of the whole class.
					v = defaultValue;
				}
			}
			this.value = v;
		}

		/**
		 * Every accessor returns the one stored number; the names differ only in the use a caller
		 * reads it for.
		 */
		public int getInt() { return value; }
		public int get() { return value; }
		public int getValue() { return value; }
		public int getMaxItems() { return value; }
		public int getDefaultHeight() { return value; }
		public int getFetchSize() { return value; }
		public int getTimeoutSeconds() { return value; }
		/** The setting read as a number of times (ReentrantGate's attempts to start). */
		public int count() { return value; }
	}

	/** A text setting. */
	public static final class TextValue {
		/**
		 * Volatile like the field of Flag, since setValue may replace the text while the program
		 * runs.
		 */
		private volatile String value;

		TextValue(String name, String defaultValue) {
			String text = property(name);
			// An empty property counts as given and replaces the default; only an absent one keeps
			// it.
			this.value = text == null ? defaultValue : text;
		}

		public String getValue() { return value; }
		public void setValue(String value) { this.value = value; }
	}

	/** The switches that describe how the program was started and may run. */
	public static final class State {
		/**
		 * Each switch of the state is its own Flag, named after the state's prefix, and the fields
		 * are private, so callers reach them only through the accessors below.
		 */
		private final Flag enabled;
		private final Flag active;
		private final Flag locked;
		private final Flag lockEnforced;
		private final Flag persistent;
		private final Flag autoStart;
		private final Flag portConfirmed;
		private final Flag advancedMode;
		private final Flag verbose;
		private final Flag gcAllowed;
		private final Flag flagSet;
		private final Flag diagnostics;
		private final Flag autoCorrectCase;
		private final Flag restricted;
		private final Flag poi;
		private final Flag localExecution;
		private final Flag internalTypes;
		private final Flag head;
		private final Flag rebind;
		private final Flag alternateStyle;
		private final Flag activation;
		private final Flag welcome;
		private final Flag reporting;
		private final IntValue delaySeconds;

		/**
		 * With the prefix current, enabled reads the property quarelia.current.enabled and
		 * delaySeconds reads quarelia.current.delaySeconds.
		 */
		State(String prefix) {
			enabled = new Flag(prefix + ".enabled", true);
			active = new Flag(prefix + ".active", true);
			// locked, lockEnforced, restricted and activation pass false as the third argument, so
			// no system property changes them; with no setter in State they keep their defaults
			// for the life of the program.
			locked = new Flag(prefix + ".locked", false, false);
			lockEnforced = new Flag(prefix + ".lockEnforced", false, false);
			persistent = new Flag(prefix + ".persistent", true);
			autoStart = new Flag(prefix + ".autoStart", false);
			portConfirmed = new Flag(prefix + ".portConfirmed", false);
			advancedMode = new Flag(prefix + ".advancedMode", false);
			verbose = new Flag(prefix + ".verbose", false);
			gcAllowed = new Flag(prefix + ".gcAllowed", true);
			flagSet = new Flag(prefix + ".flagSet", false);
			diagnostics = new Flag(prefix + ".diagnostics", false);
			autoCorrectCase = new Flag(prefix + ".autoCorrectCase", true);
			restricted = new Flag(prefix + ".restricted", false, false);
			poi = new Flag(prefix + ".poi", true);
			localExecution = new Flag(prefix + ".localExecution", true);
			internalTypes = new Flag(prefix + ".internalTypes", false);
			head = new Flag(prefix + ".head", false);
			rebind = new Flag(prefix + ".rebind", true);
			alternateStyle = new Flag(prefix + ".alternateStyle", false);
			activation = new Flag(prefix + ".activation", true, false);
			welcome = new Flag(prefix + ".welcome", true);
			reporting = new Flag(prefix + ".reporting", true);
			// Read once as a whole number, zero by default, with bad text falling back to zero.
			delaySeconds = new IntValue(prefix + ".delaySeconds", 0);
		}

		/** The program's state holds no packed string table of its own: null (a view then makes its own). */
		public String[] getStringTable() { return null; }

		/**
		 * Each accessor reads its flag at the time of the call, so a change made through
		 * setPortConfirmed is seen at once by every reader.
		 */
		public boolean isEnabled() { return enabled.get(); }
		/** The resolution of the screen that the views are shown on, in dots per inch (as ViewKeys.dpiOf gives it for no configuration). */
		public int getDpi() { return java.awt.Toolkit.getDefaultToolkit().getScreenResolution(); }
		public boolean isActive() { return active.get(); }
		public boolean isLocked() { return locked.get(); }
		public boolean isLockEnforced() { return lockEnforced.get(); }
		public boolean isPersistent() { return persistent.get(); }
		public boolean isAutoStart() { return autoStart.get(); }
		public boolean isPortConfirmed() { return portConfirmed.get(); }
		/**
		 * The only setter of the state; every other flag here keeps the value it had when the
		 * class loaded.
		 */
		public void setPortConfirmed(boolean confirmed) { portConfirmed.set(confirmed); }
		public boolean isAdvancedMode() { return advancedMode.get(); }
		public boolean isVerbose() { return verbose.get(); }
		public boolean isGcAllowed() { return gcAllowed.get(); }
		public boolean isFlagSet() { return flagSet.get(); }
		public boolean isDiagnosticsEnabled() { return diagnostics.get(); }
		public boolean isAutoCorrectCase() { return autoCorrectCase.get(); }
		public boolean allowsRestricted() { return restricted.get(); }
		public boolean isUnrestricted() { return restricted.get(); }
		public boolean usePoi() { return poi.get(); }
		public boolean isLocalExecution() { return localExecution.get(); }
		public boolean showInternalTypes() { return internalTypes.get(); }
		public boolean preferHead() { return head.get(); }
		public boolean isRebindEnabled() { return rebind.get(); }
		public boolean isAlternateStyle() { return alternateStyle.get(); }
		public boolean isActivationEnabled() { return activation.get(); }
		public boolean isWelcomeEnabled() { return welcome.get(); }
		/** Whether unexpected errors are sent on as error reports. */
		public boolean isReportingEnabled() { return reporting.get(); }
		/**
		 * Taken from an IntValue, so it cannot change after loading.
		 */
		public int getDelaySeconds() { return delaySeconds.getInt(); }
	}
}
