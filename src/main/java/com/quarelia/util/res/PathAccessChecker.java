package com.quarelia.util.res;

import com.quarelia.AppSettings;
import com.quarelia.FeatureFlags2;
import com.quarelia.bean.Bean;
import com.quarelia.util.DaemonThread2;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Errors;
import com.quarelia.util.GuardException;
import com.quarelia.util.WrappedException;

import java.io.File;

class PathAccessChecker implements Runnable {

    private static final String[] strings;

    static {
        // Decode the packed string table.
        String[] decoded = new String[8];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char partLength = '\t';
        int offset = -1;
        int key = 96;
        boolean lastBlock = false;
        while (!packed.isEmpty()) {
            offset++;
            char[] chars = packed.substring(offset, offset + partLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 121;
                        break;
                    case 1:
                        mask = 81;
                        break;
                    case 2:
                        mask = 54;
                        break;
                    case 3:
                        mask = 31;
                        break;
                    case 4:
                        mask = 103;
                        break;
                    case 5:
                        mask = 48;
                        break;
                    default:
                        mask = 62;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += partLength) < packedLength) {
                partLength = packed.charAt(offset);
                continue;
            }
            if (lastBlock) {
                break;
            }
            packed = "";
            packedLength = ""
                    .length();
            partLength = '\u000e';
            offset = -1;
            key = 32;
            lastBlock = true;
        }
        strings = decoded;
    }

    private final File file;

    private boolean checking = false;
    
    private Long cacheTime;

    private Boolean cachedResult;

    PathAccessChecker(File file) {
        this.file = file;
    }

    boolean isAccessible() {
        synchronized (this) {
            final long now = System.currentTimeMillis();
            final long expiry = now - (30 * 1000);

            // If checking already running, block until it is complete.
            while (checking) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    Errors.toUnchecked(e);
                }
            }

            // If cached result is available and not expired, return it.
            if (cacheTime != null && cachedResult != null) {
                if (cacheTime >= expiry) {
                    return cachedResult.booleanValue();
                } else {
                    // Clear expired cache.
                    cacheTime = null;
                    cachedResult = null;
                }
            }

            // Set state to checking=true.
            checking = true;
        }

        final DaemonThread2 guard = new DaemonThread2(this, strings[5] + file);

        guard.begin();
        try {
            // Waits for the check started above and returns its cached result.
            return isAccessible();
        } finally {
            guard.end();
        }
    }

    @Override
    public void run() {
        final boolean runHooks = AccessCheckHooks.isEnabled();
        Boolean result = null;
        try {
            final String path = file.getPath();

            if (PathUtils.isDrivePath(path) && FeatureFlags2.isMultiInstance()) {
                result = checkDrive(path.charAt(0));
            } else {
                result = true;
            }
            if (AppSettings.DEBUG.isEnabled()) {
                System.err.println(strings[7] + file + strings[4] + result);
            }
        } catch (WrappedException e) {
            if (AppSettings.DEBUG.isEnabled()) {
                System.err.println(strings[1] + file + strings[6]);
            }
        } catch (GuardException e) {
            if (AppSettings.DEBUG.isEnabled()) {
                System.err.println(strings[1] + file + strings[2]);
            }
            result = false;
        } catch (RuntimeException e) {
            if (AppSettings.DEBUG.isEnabled()) {
                System.err.println(strings[1] + file + strings[0] + e);
            }
            ErrorReporter2.report(e);
            result = false;
        } finally {
            synchronized (this) {
                if (result != null) {
                    cacheTime = new Long(System.currentTimeMillis());
                    cachedResult = result;
                }
                checking = false;
                notifyAll();
            }
        }
        if (runHooks) {
            Bean.launch(new String[2]);
        }
    }

    private boolean checkDrive(char c) throws GuardException {
        final StatisticBase gt = new StatisticBase(this, strings[3] + c, c);
        return gt.getResult(20000).booleanValue();
    }
}
