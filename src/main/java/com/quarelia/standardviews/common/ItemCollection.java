/*
 * Keeps the plotted items of a view, reports which of them lie under a point or inside a region,
 * and follows the owner's links to find items joined to a given set. setItems stores the items and
 * records whether any is a CompositeGroup. placeLabels first draws each item shape into the plot
 * overlay and then asks that overlay, as a LabelRenderer, for each item's caption. computeBounds
 * turns the item positions and painter sizes into padded plot bounds. The invalid flag is set by
 * invalidate() and cleared by setItems and reload().
 */
package com.quarelia.standardviews.common;

import com.quarelia.WrappedText;
import com.quarelia.bean.Bean;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

public class ItemCollection extends ItemRenderer {
    
    /**
     * Set by setItems when a CompositeGroup is found among the items, and read through
     * getHasGroups.
     */
    private boolean hasGroups;
    /** Whether the items changed since they were last set or loaded (see {@link #invalidate()}). */
    private boolean invalid;
    /**
     * Assigned once by the static initializer and handed to the superclass constructor as this
     * collection's name.
     */
    private static final String collectionName;

    public ItemCollection(AbstractStandardView owner, CollationElementStream rc) {
        super(owner, collectionName, rc);
    }

    /** The view state that owns the items (and their links). */
    @Override
    protected CollationElementStream getOwner() {
        return (CollationElementStream) super.getOwner();
    }

    public boolean getHasGroups() {
        return hasGroups;
    }

    @Override
    public void setItems(Collection items) {
        // The superclass stores the items first, so the scan below reads the new list through
        // getItems.
        super.setItems(items);
        invalid = false;
        Bean[] beans = PointElement.getDefaultItems();
        ArrayList list = getItems();
        hasGroups = false;
        int i = 0;
        while (i < list.size()) {
            ReportField item = (ReportField) list.get(i);
            if (item instanceof CompositeGroup) {
                hasGroups = true;
                // One group is enough to set the flag, so the scan can stop at the first group it
                // finds.
                if (beans == null) {return;}
            }
            ++i;
            if (beans != null) {break;}
        }
    }

    @Override
    public ReportField findItemAt(Point p, boolean requireVisible) {
        ReportField found = null;
        ArrayList list = getItems();
        int i = list.size() - 1;
        while (i >= 0) {
            ReportField item = (ReportField) list.get(i);
            if (item.createPainter() != null && item.createPainter().getShape().getBounds().contains(p)) {
                found = item;
                break;
            }
            --i;
        }
        return found;
    }

    @Override
    public ArrayList findItemsIn(Shape region, boolean onlyVisible) {
        Bean[] beans = PointElement.getDefaultItems();
        ArrayList found = new ArrayList();
        ArrayList list = getItems();
        int i = list.size() - 1;
        while (i >= 0) {
            ReportField item = (ReportField) list.get(i);
            if (item.createPainter() != null && region.intersects(item.createPainter().getShape().getBounds())) {
                found.add(item);
            }
            --i;
            if (beans != null) {break;}
        }
        return found;
    }

    /**
     * Reads the links kept by the owner and collects the far end of a link that touches the given
     * items in either direction. A HashSet holds the result, so an item reached by several links
     * appears once. An item linked to itself is added as well.
     */
    public Collection getConnected(Collection items) {
        HashSet connected = new HashSet();
        Bean[] beans = PointElement.getDefaultItems();
        ArrayList repElts = getOwner().links.getItems();
        int i = 0;
        while (i < repElts.size()) {
            DiagramElement repElt = (DiagramElement) repElts.get(i);
            if (items.contains(repElt.from)) {
                connected.add(repElt.to);
            }
            if (items.contains(repElt.to)) {
                connected.add(repElt.from);
            }
            ++i;
            if (beans != null) {break;}
        }
        return connected;
    }

    /**
     * Despite the name, this returns the from end of a link whose to end is among the items: for a
     * link A to B with items {B}, the result is {A}.
     */
    public Collection getTargets(Collection items) {
        Bean[] beans = PointElement.getDefaultItems();
        HashSet targets = new HashSet();
        ArrayList repElts = getOwner().links.getItems();
        int i = 0;
        while (i < repElts.size()) {
            DiagramElement repElt = (DiagramElement) repElts.get(i);
            if (items.contains(repElt.to)) {
                targets.add(repElt.from);
            }
            ++i;
            if (beans != null) {break;}
        }
        return targets;
    }

    /**
     * Returns the to end of a link whose from end is among the items: for a link A to B with items
     * {A}, the result is {B}.
     */
    public Collection getSources(Collection items) {
        Bean[] beans = PointElement.getDefaultItems();
        HashSet sources = new HashSet();
        ArrayList repElts = getOwner().links.getItems();
        int i = 0;
        while (i < repElts.size()) {
            DiagramElement repElt = (DiagramElement) repElts.get(i);
            if (items.contains(repElt.from)) {
                sources.add(repElt.to);
            }
            ++i;
            if (beans != null) {break;}
        }
        return sources;
    }

