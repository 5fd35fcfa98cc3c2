package com.quarelia;

/**
 * The view of an image library that owns the library's size slider (ImageMediaLibrary$2 keeps it as its owner).
 */
public interface ImageMediaLibraryView {
}
