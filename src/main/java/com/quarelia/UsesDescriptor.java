package com.quarelia;

/**
 * Names the descriptor class whose formatting a connection type uses for the names of the files it
 * reaches (UrlConnectionType, GoogleCloudStorageConnectionType).
 */
public @interface UsesDescriptor
{
    Class<?> value();
}
