package com.quarelia;

/**
 * The view of an image library that owns the library's size slider (ImageLibrarySizeSlider keeps it as its owner).
 */
public interface ImageMediaLibraryView {
}
