package com.quarelia.dm._legacy;

import com.quarelia.ItemListPanel;
import com.quarelia.util.TaskNode;

import java.util.List;

/**
 * Item list panel that notifies its loader when a selection ends.
 */
class ReloadTask2 extends ItemListPanel<ReportConfig3, List<SpreadsheetRef>, SpreadsheetRef> {

    private final SpreadsheetSourceEditor loader;

    public ReloadTask2(final SpreadsheetSourceEditor loader) {
        this.loader = loader;
    }

    @Override
    public void onSelectionEnd() {
        this.loader.loadWorksheets();
        this.loader.refresh();
    }

    @Override
    protected List<SpreadsheetRef> loadRecords(final TaskNode node, final ReportConfig3 selection) throws Exception {
        return LegacyConverter.convert(selection.source, selection.options);
    }

    @Override
    public List<SpreadsheetRef> postProcess(final List<SpreadsheetRef> list) {
        return list;
    }

}
