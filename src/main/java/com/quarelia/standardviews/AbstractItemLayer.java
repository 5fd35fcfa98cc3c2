/*
 * Keeps a chart layer's items in two ordered lists, one for painting and one for hit testing, plus
 * a map from each data item to its layer item, and builds label painters from that map. layoutAt
 * empties the lists and append or prepend refill them; paintTo, findItemAt and getShape then read
 * them, with later items painted on top and searched first. The hover label (getBoundsAt,
 * paintBackground) and overlay labels (setItems, paintOverlay) are painters built by
 * createItemPainter from a mapped item's shape. overlaps and isSelectable flip the items' active
 * state and drop the cached union shape so that getShape rebuilds it. A selection panel must be
 * set before many methods run, because they read its mode, transforms and data set.
 */
package com.quarelia.standardviews;

import com.quarelia.ArcGeometry;
import com.quarelia.ColorStyle;
import com.quarelia.util.Messages;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

/**
 * Base chart layer that keeps the painted and hit-testable items of a view,
 * their overlay painters and the painter of the item under the mouse.
 */
public abstract class AbstractItemLayer implements ChartView2 {

    /**
     * Pixel gap used by the four gap borders below, on the sides each one names.
     */
    private final static int GAP = 2;

    protected static final Border emptyBorder = BorderFactory.createEmptyBorder();

    protected static final Border bottomGapBorder = BorderFactory.createEmptyBorder(0, 0, GAP, 0);
    protected static final Border topGapBorder = BorderFactory.createEmptyBorder(GAP, 0, 0, 0);
    protected static final Border verticalGapBorder = BorderFactory.createEmptyBorder(GAP, 0, GAP, 0);
    protected static final Border horizontalGapBorder = BorderFactory.createEmptyBorder(0, GAP, 0, GAP);

