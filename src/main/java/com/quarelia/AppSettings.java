package com.quarelia;

public class AppSettings
{
    /** The server-wide permissions; none is granted until they are set (AccessGuard reads them). */
    public static com.quarelia.entity.FolderPermissions2 globalPermissions = new com.quarelia.entity.FolderPermissions2();

    public static class Timeouts
    {
    }

    /** Diagnostic switches read together with {@link #trackRefs}. */
    public static final class Flags
    {
        private final Settings3.Flag tracking = new Settings3.Flag("trackReferences", false);

        /** Whether soft-reference caches register themselves for leak tracking. */
        public boolean isTracking()
        {
            return tracking.isOn();
        }
    }

    /** The settings that a pane takes while it shows no content (ContentPanel.showEmptyState). */
    public static final Defaults DEFAULTS = new Defaults();

    public static final class Defaults
    {
        /** The default editing settings: html text, completions inserted as views. */
        public EditorSettings getSpec()
        {
            return new EditorSettings.Flags(false, false);
        }
    }

    public static final Object DEFAULT_CONFIRM = new Object();

    /** The style of the content views' text (ContentTextView): the program's default text style. */
    public static final java.util.function.Supplier<TextStyle> contentStyle = TextStyle::new;
    /** The type of an information message (Dialogs.showInfoMessage, showTyped). */
    public static final int INFO_MESSAGE = javax.swing.JOptionPane.INFORMATION_MESSAGE;
    public static final Settings3.Flag DIAGNOSTICS = new Settings3.Flag("DIAGNOSTICS", false);
    public static final Settings3.Flag FILE_LOCKING = new Settings3.Flag("FILE_LOCKING", false);
    /** The switch of the connection options dialog (ConnectionOptionsPanel); off until the user sets it, no system property. */
    public static final Settings3.Flag connectionOption = new Settings3.Flag("CONNECTION_OPTION", false, false);
    public static final Settings3.Flag DEBUG = Settings3.debug;
    public static final Settings3.Flag AUTO_CONVERT_TO_EMPTY = new Settings3.Flag("AUTO_CONVERT_TO_EMPTY", false);
    public static final Settings3.Flag EXCEL_CHUNKED_READ = new Settings3.Flag("EXCEL_CHUNKED_READ", false);
    public static final Settings3.Flag R_STATISTICS_DEBUG = new Settings3.Flag("R_STATISTICS_DEBUG", false);
    public static final Settings3.Flag R_STATISTICS_MODE = new Settings3.Flag("R_STATISTICS_MODE", false);
    public static final Settings3.Flag SYNTAX_HIGHLIGHTING = new Settings3.Flag("SYNTAX_HIGHLIGHTING", false);
    public static final Settings3.Flag componentCaching = new Settings3.Flag("componentCaching", false);
    public static final Settings3.Flag contentAssist = new Settings3.Flag("contentAssist", false);
    public static final Settings3.Flag customInputMode = new Settings3.Flag("customInputMode", false);
    public static final Settings3.Flag debugLog = new Settings3.Flag("debugLog", false);
    public static final Settings3.Flag embeddedBrowser = new Settings3.Flag("embeddedBrowser", false);
    public static final Settings3.Flag globalFlag = new Settings3.Flag("globalFlag", false);
    public static final Settings3.Flag helpSetting = new Settings3.Flag("helpSetting", false);
    public static final Settings3.Flag holdEnabled = new Settings3.Flag("holdEnabled", false);
    public static final Settings3.Flag logSettings = new Settings3.Flag("logSettings", false);
    public static final Settings3.Flag mouseFilterEnabled = new Settings3.Flag("mouseFilterEnabled", false);
    public static final Settings3.Flag passiveMode = new Settings3.Flag("passiveMode", false);
    public static final Settings3.Flag skinSettings = new Settings3.Flag("skinSettings", false);
    public static final Settings3.Flag traceMissing = new Settings3.Flag("traceMissing", false);
    public static final Settings3.Flag alwaysShowScrollBar = new Settings3.Flag("alwaysShowScrollBar", false);
    public static final Settings3.Flag cacheCheck = new Settings3.Flag("cacheCheck", false);
    public static Settings3.State current = Settings3.current;
    public static final Settings3.Flag debug = Settings3.debug;
    public static final Settings3.Flag debugMode = Settings3.debugMode;
    public static Object defaultSettings;
    public static final Settings3.Flag discardRedoOnLoad = new Settings3.Flag("discardRedoOnLoad", false);
    public static final Flags flags = new Flags();
    public static final Settings3.Flag miscellaneousAspectControl = new Settings3.Flag("miscellaneousAspectControl", false);
    public static Settings3.Flag modalFade = new Settings3.Flag("modalFade", true);
    public static final Settings3.Flag shareEnabled = new Settings3.Flag("shareEnabled", false, false);
    public static boolean showDetails;
    public static boolean showFallbackDetails;
    public static final Settings3.Flag showRestrictedNodes = new Settings3.Flag("showRestrictedNodes", false, false);
    public static final Settings3.Flag styleControl = new Settings3.Flag("styleControl", false);
    public static final Settings3.Flag testMode = new Settings3.Flag("testMode", false);
    public static boolean trackRefs;
    /** How many recent files the File menu lists before the rest go to its overflow menu. */
    public static final Settings3.IntValue visibleHistoryCount = new Settings3.IntValue("visibleHistoryCount", 4);
    /** The items that the welcome screen lists (a comma-separated list, empty by default). */
    public static final Settings3.TextValue WELCOME_ITEMS = new Settings3.TextValue("WELCOME_ITEMS", "");
    /** The fields shown on the devices of one source, by the source's key (FieldVisibilityCleaner). */
    public static final ArrayPreference<DeviceVisibilityMap> SOURCE_VISIBILITY = new ArrayPreference<DeviceVisibilityMap>("SOURCE_VISIBILITY", null);
    /** The fields shown on the devices, as shared by the project's sources. */
    public static final ArrayPreference<DeviceVisibilityMap> SHARED_VISIBILITY = new ArrayPreference<DeviceVisibilityMap>("SHARED_VISIBILITY", null);
    /** The fields shown on the devices where no shared setting is kept. */
    public static final ArrayPreference<DeviceVisibilityMap> DEFAULT_VISIBILITY = new ArrayPreference<DeviceVisibilityMap>("DEFAULT_VISIBILITY", null);
    /** The settings of the sidebar's device panels (their visible items among them): {@link DeviceSettings#DEVICE_STATE}. */
    public static final DeviceSettingsPreference DEVICE_VISIBILITY = DeviceSettingsPreference.INSTANCE;

