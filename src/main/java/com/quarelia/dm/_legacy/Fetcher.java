package com.quarelia.dm._legacy;

/**
 * The search that a keyword request panel makes for its request ({@link KeywordRequestPanel#createActions()}): the
 * portal search of PortalSearchPanel, the map server search of ServerTypesEditor.
 */
public abstract class Fetcher {
}
