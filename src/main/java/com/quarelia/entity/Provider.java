package com.quarelia.entity;

/**
 * One of the providers that {@link ProviderRegistry} lists, each a single shared instance.
 */
interface Provider {
}
