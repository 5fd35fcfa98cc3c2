package com.quarelia.entity;

import com.quarelia.util.res.Resource;

/**
 * Mapper that returns every resource unchanged.
 */
class PassThroughMapper implements ResourceFilter {
    @Override
    public Resource apply(Resource aUri) {
        return aUri;
    }
}
