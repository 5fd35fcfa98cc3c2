/*
 * Copy of a parent action whose perform result is whatever the field editor's checkInput returns.
 */
package com.quarelia;

import java.awt.event.ActionEvent;

class ValidationAction extends ActionBase {

    final PublisherFieldEditor checker;

    ValidationAction(ActionBase parent, PublisherFieldEditor checker) {
        super(parent);
        this.checker = checker;
    }

    @Override
    public boolean perform(ActionEvent ev) {
        return checker.checkInput();
    }

}
