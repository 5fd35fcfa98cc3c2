package com.quarelia.datamodel;

/**
 * The owner of a {@link SchemaSupplier2}: the lookup of the schemas of the tables of blocks.
 */
interface SchemaLookup {
}
