package com.quarelia;

/**
 * The layout that a workspace document's metadata gives ({@link DocumentMetadata#getLayout()},
 * {@link WorkspaceManager#getLayout()}). Its readers take it as a whole and read no part of it.
 */
public class FeatureFlags2Layout {
}
