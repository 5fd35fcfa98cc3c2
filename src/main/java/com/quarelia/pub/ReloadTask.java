/*
 * Runnable that opens, through Launcher, the item at the listener's slp index in that model's
 * context and project.
 */
package com.quarelia.pub;

import com.quarelia.Launcher;

class ReloadTask implements Runnable {

    final DoubleClickListener2 listener;

    ReloadTask(DoubleClickListener2 _listener) {
        this.listener = _listener;
    }

    @Override
    public void run() {
        Launcher.open(listener.slp.model.context, listener.slp.model.project, listener.slp.index, null);
    }


}
