package com.quarelia;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.AbstractButton;

import com.quarelia.bean.Provider;
import com.quarelia.util.ObjectUtil;

public class WrapLayout implements LayoutModel, Provider<WrapLayout> {

    // data to store
    private List<DimensionHistory> items = null;
    private Rectangle bounds;
    private float ratio;
    private int mode;
    private boolean reversed;
    private boolean centered = false;
    private boolean vertical;
    private int horizontalGap;
    private int verticalGap;
    private int maxLines = 1;
    private boolean wrap = true;
    private boolean uniformLineHeight = false;

    // calculated state to clear
    private boolean dirty = true;
    private boolean transposed;
    private boolean flipX;
    private boolean flipY;
    private final ArrayList<PositionedSize> placed = new ArrayList<>();
    private final ArrayList<DimensionHistory> candidates = new ArrayList<>();
    private final SortedSet<DimensionHistory> excluded = new TreeSet<>();
    private float area;
    private int maxArea;
    private final ArrayList<Integer> lineStarts = new ArrayList<>();
    private final ArrayList<Rectangle> lineBounds = new ArrayList<>();

    // copy constructor
    public WrapLayout(final WrapLayout other) {

        items = new ArrayList<>(other.items.size());
        for (final DimensionHistory otherItem : other.items) {
            final DimensionHistory item = otherItem.copy();
            items.add(item);
        }

        if (other.bounds instanceof Rectangle) {
            bounds = new Rectangle(other.bounds);
        } else {
            System.err.println(debugLabels[11] + bounds.getClass().getName());
            bounds = other.bounds;
        }
        ratio = other.ratio;
        mode = other.mode;
        reversed = other.reversed;
        centered = other.centered;
        vertical = other.vertical;
        horizontalGap = other.horizontalGap;
        verticalGap = other.verticalGap;
        maxLines = other.maxLines;
        wrap = other.wrap;
        uniformLineHeight = other.uniformLineHeight;

        dirty = other.dirty;
        transposed = other.transposed;
        flipX = other.flipX;
        flipY = other.flipY;

        for (final PositionedSize otherPlaced : other.placed) {
            placed.add((PositionedSize) otherPlaced.get2());
        }
        for (final DimensionHistory otherCandidate : other.candidates) {
            candidates.add(otherCandidate.copy());
        }
        for (final DimensionHistory otherExcluded : other.excluded) {
            excluded.add(otherExcluded.copy());
        }
        area = other.area;
        maxArea = other.maxArea;
        lineStarts.addAll(other.lineStarts);
        for (final Rectangle otherLineBound : other.lineBounds) {
            lineBounds.add(new Rectangle(otherLineBound));
        }
    }

    @Override
    public WrapLayout get2() {
        return new WrapLayout(this);
    }

    public WrapLayout(final List<DimensionHistory> items, final Rectangle bounds, final float ratio, final int mode, final boolean vertical, final int horizontalGap, final int verticalGap) {
        this.items = items;
        this.bounds = bounds;
        this.ratio = ratio;
        this.mode = mode;
        this.vertical = vertical;
        this.horizontalGap = horizontalGap;
        this.verticalGap = verticalGap;
    }

    public Collection<DimensionHistory> getItems() {
        // do not permit the order to be changed (e.g. sorted!)
        return Collections.unmodifiableList(getOrderedItems());
    }

    public Rectangle getBounds() {
        // protect internal state
        return new Rectangle(bounds);
    }

    public float getRatio() {
        return ratio;
    }

