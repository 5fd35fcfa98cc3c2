package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Stores the flags of a {@link ViewSettingsPanel} when its first check box changes (the second has
 * {@link ButtonActionListener2}).
 */
class FlagActionListener implements ActionListener {
    final ViewSettingsPanel target;

    FlagActionListener(ViewSettingsPanel target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        this.target.saveFlags();
    }
}
