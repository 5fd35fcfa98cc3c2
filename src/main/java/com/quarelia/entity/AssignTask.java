package com.quarelia.entity;

import com.quarelia.util.ResultTask2;

class AssignTask extends ResultTask2<Void> {

    final ActivationStatus value;
    final ActivationManager owner;

    AssignTask(final ActivationManager owner, final ActivationStatus value) {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public Void call() {
        this.owner.cancelHandler = this.value;
        return null;
    }
}
