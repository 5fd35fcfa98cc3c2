package com.quarelia.dm._legacy;

import com.quarelia.SelectionList;

class SimpleChangeListener extends SelectionList<SelectionEntry> {
    SimpleChangeListener(ReportEntitySelector owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        owner.updateOptions();
    }

    final ReportEntitySelector owner;
}
