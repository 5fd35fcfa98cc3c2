package com.quarelia.standardviews;

import com.quarelia.util.ResultTask2;

class ResultTask extends ResultTask2<Registry> {
    final FormulaEditor owner;
    ResultTask(FormulaEditor owner) {
        this.owner = owner;
    }
    @Override
    public Registry call() {
        return new Registry(owner.view, getValue());
    }
}
