package com.quarelia.dm._legacy;

/**
 * A search of map servers: ServerTypesEditor creates one for its request, and ParameterInfo orders its results by
 * name.
 */
public class ServerSearch extends ServerFetcher {
}
