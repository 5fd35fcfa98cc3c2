/*
 * A Runnable that refreshes the given EditorPanel through ComponentUtil.refresh when run, so the
 * refresh can be scheduled to happen later.
 */
package com.quarelia;

class ViewRefresher3 implements Runnable {
    
    final EditorPanel target;
    
    ViewRefresher3(EditorPanel target) {
        this.target = target;
    }

    @Override
    public void run() {
        ComponentUtil.refresh(this.target);
    }

}
