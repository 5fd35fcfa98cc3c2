package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.CheckableOptionGroup;
import com.quarelia.util.SortableName;

/**
 * An option group that refreshes its owner when it changes.
 */
class OwnerRefreshTask extends CheckableOptionGroup<SortableName> {
    final ChoiceModel owner;

    OwnerRefreshTask(ChoiceModel owner, boolean drawBorder) {
        super(drawBorder);
        this.owner = owner;
    }
    @Override
    public void onChanged() {

        owner.refreshView();

    }
}
