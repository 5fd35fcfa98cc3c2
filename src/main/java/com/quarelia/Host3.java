package com.quarelia;

import javax.swing.JPanel;

/**
 * A panel that hosts a value editor ({@link ItemEditorAdapter}) and a check box list ({@link RefreshingPanel}):
 * it keeps the value that the editor accepted, and tells its property listeners when that value or the
 * selection of the list changed.
 */
public class Host3 extends JPanel {

    /** The value that the editor accepted last. */
    String pendingValue;

    /** Lays out and paints the panel again after its content changed. */
    void refreshView() {
        revalidate();
        repaint();
    }

    /** Tells the listeners of the pendingValue property the value that the editor holds now. */
    void notifyChanged() {
        firePropertyChange("pendingValue", null, pendingValue);
    }

    /** Shows the panel again after the selection of its check box list changed, and tells the listeners. */
    void onSelectionChanged() {
        refreshView();
        notifyChanged();
    }
}
