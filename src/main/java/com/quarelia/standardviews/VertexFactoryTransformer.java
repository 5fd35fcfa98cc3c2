/*
 * Gives every point element its own new PolarPoint built with the no-argument constructor; the
 * input element is not used.
 */
package com.quarelia.standardviews;

import com.quarelia.standardviews.common.PointElement;

import org.apache.commons.collections15.Transformer;

class VertexFactoryTransformer implements Transformer<PointElement, PolarPoint> {
    VertexFactoryTransformer(final RadialLayout owner) {
        this.owner = owner;
    }
    
    @Override
    public PolarPoint transform(final PointElement v) {
        return new PolarPoint();
    }
    
    final RadialLayout owner;
}
