package com.quarelia;

/**
 * A holder of option values that the option keys read from and test: a configuration, the
 * properties of a column, the source of a change.
 */
public interface PropertySource {
}
