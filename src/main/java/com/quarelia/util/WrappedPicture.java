/*
 * Wraps an ImageCanvas as an ImageTask with a given width, height and retrieval object, taking the
 * canvas's factory, configuration and loaded state and reporting the canvas as its root. toString
 * adds the dimensions only once loaded.
 */
package com.quarelia.util;

class WrappedPicture extends ImageTask {

    private final ImageCanvas base;

    WrappedPicture(final ImageCanvas base, final int w, final int h, final Object retrObject) {
        super(base.getFactory(), retrObject, w, h, base.getConfiguration(), false, base.getLoaded());
        this.base = base;
    }

    @Override
    public ImageCanvas getRootImage() {
        return base;
    }

    @Override
    public String toString() {
        if (isLoaded()) return getRootImage() + " " + getWidth() + "," + getHeight() + " " + getSourceName();
        return getRootImage() + " " + getSourceName();
    }

}
