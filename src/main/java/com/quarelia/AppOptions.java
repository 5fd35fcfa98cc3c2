package com.quarelia;

public class AppOptions
{
    public static final Object BASE_DIR = new Object();
    public static final Settings3.Flag CACHE_FILE = new Settings3.Flag("cacheFile", false);
    public static final Settings3.Flag DATA_DIR = new Settings3.Flag("dataDir", false);
    public static final String PATH_SEPARATOR = "path.separator";
    public static final Settings3.Flag PLUGIN_DIR = new Settings3.Flag("pluginDir", false);
    private static DocumentPanel releaseSessionDocumentPanel;

    /** The pointer-input options: gesture timing, kinetic scrolling and event debugging. */
    public static final AppOptions current = new AppOptions();
    public static final AppOptions instance = current;
    public static final AppOptions options = current;
    /** The on/off option that the options' check box switches (off until it is checked). */
    public static final ToggleTarget settings = new ToggleTarget();

    /** Whether input events are written to the error stream. */
    public boolean debugEnabled = Settings3.debug.isOn();
    /** Whether gesture recognition is logged. */
    public boolean debugLogging = Settings3.debug.isOn();
    /** Whether gesture recognition is logged ({@link #debugLogging}; the file streams read it too). */
    public boolean isDebugLogging()
    {
        return debugLogging;
    }

    /** How long (ms) a press must be held before a drag counts as a long press. */
    public long longPressDelay = 500;
    /** The longest gap (ms) between two clicks of a double click: the system's setting. */
    public long doubleClickDelay = multiClickInterval();
    /** The period (ms) of the kinetic-scroll timer. */
    public long scrollPeriod = 20;
    /** The share of its speed that a kinetic scroll loses at each step. */
    public double scrollEndEach = 0.1;
    /** The state of the option's check box. */
    public boolean checked;

    /** Set while the slider parameters are not taken over from their spinners ({@link ParamChangeListener} skips the change). */
    public static boolean DISABLED;
    /** The slider parameters that {@link ParamChangeListener} takes over from the spinners below: range, scale (a share), step, major tick and default. */
    public int minimum;
    public int maximum;
    public float scale;
    public int step;
    public int majorTick;
    public int defaultValue;
    /** The spinners' models that the slider parameters are set with (the scale in percent). */
    public final NumberSpinnerModel minSlider = new NumberSpinnerModel(true);
    public final NumberSpinnerModel maxSlider = new NumberSpinnerModel(true);
    public final NumberSpinnerModel scaleSlider = new NumberSpinnerModel(false);
    public final NumberSpinnerModel stepSlider = new NumberSpinnerModel(false);
    public final NumberSpinnerModel tickSlider = new NumberSpinnerModel(false);
    public final NumberSpinnerModel defaultSlider = new NumberSpinnerModel(true);

    private static long multiClickInterval()
    {
        Object interval = java.awt.GraphicsEnvironment.isHeadless() ? null
                : java.awt.Toolkit.getDefaultToolkit().getDesktopProperty("awt.multiClickInterval");
        return interval instanceof Integer ? ((Integer) interval).longValue() : 500;
    }

    public static void releaseSession(DocumentPanel documentPanel)
    {
        releaseSessionDocumentPanel = documentPanel;
    }
}
