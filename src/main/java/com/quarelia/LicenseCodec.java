package com.quarelia;

import com.quarelia.pub.MachineId;
import com.quarelia.util.CipherUtils;
import com.quarelia.util.DiagnosticLog;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.LocalHost;
import com.quarelia.util.Platform;
import com.quarelia.util.TextUtils;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.res.ResourceLoader2;

import java.io.File;
import java.net.UnknownHostException;
import java.security.Key;
import java.util.Date;

@SignatureHint("java.lang.String(byte[])")
public class LicenseCodec {

    public static final String EMPTY = "";

    private static final String defaultVersion;
    private static final String userMismatch;
    private static final String valueMismatch;
    private static final String extraInfo;
    private static final String headerLabel;

    /**
     * Max time difference, in milliseconds, allowed between the times of the
     * running app and the times stored in a license.
     */
    private static long toleranceMs;

    private static String cachedUserName;
    private static String cachedMachineId;
    private static String javaVersion;
    private static String defaultJavaProperty;
    private static boolean debugMode;

    // <editor-fold defaultstate="collapsed" desc="Obfuscated strings">
    private static final String[] strings;
    static {
        String[] decodedStrings = new String[45];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '(';

        setDebugMode(false);

        int position = -1;
        int key = 117;
        boolean secondBlock = false;
        if (encodedLength > 0) while (true) {
            position++;
            char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 113;
                        break;
                    case 1:
                        mask = 120;
                        break;
                    case 2:
                        mask = 119;
                        break;
                    case 3:
                        mask = 15;
                        break;
                    case 4:
                        mask = 64;
                        break;
                    case 5:
                        mask = 46;
                        break;
                    default:
                        mask = 69;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decodedStrings[count++] = new String(chars).intern();
            if ((position += chunkLength) < encodedLength) {
                chunkLength = encoded.charAt(position);
                continue;
            }
            if (secondBlock) {
                break;
            }
            // Switch to the second encoded block, which uses another key
            encoded = "";
            encodedLength = "".length();
            chunkLength = '\u000f';
            position = -1;
            key = 97;
            secondBlock = true;
        }
        strings = decodedStrings;
        headerLabel = strings[3];
        extraInfo = strings[40];
        valueMismatch = strings[1];
        userMismatch = strings[27];
        defaultVersion = strings[21];
        toleranceMs = 60000L;
        {
            cachedUserName = null;
            cachedMachineId = null;
        }
    }
    // </editor-fold>

    /**
     * Create a set of data that uniquely identifies the current machine
     *
     * @return Map containing machine details
     */
    public static PropertyMap createInfo(boolean extra) {
        return collectInfo(true, false, extra);
    }

    private static String getUserName() {
        if (cachedUserName == null) {
            cachedUserName = UserNameSource.getUserName();
        }
        return cachedUserName;
    }

    public static String getMachineId() {
        if (cachedMachineId == null) {
            cachedMachineId = MachineId.getMachineId();
        }
        return cachedMachineId;
    }

    public static void clearMachineId() {
        cachedMachineId = null;
    }

