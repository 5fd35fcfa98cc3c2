package com.quarelia.entity;

/**
 * The server's control panel: a press of its button (ControlPanelListener) has it carry out its action.
 */
interface ServerControlPanel {

    /** Carries out the panel's action. */
    void onAction();
}
