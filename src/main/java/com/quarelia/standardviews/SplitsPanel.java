package com.quarelia.standardviews;

import javax.swing.JPanel;

/**
 * The panel that owns a view's breakdown splits editor ({@link BreakdownSplitsEditor}). It also holds the labels that
 * the editor reads while it lists the splits of a view: while none are set, every level is listed.
 */
@SuppressWarnings("serial")
class SplitsPanel extends JPanel {

    private static String[] labels;

    static String[] getLabels() {
        return labels;
    }

    static void setLabels(String[] value) {
        labels = value;
    }
}