    /**
     * Source-over composite at 20% alpha; highlightComposite below is the same at 15%.
     */
    public static final Composite dimComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.2f);

    public static final int HANDLE_SIZE = 3;

    protected static final AlphaComposite highlightComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.15f);

    /**
     * Panel that supplies the display mode, the forward and inverse transforms, the content
     * bounds, the scale and the data set; it is null until setSelection is called.
     */
    StandardViewPanel2 selection;

    /**
     * Every added item in paint order: index 0 is painted first (bottom) and the last entry is
     * painted on top and tried first by findItemAt.
     */
    private ArrayList paintItems = new ArrayList();
    /**
     * Subset of paintItems with a non-null data item that reported isHittable when added, kept in
     * the same relative order; overlaps and getShape work from this list.
     */
    private ArrayList hitItems = new ArrayList();
    /**
     * Maps a data item to the mapped layer item whose shape its label painters use; a later mapped
     * item for the same data item replaces the earlier entry.
     */
    private HashMap itemPainters = new HashMap();
    /**
     * Label painters drawn by paintOverlay; null means nothing to draw.
     */
    private Decoration overlays[];
    /**
     * Union of hit item shapes in item coordinates, built lazily by getShape; it is set to null
     * whenever layout or active states change so the next call rebuilds it.
     */
    private Shape cachedShape;
    /**
     * Written by setEnabled and read only by hasData.
     */
    private boolean interactive;
    /**
     * Label painter for the item under the mouse, replaced on every getBoundsAt call and drawn by
     * paintBackground.
     */
    private Decoration hoverItem;

    public AbstractItemLayer() {}

    public ArrayList getPaintItems() {
        return paintItems;
    }

    public ArrayList getHitItems() {
        return hitItems;
    }

    @Override
    public List collectRects(List buffer) {
        ArrayList measured = new ArrayList(paintItems.size());
        for (Iterator it = paintItems.iterator(); it.hasNext();) {
            LayerItem item = (LayerItem) it.next();
            if (item.getItem() != null && item.getGeometry() != null) {
                measured.add(item);
            }
        }
        return new BoundsAggregator(this, measured, false).collect(buffer);
    }

    @Override
    public void setSelection(StandardViewPanel2 selection) {
        this.selection = selection;
    }

    @Override
    public StandardViewPanel2 getSelection() {
        return selection;
    }

    @Override
    public void layoutAt(Dimension viewSize, int layoutMode, ItemSelection range, boolean isLayoutOnResize) {
        // Starts each layout from nothing: the lists, the map and the overlays are emptied, and
        // dropping cachedShape makes getShape rebuild from the new items.
        clearItems();
        overlays = null;
        cachedShape = null;
    }

    protected void clearItems() {
        paintItems.clear();
        hitItems.clear();
        itemPainters.clear();
    }

    @Override
    public void prepareLayout(Dimension viewSize, int layoutMode, ItemSelection range) {}

    /**
     * Replaces the whole overlay array with one label painter per given item, drawn at the item's
     * shape with its own label in the default color. Items for which createItemPainter gives null
     * (small mode, or no mapped layer item) are dropped, so the array can be shorter than the
     * input; a null argument leaves no overlays.
     */
    @Override
    public void setItems(Measure2 items[]) {
        boolean flag = AbstractItemLayer.getFlag();

        Decoration overlays[] = null;
        if (items != null) {
            ArrayList painters = new ArrayList(items.length);
            for (int i = 0; i < items.length; i++) {
                Decoration painter = createItemPainter(null, items[i], items[i].getLabel(), ColorStyle.defaultColor);
                if (painter != null) {
                    painters.add(painter);
                }
                if (flag) {
                    break;
                }
            }
            overlays = (Decoration[]) painters.toArray(new Decoration[painters.size()]);
        }
        this.overlays = overlays;
    }

    /**
     * Returns null in the small standard mode, for a null item, and for an item that has no mapped
     * layer item. Otherwise the painter is placed by that layer item's shape, so an item only gets
     * labels once a mapped layer item for it has been added.
     */
    public final Decoration createItemPainter(Point location, Measure2 item, String value, Color colors) {
        if (selection.getMode() == PanelLayout.STANDARD_SMALL) {
            return null;
        }
        if (item == null) {
            return null;
        }
        LayerItem layerItem = (LayerItem) itemPainters.get(item);
        if (layerItem == null) {
            return null;
        }

        Shape shape = layerItem.getShape();

        // With no text given, the data set's formatting of the item is used, as the hover path in
        // getBoundsAt does.
        if (value == null) {
            value = getSelection().getDataSet().formatItem(item);
        }

        return createPainter(location, shape, value, colors);
    }

    /**
     * Only the x of a given location reaches the label; with no location the label is placed from
     * the shape alone.
     */
    protected Decoration createPainter(Point location, Shape shape, String label, Color color) {
        if (location == null) {
            return new ValueLabel(this, shape, label, color);
        } else {
            return new ValueLabel(this, location.x, shape, label, color);
        }
    }

    /**
     * Adds one item to the paint list, and also to the hit list and the painter map when it
     * qualifies. Prepending puts it at index 0, so it is painted under everything added before and
     * found last by findItemAt.
     */
    private void addItem(LayerItem item, boolean prepend) {
        boolean flag = AbstractItemLayer.getFlag();

        if (prepend) {
            paintItems.add(0, item);
            if (flag) {
                paintItems.add(item);
            }
        } else {
            paintItems.add(item);
        }
        // Items without a data item are painted only: they are never hit-tested, mapped or
        // labelled.
        if (item.getItem() == null) {
            return;
        }

        if (item.isHittable()) {
            if (prepend) {
                hitItems.add(0, item);
                if (flag) {
                    hitItems.add(item);
                }
            } else {
                hitItems.add(item);
            }
        }

        // A mapped item becomes the source of label shapes for its data item.
        if (item.isMapped()) {
            itemPainters.put(item.getItem(), item);

            // Labelled items also get an overlay painter
            if (item.getItem().isLabelled()) {
                // setItems replaces the whole overlay array, so afterwards the overlays hold only
                // this item's label painter.
                setItems(new Measure2[] {
                    item.getItem()
                });
            }
        }
    }

    public void append(LayerItem item) {
        addItem(item, false);
    }

    public void prepend(LayerItem item) {
        addItem(item, true);
    }

    /**
     * Moves the item to the end of paintItems, so it is painted last and found first, and likewise
     * moves it to the end of hitItems if it is hittable and has a data item. The item stays in
     * both lists.
     */
    protected void removeItem(LayerItem item) {
        boolean flag = AbstractItemLayer.getFlag();
        // indexOf gives -1 for an item that is not in the list, and remove(-1) then throws
        // IndexOutOfBoundsException.
        item = (LayerItem) paintItems.remove(paintItems.indexOf(item));
        if (item != null) {
            paintItems.add(item);
            if (flag) {
                return;
            }
            if (!item.isHittable()) {
                return;
            }
            if (item.getItem() == null) {
                return;
            }
            item = (LayerItem) hitItems.remove(hitItems.indexOf(item));
            if (item != null) {
                hitItems.add(item);
            }
        }
    }

    /**
     * Paints in list order, so later items cover earlier ones.
     */
    @Override
    public void paintTo(Graphics g) {
        boolean flag = AbstractItemLayer.getFlag();
        Iterator i = paintItems.iterator();
        while (i.hasNext()) {
            LayerItem item = (LayerItem) i.next();
            item.paint(g);
            if (flag) {
                return;
            }
        }
    }

    /**
     * Draws the label painters installed by setItems; the cast requires a Graphics2D.
     */
    @Override
    public void paintOverlay(Graphics g) {
        boolean flag = AbstractItemLayer.getFlag();
        Graphics2D g2 = (Graphics2D) g;

        if (overlays != null) {
            for (int i = 0; i < overlays.length; i++) {
                overlays[i].paint(g2);
                if (flag) {
                    break;
                }
            }
        }
    }

    // ################################ LEGEND / INTERACTION #################################

    protected boolean intersects2(Shape shape1, Shape shape2) {

        // Intersect areas
        Area area1 = new Area(shape1);

        // Area drops zero-area outlines such as lines, so those shapes never count as
        // intersecting.
        area1.intersect(new Area(shape2));
        return !area1.isEmpty();
    }

    /**
     * m and x are not used: the shape is mapped from screen space into item space by the panel's
     * inverse transform alone.
     */
    protected Shape transformShape(Shape shape, int m, int x) {
        return selection.getInverseTransform().createTransformedShape(shape);
    }

    protected Shape toViewShape(Shape shape) {
        return transformShape(shape, selection.getContentBounds().x, selection.getContentBounds().y);
    }

    /**
     * Activates every hit item whose shape meets viewBounds, and deactivates those that meet
     * selectBounds but not viewBounds, with both shapes first mapped to item space. Returns true
     * only if one of these first-pass changes altered an item's active state; any change made by
     * the range pass below is not counted.
     */
    @Override
    public boolean overlaps(Shape selectBounds, Shape viewBounds) {
        boolean flag = AbstractItemLayer.getFlag();

        Shape viewSelectShape = toViewShape(viewBounds);
        Shape viewHoverShape = (selectBounds != null) ? toViewShape(selectBounds) : null;

        boolean needsRepaint = false;
        Measure2 minItem = null;
        Measure2 toItem = null;
        Measure2 maxItem = null;
        boolean rangeStartsAtMax = false;

        Iterator it = hitItems.iterator();
        while (it.hasNext()) {

            LayerItem layerItem = (LayerItem) it.next();
            Measure2 item = layerItem.getItem();

            // The shapes are tested in hitItems order. minItem is the first tracked item,
            // rangeStartsAtMax records whether it was activated, toItem is the first later item
            // whose new state is the opposite, and maxItem is the last one tracked.
            boolean inSelection = intersects2(viewSelectShape, layerItem.getShape());
            if (inSelection) {
                if (!item.isActive()) {
                    needsRepaint = true;
                }
                item.setActive(true);
                // Inclusive-max items still change state but are kept out of the range bounds.
                if (item.isInclusiveMax()) {
                    continue;
                }
                // Track the first item, the first item whose state differs from it, and the last item
                if (minItem == null) {
                    minItem = item;
                    rangeStartsAtMax = true;
                } else if (!rangeStartsAtMax && toItem == null) {
                    toItem = item;
                }
                maxItem = item;
            }
            // A hover match on an item that has already been activated in this pass is ignored, so
            // selection wins over hover.
            if ((!inSelection || flag) && viewHoverShape != null && intersects2(viewHoverShape, layerItem.getShape())) {
                if (item.isActive()) {
                    needsRepaint = true;
                }
                item.setActive(false);
                if (item.isInclusiveMax()) {
                    continue;
                }
                if (minItem == null) {
                    minItem = item;
                    rangeStartsAtMax = false;
                } else if (rangeStartsAtMax && toItem == null) {
                    toItem = item;
                }
                maxItem = item;
            }

            if (flag) {
                break;
            }
        }

        // Applies the states across the data set from minItem up to maxItem: items before toItem
        // get minItem's state and items from toItem on get the opposite. Example: A and B
        // activated and C deactivated gives min A, to C, max B then C, so A and B are set true and
        // C false. It stops at maxItem or at the end of the iterator, and runs only when
        // isMultiSelect returns true, which this class never does.
        if (minItem != null && isMultiSelect()) {
            Iterator rangeItems = selection.getDataSet().iteratorFrom(minItem);
            while (rangeItems.hasNext()) {
                Measure2 item = (Measure2) rangeItems.next();
                if (item == toItem) {
                    rangeStartsAtMax = !rangeStartsAtMax;
                }
                item.setActive(rangeStartsAtMax);
                if (item == maxItem || flag) {
                    break;
                }
            }
        }

        // A changed selection changes which shapes getShape should reflect, so the cache is
        // dropped.
        if (needsRepaint) {
            cachedShape = null;
        }
        return needsRepaint;
    }

    @Override
    public boolean containsPoint(Point point) {
        return isSelectable(getItemAtPoint(point));
    }

    /**
     * Despite the name, this changes the item's state: with data present it toggles the item;
     * otherwise it activates an inactive item, and an item that is already active is passed to the
     * data set's selectRun. It returns false only for a null item or when selectRun declines, and
     * clears the cached shape on every true result.
     */
    @Override
    public boolean isSelectable(Measure2 item) {
        boolean flag = AbstractItemLayer.getFlag();
        if (item == null) {
            return false;
        }
        boolean updated = false;
        // With data present the item is toggled every time, so a second click on the same item
        // deactivates it.
        if (!selection.isDataEmpty()) {
            item.setActive(!item.isActive());
            updated = !flag;
        }
        if (!updated && !item.isActive()) {
            item.setActive(true);
            updated = !flag;
        }
        if (!updated && !selection.getDataSet().selectRun(item)) {
            return false;
        }
        cachedShape = null;
        return true;
    }

    /**
     * Returns null when no layout has produced an inverse transform yet or when the point is null.
     * Otherwise it returns the last pickable item in the list that hits the point, after the point
     * has been mapped into item coordinates.
     */
    protected final LayerItem findItemAt(Point point, List items) {
        boolean flag = AbstractItemLayer.getFlag();

        if (selection.getInverseTransform() == null) {
            return null;
        }

        if (point == null) {
            return null;
        }

        Point2D pointXY = selection.getInverseTransform().transform(point, null);

        // Topmost items are last, so search backwards
        for (ListIterator iter = items.listIterator(items.size()); iter.hasPrevious();) {
            LayerItem item = (LayerItem) iter.previous();
            if (item.isPickable() && item.hits(pointXY)) {
                return item;
            }
            if (flag) {
                return null;
            }
        }
        return null;
    }

    @Override
    public final Measure2 getItemAtPoint(Point point) {
        // Searches paintItems rather than hitItems, so a pickable decorative item on top yields
        // null and hides any data item beneath it.
        LayerItem layerItem = findItemAt(point, paintItems);
        if (layerItem == null) {
            return null;
        }
        return layerItem.getItem();
    }

    @Override
    public Rectangle getLabelBounds(Rectangle labelBounds, Object object) {
        return labelBounds;
    }

    @Override
    public Object getItemAt(Rectangle r) {
        return r;
    }

    @Override
    public final Shape getClipShape() {
        return getShape(true);
    }

    /**
     * The union is cached in item coordinates; passing true maps a fresh copy to screen space with
     * the forward transform.
     */
    @Override
    public final Shape getShape(boolean isTransformed) {

        if (cachedShape == null) {
            cachedShape = new Area(unionShapes(hitItems));
        }

        if (isTransformed) {
            return selection.getTransform().createTransformedShape(cachedShape);
        } else {
            // This is the cached Area itself, so a caller that modifies it changes the cache until
            // the next invalidation.
            return cachedShape;
        }
    }

    /**
     * Merges the shapes of adjacent pickable items and returns the union of all merged shapes.
     */
    protected final Shape unionShapes(List items) {

        List shapes = new ArrayList();
        Shape currentShape = null;
        boolean flag = AbstractItemLayer.getFlag();

        Iterator it = items.iterator();
        while (it.hasNext()) {

            LayerItem layerItem = (LayerItem) it.next();
            // Only pickable, unionable items contribute; the others neither join nor break a run.
            if (layerItem.isPickable() && layerItem.isUnionable()) {

                Shape shape = layerItem.getShape();

                // The first shape is cloned because extendShape grows the accumulator in place,
                // which would otherwise resize the layer item's own shape.
                if (currentShape == null) {
                    currentShape = copyShape(shape);
                    if (!flag) {
                        continue;
                    }
                }
                // A touching or overlapping shape widens the current run instead of starting a new
                // one.
                if (isAdjacent(currentShape, shape)) {
                    extendShape(currentShape, shape);
                    if (!flag) {
                        continue;
                    }
                }

                // A gap closes the current run and this shape starts the next.
                shapes.add(currentShape);

                currentShape = copyShape(shape);
            }

            if (flag) {
                break;
            }
        }
        // Only this last run goes through finishShape before being stored.
        if (currentShape != null) {
            shapes.add(finishShape(currentShape));
        }

        // Hook that lets subclasses see the merged runs before they are combined into one area.
        onItemsChanged(shapes);

        Area area = new Area();
        it = shapes.iterator();
        while (it.hasNext()) {
            Shape shape = (Shape) it.next();
            area.add(new Area(shape));
            if (flag) {
                break;
            }
        }
        return area;
    }

    /**
     * Works only for Rectangle2D shapes (anything else throws ClassCastException); subclasses with
     * other shapes must override this and the two methods below.
     */
    protected Shape copyShape(Shape shape) {
        return (Shape) ((Rectangle2D) shape).clone();
    }

    /**
     * Measures the gap from the accumulator's right edge to the shape's left edge. Example:
     * accumulator x=0 width 10 and shape x=10.3 give 0.3, which is adjacent; a shape at x=20 gives
     * 10, which is not. A negative gap (overlap) also counts.
     */
    protected boolean isAdjacent(Shape accum, Shape shape) {
        Rectangle2D accumRect = (Rectangle2D) accum;
        Rectangle2D shapeRect = (Rectangle2D) shape;

        double distance = shapeRect.getX() - accumRect.getX() - accumRect.getWidth();
        return distance <= 0.5;
    }

    /**
     * Moves the right edge to the shape's right edge while keeping the accumulator's x, y and
     * height, so the run's vertical extent comes from its first shape. Example: 0 plus 10 followed
     * by 10.3 plus 5 gives width 15.3.
     */
    protected void extendShape(Shape accum, Shape shape) {
        Rectangle2D accumRect = (Rectangle2D) accum;
        Rectangle2D shapeRect = (Rectangle2D) shape;
        accumRect.setRect(accumRect.getX(),
                          accumRect.getY(),
                          shapeRect.getX() + shapeRect.getWidth() - accumRect.getX(),
                          accumRect.getHeight());
    }

    protected Shape finishShape(Shape shape) {
        return shape;
    }

    protected void onItemsChanged(List shapes) {}

    /**
     * Maps offset within min to max onto 0 to destinationMax pixels, with gap insets chosen by
     * what the scale's scaleToPixel returns. Example with destinationMax 100, gap 5, gap2 0 and a
     * fraction of 0.5: for 1 it is 5 + round(47.5) = 53, for -1 it is round(47.5) - 5 = 43, and
     * otherwise round(50.0) = 50.
     */
    private int computeOffset(double offset, double min, double max, int destinationMax, int gap, int gap2) {
        switch (selection.getScale().scaleToPixel(min, max)) {
            case -1:
                return Math.round(interpolate(offset, min, max) * (destinationMax - gap)) - gap - gap2;
            case 1:
                return gap + Math.round(interpolate(offset, min, max) * (destinationMax - gap - gap2));
            default:
                return Math.round(interpolate(offset, min, max) * destinationMax);
        }
    }

    public int computeOffset(double offset, double min, double max, int destinationMax, int gap) {
        return computeOffset(offset, min, max, destinationMax, gap, 0);
    }

    public int computeOffset(double offset, double min, double max, int destinationMax) {
        // The default inset is 5 pixels with no second gap.
        return computeOffset(offset, min, max, destinationMax, 5);
    }

    /**
     * Fraction of offset within the min to max range as the scale computes it; computeOffset
     * multiplies this by the pixel span.
     */
    public float interpolate(double offset, double min, double max) {
        return selection.getScale().scaleToFloat(offset, min, max);
    }

    public int scaleValue(double offset, double max, int destinationMax) {
        return selection.getScale().scaleToInt(offset, max, destinationMax);
    }

    /**
     * The message template comes from the strings table decoded in the static initializer and is
     * filled with the number of painted items.
     */
    @Override
    public String toString() {
        return Messages.format(strings[0], new Object[] {
            Integer.valueOf(paintItems.size())
        });
    }

    @Override
    public boolean supportsType(Class clazz) {
        return false;
    }

    @Override
    public LabelRenderer getRenderer() {
        return null;
    }

    /**
     * Stays false even after setEnabled(true); that setting is reported through hasData instead.
     */
    @Override
    public boolean isInteractive() {
        return false;
    }

    public boolean isMultiSelect() {
        return false;
    }

    @Override
    public int countLabelsIn(Rectangle r) {
        return 0;
    }

    @Override
    public int countItemsIn(Rectangle r) {
        return 0;
    }

    @Override
    public boolean isAnimated() {
        return false;
    }

    @Override
    public Border getBorder() {
        return emptyBorder;
    }

    @Override
    public boolean hasLegend() {
        return true;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public ToggleItem[] getAxes() {
        return null;
    }

    /**
     * Iterates the live hit list, so removing through the iterator also removes the item from hit
     * testing.
     */
    protected Iterator hitIterator() {
        return this.hitItems.iterator();
    }

    @Override
    public Object getValueAt(int x, int y, double azimuth, WeightedValue fontSize) {
        // Every call throws; the message appends a decoded string to the runtime class name.
        throw new UnsupportedOperationException(getClass().getName() + strings[1]);
    }

    // ################################ ChartView2 #################################

    @Override
    public List filterItems(List list) {
        // The filter is given the hit list, so only hittable data items are considered.
        return new ItemListFilter(this, hitItems, false).apply(list);
    }

    @Override
    public Shape computeShape(Point p0, Point p1, Rectangle bounds) {
        return ArcGeometry.clipRect(p0, p1, bounds);
    }

    @Override
    public Rectangle getBoundsRect() {
        return getSelection().getContentBounds();
    }

    @Override
    public void update() {}

    @Override
    public boolean isEmpty() {
        return true;
    }

    /**
     * Only hasData reads this value; it does not affect painting or hit testing here.
     */
    @Override
    public void setEnabled(boolean isEnabled) {
        this.interactive = isEnabled;
    }

    @Override
    public boolean hasData() {
        return interactive;
    }

    /** Whether the layer's tooltips are locked on (the view menu's lock item). */
    private boolean tooltipsLocked;

    @Override
    public boolean isTooltips() {
        return tooltipsLocked;
    }

    @Override
    public void setTooltipsEnabled(boolean enabled) {
        this.tooltipsLocked = enabled;
    }

    protected float measureMin(WeightedValue fontSize) {
        return selection.getRoundedValue(fontSize);
    }

    protected float measureMax(WeightedValue fontSize) {
        return selection.getPositionFor(fontSize);
    }

    /**
     * A null point clears the hover label. Otherwise it builds an accent-colored label at the
     * point's x for the item under it and returns that label's bounds, or null when there is no
     * labelable item there (which also clears the hover label).
     */
    @Override
    public Rectangle getBoundsAt(Point point) {
        if (point == null) {
            hoverItem = null;
            return null;
        }
        hoverItem = createItemPainter(point, getItemAtPoint(point), null, ColorStyle.accentColor);
        if (hoverItem == null) {
            return null;
        }
        return hoverItem.getBounds7();
    }

    /**
     * Draws the hover label set by the last getBoundsAt call, if there is one.
     */
    @Override
    public void paintBackground(Graphics g) {

        if (hoverItem != null) {
            hoverItem.paint((Graphics2D) g);
        }
    }

    // String constants

    private static boolean flag;

    private static final String strings[];

    /**
     * Static, so it is shared by every layer; the static initializer sets it to false, and while
     * it is true most loops here stop after their first element.
     */
    public static void setFlag(boolean b) {
        flag = b;
    }

    public static boolean getFlag() {
        return flag;
    }

    public static boolean isNotFlagged() {
        return !getFlag();
    }

    static {
        String data = ""; //$NON-NLS-1$
        String[] decoded = new String[2];
        int stringIndex = 0;
        int dataLength = data.length();
        int length = '\n';

        setFlag(false);
        // Each chunk is preceded by its length character; the first length is fixed
        int offset = -1;
        // offset starts at -1 so that the increment lands on 0 for the first chunk; for each later
        // chunk the increment skips past the length character read at the end of the previous
        // step.
        if (data.length() != 0) while (true) {
            offset++;
            char encrypted[] = data.substring(offset, offset + length).toCharArray();
            int itemIndex = 0;
            do {
                // Each character is XORed with a key that repeats every seven positions, counted
                // from the start of its chunk.
                encrypted[itemIndex] = (char) (encrypted[itemIndex] ^ (96 ^ (itemIndex % 7 == 0 ? 33 : itemIndex % 7 == 1 ? 76 : itemIndex % 7 == 2 ? 6 : itemIndex % 7 == 3 ? 93 : itemIndex % 7 == 4 ? 5 : itemIndex % 7 == 5 ? 127 : 21)));
                itemIndex++;
            } while (itemIndex < encrypted.length);
            decoded[stringIndex++] = new String(encrypted).intern();
            offset += length;
            if (offset >= dataLength) {
                break;
            }
            // The character just after a chunk gives the length of the next chunk; more than two
            // chunks would overflow the decoded array.
            length = data.charAt(offset);
        }
        strings = decoded;
    }
}
