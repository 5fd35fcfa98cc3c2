/*
 * Callable task that asks a StandardView6 renderer to fit the given float bounds under a name,
 * passing getValue() along, and returns whatever fitToBounds gives back. The owning menu is
 * stored, but call() doesn't use it.
 */
package com.quarelia.standardviews;

import com.quarelia.util.CallableTask;

import java.awt.geom.Rectangle2D;

class ShapeTask extends CallableTask {
    final Rectangle2D.Float bounds;
    final StandardViewMenu3 owner;
    final String name;
    final StandardView6 renderer;
    ShapeTask(StandardViewMenu3 owner, StandardView6 renderer, Rectangle2D.Float bounds, String name) {
        this.owner = owner;
        this.renderer = renderer;
        this.bounds = bounds;
        this.name = name;
    }
    @Override
    public Object call() throws Exception {
        return renderer.fitToBounds(bounds, name, getValue());
    }
}