    public void setRatio(final float ratio) {
        if (this.ratio == ratio) {
            return;
        }
        this.ratio = ratio;
        dirty = true;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(final int mode) {
        this.mode = mode;
        dirty = true;
    }

    public boolean isReversed() {
        return reversed;
    }

    public void setReversed(final boolean reversed) {
        this.reversed = reversed;
        dirty = true;
    }

    public boolean isCentered() {
        return centered;
    }

    public void setCentered(final boolean centered) {
        this.centered = centered;
        dirty = true;
    }

    public boolean isVertical() {
        return vertical;
    }

    public void setVertical(final boolean vertical) {
        if (this.vertical == vertical) {
            return;
        }
        this.vertical = vertical;
        dirty = true;
    }

    public int getHorizontalGap() {
        return horizontalGap;
    }

    public void setHorizontalGap(final int horizontalGap) {
        this.horizontalGap = horizontalGap;
        dirty = true;
    }

    public int getVerticalGap() {
        return verticalGap;
    }

    public void setVerticalGap(final int verticalGap) {
        this.verticalGap = verticalGap;
        dirty = true;
    }

    public int getMaxLines() {
        return maxLines;
    }

    public void setMaxLines(final int maxLines) {
        if (this.maxLines == maxLines) {
            return;
        }
        this.maxLines = maxLines;
        dirty = true;
    }

    public void setWrap(final boolean wrap) {
        if (this.wrap == wrap) {
            return;
        }
        this.wrap = wrap;
        dirty = true;
    }

    public boolean isUniformLineHeight() {
        return uniformLineHeight;
    }

    public void setUniformLineHeight(final boolean uniformLineHeight) {
        this.uniformLineHeight = uniformLineHeight;
    }

    /**
     * @return a copy of the items, reversed if the layout is reversed
     */
    private List<DimensionHistory> getOrderedItems() {
        final ArrayList<DimensionHistory> list = new ArrayList<>(items);
        if (reversed) {
            Collections.reverse(list);
        }
        return list;
    }

    public void setBounds(final Rectangle bounds) {
        if (ObjectUtil.equalObjects(bounds, this.bounds)) {
            return;
        }
        this.bounds = bounds;
        dirty = true;
    }

    public void invalidate() {
        dirty = true;
        placed.clear();
        excluded.clear();
        candidates.clear();
    }

    public List getPlacedItems() {
        if (dirty) {
            layout();
        }

        // protect internal state
        return Collections.unmodifiableList(placed);
    }

    public Set<DimensionHistory> getExcludedItems() {
        if (dirty) {
            layout();
        }

        // protect internal state
        return Collections.unmodifiableSet(excluded);
    }

    public Dimension getPreferredSize() {
        // lay out within a huge rectangle to see how much space is required
        final Rectangle orig = bounds;
        bounds = new Rectangle(0, 0, 10000, 10000);
        dirty = true;
        try {
            final Rectangle newBounds = computeBounds();
            return newBounds.getSize();
        } finally {
            bounds = orig;
            dirty = true;
        }
    }

    public Rectangle computeBounds() {
        if (dirty) {
            layout();
        }

        if (lineBounds.isEmpty()) {
            return new Rectangle();
        }

        int minX = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int minY = Integer.MAX_VALUE;
        int maxY = Integer.MIN_VALUE;

        final int horizontalGap2 = !vertical ? horizontalGap : verticalGap;
        final int verticalGap2 = vertical ? horizontalGap : verticalGap;
        for (final Rectangle lineBound : lineBounds) {
            minX = Math.min(minX, lineBound.x - horizontalGap2);
            maxX = Math.max(maxX, lineBound.x + lineBound.width + horizontalGap2);
            minY = Math.min(minY, lineBound.y - verticalGap2);
            maxY = Math.max(maxY, lineBound.y + lineBound.height + verticalGap2);
        }
        return new Rectangle(minX, minY, maxX - minX, maxY - minY);
    }

    /**
     * Modifies all of the items in the scalings and/or placements so that they are laid out correctly
     * according to the layout properties.
     */
    private void layout() {

        // translate the real-world state of the model to the logical state of the transforms
        transposed = vertical;
        flipX = mode == 2 || mode == 4;
        flipY = mode == 3 || mode == 4;

        // when transposed, a single flip applies to the other axis
        if ((transposed && flipX ^ flipY)) {
            final boolean temp = flipX;
            flipX = flipY;
            flipY = temp;
        }

        // transform first, lay out, then reverse the transforms
        applyTransforms();

        // do the actual work!
        placeItems();

        dirty = false;

        reverseTransforms();
    }

    private void applyTransforms() {
        if (!transposed && !flipX && !flipY) {
            return;
        }

        // transform the actual input requirements/objects
        for (final DimensionHistory item : getOrderedItems()) {
            transformItem(item);
        }

        // transform any placed objects that are not among the inputs too
        for (final PositionedSize placedItem : placed) {
            if (!items.contains(placedItem)) {
                transformItem(placedItem);
            }
        }

        transformRect(bounds);
        for (final Rectangle lineBound : lineBounds) {
            transformRect(lineBound);
        }
    }

    private void reverseTransforms() {
        if (!transposed && !flipX && !flipY) {
            return;
        }
        // undo the transformations applied before laying out
        for (final DimensionHistory item : getOrderedItems()) {
            untransformItem(item);
        }
        for (final PositionedSize temp : placed) {
            if (!items.contains(temp)) {
                untransformItem(temp);
            }
        }
        untransformRect(bounds);
        for (final Rectangle lineBound : lineBounds) {
            untransformRect(lineBound);
        }
    }

    private void transformItem(final PositionedSize item) {
        // NB the order of these transformations matters because they aren't orthogonal

        if (transposed) {
            item.swapAxes();
        }
        if (flipX) {
            item.flipX();
        }
        if (flipY) {
            item.flipY();
        }
    }

    private void untransformItem(final PositionedSize item) {
        // NB the order of these transformations matter because they aren't orthogonal - this is the reverse of the order above

        if (flipY) {
            item.flipY();
        }
        if (flipX) {
            item.flipX();
        }
        if (transposed) {
            item.swapAxes();
        }
    }

    private void transformRect(final Rectangle rectangle) {
        if (transposed) {
            transpose(rectangle);
        }
        if (flipX) {
            mirrorX(rectangle);
        }
        if (flipY) {
            mirrorY(rectangle);
        }
    }

    private void untransformRect(final Rectangle rectangle) {
        // same order as for items above
        if (flipY) {
            mirrorY(rectangle);
        }
        if (flipX) {
            mirrorX(rectangle);
        }
        if (transposed) {
            transpose(rectangle);
        }
    }

    private static void transpose(final Rectangle rectangle) {
        final int temp = rectangle.width;
        rectangle.width = rectangle.height;
        rectangle.height = temp;
        final int temp1 = rectangle.x;
        rectangle.x = rectangle.y;
        rectangle.y = temp1;
    }

    private static void mirrorX(final Rectangle rectangle) {
        rectangle.x = -rectangle.x - rectangle.width;
    }

    private static void mirrorY(final Rectangle rectangle) {
        rectangle.y = -rectangle.y - rectangle.height;
    }

    /**
     * Some components need to be widened to fill their space (e.g. horizontal slider), whereas others need to remain
     * their own size (e.g. button)
     */
    private void placeItems() {

        // snap all items back to their preferred size
        resetItems();

        // start with everything in, then continuously shorten it
        for (final DimensionHistory item : getOrderedItems()) {
            if (item != null && item.isEnabled()) {
                placed.add(item);
                candidates.add(item);
            }
        }

        // ensure the candidates are sorted smallest first
        sortCandidates();

        // shorten all the items that are already too tall/wide as individuals
        for (final DimensionHistory item : new ArrayList<>(candidates)) {
            while (item.isActive() && (item.getWidth() > bounds.width - 2 * horizontalGap || item.getHeight() > bounds.height - 2 * verticalGap)) {
                removeAndMeasure(item);
            }
        }

        int savings = wrapLines();

        // now keep on removing items until everything fits
        boolean allOriginalRemoved;
        for (
                allOriginalRemoved = false; savings > maxArea && candidates.size() > 0; savings -= removeCandidate(true, true)) {
            allOriginalRemoved = true;
        }

        if (allOriginalRemoved) {
            // plus fix up the recalculated lines
            wrapLines();
        }

        // don't allow too many lines
        while (lineStarts.size() > maxLines) {
            final int savings2 = removeCandidate(true, false);
            if (savings2 > 0) {
                wrapLines();
            } else {
                break;
            }
        }

        // remove items until none sticks out below the bounds
        while (candidates.size() > 0 && hasItemBelowBounds()) {
            removeCandidate(true, true);
            wrapLines();
        }

        // we haven't placed a single item?
        if (candidates.size() == 0) {
            placed.clear();
            return;
        }

        // stretch lines as required
        for (int i = 0; i < lineStarts.size(); i++) {
            final int start = lineStarts.get(i);
            int end;
            if (i == lineStarts.size() - 1) {
                end = placed.size() - 1;
            } else {
                end = lineStarts.get(i + 1) - 1;
            }
            stretchLineWidths(start, end);

            if (centered) {
                centerLine(start, end);
            }

            // stretch the heights of buttons too
            stretchButtons(i, start, end);
        }
    }

    private void sortCandidates() {
        // ensure we topple off the smallest item
        Collections.sort(candidates);
    }

    /**
     * Retreats the first suitable candidate by one configuration and, if wanted, advances other items to take up the freed space.
     *
     * @return the area freed
     */
    private int removeCandidate(final boolean wantSaving, final boolean forceRemoval) {

        // mark the most appropriate as the chosen for retreat
        DimensionHistory chosen = null;
        for (final DimensionHistory candidate : candidates) {
            if (forceRemoval || candidate.remaining() > 0) {
                chosen = candidate;
                break;
            }
        }
        if (chosen == null) {
            return 0;
        }

        // measure the change in space that results from retreating
        final Dimension oldSize = chosen.getSize();
        int savings = removeAndMeasure(chosen);

        // take the size of the component after retreating
        final Dimension newSize = chosen.isActive() ? new Dimension(chosen.width + horizontalGap, chosen.height + verticalGap) : new Dimension(0, 0);

        // the change in size caused by the retreat
        final Dimension delta = new Dimension(newSize.width - oldSize.width, newSize.height - oldSize.height);

        if (wantSaving) {
            while (savings > 1) {
                final int save = makeRoom(chosen, savings, delta);
                if (save > 0) {
                    savings -= save;
                } else {
                    break;
                }
            }
        }

        return savings;
    }

    /**
     * Causes excluded or candidate components to be advanced to take up space freed by the retreating item.
     *
     * @param item    the retreating item
     * @param savings how much space was freed
     * @param delta   the change in size available to other items
     * @return the amount of space taken up again
     */
    private int makeRoom(final DimensionHistory item, final int savings, final Dimension delta) {

        // prefer to make room by re-adding an item from the excluded
        int additionalSavings;
        additionalSavings = swapWithCandidate(excluded, item, savings, delta);
        if (additionalSavings > 0) {
            return additionalSavings;
        }

        // otherwise advance a remaining candidate
        additionalSavings = swapWithCandidate(candidates, item, savings, delta);
        if (additionalSavings > 0) {
            return additionalSavings;
        }

        return 0;
    }

    /**
     * Advances the last item of the collection whose growth fits into the given delta
     */
    private int swapWithCandidate(final Collection<DimensionHistory> collection, final DimensionHistory originator, final int savings, final Dimension delta) {

        // try the items of the collection from the end until one can be advanced
        final ArrayList<DimensionHistory> seeds = new ArrayList<>(collection);
        for (int i = seeds.size() - 1; i >= 0; i--) {
            final DimensionHistory seed = seeds.get(i);
            if (seed == originator) {
                continue;
            }

            final int savings2 = measureSavings(seed, delta);
            if (savings2 > 0 && savings2 < savings) {

                // take the size of the component before advancing
                final Dimension oldSize = seed.isActive() ? new Dimension(seed.width + horizontalGap, seed.height + verticalGap) : new Dimension(0, 0);

                untransformItem(seed);
                final boolean advanced = seed.retreat();
                transformItem(seed);
                if (advanced) {
                    // account for the space taken up by this item
                    delta.width += seed.width + horizontalGap - oldSize.width;
                    delta.height += seed.height + verticalGap - oldSize.height;

                    // feed this item back into the pool
                    excluded.remove(seed);
                    candidates.add(seed);
                    sortCandidates();

                    return savings2;
                }
            }
        }

        return 0;
    }

    /**
     * Given a difference in the size available, can the item grow into it?
     */
    private int measureSavings(final DimensionHistory item, final Dimension delta) {

        // if the item is active then it takes up its current size
        untransformItem(item);
        Dimension oldSize = item.isActive() ? item.getSize() : null;

        // the size the item would grow to
        final Dimension newSize = item.previousSize();
        transformItem(item);
        if (newSize == null) {
            return 0;
        }
        newSize.width += horizontalGap;
        newSize.height += verticalGap;

        // an inactive item takes up nothing
        if (oldSize == null) {
            oldSize = new Dimension(0, 0);
        } else {
            oldSize.width += horizontalGap;
            oldSize.height += verticalGap;
        }
        final int deltaWidth = newSize.width - oldSize.width;
        final int deltaHeight = newSize.height - oldSize.height;

        if (deltaWidth + delta.width <= 0 && deltaHeight + delta.height <= 0) {
            if (deltaWidth + delta.width >= 0 && deltaHeight + delta.height >= 0) {
                // makes no net change
                return 0;
            }

            // fits into the available difference
            final int oldArea = oldSize.width * oldSize.height;
            return newSize.width * newSize.height - oldArea;
        }

        // would need more than is available
        return 0;
    }

    /**
     * Retreats the item by one configuration, dropping it from the layout if it cannot retreat any further.
     *
     * @return the area freed
     */
    private int removeAndMeasure(final PositionedSize positioned) {

        // the area we require initially
        final int requiredArea = (positioned.getWidth() + horizontalGap) * (positioned.getHeight() + verticalGap);

        int areaAfterRemoval = 0;
        if (positioned instanceof DimensionHistory) {
            final DimensionHistory item = (DimensionHistory) positioned;
            untransformItem(item);
            final boolean retreated = item.advance();
            transformItem(item);

            // re-sort the remaining items to reflect the new head
            sortCandidates();

            // items that cannot retreat any further drop out of the layout
            if (!retreated) {
                candidates.remove(item);
                excluded.add(item);
                placed.remove(positioned);
            } else {
                areaAfterRemoval = (positioned.getWidth() + horizontalGap) * (positioned.getHeight() + verticalGap);
            }
        } else {
            placed.remove(positioned);
        }
        return requiredArea - areaAfterRemoval;
    }

    /**
     * @return whether any of the currently placed items are below the bottom of the bounds
     */
    private boolean hasItemBelowBounds() {
        for (int i = placed.size() - 1; i >= 0; i--) {
            if (isBelowBounds(placed.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return whether positioned reaches below the bottom of the bounds
     */
    private boolean isBelowBounds(final PositionedSize positioned) {
        return positioned.getY() + positioned.getHeight() + verticalGap > bounds.y + bounds.height;
    }

    /**
     * Positions the placed items in lines, wrapping where needed.
     *
     * @return the area used, including the gaps
     */
    private int wrapLines() {
        // position each component as requested
        int x = bounds.x + horizontalGap;
        final int maxX = bounds.x + bounds.width;
        int y = bounds.y + verticalGap;
        int lineHeight = 0;
        int lineStart = 0;

        int areaUsed = 0;
        lineStarts.clear();
        lineBounds.clear();

        // account for the area of the outer gaps
        areaUsed += horizontalGap * bounds.height + verticalGap * bounds.width - horizontalGap * verticalGap;

        // to display a uniform line height 
        // get the height of the highest component
        // this is not used for wrapping 
        if (uniformLineHeight) {
            for (int i = 0; i < placed.size(); i++) {
                final PositionedSize item = placed.get(i);
                lineHeight = Math.max(lineHeight, item.getHeight());
            }
        }

        // position components, wrapping lines where needed
        for (int i = 0; i < placed.size(); i++) {
            final PositionedSize item = placed.get(i);

            if (wrap) {
                // break lines if too long
                if (x + item.getWidth() + horizontalGap > maxX) {
                    alignLine(lineStart, i - 1, y, lineHeight);
                    lineBounds.add(new Rectangle(bounds.x + horizontalGap, y, x - (bounds.x + horizontalGap) - horizontalGap, lineHeight));
                    lineStart = i;
                    y += lineHeight + verticalGap;
                    // reset the lineheight if the uniform height is not in use
                    if (!uniformLineHeight) {
                        lineHeight = 0;
                    }
                    x = bounds.x + horizontalGap;
                }
            }

            if (lineStart == i) {
                lineStarts.add(new Integer(i));
            }

            item.setX(x);

            x += item.getWidth() + horizontalGap;

            if (!uniformLineHeight) {
                // track the tallest item of the line
                lineHeight = Math.max(lineHeight, item.getHeight());
            }
            areaUsed += (item.getWidth() + horizontalGap) * (item.getHeight() + verticalGap);
        }
        alignLine(lineStart, placed.size() - 1, y, lineHeight);
        lineBounds.add(new Rectangle(bounds.x + horizontalGap, y, x - (bounds.x + horizontalGap) - horizontalGap, lineHeight));

        return areaUsed;
    }

    /**
     * Start is inclusive of end
     */
    private void alignLine(final int start, final int end, final int y, final int height) {
        for (int i = start; i <= end; i++) {
            final PositionedSize item = placed.get(i);
            item.setY(y + (int) Math.floor((height - item.getHeight()) / 2));
        }
    }

    private void stretchButtons(final int lineNo, final int start, final int end) {
        if (end < start) {
            return; // no line
        }
        for (int i = end; i >= start; i--) {
            final PositionedSize item = placed.get(i);
            if (item instanceof DimensionHistory) {
                final DimensionHistory dims = (DimensionHistory) item;
                if (dims.component instanceof AbstractButton) {
                    final Rectangle lineBound = lineBounds.get(lineNo);
                    item.setY(lineBound.y);
                    item.setHeight(lineBound.height);
                }
            }
        }
    }

    /**
     * Expands some items such that they fill out their space: for example, horizontal sliders.
     * Start is inclusive of end.
     */
    private void stretchLineWidths(final int start, final int end) {
        if (end < start) {
            return; // no line
        }

        final PositionedSize lastItem = placed.get(end);
        int excessWidth = bounds.x + bounds.width - (lastItem.getX() + lastItem.getWidth() + horizontalGap);
        if (excessWidth <= 0) {
            return; // no excess
        }

        final ArrayList<PositionedSize> stretchables = new ArrayList<>();

        // count how many components on the line can be stretched
        for (int i = start; i <= end; i++) {
            final PositionedSize item = placed.get(i);
            if (item instanceof DimensionHistory) {
                final DimensionHistory dims = (DimensionHistory) item;
                final Dimension custom = dims.getCustomSize();
                if (custom != null) {
                    // does this item want space?
                    if (custom.width - dims.getWidth() > 0) {
                        stretchables.add(item);
                    }
                }
            }
        }

        // share the space between the stretchable components
        final int[] gains = new int[stretchables.size()];
        int stretchesRemaining = gains.length;
        for (int i = 0; i < gains.length; i++) {
            // determine how much to gain for each component, including lock-step cumulative rounding pattern
            final int thisGain = (int) Math.floor((float) excessWidth / stretchesRemaining);
            final DimensionHistory stretchable = (DimensionHistory) stretchables.get(i);
            final int gain = Math.min(thisGain, stretchable.getCustomSize().width - stretchable.getWidth()); // never beyond the custom width
            stretchesRemaining--;
            excessWidth -= gain;
            gains[i] = gain;
        }

        int xOffset = 0; // cumulative
        for (int i = start; i <= end; i++) {
            final PositionedSize item = placed.get(i);

            item.setX(item.getX() + xOffset);

            if (item instanceof DimensionHistory && ((DimensionHistory) item).getCustomSize() != null) {
                final int index = stretchables.indexOf(item);
                if (index >= 0) {
                    xOffset += gains[index];
                    item.setWidth(item.getWidth() + gains[index]);
                }
            }
        }

        if (excessWidth > 0) {
            // width is left over: shift each locked component and those after it up to the next locked one to the right
            int nextStart = end; // last component of the group not yet shifted
            for (int i = end; i >= start; i--) {
                final PositionedSize item = placed.get(i);
                if (item instanceof DimensionHistory && ((DimensionHistory) item).isLocked()) {

                    for (int j = i; j <= nextStart; j++) {
                        final PositionedSize locked = placed.get(j);
                        locked.setX(locked.getX() + excessWidth);
                    }
                    nextStart = i - 1;
                }
            }
        }
    }

    /**
     * Moves the whole line to the right (so don't call for justified lines)
     */
    private void centerLine(final int start, final int end) {
        if (end < start) {
            return; // no line
        }

        final PositionedSize lastItem = placed.get(end);
        final int excessWidth = bounds.x + bounds.width - (lastItem.getX() + lastItem.getWidth() + horizontalGap);
        final int xOffset = excessWidth / 2;
        if (xOffset <= 0) {
            return; // no excess
        }
        for (int i = start; i <= end; i++) {
            final PositionedSize item = placed.get(i);
            item.setX(item.getX() + xOffset);
        }
    }

    /**
     * Computes the area limits and snaps all items back to their initial configuration
     */
    private void resetItems() {
        area = (float) bounds.width * bounds.height;
        maxArea = (int) Math.min(Math.ceil(area * ratio), 2.147483647E09);
        placed.clear();
        excluded.clear();
        candidates.clear();
        for (final DimensionHistory item : getOrderedItems()) {
            untransformItem(item);
            item.reset();
            transformItem(item);
        }
    }

    public void printDebug() {
        System.err.println(debugLabels[8]);
        System.err.println(debugLabels[15] + bounds.x + debugLabels[0] + bounds.y + debugLabels[3] + bounds.width + "" + bounds.height);
        System.err.println(debugLabels[4] + ratio);
        System.err.print(debugLabels[16]);
        if (mode == 3) {
            System.err.println(debugLabels[1]);
        }
        if (mode == 4) {
            System.err.println(debugLabels[12]);
        }
        if (mode == 1) {
            System.err.println(debugLabels[17]);
        }
        if (mode == 2) {
            System.err.println(debugLabels[13]);
        }
        System.err.println(debugLabels[21] + (!vertical ? debugLabels[14] : debugLabels[5]));
        System.err.println(debugLabels[2] + horizontalGap + debugLabels[6] + verticalGap);
        printCollection(placed, debugLabels[18], debugLabels[20]);
        printCollection(excluded, debugLabels[7], debugLabels[10]);
        System.err.println(debugLabels[9]);
    }

    private void printCollection(final Collection center, final String leftBorder, final String leftBorderEnd) {
        if (center.size() == 0) {
            System.err.println(leftBorder + leftBorderEnd + debugLabels[19]);
        } else {
            System.err.println(leftBorder + leftBorderEnd + "");
            final Iterator singletons = center.iterator();
            while (singletons.hasNext()) {
                final PositionedSize positioned = (PositionedSize) singletons.next();
                positioned.logState(leftBorder + debugLabels[7]);
            }
        }
    }

    private static final String[] debugLabels;

    // decode the debug labels
    static {
        final String[] labels = new String[22];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        int chunkLength = '\u0002';
        int key = 44;
        boolean lastBlock = false;
        int pos = -1;
        if (data.length() != 0) while (true) {
            pos++;
            final char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do {
                final int mask;
                switch (j % 7) {
                    case 0:
                        mask = 88;
                        break;
                    case 1:
                        mask = 53;
                        break;
                    case 2:
                        mask = 94;
                        break;
                    case 3:
                        mask = 100;
                        break;
                    case 4:
                        mask = 57;
                        break;
                    case 5:
                        mask = 123;
                        break;
                    default:
                        mask = 38;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            labels[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            if (lastBlock) {
                break;
            }
            data = "";
            dataLength = ""
                    .length();
            chunkLength = '\u000e';
            key = 3;
            pos = -1;
            lastBlock = true;
        }
        debugLabels = labels;
    }

}
