/*
 * Runnable wrapper that, when run, tells the held legacy data manager view to refresh its labels
 * through updateLabels.
 */
package com.quarelia.dm._legacy;

class ActionRunner implements Runnable {
    final LegacyDataManagerView target;

    ActionRunner(LegacyDataManagerView view) {
        target = view;
    }

    @Override
    public void run() {
        target.updateLabels();
    }
}
