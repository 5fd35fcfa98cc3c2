package com.quarelia.util;

import java.awt.Component;

/**
 * Finds the stream source that a component works with: the one that the nearest {@link ItemSupplier} among the
 * component and its parents supplies (for instance the connection of the block that a configuration panel edits).
 */
public final class StreamSources {

    private StreamSources() {
    }

    /**
     * The stream source of the nearest supplier among the component and its parents, or null where none supplies one.
     */
    public static StreamSource2 forComponent(Component component) {
        for (Component c = component; c != null; c = c.getParent()) {
            if (c instanceof ItemSupplier) {
                RegistryItem item = ((ItemSupplier) c).getSource();
                if (item instanceof StreamSource2) {
                    return (StreamSource2) item;
                }
            }
        }
        return null;
    }
}
