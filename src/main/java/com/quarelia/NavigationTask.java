/*
 * Finishes a navigation step for a target's host when run. It returns early if the host is
 * missing, disposed or closing, and it requests a refresh instead if the element is not present.
 * Otherwise it clears the busy flag and marks the primary state finished under the host's
 * navigation lock. It then may mark the target pending and calls the host's updater.
 */
package com.quarelia;

class NavigationTask implements Runnable {

    final NavigationTarget target;
    final boolean background;

    NavigationTask(final NavigationTarget target, final boolean background) {
        this.target = target;
        this.background = background;
    }

    @Override
    public void run() {
        // Checked first, so a torn-down host's navigation state and updater are not touched.
        if (target.host == null || target.host.isDisposed() || target.host.isClosing()) {
            return;
        }

        if (!target.isElementPresent()) {
            // Returns without changing navigation state or calling the updater.
            target.scheduleRefresh();
            return;
        }

        // Holding the lock makes the log, busy-flag change and state change happen together for
        // other lock holders.
        target.host.navigation.lock.lock();
        try {
            Logger3.log(MESSAGE);
            target.host.navigation.busy.set(false);
            target.host.navigation.primaryNavigationState = NavigationState.FINISHED;
        } finally {
            target.host.navigation.lock.unlock();
        }

        // This can only set pending to true, never clear it; a target already pending stays
        // pending.
        if (background && !target.pending) {
            target.pending = background;
        }

        // Called outside the lock, after the state is set to FINISHED.
        target.host.updater.update();
    }

    /**
     * Logged each time a navigation step is finished under the lock.
     */
    private static final String MESSAGE;

    static {
        final char[] chars = "".toCharArray();
        int pos = 0;
        if (chars.length != 0) do {
            final int key;
            switch (pos % 7) {
                case 0:
                    key = 77;
                    break;
                case 1:
                    key = 25;
                    break;
                case 2:
                    key = 14;
                    break;
                case 3:
                    key = 9;
                    break;
                case 4:
                    key = 20;
                    break;
                case 5:
                    key = 53;
                    break;
                default:
                    key = 96;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ (107 ^ key));
            pos++;
        } while (pos < chars.length);
        MESSAGE = new String(chars).intern();
    }
}
