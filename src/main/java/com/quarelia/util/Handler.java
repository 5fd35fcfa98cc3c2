package com.quarelia.util;

import com.quarelia.util.res.Resource;

public interface Handler {

    public default void onChange(final ErrorReporter2 c) {
        // Default does nothing
    }

    public default void onResourceChange(final Resource r) {
        // Default does nothing
    }

    public default void onResourceRemove(final Resource r) {
        // Default does nothing
    }

}
