/*
 * A Runnable that opens the stored resource on the DocumentPanel through confirmAndOpen, but only
 * after confirmSaveChanges has returned true; on false, run returns without opening anything.
 */
package com.quarelia;

class ConditionalTask implements Runnable {
    final DocumentPanel target;
    final com.quarelia.util.res.Resource resource;
    final LazyValue owner;

    ConditionalTask(LazyValue owner, DocumentPanel target, com.quarelia.util.res.Resource resource) {
        this.owner = owner;
        this.target = target;
        this.resource = resource;
    }

    @Override
    public void run() {
        if (!this.target.confirmSaveChanges()) {
            return;
        }
        this.target.confirmAndOpen(this.resource);
    }
}
