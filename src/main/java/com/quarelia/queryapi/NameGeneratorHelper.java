package com.quarelia.queryapi;

/**
 * The helper that a {@link NameGenerator} keeps beside it; it holds its generator.
 */
final class NameGeneratorHelper {

    final NameGenerator owner;

    NameGeneratorHelper(final NameGenerator owner) {
        this.owner = owner;
    }
}
