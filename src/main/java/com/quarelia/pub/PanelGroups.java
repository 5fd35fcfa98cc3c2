package com.quarelia.pub;

/**
 * The panel groups choices of the bean model.
 */
public enum PanelGroups {
    DEVICES
}
