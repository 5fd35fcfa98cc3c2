/*
 * Provides a view context embedded inside an owner target, which supplies its parent data table.
 * When the view is selected and state is present, its state is reset and a refresh is queued to
 * run later.
 */
package com.quarelia;

import com.quarelia.pub.AppContext2;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.TaskNode;

class SubItemPanel extends ViewContext2 {

    final ActionTarget2 owner;

    SubItemPanel(ActionTarget2 owner, String title, ActionTarget2 parent, AppContext2 app, DataTable2 context, TaskNode elemTokens, CellStrategy renderStrategy, Key2 itemFilter, ComponentContainer componentContainer) {
        super(title, parent, app, context, elemTokens, renderStrategy, itemFilter, componentContainer);
        this.owner = owner;
        // The owner is stored both in this class's field and in the inherited one, so code in
        // either class reads the same target.
        super.owner = owner;
    }

    @Override
    protected boolean isEmbedded() {
        return true;
    }

    @Override
    protected DataTable2 getParentContext() {
        return owner.getTable();
    }

    @Override
    public void setSelected(boolean s) {
        super.setSelected(s);

        if (this.currentState == null) return;
        resetState();

        // Now do the refresh.
        EdtUtil.invokeLater2(new SubItemPanelRefreshTask(this));
    }

    static void refreshOwner(SubItemPanel ti) {
        ti.refreshView();
    }

}
