/*
 * After the base action handling, commits the editor's chart context with false and the context
 * itself, which has the same effect as the reset action.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.StateListenerBase;

class ResetViewListener extends StateListenerBase {
    final ScaleRangeEditor view;

    ResetViewListener(ScaleRangeEditor editor) {
        this.view = editor;
    }

    @Override
    public void onAction() {
        super.onAction();
        this.view.chartContext.commit(false, this.view.chartContext);
    }
}
