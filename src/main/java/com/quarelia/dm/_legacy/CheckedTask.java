/*
 * Forwards showing-state changes of a tracked component to the owning CountMode. Depending on
 * whether its editable state is valid and whether a pending value exists, the CountMode either
 * applies its edits or falls back.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ShowingTracker;
import com.quarelia.util.ErrorInfo;

import java.awt.Component;

class CheckedTask extends ShowingTracker {
    final CountMode owner;

    CheckedTask(CountMode owner, Component comp) {
        super(comp);
        this.owner = owner;
    }

    @Override
    protected void onShowingChanged() {
        // Failures from applyChanges are reported against the owner's block rather than thrown out
        // of the listener.
        if (this.owner.editable.isValid() && this.owner.pending == null) {
            try {
                this.owner.applyChanges();
            } catch (Exception error) {
                ErrorInfo.report(this.owner.getBlock(), error);
            }
            return;
        }
        // Only the remaining case, an invalid editable state with a pending value present, reaches
        // applyFallback.
        if (this.owner.editable.isValid() || this.owner.pending == null) {
            return;
        }
        this.owner.applyFallback();
    }
}
