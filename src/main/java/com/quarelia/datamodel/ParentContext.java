package com.quarelia.datamodel;

/**
 * The context that a lazily read list (LazyListSource) belongs to.
 */
interface ParentContext {
}
