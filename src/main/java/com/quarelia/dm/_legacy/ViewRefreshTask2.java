/*
 * Runnable that, when run, refreshes the view of its target EditContext; run reads only the
 * target, not the owner.
 */
package com.quarelia.dm._legacy;

class ViewRefreshTask2 implements Runnable {
    final ValueListEditor owner;
    final EditContext target;

    ViewRefreshTask2(ValueListEditor owner, EditContext target) {
        this.owner = owner;
        this.target = target;
    }

    @Override
    public void run() {
        target.view.refresh();
    }
}
