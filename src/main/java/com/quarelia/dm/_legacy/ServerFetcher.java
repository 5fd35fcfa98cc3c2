package com.quarelia.dm._legacy;

/**
 * A search of map servers, as ServerTypesEditor makes one for its request (its ServerSearch).
 */
public abstract class ServerFetcher extends Fetcher {
}
