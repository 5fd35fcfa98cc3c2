package com.quarelia.standardviews.common;

import com.quarelia.BaseValueItem;
import com.quarelia.ChangeEvent2;
import com.quarelia.DataTable2;
import com.quarelia.SelectorSet;
import com.quarelia.PanelDescriptor;
import com.quarelia.bean.Bean;

import java.util.List;

/**
 * Background task that, once prepared, posts a selector change for the owner's primary view to its data table.
 */
class ViewLoadTask extends BaseValueItem {
    final ViewOptions options;

    ViewLoadTask(Object owner, List args, boolean requiresWorker, ViewOptions options) {
        super(owner, args, requiresWorker);
        this.options = options;
    }

    @Override
    protected void prepare() {
        super.prepare();
        boolean precMatch = TaskFlag.get();

        options.setPrecisionName((String) getKey());

        DataTable2 dataTable = options.owner.getThemeStyle().getDataTable();

        PanelDescriptor primaryViewPath = options.owner.getThemeStyle().getPrimaryView();

        // Build a change for the table holding the selectors of the primary view
        ChangeEvent2 value = ChangeEvent2.forTable(dataTable);

        SelectorSet selectorSet = new SelectorSet(SelectorModes.DEFAULT, primaryViewPath, options.owner.getLayoutInfo());
        value.add(selectorSet);

        dataTable.getEventQueue().post(value);

        if(Bean.getRegistryInstance() == null) 
            TaskFlag.set(!precMatch);
    }
}
