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
    protected void onStart() {
        super.onStart();
        owner.refreshView();
    }
    @Override
    protected void showChooser(TextLabelDisplay display) {
        final Object selected = getCurrentValue();
        final List selectedItems = (selected == null)? new ArrayList() : Collections.singletonList(selected);
        SelectionLabels.update(display, selectedItems, getSelectedIndex(), null, CountMode.LIST);
    }
}
