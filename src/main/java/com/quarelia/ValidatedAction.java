/*
 * Copy of a parent action whose perform only reports whether the expression editor panel is
 * editable, doing no other work.
 */
package com.quarelia;

import java.awt.event.ActionEvent;

class ValidatedAction extends ActionBase {

    final ExpressionEditorPanel validator;

    ValidatedAction(ActionBase parent, ExpressionEditorPanel validator) {
        super(parent);
        this.validator = validator;
    }

    @Override
    public boolean perform(ActionEvent ev) {
        return validator.isEditable();
    }


}
