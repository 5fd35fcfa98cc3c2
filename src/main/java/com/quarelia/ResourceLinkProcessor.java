package com.quarelia;

/**
 * The processing of resource links in HTML text (rewriting links, writing and creating the
 * linked resources) under the name its callers use: the same statics as {@link AppState}.
 */
public class ResourceLinkProcessor extends AppState {
}