    public static PropertyMap collectInfo(boolean init, boolean useEscapedUserName, boolean extra) {
        boolean isDebugMode = isDebugMode();
        VersionInfo versionData = HeadlessSupport.getVersionInfo();
        if (versionData == null) {
            return null;
        }
        String userName;
        final String emptyString = EMPTY;
        userName = emptyString;
        if (useEscapedUserName) {
            userName = UserNameSource.getEscapedUserName();
            if (isDebugMode) {
                userName = getUserName();
            }
        } else {
            userName = getUserName();
        }
        String machineId = null;
        if (extra) {
            machineId = getMachineId();
        }
        String javaVersion = null;
        boolean useVersionProperty = Platform.isGui()
                && (HeadlessSupport.isActive() || DebugSource.isAvailable());
        if (useVersionProperty) {
            javaVersion = getJavaProperty(true);
        }
        if (!useVersionProperty || isDebugMode) {
            javaVersion = getJavaProperty(false);
            versionData = HeadlessSupport.reloadVersionInfo(false);
            if (versionData == null) {
                return null;
            }
        }

        final PropertyMap map = new PropertyMap();
        map.put(strings[42], Integer.valueOf(1));
        map.put(strings[39], new Long(new Date().getTime()));
        map.put(strings[24], new Boolean(DebugSource.enabled.booleanValue()));
        map.put(strings[16], versionData.getVersion());
        map.put(strings[2], userName);//user
        if (machineId != null) {
            map.put(strings[37], machineId);//machine ID
        }
        map.put(strings[38], javaVersion);
        map.put(strings[14], new Long(versionData.getBuildTime()));
        map.put(strings[12], new Long(versionData.getBuildDate()));

        final String jvVendor = System.getProperty(strings[44]);
        map.put(strings[19], jvVendor);
        final String platformTag = getPlatformTag();
        map.put(strings[43], platformTag);

        try {
            final String hostname = LocalHost.lookupLocalHost().getHostName();
            map.put(strings[9], hostname);
            final String ip = LocalHost.lookupLocalHost().getHostAddress();
            map.put(strings[8], ip);
        /*
         * If we couldnt resolve our hostname we store fixed values instead
         */
        } catch (final UnknownHostException e) {
            map.put(strings[6], strings[35]);
            map.put(strings[20], strings[10]);
        }
        if (init) {
            try {
                /*
                 * Extra data
                 */
                map.put(strings[41], MachineId.getPrimaryId());
                map.put(strings[28], MachineId.getSecondaryId());
                map.put(strings[18], new Long(SystemInfo.getSerialNumber()));
            } catch (final Exception e) {
                ErrorReporter3.reportError(e);
            }
        }
        return map;
    }

    private static String getPlatformTag() {
        final boolean isRelease = isRelease();
        String tag = Platform.getName();
        if (DisplayEnvironment.isEnabled()) {
            tag = strings[11] + tag;
            if (isRelease) {
                return tag;
            }
        }
        return strings[4] + tag;
    }

    public static String getJavaProperty(final boolean version) {
        if (version) {
            if (!DebugSource.enabled) {
                throw new IllegalStateException();
            }
            if (javaVersion == null) {
                javaVersion = System.getProperty(strings[13]);
            }
            return javaVersion;
        } else {
            if (defaultJavaProperty == null) {
                defaultJavaProperty = System.getProperty(strings[15]);
            }
            return defaultJavaProperty;
        }
    }

    /**
     * Compare two maps of machine data.
     *
     * @param storedInfo Map of stored machine data.
     * @return Text describing the result of the comparison.
     */
    public static String compareInfo(PropertyMap storedInfo, boolean useEscapedUserName, boolean init) {
        final boolean isRelease = isRelease();
        final PropertyMap runningInfo = collectInfo(false, useEscapedUserName, false);

        if (!init && !runningInfo.getIdentity().equals(storedInfo.getIdentity())) {
            return strings[36];
        }

        if (useEscapedUserName) {
            // Check stored userName against the accepted forms of the running one
            String userName = (String) storedInfo.get(strings[7]);
            String[] validUserNames = UserNameSource.getUserNameVariants((String) runningInfo.get(strings[2]));
            boolean userNameValid = false;
            for (int i = 0; i < validUserNames.length; i++) {
                if (validUserNames[i].equals(userName)) {
                    userNameValid = true;
                    if (isRelease) {
                        break;
                    }
                }
                if (!isRelease) {
                    break;
                }
            }
            if (!userNameValid) {
                return strings[26];
            }
        }
        if (!useEscapedUserName || !isRelease) {
            // Check userName is identical to running value
            if (!runningInfo.get(strings[2]).equals(storedInfo.get(strings[2]))) {
                return userMismatch;
            }
        }

        if (Compat.isLegacy()) {
            Object runningJavaVendor = runningInfo.get(strings[29]);
            Object storedJavaVendor = storedInfo.get(strings[38]);
            if (!ValueUtils.isSame(runningJavaVendor, storedJavaVendor)) {
                return strings[25];
            }
        } else {
            Object runningJavaSubVersion = runningInfo.get(strings[38]);
            Object storedJavaSubVersion = storedInfo.get(strings[38]);
            if (!ValueUtils.isCompatible(runningJavaSubVersion, storedJavaSubVersion)) {
                return valueMismatch;
            }
        }

        long runtimeTime = (Long) runningInfo.get(strings[31]);
        long licenseTime = (Long) storedInfo.get(strings[14]);

        if (licenseTime < runtimeTime - toleranceMs
                || licenseTime > runtimeTime + toleranceMs) {
            return strings[0];
        }
        if (!init){
            long runTimeDate = (Long) runningInfo.get(strings[33]);
            long licDate = (Long) storedInfo.get(strings[12]);

            if (licDate < runTimeDate - toleranceMs
                    || licDate > runTimeDate + toleranceMs) {
                return strings[34];
            }
        }

        return strings[17];
    }

