/*
 * Holds a mutable scale factor, starting at 0, tied to the ChartHit that owns it.
 */
package com.quarelia.standardviews.common.azalea;

public class AzaleaScale {

    protected AzaleaScale(ChartHit owner) {
        this.owner = owner;
    }

    final ChartHit owner;

    public float scale;

}
