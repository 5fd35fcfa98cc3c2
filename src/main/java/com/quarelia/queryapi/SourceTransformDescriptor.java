/*
 * Value handler that reports IndexedSource as its handled entity class.
 */
package com.quarelia.queryapi;

class SourceTransformDescriptor extends AbstractValueHandler<IndexedSource> {
    @Override
    public Class<IndexedSource> getEntityClass() {
        return IndexedSource.class;
    }
}
