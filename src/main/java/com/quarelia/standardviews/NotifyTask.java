/*
 * Task that forwards its result, getValue(), to update() on the target of the owning
 * AsyncRefreshTask.
 */
package com.quarelia.standardviews;

import com.quarelia.util.BaseTask3;

class NotifyTask extends BaseTask3 {
    final AsyncRefreshTask owner;
    NotifyTask(AsyncRefreshTask owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        owner.target.update(getValue());
    }
}
