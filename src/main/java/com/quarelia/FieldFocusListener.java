package com.quarelia;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * The focus listener of a {@link DecimalSliderField}'s text field: when the field loses the focus while its text is
 * invalid, the text is set back to the slider's value.
 */
class FieldFocusListener extends FocusAdapter {
    final DecimalSliderField owner;

    FieldFocusListener(DecimalSliderField field) {
        this.owner = field;
    }

    @Override
    public void focusLost(FocusEvent event) {
        if (this.owner.isEnabled() && !this.owner.isTextValid()) {
            this.owner.refreshText();
        }
    }
}