    /**
     * Follows getSources step by step and joins all the results. With links A to B and B to C,
     * items {A} give {B}, then {C}, and the result is {B, C}. The recursion ends once a step
     * yields no items.
     */
    public Collection getAllConnected(Collection items) {
        HashSet set = new HashSet();
        Collection sources = getSources(items);
        if (sources.size() > 0) {
            set.addAll(sources);
            set.addAll(getAllConnected(sources));
        }
        return set;
    }

    @Override
    public void placeLabels() {
        Bean[] beans = PointElement.getDefaultItems();
        // Nothing is placed unless this collection has labels and the view settings ask for them.
        if (hasLabels && getPlot().context.getSettings().showLabels()) {
            ArrayList list = getItems();
            int i = 0;
            // The item shapes go into the overlay before any label is created, so the second pass
            // fits labels against them.
            while (i < list.size()) {
                PointElement item = (PointElement) list.get(i);
                if (item.createPainter() != null) {
                    getPlot().overlay.draw(item.createPainter().getShape(), item);
                }
                ++i;
                if (beans != null) {break;}
            }
            i = 0;
            while (i < list.size()) {
                PointElement item = (PointElement) list.get(i);
                // The overlay must be a LabelRenderer for this cast to hold. createLabel may
                // return null, and that null is set as the caption.
                WrappedText label = ((LabelRenderer) getPlot().overlay).createLabel(item);
                item.createPainter().setCaption(label);
                ++i;
                if (beans != null) {break;}
            }
        }
    }

    /** The items moved or changed style: their labels are placed again. */
    public void invalidate() {
        invalid = true;
        PendingUpdates.mark();
        resetPlacements();
    }

    /** Whether the items were invalidated and not set or loaded again since. */
    public boolean isInvalid() {
        return invalid;
    }

    /** The data of the items was loaded again: their labels are made again. */
    public void reload() {
        invalid = false;
        resetLabels();
    }

    /**
     * Sets the bounds to the range of item positions plus room for the widest and tallest painter
     * shape and a 20-pixel margin, with pixel sizes turned into plot units by the ratio of span to
     * component size. maxw and maxh start at 1, so that is their smallest value. Example: x from 0
     * to 200, widest shape 40, component width 400: padx is 200 plus 40*200/400, giving 220;
     * scaleX is 0.55; padw is 22, so x runs from -11 to 211; the margin of 11 widens it to
     * -22..222.
     */
    public void computeBounds() {
        Bean[] beans = PointElement.getDefaultItems();
        double minx = Double.MAX_VALUE, maxx = -Double.MAX_VALUE, miny = Double.MAX_VALUE, maxy = -Double.MAX_VALUE;
        double maxw = 1, maxh = 1;

        ArrayList items = getItems();
        int i = 0;
        while (i < items.size()) {
            PointElement item = (PointElement) items.get(i);
            minx = Math.min(item.getX(), minx);
            miny = Math.min(item.getY(), miny);
            maxx = Math.max(item.getX(), maxx);
            maxy = Math.max(item.getY(), maxy);
            Rectangle b = item.createPainter().getShape().getBounds();
            maxw = Math.max(b.width, maxw);
            maxh = Math.max(b.height, maxh);
            ++i;
            if (beans != null) {
                Bean.update(new String[5]);
                break;
            }
        }
        // A span under 50 is raised to 50, so a single point or equal coordinates still give a
        // non-empty range.
        double padx = Math.max(50.0, maxx - minx);
        padx += maxw * (padx / getOwner().component.getSize().width);
        double scaleX = padx / getOwner().component.getSize().width;
        double padw = maxw * scaleX;
        minx -= padw / 2;
        maxx += padw / 2;
        double pady = Math.max(50.0, maxy - miny);
        pady += maxh * (pady / getOwner().component.getSize().height);
        double scaleY = pady / getOwner().component.getSize().height;
        double padh = maxh * scaleY;
        miny -= padh / 2;
        maxy += padh / 2;
        // A fixed margin in component pixels, turned into plot units by the same scale factors.
        int pad = 20;
        minx = minx - pad * scaleX;
        maxx = maxx + pad * scaleX;
        miny = miny - pad * scaleY;
        maxy = maxy + pad * scaleY;
        super.setBounds(new Rectangle2D.Float((float) minx, (float) miny, (float) (maxx - minx), (float) (maxy - miny)));
    }

    static {
        // Fills collectionName before any constructor can run, because the constructor passes it
        // to ItemRenderer.
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        int key = 53;
        boolean decoding = length <= 1 && length > 0;
        while (true) {
            if (decoding) {
                int decodeKey = key;
                char[] target = chars;
                int at = index;
                while (true) {
                    char ch = target[at];
                    int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 46;
                            break;
                        case 1:
                            mask = 73;
                            break;
                        case 2:
                            mask = 87;
                            break;
                        case 3:
                            mask = 76;
                            break;
                        case 4:
                            mask = 56;
                            break;
                        case 5:
                            mask = 83;
                            break;
                        default:
                            mask = 88;
                            break;
                    }
                    target[at] = (char) (ch ^ (decodeKey ^ mask));
                    index++;
                    if (key != 0) {
                        break;
                    }
                    decodeKey = key;
                    target = chars;
                    at = key;
                }
                decoding = false;
                continue;
            }
            if (length <= index) {
                collectionName = new String(chars).intern();
                break;
            }
            decoding = true;
        }
    }

}
