/*
 * Supplies ArcGisServerSource instances, each built around the given response handler, for the
 * owning module.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ResponseHandler;
import com.quarelia.SourceFactory;

class WrapperFactory extends SourceFactory {

    final ArcGisServerModule owner;

    WrapperFactory(final ArcGisServerModule owner) {
        this.owner = owner;
    }

    @Override
    public ArcGisServerSource create(final ResponseHandler responseHandler) {
        return new ArcGisServerSource(responseHandler);
    }

}
