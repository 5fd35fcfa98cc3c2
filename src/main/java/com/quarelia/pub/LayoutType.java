package com.quarelia.pub;

/**
 * The layout type choices of the bean model.
 */
public enum LayoutType {
    STANDARD
}
