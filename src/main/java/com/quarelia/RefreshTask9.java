/*
 * Marks the owner as editing when the current window target is modified, then registers the
 * owner's change listener with the window holder.
 */
package com.quarelia;

class RefreshTask9 implements Runnable {

    final ActionTarget owner;

    RefreshTask9(ActionTarget target) {
        owner = target;
    }

    @Override
    public void run() {
        final ModifiedTarget possibleTree = ActiveWindowHolder.instance.getCurrent();
        if (possibleTree != null && possibleTree.isModified())
            owner.editing = true;
        ActiveWindowHolder.instance.listeners.addListener(owner.changeListener, true);
    }

}
