package com.quarelia.util.res;

import java.io.IOException;

/**
 *
 * Resource filter interface to allow resource selection.
 *
 */
@FunctionalInterface
public interface ResourceFilter {
    boolean accept(Resource resource) throws IOException;
}
