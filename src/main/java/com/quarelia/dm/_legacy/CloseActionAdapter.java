package com.quarelia.dm._legacy;

import com.quarelia.SelectionList;

class CloseActionAdapter extends SelectionList<SelectionEntry> {
    CloseActionAdapter(OptionGroup owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        owner.updateOptions();
    }

    final OptionGroup owner;
}
