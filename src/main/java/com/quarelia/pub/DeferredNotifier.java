/*
 * Opens the requested document for its ActionContext when run, skipping it if the context is no
 * longer active at that moment.
 */
package com.quarelia.pub;

import com.quarelia.StreamAdapter;

class DeferredNotifier implements Runnable {
    final ActionContext owner;
    final StreamAdapter request;

    DeferredNotifier(ActionContext owner, StreamAdapter request) {
        this.owner = owner;
        this.request = request;
    }

    public void run() {
        if (!owner.isActive()) return;
        ObfuscatedStrings.openDocument(owner, request);
    }
}
