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
    ICON
}
