/*
 * Keeps two toggles' enabled state in step with two other toggles whenever a watched item changes.
 */
package com.quarelia.pub;

import com.quarelia.BooleanToggle;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class EnableSyncListener implements ItemListener {

    final DesktopAppMenuPanel owner;
    final BooleanToggle target;
    final BooleanToggle primaryBox;
    final BooleanToggle secondaryBox;
    final BooleanToggle dependentTarget;

    EnableSyncListener(final DesktopAppMenuPanel owner, final BooleanToggle target, final BooleanToggle primaryBox, final BooleanToggle secondaryBox, final BooleanToggle dependentTarget) {
        this.owner = owner;
        this.target = target;
        this.primaryBox = primaryBox;
        this.secondaryBox = secondaryBox;
        this.dependentTarget = dependentTarget;
    }

    @Override
    public void itemStateChanged(ItemEvent event) {
        // target stays enabled while either box is selected, dependentTarget only while the
        // primary one is. For example, primary off and secondary on enables target but disables
        // dependentTarget.
        this.target.setEnabled(this.primaryBox.isSelected() || this.secondaryBox.isSelected());
        this.dependentTarget.setEnabled(this.primaryBox.isSelected());
    }

}
