/*
 * Keeps three stored flags in step with a preference check box. When the box changes, each flag
 * takes the matching option state if the box was selected, or its opposite if it was cleared. The
 * three saves run inside one batch on the model's event queue.
 */
package com.quarelia;

import com.quarelia.bean.Bean;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ToggleStateListener4 implements ItemListener
{
    final PreferenceCheckBox checkBox;
    
    ToggleStateListener4(final PreferenceCheckBox checkBox) {
        this.checkBox = checkBox;
    }
    
    @Override
    public void itemStateChanged(final ItemEvent itemEvent) {
        final String baseName = PreferenceCheckBox.getBaseName();
        final boolean selected = itemEvent.getStateChange() == ItemEvent.SELECTED;
        // The batch is closed in finally, so it ends even when a save throws.
        this.checkBox.model.getEventQueue().beginBatch();
        try {
            final boolean first = selected ? this.checkBox.isFirstOptionOn() : !this.checkBox.isFirstOptionOn();
            final boolean second = selected ? this.checkBox.isSecondOptionOn() : !this.checkBox.isSecondOptionOn();
            final boolean third = selected ? this.checkBox.isThirdOptionOn() : !this.checkBox.isThirdOptionOn();
            this.checkBox.saveFlagA(first);
            this.checkBox.saveFlagB(second);
            this.checkBox.saveFlagC(third);
        }
        finally {
            this.checkBox.model.getEventQueue().endBatch();
        }
        if (baseName == null) {
            Bean.setFlags(new String[4]);
        }
    }
}
