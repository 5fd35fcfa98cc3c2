/*
 * On an action, runs the base handling first and then commits the editor's chart context with
 * false, passing that same context as the second argument.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.StateListenerBase;

class ResetViewAction extends StateListenerBase {
    final ScaleRangeEditor view;

    ResetViewAction(ScaleRangeEditor editor) {
        this.view = editor;
    }

    @Override
    public void onAction() {
        super.onAction();
        this.view.chartContext.commit(false, this.view.chartContext);
    }
}
