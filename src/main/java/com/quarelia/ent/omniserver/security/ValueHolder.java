package com.quarelia.ent.omniserver.security;

/**
 * Holds a value that a {@link MappedSupplier} maps when it is called.
 */
class ValueHolder {

    Object value;
}
