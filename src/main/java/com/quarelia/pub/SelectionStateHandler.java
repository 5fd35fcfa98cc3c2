package com.quarelia.pub;

import com.quarelia.CheckBoxList;

/**
 * The list of the tree's names in a {@link FuzzyMatch}: when the chosen names change, the dialog's state follows
 * them (FuzzyMatch.updateState). The list is filled while the dialog is still being built, before it has its
 * controller; the state follows from then on.
 */
class SelectionStateHandler extends CheckBoxList {

    final FuzzyMatch owner;

    SelectionStateHandler(final FuzzyMatch owner) {
        this.owner = owner;
    }

    @Override
    public void refreshSummary() {
        super.refreshSummary();
        if (owner != null && owner.controller != null) {
            owner.updateState();
        }
    }
}
