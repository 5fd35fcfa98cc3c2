package com.quarelia;

import java.io.File;
import java.nio.file.Paths;
import java.security.CodeSource;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.Locales;
import com.quarelia.util.ObjectDescriber;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

/**
 * Key-value store of application settings.
 * <p>
 * Reads and writes either a file-backed key-value store or Java Preferences,
 * depending on {@link #isEnabled()}.
 */
@ApiUsage({"java.util.prefs.Preferences.userRoot()", "java.util.prefs.Preferences.systemRoot()"})
public class KeyValueStore {

    /**
     * Empty key-value store value.
     */
    public static final String EMPTY_VALUE = "";

    public static final String BLANK_VALUE = "";

    static final String keyPrefix;

    /**
     * System property that sets the data directory directly.
     */
    static final String homeProperty;

    /**
     * Name of the store file.
     */
    private static final String storeFileName;

    /**
     * Lazily created file-backed store.
     */
    private static volatile FileStore store;

    /**
     * Set while the store is being created; meanwhile reads of the file store
     * return the default value and writes to it are skipped.
     */
    private static final ThreadLocal<Boolean> reentryGuard;

    /**
     * Custom root directory.
     * When set, {@link #getAlternateFile()} uses this path
     * instead of the environment and system properties.
     */
    private static volatile String customRoot;

    /**
     * Key read back by {@link #isAvailable()} to check that the store works.
     */
    private static final String probeKey;

    private static boolean initialized;

    private static boolean available;

    /**
     * Drops the cached store, so that it is created again on next use.
     */
    public static void resetStore() {
        store = null;
    }

    static boolean isStoreActive() {
        return isEnabled();
    }

    @Deprecated
    public static File getStoreFile() {
        return getDefaultFile();
    }

    private static FileStore getStore() {
        if (store == null) {
            synchronized (KeyValueStore.class) {
                if (store == null) {
                    reentryGuard.set(true);
                    try {
                        File dir = getDefaultFile();
                        migrateStore(dir);
                        store = new FileStore(dir, storeFileName);
                    } finally {
                        reentryGuard.set(false);
                    }
                }
            }
        }
        return store;
    }

    /**
     * Migrates settings from the alternate store to the current store.
     * <p>
     * Does nothing when the checked file already exists in the target directory,
     * or when there is no alternate store file.
     */
    private static void migrateStore(File dir) {
        if (new File(dir, strings[4]).exists()) {
            return;
        }
        File alternateDir = getAlternateFile();
        if (alternateDir == null) {
            return;
        }
        File alternateFile = new File(alternateDir, storeFileName);
        if (!alternateFile.exists()) {
            return;
        }
        FileStore sourceStore = null;
        FileStore targetStore = null;
        try {
            sourceStore = new FileStore(alternateDir, storeFileName);
            Map<String, String> values = sourceStore.getAll();
            if (values.isEmpty()) {
                return;
            }
            targetStore = new FileStore(dir, storeFileName);
            targetStore.putAll(values);
        } catch (Exception e) {
            ErrorReporter2.log(strings[2] + alternateFile + "", (Object) ObjectDescriber.stackTraceOf(e));
            System.err.println(strings[19] + alternateFile + strings[16] + e);
        } finally {
            if (sourceStore != null) {
                sourceStore.close();
            }
            if (targetStore != null) {
                targetStore.close();
            }
        }
    }


    /**
     * Returns the base directory.
     * Resolution order:
     * <ol>
     * <li>a writable directory named by a system property</li>
     * <li>a writable directory named by an environment variable</li>
     * <li>the directory named by a fallback system property</li>
     * </ol>
     */
    public static File getBaseDir() {
        try {
            String dir = System.getProperty(strings[17]);
            if (dir != null) {
                File f = new File(dir);
                if (f.isDirectory() && f.canWrite()) return f;
            }
            dir = System.getenv(strings[7]);
            if (dir != null) {
                File f = new File(dir);
                if (f.isDirectory() && f.canWrite()) return f;
            }
        } catch (SecurityException e) {
            // System.getProperty and System.getenv may be blocked by SecurityManager
        }
        return new File(System.getProperty(strings[0]));
    }

    /**
     * Returns the default store directory.
     */
    public static File getDefaultFile() {
        return new File(getDataDir(), AppInfo.getCompanyName() + File.separator + AppInfo.getProductId());
    }

