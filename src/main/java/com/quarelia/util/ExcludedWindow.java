/*
 * Dialog holding a BugReportPanel, owned by either a Frame or a Dialog. Both constructors store
 * the pane and then pass the window to WindowPositioner.excludeFromModality.
 */
package com.quarelia.util;

import com.quarelia.BaseDialog;
import com.quarelia.WindowPositioner;

import java.awt.Dialog;
import java.awt.Frame;

class ExcludedWindow extends BaseDialog implements UtilityWindow {
    final BugReportPanel pane;

    ExcludedWindow(BugReportPanel pane, Frame owner, boolean modal) {

        super( owner, modal );
        this.pane = pane;
        WindowPositioner.excludeFromModality( this );
    }

    ExcludedWindow(BugReportPanel pane, Dialog owner, boolean modal) {

        super( owner, modal );
        this.pane = pane;
        WindowPositioner.excludeFromModality( this );
    }

    /**
     * Reads the content pane, not the pane field; if the content pane is of another type, the cast
     * throws ClassCastException.
     */
    BugReportPanel getPane() {
        return (BugReportPanel) this.getContentPane();
    }
}
