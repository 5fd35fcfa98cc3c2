package com.quarelia.util.res;

import com.quarelia.KeyValueStore;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanSerializer;
import com.quarelia.bean.BeanXml;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.FileDialogs;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;

import java.awt.Component;
import java.io.File;
import java.io.IOException;

public class ResourceStore {

    private static final String strings[];
    private static final String prefKey;

    private static Resource instance;
    private static boolean checked, available;

    static {
        // decode the packed string tables
        String[] decoded = new String[4];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        int segmentLength = 11;
        int key = 1;
        boolean lastPart = false;
        int pos = -1;
        while (!packed.isEmpty()) {
            pos++;
            char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 13;
                        break;
                    case 1:
                        mask = 112;
                        break;
                    case 2:
                        mask = 67;
                        break;
                    case 3:
                        mask = 18;
                        break;
                    case 4:
                        mask = 60;
                        break;
                    case 5:
                        mask = 63;
                        break;
                    default:
                        mask = 10;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += segmentLength;
            if (pos < packedLength) {
                segmentLength = packed.charAt(pos);
                continue;
            }
            if (lastPart) {
                break;
            }
            // second table, decoded with another key
            packed = "";
            packedLength = "".length();
            segmentLength = 14;
            key = 24;
            lastPart = true;
            pos = -1;
        }
        strings = decoded;
        prefKey = strings[3];
    }

    /**
     * Retrieves the resourcestore instance for application-wide usage.
     * If one is not currently defined, attempts to load one from the previous location.
     * If that cannot be found, creates one in a directory under the temp directory.
     */
    public static Resource getInstance() {
        if (instance != null) {
            return instance;
        }
        String loc = KeyValueStore.getValue(strings[1], null);
        if (loc == null) {
            loc = KeyValueStore.getSystemValue(prefKey, null);
        }
        if (loc == null) {
            // create a new store in the temp location
            try {
                File tmpDir = ResourceFileUtils.getTempDir();
                File dir = new File(tmpDir, strings[0]);
                if (dir.exists() == false) {
                    if (dir.mkdir() == false) {
                        return null;
                    }
                }
                if (dir.isDirectory() == false) {
                    return null;
                }
                loc = dir.getPath();
            } catch (IOException ioe) {
                return null;
            }
        }
        instance = ResourceLoader2.load(loc);
        return instance;
    }

    /**
     * Writes the bean as XML into the entry of that name in the folder, replacing what it held, and answers the entry.
     * Null options are the defaults; the progress, where one is given, shows the write done.
     */
    public static Resource write(Resource folder, String name, SerializerOptions options, BeanSerializer bean, TaskNode progress, boolean niceFormat) throws IOException {
        Resource entry = folder.getChild(name);
        entry.write(BeanXml.beanToBytesFormatted(options, bean, true, niceFormat));
        if (progress != null) {
            progress.setProgress(1f);
        }
        return entry;
    }

    public static void setInstance(Resource instance) {
        ResourceLoader3.getArgs();
        String loc = instance.getPath();
        KeyValueStore.putValue(prefKey, loc);
        ResourceStore.instance = instance;

        if (Bean.getRegistryInstance() == null) {
            ResourceLoader3.setArgs(new String[5]);
        }
    }

    public static void showLocationDialog(Component parent) {
        String title = Messages.format(strings[2]);
        LocationListener callbackAdapter = new LocationListener();
        FileDialogs.showDialog(parent, title, callbackAdapter);
    }

    /** Lets the user choose the location of the store, as {@link #showLocationDialog(Component)}. */
    public static void open(Component parent) {
        showLocationDialog(parent);
    }

    /** Checks that the store is ready; where it is not, lets the user choose its location, over the parent. */
    public static void checked(Component parent) {
        if (!isReady()) {
            showLocationDialog(parent);
        }
    }

    public static boolean isReady() {
        if (checked == false) {
            checked = true;
            try {
                available = getInstance().isAvailable();
            } catch (Exception e) {
                ErrorReporter3.reportDetailed(e);
            }
        }
        return available;
    }

}
