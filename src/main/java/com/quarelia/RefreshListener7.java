/*
 * Deactivates the target controller when it receives a change event that reports a change, and
 * ignores other events.
 */
package com.quarelia;

class RefreshListener7 implements ChangeListener {

    final CyclingController target;

    RefreshListener7(CyclingController target) {
        this.target = target;
    }

    @Override
    public void handle(final ChangeEvent2 event) {
        if (event.isChanged()) {
            target.onDeactivate();
        }
    }

}
