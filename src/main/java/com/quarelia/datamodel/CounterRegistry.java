package com.quarelia.datamodel;

/**
 * The owner of a set of counters ({@link java.util.concurrent.atomic.AtomicLong}s) that {@link AtomicLongComparator}
 * orders by their values.
 */
interface CounterRegistry {
}
