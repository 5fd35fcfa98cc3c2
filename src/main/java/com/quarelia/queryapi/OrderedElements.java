/*
 * Ties the inherited value handling to InlineDataQuerySource by returning it as the entity class.
 */
package com.quarelia.queryapi;

class OrderedElements extends AbstractValueHandler<InlineDataQuerySource> {
    @Override
    public Class<InlineDataQuerySource> getEntityClass() {
        return InlineDataQuerySource.class;
    }
}
