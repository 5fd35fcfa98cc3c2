package com.quarelia.pub;

import com.quarelia.Refreshable4;

/**
 * What hosts a controller that an action refreshes (TriggerActionListener).
 */
interface ActionHost {

    /** The controller that the host's actions refresh. */
    Refreshable4 getController();
}
