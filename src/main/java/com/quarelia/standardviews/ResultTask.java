/*
 * Task whose call() builds a Registry from the owning ResultDialog's view and the task's own
 * getValue().
 */
package com.quarelia.standardviews;

import com.quarelia.util.ResultTask2;

class ResultTask extends ResultTask2<Registry> {
    final ResultDialog owner;
    ResultTask(ResultDialog owner) {
        this.owner = owner;
    }
    @Override
    public Registry call() {
        return new Registry(owner.view, getValue());
    }
}