    /**
     * Returns the vendor data directory.
     * Resolution order:
     * <ol>
     * <li>the {@link #homeProperty} system property, used
     *     as the data directory directly</li>
     * <li>a subdirectory of {@link #getBaseDir()}</li>
     * </ol>
     */
    public static File getDataDir() {
        try {
            String prop = System.getProperty(homeProperty);
            if (prop != null && !prop.trim().isEmpty()) {
                return new File(prop);
            }
        } catch (SecurityException e) {
            // System.getProperty may be blocked by SecurityManager
        }
        return new File(getBaseDir(), strings[10]);
    }

    /**
     * Set a custom root directory for the alternate installation.
     * When set, {@link #getAlternateFile()} returns
     * {@code <root>/<CompanyName>/<ProductId>}.
     *
     * @param root the root directory to search for the previous installation
     */
    public static void setCustomRoot(String root) {
        customRoot = root;
    }

    /**
     * Clear the custom alternate root, reverting to the default lookup.
     */
    public static void clearCustomRoot() {
        customRoot = null;
    }

    /**
     * Returns the alternate store directory, or
     * {@code null} if no alternate location exists or the alternate is
     * the same as the default file.
     * <p>
     * Resolution order:
     * <ol>
     * <li>Custom root set via {@link #setCustomRoot}</li>
     * <li>an environment variable</li>
     * <li>a system property</li>
     * <li>another system property, unless {@link FeatureFlags2#isAutoUpdate()}</li>
     * </ol>
     */
    public static File getAlternateFile() {
        String root = customRoot;
        if (root == null) {
            try {
                root = System.getenv(strings[15]);
            } catch (SecurityException e) {
                // System.getenv may be blocked by SecurityManager
            }
        }
        if (root == null) {
            root = System.getProperty(strings[23]);
        }
        if (root == null && !FeatureFlags2.isAutoUpdate()) {
            root = System.getProperty(strings[24]);
        }
        if (root == null) {
            return null;
        }
        File file = new File(root, AppInfo.getCompanyName() + File.separator + AppInfo.getProductId());
        return file.equals(getDefaultFile()) ? null : file;
    }

    /**
     * Get the application node within the user Preferences.
     */
    public static Preferences getUserNode() {
        return Preferences.userRoot().node(AppInfo.getCompanyName().toLowerCase(Locales.DEFAULT)
                + "" + AppInfo.getProductId().toLowerCase(Locales.DEFAULT));
    }

    /**
     * Get the application node within the system Preferences.
     * Returns null when {@code alreadyRead} and the proxy flag are set
     * and the node doesn't exist or its existence can't be determined.
     */
    protected static Preferences getSystemNode(boolean alreadyRead) {
        Preferences preferences = Preferences.systemRoot();
        String nodeName = AppInfo.getCompanyName().toLowerCase(Locales.DEFAULT) + "" + AppInfo.getProductId().toLowerCase(Locales.DEFAULT);
        if (alreadyRead && FeatureFlags2.isProxyEnabled()) {
            try {
                if (!preferences.nodeExists(nodeName)) {
                    // Don't create the node when only reading
                    return null;
                }
            } catch (BackingStoreException e) {
                // Not possible to determine the existence of the preference node
                return null;
            }
        }
        return preferences.node(nodeName);
    }

    /**
     * Gets the value of the specified key from the {@link KeyValueStore},
     * or returns the default value.
     */
    public static String getValue(String key, String defaultValue) {
        return resolveValue(key, defaultValue, false);
    }

    /**
     * Gets the value of the specified key from the {@link System} key-value store,
     * or from the {@link KeyValueStore} key-value store,
     * or returns the default value.
     */
    public static String getValueWithProperty(String key, String defaultValue) {
        return resolveValue(key, defaultValue, true);
    }

    /**
     * Resolves a preference value, optionally checking {@link System#getProperty}
     * first before falling back to {@link KeyValueStore}, then the default value.
     *
     * @param key           the preference key
     * @param defaultValue  the default value if neither property nor store has a value
     * @param checkSystem   whether to check system properties first
     * @return the resolved value
     */
    protected static String resolveValue(String key, String defaultValue, boolean checkSystem) {
        if (checkSystem) {
            try {
                String value = System.getProperty(key);
                if (value != null) return value;
            } catch (SecurityException e) {
                // System.getProperty blocked by SecurityManager
            }
        }
        try {
            return KeyValueStore.readValue(key, defaultValue);
        } catch (SecurityException e) {
            return defaultValue;
        }
    }

