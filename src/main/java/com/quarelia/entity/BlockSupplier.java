package com.quarelia.entity;

import com.quarelia.util.ResultTask2;

class BlockSupplier extends ResultTask2<LicenceAction> {

    final ActivationManager owner;

    BlockSupplier(final ActivationManager owner) {
        this.owner = owner;
    }

    @Override
    public LicenceAction call() {
        return this.owner.action;
    }
}
