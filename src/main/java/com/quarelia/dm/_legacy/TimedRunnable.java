/*
 * Runnable that registers the owning panel's global listener through ComponentUtil, passing the
 * value 16L.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ComponentUtil;

class TimedRunnable implements Runnable {
    final DataPanel owner;

    TimedRunnable(DataPanel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ComponentUtil.addEventListener(owner.globalListener, 16L);
    }
}