    /**
     * Returns whether {@link System#getProperty(String)} has a value for the key.
     *
     * @param key the preference key
     */
    public static boolean hasSystemProperty(String key) {
        return System.getProperty(key) != null;
    }

    /**
     * Gets the value of the specified key from the {@link KeyValueStore},
     * or returns an integer default value.
     */
    public static int getInt(String key, int defaultValue) {
        try {
            return Integer.parseInt(getValue(key, String.valueOf(defaultValue)));
        }
        catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Gets the value of the specified key from the {@link System} key-value store,
     * or from the {@link KeyValueStore} key-value store,
     * or returns an integer default value.
     */
    public static int getIntOrProperty(String key, int defaultValue) {
        try {
            return Integer.parseInt(getValueWithProperty(key, String.valueOf(defaultValue)));
        }
        catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Reads the specified value from the {@link KeyValueStore}, or from a legacy
     * Java Preferences implementation, or returns a default value.
     */
    private static String readValue(String key, String defaultValue) {
        if (!isEnabled()) {
            String value = getUserNode().get(key, defaultValue);
            if (value != defaultValue && !value.equals(defaultValue)) {
                return value;
            }
            value = Preferences.userRoot().get(key, defaultValue);
            if (value != null && !value.equals(defaultValue)) {
                // Value exists in the user root node.
                // Move the value to the application's user node.
                Preferences.userRoot().remove(key);
                getUserNode().put(key, value);
            }
            return value;
        }
        if (reentryGuard.get()) {
            return defaultValue;
        }
        return getStore().get(key, defaultValue);
    }

    /**
     * Reads the specified value from the system Java Preferences,
     * or returns a default value.
     */
    public static String getSystemValue(String key, String defaultValue) {
        try {
            return readSystemValue(key, defaultValue);
        } catch (SecurityException e) {
            return defaultValue;
        }
    }

    /**
     * Reads the specified value from the system Java Preferences,
     * or returns a default value.
     */
    private static String readSystemValue(String key, String defaultValue) {
        Preferences preferences = getSystemNode(true);
        if (preferences == null) {
            return defaultValue;
        }
        String value = preferences.get(key, defaultValue);
        if (value != defaultValue && !value.equals(defaultValue)) {
            return value;
        }
        value = Preferences.systemRoot().get(key, defaultValue);
        if (value == null || value.equals(defaultValue)) {
            return value;
        }
        // Value exists in the system root node.
        // Move the value to the application's system node.
        Preferences.systemRoot().remove(key);
        preferences.put(key, value);
        return value;
    }

    /**
     * Sets the value for the specified key
     * in the system Java Preferences node.
     * */
    public static void setValue(String key, String value) {
        try {
            writeValue(key, value);
        } catch (SecurityException e) {
            // The key-value store isn't available.
        }
    }

    /**
     * Get the list of values in the specified key,
     * from the user Preferences or the key-value store.
     */
    public static List<String> getList(String key) {
        try {
            return readList(key);
        } catch (SecurityException e) {
            return new ArrayList<String>();
        }
    }

    /**
     * Set the value in the specified key,
     * in either the user Preferences
     * or the key-value store.
     */
    public static void putValue(String key, String value) {
        try {
            storeValue(key, value);
        } catch (SecurityException e) {
            // A key-value store isn't available.
        }
    }

    /**
     * Serialise the specified resource to the key-value store.
     * If the resource is null, removes the key value.
     */
    public static void setObject(String key, Resource object) {
        try {
            writeObject(key, object);
        } catch (SecurityException e) {
            // A key-value store isn't available.
        }
    }

    /**
     * Save the file as a resource to the key-value store for the specified key.
     */
    public static void setFile(String key, File file) {
        try {
            writeFile(key, file);
        } catch (SecurityException e) {
            // The key-value store isn't available.
        }
    }

    /**
     * Set the list of values in the specified key.
     * A null list removes the list.
     */
    public static void setList(String key, List list) {
        try {
            writeList(key, list);
        } catch (SecurityException e) {
            // The key-value store isn't available.
        }
    }

    /**
     * Writes a value to the {@link KeyValueStore} or the user Java Preferences.
     */
    public static void setStoredValue(String key, String value) {
        writeStoredValue(key, value);
    }

    /**
     * Add the specified value to the list in the specified property key.
     */
    public static void addListItem(String key, String value) {
        try {
            appendListItem(key, value);
        } catch (SecurityException e) {
            // The preferences implementation wasn't available.
        }
    }

    /**
     * Add the specified item to the end of the recent item list,
     * without duplicating items in the list,
     * dropping the first item when the list is full.
     */
    public static void addRecent(String key, String absolutePath, int maxSize) {
        try {
            List<String> list = getList(key);
            if (list.contains(absolutePath)) {
                list.remove(absolutePath);
                list.add(absolutePath);
                writeList(key, list);
            } else if (list.size() < maxSize) {
                appendListItem(key, absolutePath);
            } else if (!list.isEmpty()) {
                list.remove(0);
                list.add(absolutePath);
                writeList(key, list);
            }
        } catch (SecurityException e) {
            // The preferences system wasn't available.
        }
    }

    /**
     * Remove the list stored under the specified key.
     */
    public static void removeList(String key) {
        try {
            clearList(key);
        } catch (SecurityException e) {
            // The preferences system wasn't available.
        }
    }

    /**
     * Remove the key-value preference for the specified key.
     */
    public static void removeValue(String key) {
        try {
            removeStored(key);
        } catch (SecurityException e) {
            // The preferences system wasn't available.
        }
    }

    /**
     * Deserialise the resource in the specified property key,
     * and then return it.
     */
    public static Resource getValueObject(String key) {
        String value = getValue(key, null);
        return (value == null) ? null : ResourceLoader2.fromValue(value, Boolean.FALSE);
    }

    /**
     * Returns whether the value, looked up in the system properties first,
     * matches the flag string.
     */
    public static boolean getBooleanOrProperty(String key, boolean defaultValue) {
        return getValueWithProperty(key, String.valueOf(defaultValue)).equals(strings[11]);
    }

    /**
     * Returns whether the stored value matches the flag string.
     */
    public static boolean getBoolean(String key, boolean defaultValue) {
        return getValue(key, String.valueOf(defaultValue)).equals(strings[9]);
    }

    /**
     * Set the value of the specified property.
     */
    public static void setBoolean(String key, boolean value) {
        putValue(key, String.valueOf(value));
    }

    /**
     * Set the value of an integer property.
     */
    public static void setInt(String key, int value) {
        putValue(key, String.valueOf(value));
    }

    /**
     * Return true if writing, syncing and reading back a value works,
     * otherwise return false. The result is computed once.
     */
    public static boolean isAvailable() {
        if (!initialized) {
            String value = null;
            try {
                putValue(strings[12], "");
                sync();
                value = getValue(probeKey, null);
            } catch (Exception e) {
                // Something went wrong while trying to read and write to the property store.
                ErrorReporter3.reportWithCaller(e);
                available = false;
            }
            available = value != null;
            initialized = true;
        }
        return available;
    }

    /**
     * Synchronises the backing store with the in-memory key-value store.
     * @throws BackingStoreException when the store cannot be written.
     */
    public static void sync() throws BackingStoreException {
        if (!isEnabled()) {
            Preferences.userRoot().sync();
            return;
        }
        getStore().save();
    }

    /**
     * Flushes pending changes to the backing store, reporting any failure.
     */
    public static void flush() {
        try {
            if (isEnabled()) {
                getStore().save();
                return;
            }
            Preferences.userRoot().flush();
            return;
        } catch (Exception e) {
            ErrorReporter3.reportWithCaller(e);
            ErrorReporter2.logException(e);
        }
    }

    /**
     * Synchronises the system preferences backing store.
     * @throws BackingStoreException when the store cannot be written.
     */
    public static void syncSystem() throws BackingStoreException {
        Preferences.systemRoot().sync();
    }

    /*-------------------------------------------------------------------------------------*
     * Portable mode                                                                       *
     *-------------------------------------------------------------------------------------*/

    /**
     * Explicit override for the enabled state. When non-null, this value
     * overrides the portable-mode heuristic.
     */
    private static Boolean enabledOverride;

    /**
     * Whether the app is running as a portable install, detected once at class load.
     */
    private static final boolean portable;

    /**
     * Returns {@code true} if the app appears to be running as a portable install.
     * Checks a system property and then the location of this class's code source.
     * <p>
     * Called once during static initialization.
     */
    private static boolean isPortableMode() {
        if (!System.getProperty(strings[20], "").toLowerCase(Locale.ROOT).contains(strings[1])) {
            return false;
        }
        try {
            ProtectionDomain pd = KeyValueStore.class.getProtectionDomain();
            if (pd == null) return false;
            CodeSource cs = pd.getCodeSource();
            if (cs == null) return false;
            String path = Paths.get(cs.getLocation().toURI()).toString().replace('/', '\\');
            return path.toLowerCase(Locale.ROOT).contains(strings[14].toLowerCase(Locale.ROOT));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns {@code true} if this application runs as a portable install.
     * Explicit overrides via {@link #setEnabled(boolean)} take precedence.
     */
    public static boolean isEnabled() {
        return enabledOverride != null ? enabledOverride : portable;
    }

    /**
     * Overrides whether the file-backed store is used.
     */
    public static void setEnabled(boolean enabled) {
        enabledOverride = enabled;
    }

    /**
     * Remove the explicit enabled override, reverting to
     * the portable heuristic.
     */
    public static void clearEnabledOverride() {
        enabledOverride = null;
    }

    private static int[] ids;
    public static int[] getIds() {
        return ids;
    }
    public static void setIds(int[] v) {
        ids = v;
    }

    static Logger logger;

    private static final String[] strings;
    static {
        // Decode the string table from two packed parts, each a sequence of length-prefixed chunks
        String[] decoded = new String[25];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\t';
        setIds(null);
        int index = -1;
        int key = 97;
        boolean lastPart = false;
        if (packed.length() != 0) while (true) {
            index++;
            char[] chars = packed.substring(index, index + chunkLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 21;
                        break;
                    case 1:
                        mask = 88;
                        break;
                    case 2:
                        mask = 27;
                        break;
                    case 3:
                        mask = 75;
                        break;
                    case 4:
                        mask = 123;
                        break;
                    case 5:
                        mask = 84;
                        break;
                    default:
                        mask = 22;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((index += chunkLength) < packedLength) {
                chunkLength = packed.charAt(index);
                continue;
            }
            if (lastPart) {
                break;
            }
            lastPart = true;
            packed = "";
            packedLength = "".length();
            chunkLength = '\u0014';
            index = -1;
            key = 5;
        }
        strings = decoded;
        probeKey = strings[22];
        keyPrefix = strings[18];
        homeProperty = strings[3];
        storeFileName = strings[8];
        Logger.getLogger(strings[5]).setLevel(Level.SEVERE);
        logger = Logger.getLogger(strings[6]);
        logger.setLevel(Level.SEVERE);
        portable = isPortableMode();
        enabledOverride = null;
        reentryGuard = ThreadLocal.withInitial(() -> false);
        customRoot = null;
    }

    /**
     * Sets or, for a null value, removes the key in the system Java Preferences node.
     */
    private static void writeValue(String key, String value) {
        Preferences preferences = getSystemNode(false);
        if (value == null) {
            preferences.remove(key);
        }
        else {
            preferences.put(key, value);
        }
    }

    /**
     * Read a list of values from the specified key.
     * The list size is stored under a suffixed key, each element under the key plus its index.
     */
    private static List<String> readList(String key) {
        if (!isEnabled()) {
            int size;
            Preferences preferences = getUserNode();
            size = preferences.getInt(key + strings[21], 0);
            List<String> list = new ArrayList<String>(size);
            for (int i=0; i < size; i++) {
                list.add(preferences.get(key + "" + i, null));
            }
            return list;
        }
        if (reentryGuard.get()) {
            return new ArrayList<String>();
        }
        FileStore fs = getStore();
        int size = 0;
        try {
            size = Integer.parseInt(fs.get(key + strings[21], ""));
        } catch (NumberFormatException e) {
            size = 0;
        }
        List<String> list = new ArrayList<String>(size);
        for (int i = 0; i < size; i++) {
            list.add(fs.get(key + "" + i, null));
        }
        return list;
    }

    /**
     * Sets or, for a null value, removes a key-value.
     */
    private static void storeValue(String key, String value) {
        if (!isEnabled()) {
            if (value == null) {
                getUserNode().remove(key);
                return;
            }
            getUserNode().put(key, value);
            return;
        }
        if (reentryGuard.get()) {
            return;
        }
        getStore().put(key, value);
    }

    /**
     * Sets or, for a null value, removes a key-value.
     */
    private static void writeStoredValue(String key, String value) {
        if (!isEnabled()) {
            if (value == null) {
                getUserNode().remove(key);
                return;
            }
            getUserNode().put(key, value);
            return;
        }
        if (reentryGuard.get()) {
            return;
        }
        getStore().set(key, value);
    }

    /**
     * Writes a serialised resource to the specified key,
     * or removes the key when the resource is null.
     */
    private static void writeObject(String key, Resource object) {
        if (object == null) {
            storeValue(key, null);
        }
        else {
            putValue(key, object.serialize());
        }
    }

    /**
     * Saves the specified File as a resource under the key,
     * or removes the key when the file is null.
     */
    private static void writeFile(String key, File file) {
        if (file == null) {
            storeValue(key, null);
        }
        else {
            setObject(key, ResourceLoader2.fromFile(file));
        }
    }

    /**
     * Writes a list of values to the specified key.
     * The size is stored under a suffixed key and each element under
     * the key with its index appended. In the file store, elements beyond
     * the new size are removed.
     */
    private static void writeList(String key, List list) {
        if (list == null) {
            removeList(key);
            return;
        }
        if (!isEnabled()) {
            Preferences preferences = getUserNode();
            preferences.putInt(key + strings[21], list.size());
            for (int i = 0; i < list.size(); i++) {
                preferences.put(key + "" + i, String.valueOf(list.get(i)));
            }
            return;
        }
        if (reentryGuard.get()) {
            return;
        }
        FileStore fs = getStore();
        int oldSize = parseCount(fs.get(key + strings[21], ""));
        fs.update(map -> {
            for (int j = 0; j < list.size(); j++) {
                map.put(key + "" + j, String.valueOf(list.get(j)));
            }
            map.put(key + strings[13], String.valueOf(list.size()));
            for (int j = list.size(); j < oldSize; j++) {
                map.remove(key + "" + j);
            }
        });
    }

    /**
     * Stores the value under the next list index, then increments
     * the stored size.
     */
    private static void appendListItem(String key, String value) {
        if (!isEnabled()) {
            Preferences preferences = getUserNode();
            int size = preferences.getInt(key + strings[21], 0);
            preferences.put(key + "" + size, value);
            preferences.putInt(key + strings[21], size + 1);
            return;
        }
        if (reentryGuard.get()) {
            return;
        }
        FileStore fs = getStore();
        int oldSize = parseCount(fs.get(key + strings[21], ""));
        fs.update(map -> {
            map.put(key + "" + oldSize, value);
            map.put(key + strings[21], String.valueOf(oldSize + 1));
        });
    }

    /**
     * Removes each list item (the key with its index appended),
     * then the stored size.
     */
    private static void clearList(String key) {
        if (!isEnabled()) {
            Preferences preferences = getUserNode();
            int size = preferences.getInt(key + strings[21], 0);
            for (int i=0; i < size; i++) {
                preferences.remove(key + "" + i);
            }
            preferences.remove(key + strings[21]);
            return;
        }
        if (reentryGuard.get()) {
            return;
        }
        FileStore fs = getStore();
        int oldSize = parseCount(fs.get(key + strings[21], ""));
        fs.update(map -> {
            for (int i = 0; i < oldSize; i++) {
                map.remove(key + "" + i);
            }
            map.remove(key + strings[21]);
        });
    }

    /**
     * Parses a string as a decimal integer, returning zero if the
     * string is {@code null}, empty, or not a valid decimal integer.
     */
    private static int parseCount(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Removes a single key-value entry from the key-value store.
     */
    private static void removeStored(String key) {
        if (isEnabled()) {
            getStore().remove(key);
            return;
        }
        getUserNode().remove(key);
    }
}
