/*
 * A single-choice item selector that tells its owning model to refresh whenever the choice
 * changes, and labels its display with the one selected value out of the total item count.
 */
package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.CountMode;
import com.quarelia.ItemSelector;
import com.quarelia.SelectionLabels;
import com.quarelia.TextLabelDisplay;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class SingleValueSelector extends ItemSelector {
    final ChoiceModel owner;
    SingleValueSelector(ChoiceModel owner) {
        super();
        this.owner = owner;
    }
    @Override
    protected void onChanged() {
        // The superclass handling runs first, so the owner refreshes against the updated
        // selection.
        super.onChanged();
        owner.refreshView();
    }
    @Override
    protected void updateDisplay(TextLabelDisplay display) {
        final Object selected = getSelectedValue();
        // When nothing is selected an empty list is passed, so the labels receive no entries
        // instead of a null one.
        final List selectedItems = (selected == null)? new ArrayList() : Collections.singletonList(selected);
        SelectionLabels.update(display, selectedItems, getItemCount(), null, CountMode.LIST);
    }
}
