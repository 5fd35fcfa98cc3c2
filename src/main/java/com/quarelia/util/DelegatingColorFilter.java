/*
 * HSB color filter whose per-pixel adjustment is handed to a replaceable Transformable.
 */
package com.quarelia.util;

public class DelegatingColorFilter extends HsbColorFilter {

    private Transformable delegate;

    public DelegatingColorFilter() {
        this(null);
    }

    public DelegatingColorFilter(Transformable delegate ) {
        this.delegate = delegate;
    }

    public void setDelegate( Transformable delegate ) {
        this.delegate = delegate;
    }

    @Override
    protected void adjustHsb( float[] hsb ) {
        // A delegate must be set before filtering, since the no-argument constructor leaves it
        // null.
        this.delegate.apply(hsb);
    }

}
