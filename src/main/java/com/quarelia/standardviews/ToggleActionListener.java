/*
 * Each action flips the banner's checked state and then calls apply, so the new state takes effect
 * at once.
 */
package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleActionListener
implements ActionListener {
    final Banner banner;

    ToggleActionListener(Banner banner) {
        this.banner = banner;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        this.banner.setChecked(!this.banner.isChecked());
        this.banner.apply();
    }
}
