package com.quarelia.standardviews;

import com.quarelia.util.EdtUtil;

/**
 * The report of a standard view: shows the lines of the view's text report ({@link ListReportTask}).
 */
class ReportDialog {

    final ActionTarget view;

    ReportDialog(ActionTarget view) {
        this.view = view;
    }

    void open() {
        EdtUtil.invokeLater2(new ListReportTask(view));
    }
}
