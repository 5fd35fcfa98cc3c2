package com.quarelia;

/**
 * The options that a journey-time query reads its overlay data with: the {@link OverlayParseOptions} under the name
 * its request builder uses.
 */
public class QueryOptions extends OverlayParseOptions {
}
