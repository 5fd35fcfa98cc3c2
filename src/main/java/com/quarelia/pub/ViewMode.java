package com.quarelia.pub;

/**
 * The view mode choices of the bean model.
 */
public enum ViewMode {
    CUSTOM
}
