package com.quarelia.pub;

import com.quarelia.Launcher;

class ReloadTask implements Runnable {

    final DoubleClickListener2 listener;

    ReloadTask(DoubleClickListener2 _listener) {
        this.listener = _listener;
    }

    @Override
    public void run() {
        Launcher.open(listener.owner.panel.context, listener.owner.panel.document, listener.owner.target, null);
    }


}
