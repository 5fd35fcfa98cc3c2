/*
 * Keeps a CyclingPanel but overrides no MouseAdapter handler, so it ignores every mouse event.
 */
package com.quarelia;

import java.awt.event.MouseAdapter;

class CyclingPanelMouseAdapter extends MouseAdapter {

    final CyclingPanel panel;

    CyclingPanelMouseAdapter(CyclingPanel panel) {
        super();
        this.panel = panel;
    }

}
