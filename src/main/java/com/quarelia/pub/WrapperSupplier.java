package com.quarelia.pub;

import com.quarelia.util.ResultTask2;

class WrapperSupplier extends ResultTask2<FilterPanel> {

    final QueryController controller;

    WrapperSupplier(QueryController q) {
        this.controller = q;
    }

    @Override
    public FilterPanel call() {
        return new FilterPanel(controller);
    }

}
