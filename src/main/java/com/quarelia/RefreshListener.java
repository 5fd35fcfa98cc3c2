/*
 * Forwards each change event's value to the target OptionModel's update, always passing true as
 * the second argument.
 */
package com.quarelia;

class RefreshListener implements ChangeEventListener {

    final OptionModel target;

    RefreshListener(final OptionModel target) {
        this.target = target;
    }

    @Override
    public void handle(final ChangeEvent2 event) {
        this.target.update(event.getValue(), true);
    }
}
