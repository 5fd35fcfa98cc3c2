/*
 * Grid slot that renders a chart host's component as a single scaled image, using the resolver's
 * cached image for that component. Only cell (0, 0) yields an image, and resource creation is not
 * supported.
 */
package com.quarelia.standardviews;

import com.quarelia.standardviews.common.ChartHost;
import com.quarelia.util.ComponentImage;
import com.quarelia.util.ScaledComponentImage;
import com.quarelia.util.CachedImage;
import com.quarelia.util.res.Resource;

import javax.swing.JComponent;

class OverlayFactory extends GridSlot {

    final ChartHost source;
    final CachingPaintFactory resolver;

    OverlayFactory(CachingPaintFactory resolver, float x, float y, int w, int h, SlotLayout lb, ChartHost source) {
        super(x, y, w, h, lb);
        this.resolver = resolver;
        this.source = source;
    }

    @Override
    public ComponentImage createComponent(int row, int col, final JComponent renderComponent, boolean previewOnly) {
        // Component and cached image are fetched before the cell check, so every call reaches the
        // resolver, even for cells that return null.
        JComponent component = source.getChartComponent();
        CachedImage cached = resolver.getCachedImage(component);

        if (row != 0 || col != 0) {
            return null;
        }
        return new ScaledComponentImage(component, cached);

    }

    @Override
    protected Resource createResource(int row, int col) {
        throw new UnsupportedOperationException();
    }
}
