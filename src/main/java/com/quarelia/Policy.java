package com.quarelia;

/**
 * How option values are derived for a new field from those of another (see {@link Aggregator#derive(Policy)}).
 */
public interface Policy {
}
