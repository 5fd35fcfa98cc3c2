package com.quarelia;

import com.quarelia.pub.ActionContext;

/**
 * Hover tracking of an {@link OverlayPanel}: the panel is the one component tracked.
 */
public class OverlayControllerImpl extends OverlayController {

    public OverlayControllerImpl(OverlayPanel panel, ActionContext context) {
        super(panel);
    }
}
