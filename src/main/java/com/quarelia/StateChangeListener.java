/*
 * Reacts to item events for a node target: an added item makes the target update its name, while
 * removals do nothing.
 */
package com.quarelia;

class StateChangeListener implements ItemListener2 {

    final NodeTarget target;

    StateChangeListener(NodeTarget target) {
        this.target = target;
    }

    @Override
    public void onAdded(PayloadEvent payloadEvent) {
        this.target.updateTargetName(true, null, false);
    }

    @Override
    public void onRemoved(PayloadEvent payloadEvent) {
    }
}
