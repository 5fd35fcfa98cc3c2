/*
 * Runnable task that applies the dialog's text edit to a range of view rows. run() walks view
 * positions from..to inclusive, maps each through owner.source.rowSet to a model row and hands it
 * to owner.applyRow, which adds its changes to one shared FieldEdits.
 */
package com.quarelia.standardviews;

import com.quarelia.ActionList;
import com.quarelia.FieldEdits;
import com.quarelia.util.BaseTask3;
import com.quarelia.util.Errors;

class ActionTask extends BaseTask3 {
    final int from, to, limit, mode;
    final String text;
    final ActionList results;
    final ExportDialog owner;
    ActionTask(ExportDialog owner, int from, int to, String text, int limit, int mode, ActionList results) {
        this.owner = owner;
        this.from = from;
        this.to = to;
        this.text = text;
        this.limit = limit;
        this.mode = mode;
        this.results = results;
    }
    @Override
    public void run() {
        int state = ActionTarget.nextId();
        FieldEdits changes = new FieldEdits();
        for (int i = from; i <= to; i++) {
            Errors.enforceNoStall();
            int j = owner.source.rowSet.getRowIndex(i);
            // A negative index means the view position has no model row, so that row is skipped. A
            // false from applyRow ends the task before the FieldEdits is added, leaving results
            // unchanged.
            if (j >= 0 && !owner.applyRow(j, text, limit, mode, changes))
                return;
            if (state != 0)
                break;
        }
        results.actions.add(changes);
    }
}
