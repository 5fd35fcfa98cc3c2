package com.quarelia.dm._legacy;

/**
 * Where a value that a {@link ValueFilter} filters was read.
 */
interface ValueContext {
}
