package com.quarelia.dm._legacy;

import java.awt.Component;

/**
 * The panel that a path filter belongs to: the filter's error button (PathFilter) shows the path's error over it.
 */
interface OwnerPanel {

    /** The component that the panel's messages are shown over. */
    Component isVisible2();
}
