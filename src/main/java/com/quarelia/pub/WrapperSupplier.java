/*
 * A result task that, when called, builds a new FuzzyMatch for the stored query controller.
 */
package com.quarelia.pub;

import com.quarelia.util.ResultTask2;

class WrapperSupplier extends ResultTask2<FuzzyMatch> {

    final QueryController controller;

    WrapperSupplier(QueryController q) {
        this.controller = q;
    }

    @Override
    public FuzzyMatch call() {
        return new FuzzyMatch(controller);
    }

}
