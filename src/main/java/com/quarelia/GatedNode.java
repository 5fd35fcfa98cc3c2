/*
 * Adds a feature-flag gate to the inherited node: readiness and availability both require
 * FeatureFlags.isEnabled() as well as the superclass check.
 */
package com.quarelia;

class GatedNode
extends AbstractNode2 {

    GatedNode(String enabledLabel, String disabledLabel, String enabledDescription, boolean onEdit, boolean onRun, boolean onSave, boolean overrides) {
        super(enabledLabel, disabledLabel, enabledDescription, onEdit, onRun, onSave, overrides);
    }

    @Override
    public boolean isReady() {
        // Checks the flag first, so the superclass check runs only while the feature is enabled.
        if (!FeatureFlags.isEnabled()) return false;
        return super.isReady();
    }
    
    @Override
    protected boolean isAvailable() {
        return super.isAvailable() && FeatureFlags.isEnabled();
    }

}
