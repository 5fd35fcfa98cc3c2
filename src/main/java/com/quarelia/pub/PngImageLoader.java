package com.quarelia.pub;

/**
 * The png image loader choices of the bean model.
 */
public enum PngImageLoader {
    ICONS,
    DEFAULT_ICON,
    LEGACY_ICONS
}
