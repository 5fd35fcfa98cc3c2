package com.quarelia.standardviews;

import com.quarelia.StyledButton;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The sidebar button of the standard views window's toolbar (StandardViewsPanel): a toggle with the given label
 * that keeps whether the window's sidebar is shown, starting as given and again each time the window is set up.
 */
public class Sidebar extends StyledButton implements ActionListener {

    final AlertsPanelView workspace;

    /** Whether the sidebar is shown when the window starts (see {@link #onInit()}). */
    private final boolean initiallyShown;

    public Sidebar(AlertsPanelView workspace, String label, boolean shown) {
        super(label);
        this.workspace = workspace;
        this.initiallyShown = shown;
        setSelected(shown);
        addActionListener(this);
    }

    /** The window is set up again (StandardViewsPanel.onInit): the sidebar takes its starting state. */
    public void onInit() {
        setShown(initiallyShown);
    }

    /** Whether the window's sidebar is shown. */
    public boolean isShown() {
        return isSelected();
    }

    /** Shows or hides the window's sidebar, and lays the window out again. */
    public void setShown(boolean shown) {
        setSelected(shown);
        workspace.revalidate();
        workspace.repaint();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        setShown(!isShown());
    }
}
