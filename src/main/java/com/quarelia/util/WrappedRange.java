/*
 * Presents a ProxyType as a Metric2, reading width and height from it on each call, and counts as
 * valid whenever a source is present; with a null source, getWidth and getHeight throw
 * NullPointerException.
 */
package com.quarelia.util;

public class WrappedRange
extends Metric2
{
    private final ProxyType source;

    public WrappedRange(ProxyType sourceIn) {
        super();
        source = sourceIn;
    }

    public ProxyType getSource() {
        return source;
    }

    /** The kind of limit: the same as {@link #getSource()}. */
    public ProxyType getProxyType() {
        return source;
    }

    @Override
    public double getWidth() {
        return source.getWidth();
    }

    @Override
    public double getHeight() {
        return source.getHeight();
    }

    @Override
    public boolean isValid() {
        return source != null;
    }
}