    /**
     * Loads an encrypted map of machine data from a file.
     *
     * Returns null if it encounters an error.
     *
     * @return File contents as a Map.
     */
    public static PropertyMap load(final File file, final Key key) {
        if (!file.exists()) {
            return null;
        }
        try {
            byte[] data = ResourceLoader2.forFile(file).readBytes();
            PropertyMap info = fromText(new String(data), key);
            return info;
        } catch (final Exception e) {
            ErrorReporter3.reportError(e);
            return null;
        }
    }

    /**
     * Write an encrypted map of machine data to a file.
     */
    public static void save(final PropertyMap info, final File file, final Key key) {
        try {
            byte[] data = encrypt(info, key);
            ResourceLoader2.forFile(file).writeBytes(data);
        } catch (final Exception e) {
            ErrorReporter3.reportError(e);
            throw new RuntimeException(e);
        }
    }

    public static byte[] encrypt(final PropertyMap info, final Key key) {
        final HybridCipher codec = new HybridCipher();
        return codec.encrypt(info.serialize(), key);
    }

    public static PropertyMap decrypt(final byte[] blob, final Key key) {
        try {
            return decryptToInfo(blob, key);
        } catch (final Exception e) {
            ErrorReporter3.reportError(e);
        }
        return null;
    }

    private static PropertyMap decryptToInfo(final byte[] encData,
            final Key key) throws Exception {
        final HybridCipher codec = new HybridCipher();
        final byte[] blob = codec.decrypt(encData, key);
        final PropertyMap info = new PropertyMap();
        info.deserialize(blob);
        return info;
    }

    public static String toText(final PropertyMap info, final Key key) {
        final byte[] keyBlob = encrypt(info, key);
        final String encodedData = CipherUtils.encodeBytes(keyBlob, CipherUtils.altCodec);
        final int width = 40;
        final String wrappedLines = TextUtils.wrap(encodedData, width, "\n");
        return strings[32] + wrappedLines + strings[5];

    }

    /**
     * Get PropertyMap of machine data from string.
     *
     * @return The map, or null on error.
     */
    public static PropertyMap fromText(final String data, final Key key) {
        final PropertyMap info;
        try {
            info = parse(data, key);
        } catch (final Exception e) {
            ErrorReporter3.reportError(e);
            return null;
        }
        return info;
    }

    public static PropertyMap parse(final String data, final Key key)
            throws CloseException {
        try {
            return parseBytes(data, key);
        } catch (final Exception e) {
            ErrorReporter3.reportError(e);
            if (DiagnosticLog.isDebugEnabled()) {
                e.printStackTrace();
            }
            throw new CloseException(e, 53);
        }
    }

    private static PropertyMap parseBytes(final String readData, final Key key) throws Exception {
        final String cleanedData = readData;
        final byte[] encData = decodeBlock(cleanedData);
        return decryptToInfo(encData, key);
    }


    /**
     * Parse the given data into a byte array.
     *
     * @param data Data to parse.
     * @return New byte array.
     */
    private static byte[] decodeBlock(final String data) throws Exception {
        String cleanedData = data;
        final int start = data.indexOf(strings[22]);
        final int end = data.indexOf(strings[30]);
        if (start > -1 && end > -1) {
            cleanedData = data.substring(start
                    + strings[23].length(), end);
        }
        // strip newlines out
        cleanedData = TextUtils.removeAll(cleanedData, "\n");
        // decode it
        return CipherUtils.decodeText(cleanedData, CipherUtils.altCodec);
    }

    public static void setDebugMode(final boolean _debugMode) {
        debugMode = _debugMode;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    /**
     * Return true unless debug mode is set
     */
    public static boolean isRelease() {
        return !isDebugMode();
    }

}
