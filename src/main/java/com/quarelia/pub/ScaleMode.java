package com.quarelia.pub;

/**
 * The scale mode choices of the bean model.
 */
public enum ScaleMode {
    STRETCH,
    MAINTAIN_ASPECT,
    MAINTAIN_ASPECT_CENTER,
    THUMBNAIL,
    CLIP,
    CLIP_CENTER,
    ICON,
    // the scale modes of an axis: a fixed number, a percentage, or worked out from the values
    FIXEDNUMBER,
    PERCENTAGE,
    AUTO
}
