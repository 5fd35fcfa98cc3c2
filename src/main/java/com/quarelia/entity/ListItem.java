package com.quarelia.entity;

import com.quarelia.ActivationState;
import com.quarelia.util.res.Resource;

/**
 * Finds the static items (files) that the server hands out, below the program's resource root.
 */
final class ListItem {

    private ListItem() {
    }

    /** The resource at the path, or null where there is none. */
    static Resource resolve(final String path) {
        return ActivationState.getInstance().findResource(path);
    }
}
