/*
 * Reports NamedSource as the entity class for this value handler.
 */
package com.quarelia.queryapi;

class PayloadTypeResolver extends AbstractValueHandler<NamedSource> {
    @Override
    public Class<NamedSource> getEntityClass() {
        return NamedSource.class; 
    }
}
