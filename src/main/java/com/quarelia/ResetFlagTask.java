/*
 * Runnable that, when run, sets the owner's settings enabled flag to false.
 */
package com.quarelia;

class ResetFlagTask implements Runnable {

    final ReportSpec owner;

    ResetFlagTask(ReportSpec owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.settings.enabled = false;
    }
}
