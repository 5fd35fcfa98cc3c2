package com.quarelia;

/**
 * A holder of option values that the option keys read from and test: a configuration, the
 * properties of a column, the source of a change.
 */
public interface PropertySource {

    /** The values of this source's properties as the aggregator resolves them: the aggregator's own, unless the source adds some. */
    default ResolvedProperties resolve(Aggregator<?> context) {
        return new ResolvedProperties(context);
    }
}
