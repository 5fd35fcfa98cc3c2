/*
 * A view layer whose painting is done entirely by the chart model passed in; parent and lookup
 * string only configure the base view.
 */
package com.quarelia.standardviews.common;

import java.awt.Graphics2D;

class ForwardingPaintLayer extends StandardView2
{
    final ChartModel host;

    ForwardingPaintLayer(final ChartModel host,
                         ChartHost parent, String lookupString) {
        super(parent, lookupString);
        this.host = host;
    }

    @Override
    public void paint(Graphics2D g)
    {   // Delegates the painting to the ChartModel
        host.paint(g);
    }
}
