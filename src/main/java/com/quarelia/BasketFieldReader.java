package com.quarelia;

/**
 * Something that names a basket field, which a resolver may rename (see {@link BasketFilter}).
 */
public interface BasketFieldReader
{
    /** Replaces the field with the name the resolver gives it, if any; true where it did. */
    boolean readBasketField(ResolverBase r) throws FilterException;
}
