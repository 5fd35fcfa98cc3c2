/*
 * Resets application state by calling reset on the AppState singleton; the work goes through that
 * global instance, not through the stored FeatureFlags3.
 */
package com.quarelia;

import java.awt.event.ActionEvent;

class ResetAction extends BaseAction {
    final FeatureFlags3 owner;

    ResetAction(final FeatureFlags3 owner, final String name) {
        super(name);
        this.owner = owner;
    }

    /**
     * Invoked when an action occurs.
     */
    @Override
    public void actionPerformed(final ActionEvent ae) {
        AppState.getInstance().reset();
    }
}
