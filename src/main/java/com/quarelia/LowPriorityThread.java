/*
 * Background thread at minimum priority whose only work, once started, is calling
 * FontLoader.loadFonts.
 */
package com.quarelia;

import com.quarelia.util.ManagedThread;

class LowPriorityThread extends ManagedThread {

    LowPriorityThread(ThreadGroup threadGroup, String name) {
        super(threadGroup, name);

        setPriority(MIN_PRIORITY);
    }

    public void run() {
        FontLoader.loadFonts();
    }
    
}
