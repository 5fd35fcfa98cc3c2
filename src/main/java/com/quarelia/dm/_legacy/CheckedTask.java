package com.quarelia.dm._legacy;

import com.quarelia.ShowingTracker;
import com.quarelia.util.ErrorInfo;

import java.awt.Component;

class CheckedTask extends ShowingTracker {
    final CountMode this$0;

    CheckedTask(CountMode this$0, Component comp) {
        super(comp);
        this.this$0 = this$0;
    }

    @Override
    protected void onShowingChanged() {
        if (this.this$0.editable.isValid() && this.this$0.pending == null) {
            try {
                this.this$0.applyChanges();
            } catch (Exception error) {
                ErrorInfo.report(this.this$0.getBlock(), error);
            }
            return;
        }
        if (this.this$0.editable.isValid() || this.this$0.pending == null) {
            return;
        }
        this.this$0.applyFallback();
    }
}
