/*
 * Lays out a set of views inside a rectangle and works out a shared cell size for them. layout()
 * builds a new spatial index over the bounds and lets the subclass's computeLayout place each
 * element through placeElement. It then hands that index to the target view as its style. Each
 * element placed with a non-empty rectangle is added to the index and visited on the canvas's tile
 * view. placeElement uses the index that layout() creates, so it should only be called from inside
 * computeLayout.
 */
package com.quarelia.standardviews;

import com.quarelia.util.GuardException;
import com.quarelia.util.IntArraySorter;
import java.awt.Rectangle;
import java.util.Comparator;

public abstract class AbstractTileLayout {

    protected final StandardView target;
    protected final Rectangle bounds;
    protected final    StandardView[] members;
    protected final TileNode canvas;
    private final DataSetPanel context;

    private SpatialIndex area;

    private final float fixedSize;
    /**
     * A value of -1 means the size has not been measured yet; because the check is "< 0", a
     * measured 0 is cached as well.
     */
    private float cachedSize = -1;

    protected AbstractTileLayout(DataSetPanel context, TileNode paneOwner, StandardView target, StandardView[] elements, Rectangle bounds, float fixedSize) {
        this.context = context;
        this.target = target;
        this.bounds = bounds;
        this.members = elements;
        this.canvas = paneOwner;
        this.fixedSize = fixedSize;
    }

    final void layout() {
        // The index is rebuilt on every layout call, so elements placed in an earlier run are not
        // carried over.
        this.area = SpatialIndex.create(bounds.x, bounds.y, bounds.width, bounds.height);
        computeLayout();
        target.setStyle(area);
    }

    protected abstract void computeLayout();

    protected void placeElement(StandardView element, Rectangle bounds) {
        // An empty rectangle is treated as null: the element is given null bounds and is neither
        // indexed nor visited.
        if (bounds!=null && bounds.isEmpty()) bounds = null;
        element.setBounds(bounds);
        if (bounds!=null) {
            area.add(element);
            canvas.tileView.visitTile(canvas, element);
        }
    }

    /**
     * Sorts a copy, so the caller's array keeps its order.
     */
    protected static StandardView[] sortedCopy(StandardView[] elements, Comparator compare) {
        StandardView[] copy = new StandardView[elements.length];
        System.arraycopy(elements, 0, copy, 0, copy.length);
        IntArraySorter.sort(copy, compare);
        return copy;
    }

    protected float getCellSize() {
        if (fixedSize > 0) return fixedSize;
        // The size is measured only once, and later calls return the cached value even if the
        // members' zoom changes.
        if (cachedSize < 0) cachedSize = measureAndStore();
        return cachedSize;
    }

    private float measureAndStore() {
        float size = computeAverageSize(members);
        storeSize(size);
        return size;
    }

    /**
     * A positive fixed size overrides everything; non-views and views with zoom 0 get the
     * fallback.
     */
    public float sizeOf(Object element, float fallback) {
        if (fixedSize > 0) return fixedSize;
        float size = 0;
        if (element instanceof StandardView) size = ((StandardView) element).getZoom();
        if (size == 0) size = fallback;
        return size;
    }

    protected void storeSize(float size) {
        context.getDelegate().cellSize.set(Double.valueOf(size));
    }

    private float loadStoredSize() {
        Double o = context.getDelegate().cellSize.get();
        return o!=null ? o.floatValue() : 0;
    }

    protected float computeAverageSize(StandardView[] elements) {

        int mode = canvas.tileView.getRenderMode();

        AverageValue estimator = new AverageValue(this, elements);
        try {
            // If the result is zero or the estimator throws GuardException, the method falls back
            // to averaging.
            Float est = estimator.runWithTimeout(1000);
            if (est.floatValue()!=0f) return est.floatValue();
        } catch (GuardException ignored) {
            // fall back to averaging the element sizes
        }

        int loadedSymbolCount = 0;
        float sizeSum = 0;
        for (StandardView element : elements) {
            float elementSize = sizeOf(element, 0);
            if (elementSize != 0) {
                sizeSum += elementSize;
                loadedSymbolCount++;
            }
            // In render mode 0 only the first element is examined, so the count stays at most 1
            // and the stored size is returned.
            if (mode == 0) break;
        }

        // For example, 12 sized elements summing to 60 give 5; with only 9 sized elements the
        // stored size is used instead.
        if (loadedSymbolCount >= 10) {
            float avg = sizeSum / (float) loadedSymbolCount;
            return avg;
        }

        // The delegate's stored value, or 0 when nothing is stored.
        float lastSize = loadStoredSize();
        return lastSize;
    }
}
