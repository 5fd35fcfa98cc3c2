/*
 * Runnable that pushes a stored IntSet selection onto its ActionTarget, doing nothing when the
 * target has no model, the set is null, or it already equals the current selection.
 */
package com.quarelia.standardviews;

class ApplyValueTask implements Runnable {
    final com.quarelia.util.IntSet value;
    final ActionTarget owner;
    ApplyValueTask (ActionTarget owner, com.quarelia.util.IntSet value) {
        this.owner = owner;
        this.value = value;
    }
    @Override public void run () {
        if (owner.getModel() == null) return;
        
        if (value != null && !com.quarelia.util.ObjectUtil.equalObjects(value, owner.getSelection()))
            owner.setSelection(value);
        
    }
}
