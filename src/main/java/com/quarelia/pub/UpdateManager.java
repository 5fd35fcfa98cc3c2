/*
 * Installs an update after optional confirmation and a write check on the install directory, then
 * tells registered Reloadable listeners. applyUpdate asks the user unless running silently. For an
 * installed, unmanaged copy whose directory cannot be written, it hands off to ErrorReportTask
 * with the platform and installation path instead of updating in place. Otherwise it requires a
 * writable directory, runs UpdateTask2 through FileDialogs and refreshes the listeners.
 */
package com.quarelia.pub;

import com.quarelia.bean.Bean;
import com.quarelia.util.FileDialogs;
import com.quarelia.util.Messages;
import com.quarelia.util.res.DialogSettings;
import com.quarelia.util.res.Files2;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceFileUtils;
import com.quarelia.util.res.ResourceLoader2;
import com.quarelia.util.DebugSettings;
import com.quarelia.Installation;
import com.quarelia.RuntimeEnv;
import com.quarelia.FeatureFlags2;
import com.quarelia.ConfirmDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UpdateManager {
    private static final String[] strings;

    static {
        // Thirteen slots filled by two decode runs; the second starts at the index the first
        // returns, so its chunks follow the first's.
        strings = new String[13];
        int next = decode("", '\r', 93, strings, 0);
        decode("", '$', 88, strings, next);
    }

    /**
     * The copy-on-write list lets register run while applyUpdate iterates without a
     * ConcurrentModificationException; entries are only ever added.
     */
    private static final List<Reloadable> listeners = new CopyOnWriteArrayList<Reloadable>();
    public static void register(Reloadable r) {
        listeners.add(r);
    }

    static final boolean isDirectoryWritable(Resource d) {
        try {
            File file = d.getFile();
            if (!ResourceFileUtils.ensureDirectory(file)) return false;
            // Writes the current time to a test file named after it, reads it back and deletes it.
            // The directory counts as writable only if the text read equals the text written. Any
            // exception, including a failed delete, yields false.
            String time = String.valueOf(System.currentTimeMillis());
            Resource test = ResourceLoader2.forFile(new File(file, time + strings[9]));
            test.write(time);
            String content = test.readText();
            test.delete();
            return (content != null && time.equals(content));
        } catch (Exception e) {
            return false;
        }
    }

    static final boolean applyUpdate(
            ActionContext actionContext,
            byte[] serverURL,
            Installation publicKey,
            String newVersion,
            String mediaURL
    ) throws ErrorMessage {
        final Bean[] variables = ObfuscatedStrings.getSources();
        // Without DialogSettings available, the update is refused with a message formatted with
        // the new version.
        if (!DialogSettings.isAvailable()) throw new ErrorMessage(Messages.format(strings[6], new Object[] { newVersion }));

        if (!RuntimeEnv.isSilent()) {
            boolean proceed = ConfirmDialog.confirm(
                    actionContext,
                    Messages.get(strings[2]),
                    Messages.format(strings[7], new Object[]{ newVersion }),
                    Messages.get(strings[4]),
                    Messages.get(strings[3])
            );
            // Declining returns false; from here on true means the update was handled, either
            // installed in place or handed off.
            if (!proceed) return false;
        }

        Resource destDir = Files2.getInstallDir();

        if (!RuntimeEnv.isSilent()) {
            // if the destination directory is not writable then resort to a manual download of the update
            if (FeatureFlags2.isInstalled() && !FeatureFlags2.isManaged()) {
                if (!isDirectoryWritable(destDir)) {
                    if (DebugSettings.isVerbose()) System.err.println(Messages.get(strings[12]));
                    List<String> env = new ArrayList<String>();
                    // The platform goes first, then the absolute path of the installation's file,
                    // which is the order ErrorReportTask receives them in.
                    env.add("" + FeatureFlags2.getPlatform());
                    env.add(publicKey.getLocation().getFile().getAbsolutePath());
                    try { FileDialogs.execute(actionContext, Messages.get(strings[0]), new ErrorReportTask(actionContext, env)); }
                    catch (Exception e) {
                        // An ErrorMessage passes through unchanged; any other failure becomes a
                        // RuntimeException carrying a message and the original exception's text.
                        if (e instanceof ErrorMessage) throw (ErrorMessage) e;
                        throw new RuntimeException(Messages.get(strings[1]) + strings[10] + e);
                    }
                    return true;
                }
            }
        }

        // fail if the destination directory is not writable
        if (!isDirectoryWritable(destDir))
            throw new ErrorMessage(Messages.get(strings[11]));

        // Any failure of the update task is rethrown unchecked, so listeners are not refreshed
        // after a failed install.
        try { FileDialogs.runTask(actionContext, Messages.get(strings[5]) + strings[8], new UpdateTask2(mediaURL, serverURL, destDir), false); }
        catch (Exception e) { throw new RuntimeException(e); }

        for (Reloadable r: listeners) {
            r.refresh();
            if (variables != null) break;
        }

        return true;
    }

    // each chunk is XOR-masked; every chunk after the first is preceded by its length
    private static int decode(String data, int length, int mask, String[] out, int index) {
        int pos = 0;
        // Returns the next free index so a later call can keep filling out; empty input returns
        // index unchanged.
        if (data.length() == 0) return index;
        while (true) {
            char[] chars = data.substring(pos, pos + length).toCharArray();
            for (int i = 0; i < chars.length; i++) {
                chars[i] = (char) (chars[i] ^ (mask ^ keyAt(i)));
            }
            out[index++] = new String(chars).intern();
            pos += length;
            if (pos >= data.length()) {
                return index;
            }
            length = data.charAt(pos);
            pos++;
        }
    }

    private static int keyAt(int i) {
        switch (i % 7) {
            case 0:
                return 30;
            case 1:
                return 38;
            case 2:
                return 16;
            case 3:
                return 61;
            case 4:
                return 91;
            case 5:
                return 59;
            default:
                return 52;
        }
    }
}
