/*
 * Reports DefaultQuerySource as the entity class for this value handler.
 */
package com.quarelia.queryapi;

class EntityTypeResolver extends AbstractValueHandler<DefaultQuerySource> {
    @Override
    public Class<DefaultQuerySource> getEntityClass() {
        return DefaultQuerySource.class;
    }
}
