/*
 * Runs one launch job on a low-priority managed thread. run builds a LaunchConfig from the job key
 * and the settings' sandbox flag, executes a LaunchTask2 with it, and reports any failure instead
 * of letting it escape the thread. The log tag is computed once at class load by decode and mask.
 */
package com.quarelia;

import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.ManagedThread;

class WorkerThread extends ManagedThread {

    private static final String logTag = decode("", 48);

    final ApplicationLauncher launcher;
    final String jobKey;
    final PlatformSettings checker;

    WorkerThread(ApplicationLauncher launcher, ThreadGroup group, String name, String jobKey, PlatformSettings checker) {
        super(group, name);
        this.launcher = launcher;
        this.jobKey = jobKey;
        this.checker = checker;
        setPriority(Thread.MIN_PRIORITY);
    }

    @Override
    public void run() {
        // A null checker counts as not sandboxed.
        boolean sandbox = (checker != null && checker.isSandboxed());
        LaunchConfig config = ApplicationLauncher.createConfig(jobKey, sandbox);
        try {
            new LaunchTask2(config).execute();
        } catch (Throwable e) {
            ErrorReporter3.reportError(e);
            ErrorReporter2.error(logTag, (Object) e);
        }
    }

    private static String decode(String encoded, int key) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        // The length check is needed because the do-while body would otherwise touch chars[0] of a
        // zero-length array.
        if (chars.length != 0) do {
            chars[i] = (char) (chars[i] ^ (key ^ mask(i)));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    private static int mask(int index) {
        switch (index % 7) {
            case 0:
                return 47;
            case 1:
                return 91;
            case 2:
                return 126;
            case 3:
                return 103;
            case 4:
                return 38;
            case 5:
                return 57;
            default:
                return 44;
        }
    }

}
