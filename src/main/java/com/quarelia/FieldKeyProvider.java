package com.quarelia;

/** The confirming option of a {@link ChoicePanel3} dialog: the parent action, held with the panel whose choices it confirms. */
class FieldKeyProvider extends ActionBase {
    final ChoicePanel3 panel;

    FieldKeyProvider(ChoicePanel3 panel, ActionBase parent) {
        super(parent);
        this.panel = panel;
    }
}
