package com.quarelia;

/**
 * The licence that the installation keeps, as the report builder asks for it (see
 * {@link ProviderRegistry#getInstance()}): it needs one to be there.
 */
public interface ProviderInfo {
}
