/*
 * Runnable that, when run, clears the pendingScroll flag on the holder's owner.
 */
package com.quarelia.dm._legacy;

class FlagResetTask implements Runnable {
    final StateHolder holder;

    FlagResetTask(StateHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.owner.pendingScroll = false;
    }
}
