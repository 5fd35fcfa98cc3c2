/*
 * Keeps a static mode value and a guarded one-time setup of BeanRegistry4. getStatus turns the
 * mode into a status code: 71 for mode 0 and 0 otherwise.
 */
package com.quarelia.bean;

import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.WrappedException;

import java.util.TreeSet;

public class ModeState {

    static {
        ModeState.setMode(0);
        lock = new Object();
    }

    public static void setMode(int newMode) {
        mode = newMode;
    }

    public static int getMode() {
        return mode;
    }

    public static int getStatus() {
        int status = getMode();
        if (status == 0) return 71;
        return 0;
    }

    private static boolean initialized = false;

    private static final Object lock;

    private static int mode;

    public static void init() {
        try {
            synchronized(lock) {
                // The flag is read and set under the lock, so concurrent callers run the registry
                // setup only once. A failed attempt leaves it false, so a later call tries again.
                if (initialized) return;
                BeanRegistry4.collectInto((TreeSet) null);
                BeanRegistry4.initAll();
                initialized = true;
            }
        } catch (WrappedException e) {
            // ignored
        } catch (Exception e) {
            ErrorReporter2.report(e);
        }
    }
}
