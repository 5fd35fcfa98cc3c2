package com.quarelia.pub;

/**
 * The settings kind choices of the bean model.
 */
public enum SettingsKind {
    SERVER_BOOKMARKS
}