    /**
     * The network limit that transfers are held to (util.ConnectionSettings): its kind, and the two values of a limit
     * the user set (each kept as a fixed-point whole number).
     */
    public static final StoredValue CONFIG_KIND = new StoredValue("networkLimitKind");
    public static final StoredValue CONFIG_WIDTH = new StoredValue("networkLimitFirst");
    public static final StoredValue CONFIG_HEIGHT = new StoredValue("networkLimitSecond");

    /** A value kept in the user's settings store ({@link KeyValueStore}) under its key; null (removed) while unset. */
    public static final class StoredValue
    {
        private final String key;

        StoredValue(String key)
        {
            this.key = key;
        }

        public String getString()
        {
            return KeyValueStore.getValue(key, null);
        }

        public void setString(String value)
        {
            if (value == null) {
                KeyValueStore.removeValue(key);
            } else {
                KeyValueStore.setValue(key, value);
            }
        }

        public int getInt()
        {
            return KeyValueStore.getInt(key, 0);
        }

        public void setInt(Integer value)
        {
            setString(value == null ? null : value.toString());
        }
    }

    /** The application's settings, read through its switches below. */
    public static final AppSettings instance = new AppSettings();

    private final Settings3.Flag compact = new Settings3.Flag("compact", false);
    private final Settings3.Flag skipStartChecks = new Settings3.Flag("skipStartChecks", false);
    private final Settings3.Flag columnLimit = new Settings3.Flag("columnLimit", false);
    private final Settings3.Flag trace = new Settings3.Flag("trace", false);
    private final Settings3.Flag logging = new Settings3.Flag("logging", false);
    private final Settings3.Flag experimentalFeatures = new Settings3.Flag("experimentalFeatures", false);
    private final Settings3.Flag dashed = new Settings3.Flag("dashed", false);

    /**
     * Whether this installation may run a locked configuration (StartupWarnings warns where it runs one without): where
     * the licence grants full access; so not while no licence is in force.
     */
    public boolean isPermitted()
    {
        return Licence.instance.hasFullAccess();
    }

    public boolean isCompact()
    {
        return compact.isOn();
    }

    /** Whether the start-up self checks of the core plug-in are skipped. */
    public boolean skipChecks()
    {
        return skipStartChecks.isOn();
    }

    public boolean isColumnLimitEnabled()
    {
        return columnLimit.isOn();
    }

    public boolean isTraceEnabled()
    {
        return trace.isOn();
    }

    public boolean isLoggingEnabled()
    {
        return logging.isOn();
    }

    public boolean isExperimentalFeaturesEnabled()
    {
        return experimentalFeatures.isOn();
    }

    public boolean isDashedEnabled()
    {
        return dashed.isOn();
    }
}
