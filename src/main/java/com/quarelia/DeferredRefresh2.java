package com.quarelia;

/**
 * Lays the popup panel out again once the events queued before it have run ({@link PopupMenuPanel2#scheduleUpdate}).
 */
class DeferredRefresh2 implements Runnable {
    final PopupMenuPanel2 owner;

    DeferredRefresh2(PopupMenuPanel2 owner0) {
        owner = owner0;
    }

    @Override
    public void run() {
        owner.updateLayout(false);
    }
}
