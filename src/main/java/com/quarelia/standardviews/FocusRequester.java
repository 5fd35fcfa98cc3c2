/*
 * Runnable that moves keyboard focus to the low field of the given ValueRangeField.
 */
package com.quarelia.standardviews;

class FocusRequester implements Runnable {

    final ValueRangeField target;
    final ViewContextMenu2 owner;

    FocusRequester(ViewContextMenu2 owner, ValueRangeField target) {
        this.owner = owner;
        this.target = target;
    }

    public void run() {
        this.target.lowField.requestFocus();
    }
}
