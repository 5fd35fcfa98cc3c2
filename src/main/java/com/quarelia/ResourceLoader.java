/*
 * Supplies a resource's DataFingerprint to the Directory2 base, keyed by the resource's own key;
 * the constructor rejects a null resource with NullPointerException.
 */
package com.quarelia;

import com.quarelia.util.res.DataFingerprint;
import com.quarelia.util.res.Resource;

import java.io.IOException;
import java.util.Objects;

/**
 * Loads the fingerprint of a resource.
 */
public class ResourceLoader extends Directory2<DataFingerprint> {

    public ResourceLoader( Resource res ) {
        resource = Objects.requireNonNull(res);
    }


    private final Resource resource;


    @Override
    protected DataFingerprint fetchValue() throws IOException {
        DataFingerprint urlData = resource.fetchFingerprint(false);
        return urlData;
    }


    @Override
    protected String cacheKey() throws IOException {
        return resource.getKey();
    }


}
