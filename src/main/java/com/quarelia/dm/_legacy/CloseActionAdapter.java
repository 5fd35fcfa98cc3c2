package com.quarelia.dm._legacy;

import com.quarelia.SelectionList;

class CloseActionAdapter extends SelectionList<SelectionEntry> {
    CloseActionAdapter(ReportEntitySelector owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        owner.updateOptions();
    }

    final ReportEntitySelector owner;
}
