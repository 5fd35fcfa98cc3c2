package com.quarelia.ent;

import com.quarelia.entity.StaticFileHandler;

/**
 * The handlers that serve the items the {@link ViewContext} page lists: the rule files are static resources, served
 * under the path of the {@link StaticFileHandler}.
 */
enum ListItem {
    HANDLER;

    /** The path under which the handler serves the items, as StaticFileHandler builds its own paths. */
    String urlpath() {
        return StaticFileHandler.INSTANCE.getRelativePath();
    }
}
