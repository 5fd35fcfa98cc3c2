/*
 * Lists the spreadsheets for a report binding by passing its source and format to LegacyConverter.
 * When a selection ends, it tells the loader to load worksheets and then refresh.
 */
package com.quarelia.dm._legacy;

import com.quarelia.TreeSelector;
import com.quarelia.util.TaskNode;

import java.util.List;

/**
 * Spreadsheet selector that notifies its loader when a selection ends.
 */
class ReloadTask2 extends TreeSelector<ReportBinding, List<SpreadsheetRef>, SpreadsheetRef> {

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
    protected List<SpreadsheetRef> compute(final TaskNode node, final ReportBinding selection) throws Exception {
        return LegacyConverter.convert(selection.source, selection.format);
    }

    @Override
    public List<SpreadsheetRef> convertItems(final List<SpreadsheetRef> list) {
        // The converted list is used as the items as is, with no filtering or copying here.
        return list;
    }

}
