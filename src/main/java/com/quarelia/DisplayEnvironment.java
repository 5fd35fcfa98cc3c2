package com.quarelia;

import java.awt.AWTError;
import java.awt.DisplayMode;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import com.quarelia.bean.Bean;

public class DisplayEnvironment {

    public static final String emptyString = "";

    public static final String blankString = "";

    private static Thread mainThread;

    private static final int[] STRING_MASK = {4, 116, 55, 118, 63, 74, 108};

    private static final String[] stringTable;

    // decode the encrypted string table
    static {
        String[] table = new String[17];
        int count = decodeStrings(table, 0, "", 4, 77);
        decodeStrings(table, count, "", 28, 47);
        stringTable = table;
    }

    private static int decodeStrings(String[] out, int count, String data, int chunkLength, int key) {
        int length = data.length();
        int pos = -1;
        if (data.length() != 0) while (true) {
            pos++;
            out[count++] = decodeString(data.substring(pos, pos + chunkLength), key);
            pos += chunkLength;
            if (pos >= length) {
                return count;
            }
            chunkLength = data.charAt(pos);
        }
        return count;
    }

    private static String decodeString(String chunk, int key) {
        char[] chars = chunk.toCharArray();
        int i = 0;
        do {
            chars[i] = (char) (chars[i] ^ (key ^ STRING_MASK[i % 7]));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

	public static final boolean verboseLogging = RuntimeEnv.getBooleanProperty(stringTable[9], false);

    public static final boolean compactFormat = RuntimeEnv.getBooleanProperty(stringTable[3], false);

    /** True if the default screen is a single fixed display mode of at most 16 bit depth */
    public static boolean limitedDisplay = false;

    /** Whether the program runs with an active display; set by the start where it has one. */
    public static boolean active = false;

    /** Desktop property value read during initialisation */
    public static boolean desktopSetting = false;

    /** True if display has less than 15 bit depth */
    public static boolean lowBitDepth = false;

    public static boolean isEnabled() { return enabledFlag; }

    @Deprecated
	public static final boolean legacyMode = RuntimeEnv.getBooleanProperty(stringTable[14], false);

private static boolean enabledFlag = false;

public static boolean strictMode = false;

	public static boolean fallbackFlag = false;

    /** True where the platform's own browser is the target anyway, so a URL goes straight to java.awt.Desktop */
    public static boolean nativeBrowserTargetImplicit = false;

    public static final long buildTimestamp = parseBuildTime();

    @ApiUsage("java.text.SimpleDateFormat(java.lang.String, java.util.Locale)")
    private static long parseBuildTime() {
        long value = System.currentTimeMillis();
        String bt = RuntimeEnv.getProperty(stringTable[12],null);
        if (bt!=null) {
            try {
                value = (new SimpleDateFormat(stringTable[11], RuntimeEnv.ukLocale)).parse(bt).getTime();
            } catch (Exception e) {
                System.err.println(stringTable[16]+bt);
                e.printStackTrace();
            }
        }
        return value;
    }

private static boolean initialized = false;

public static void initDisplayEnvironment() {
    
    if (initialized) return;
    
    // set this flag, so if there are exceptions, we don't run here again
    //
    initialized = true;
    
    try {
    
        String decapitated = System.getProperty(stringTable[15]);
        if (stringTable[13].equalsIgnoreCase(decapitated)) {
            if (verboseLogging) System.err.println(stringTable[5]);
        } else {
            System.setProperty(stringTable[10],stringTable[0]);
            if (verboseLogging) System.err.println(stringTable[4]); 
        }
        
        
        // check the display size and capabilities in the default configuration
        //
        try {

            GraphicsEnvironment graphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment();
            
            GraphicsDevice[] screenDevices = graphicsEnvironment.getScreenDevices();

            GraphicsDevice screenDevice = graphicsEnvironment.getDefaultScreenDevice();

            // low bit depth display
            //
            if (screenDevice.getDisplayMode().getBitDepth()<15) {
                lowBitDepth = true;
            }

            // single fixed resolution screen
            //
            if (!screenDevice.isDisplayChangeSupported() && screenDevices.length==1) {

                if (screenDevice.getDisplayMode().getBitDepth()<=16) {

                    // check if there is only one display mode to choose from
                    //
                    Set<DisplayMode> set = new HashSet<DisplayMode>(Arrays.asList(screenDevice.getDisplayModes()));

                    if (set.size()==1) {
                        limitedDisplay = true;

                    }
                }
            }

	        // read the desktop property
	        //
	        if (FeatureFlags2.isAutoUpdate()) {
                            desktopSetting = (Boolean) Toolkit.getDefaultToolkit().getDesktopProperty(stringTable[6]);
	        }
        
        
        } catch (HeadlessException e) {
        } catch (Exception e) {
            e.printStackTrace();
        } catch (AWTError e) {
            Tracer.report(e);
            System.exit(1);
        }
        
        
        if (!limitedDisplay && !lowBitDepth) {
            System.setProperty(stringTable[8],stringTable[0]);
        }

        String property = System.getProperty(stringTable[2]);
        if (property==null) System.setProperty(stringTable[7],stringTable[0]);
    
    } catch (SecurityException e) {
    }
    
}

/** Tag current thread as the main thread */
public static void markMainThread() {
    mainThread = Thread.currentThread();
    mainThread.setPriority(Thread.NORM_PRIORITY+2);
}

/** Return the main thread, or throw IllegalStateException if markMainThread() not called */
public static Thread getMainThread() {
    if (mainThread==null)
        throw new IllegalStateException(stringTable[1]);
    return mainThread;
}

/** Return true if markMainThread() called */
public static boolean hasMainThread() {
    return mainThread!=null;
}

private static Bean[] registeredProviders = null;

public static void setRegisteredProviders(Bean[] providers) {
    registeredProviders = providers;
}

public static Bean[] getRegisteredProviders() {
    return registeredProviders;
}

}
