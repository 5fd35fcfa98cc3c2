/*
 * Holds child view nodes keyed by id in insertion order and fans each ViewNode operation out to
 * them. Painting walks the children first to last, so later children draw on top, while hit tests
 * and searches walk them last to first so the topmost child answers first. Nested groups are
 * reached by id paths, bounds are the union of child bounds, and blending two groups pairs
 * children by id and blends each pair through Interpolator.blend. Messages printed to System.err
 * come from the labels table filled once in the static initializer.
 */
package com.quarelia.standardviews;

import com.quarelia.util.DataException;
import com.quarelia.util.Interpolator;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * VIEW FOR GROUP OF NODES
 */
public class ViewGroup
    extends ViewNode
{

    /**
     * Maps each child's value to the child; LinkedHashMap keeps insertion order, which sets paint
     * order and, reversed, hit-test order.
     */
    protected final LinkedHashMap /*<Object,ViewNode>*/ children = new LinkedHashMap();

    public ViewGroup(Object id) {
        super(id);
    }

    @Override
    protected ViewNode newInstance() {
        return new ViewGroup(value);
    }

    public void addChild(ViewNode child) {
        if (child == null) return;
        children.put(child.value, child); // REPLACES A CHILD WITH THE SAME KEY
        // A replaced key keeps its original position in the order, since LinkedHashMap
        // re-insertion does not move an entry; the new child's parent becomes this group.
        child.parent = this;
    }

    public ViewNode getChild(Object id) {
        return (ViewNode)children.get(id);
    }

    // PRE ASSERT: path items refer to ViewGroup ids
    public ViewNode getDescendant(final List path) {
        // Walks one id per level, e.g. path [a, b] fetches child a, then asks a, which must be a
        // group, for b; an empty path answers this group and a missing id answers null.
        if (path.isEmpty()) return this;
        // FIRST IN PATH IS ID OF CHILD
        Object id = path.get(0);
        ViewNode child = getChild(id);
        if (child == null) return null;
        // subList is a view of the caller's list, so the path is not copied at each level.
        List subpath = path.subList(1,path.size());
        if (subpath.isEmpty()) return child;
        // PRE ASSERT: must be group
        if (child instanceof ViewGroup) return ((ViewGroup)child).getDescendant(subpath);
        // ELSE ERROR
        System.err.println(labels[4] + subpath + labels[8] + child);
        // A leftover path under a non-group child is reported on System.err and then treated as
        // not found.
        return null;
    }

    /**
     * PAINT
     */
    @Override
    protected void paint(Graphics2D g) {
        // First-added children paint first and later ones paint over them.
        for (Iterator i=children.values().iterator(); i.hasNext();) {
            ViewNode child = (ViewNode)i.next();
            child.paint(g);
        }
    }

    @Override
    public String toString() {
        return labels[6] + value + labels[5] + children + labels[2];
    }

    @Override
    public void logMessage(String indent) {
        System.err.println(indent + labels[1]);
        System.err.println(indent + labels[0] + getPath());
        System.err.println(indent + labels[7]);
        for (Iterator i=children.values().iterator(); i.hasNext();) {
            ViewNode child = (ViewNode)i.next();
            // Each level of nesting extends the indent by labels[9].
            child.logMessage(indent + labels[9]);
        }
        System.err.println(indent + "");
    }

    /**
    * GET BOUNDS OF ALL CHILDREN IN THIS SPACE
    */
    @Override
    public Rectangle2D getBounds6() {
        // Stays null until a child reports bounds, so a group with no bounded children answers
        // null.
        Rectangle2D.Float r = null;
        for (Iterator i=children.values().iterator(); i.hasNext();) {
            ViewNode child = (ViewNode)i.next();
            Rectangle2D childBounds = child.getBounds6();
            if (childBounds == null) continue;
            if (r == null) {
                r = new Rectangle2D.Float();
                // setFrame copies the child's values, so the union below never alters the child's
                // own rectangle.
                r.setFrame(childBounds);
            } else {
                // Unions into r in place; e.g. (0,0,10,10) with (5,5,10,10) gives (0,0,15,15).
                Rectangle2D.union(childBounds,r,r);
            }
        }
        return r;
    }

    @Override
    public boolean containsPoint(Point2D p) {
        // A point is inside the group when any child reports an item there.
        return findAt(p) != null;
    }

    // children in reverse order for hittest
    private Collection childrenReversed() {
        // A reversed copy built anew on each call, leaving the map's own order unchanged.
        List childrenReversed = new ArrayList(children.values());
        Collections.reverse(childrenReversed);
        return childrenReversed;
    }

    /**
    * GET UNIQUE ITEM AT PIXEL POSITION
    */
    @Override
    public Object findAt(Point2D p) {
        // The last-added child is tried first and the first non-null item wins.
        for (Iterator i=childrenReversed().iterator(); i.hasNext();) {
            ViewNode child = (ViewNode)i.next();
            Object item = child.findAt(p);
            if (item != null) return item;
        }
        return null;
    }

    @Override
    public ViewNode findMatching(ItemFilter filter) {
        // Tests this group, then each child from last to first, testing the child before searching
        // inside it; the first match is returned.
        if (filter.test(this)) return this;
        for (Iterator i=childrenReversed().iterator(); i.hasNext();) {
            ViewNode child = (ViewNode)i.next();
            if (filter.test(child)) return child;
            ViewNode n = child.findMatching(filter);
            if (n != null) return n;
        }
        return null;
    }

    public List findAll(ItemFilter filter) {
        List items = new ArrayList();
        collectMatching(filter,items);
        return items;
    }
    @Override
    protected void collectMatching(ItemFilter filter,List items) {
        // Children, last to first, add their matches before ViewNode's collectMatching runs for
        // this group, so their items come earlier in the list.
        for (Iterator i=childrenReversed().iterator(); i.hasNext();) {
            ViewNode child = (ViewNode)i.next();
            child.collectMatching(filter,items);
        }
        super.collectMatching(filter,items);
    }

    /**
     * Blends this group with another group, matching children by id.
     * When not covarying, the two groups swap places in the blend.
     *
     * @param other null or a ViewGroup
     * @throws DataException if other is not a ViewGroup
     */
    @Override
    public ViewNode interpolate(ViewNode other, double fractionToOther, boolean covarying) throws DataException {
        // A non-group other is rejected and null is allowed. Not covarying swaps the two groups
        // but keeps the fraction, e.g. 0.25 then means a quarter of the way from other to this
        // group.
        if (other != null && !(other instanceof ViewGroup)) throw new DataException(labels[3]);
        else if (covarying)
            return blendChildren(this, (ViewGroup) other, fractionToOther);
        else
            return blendChildren((ViewGroup) other, this, fractionToOther);
    }

    protected ViewGroup blendChildren(ViewGroup v1, ViewGroup v2, double fractionToV2) {
        // At either endpoint the matching group itself is returned, not a copy, and it is null
        // when other was null.
        if (fractionToV2 == 0) return v1; // OPTIMIZED
        if (fractionToV2 == 1) return v2; // OPTIMIZED

        // The blended group comes from newInstance, so a subclass overriding it must return a
        // ViewGroup for this cast to succeed.
        ViewGroup groupShape = (ViewGroup)newInstance();

        // APPEARANCE KEYS
        for (Iterator itID=TreeMerger.unionKeys(v1,v2).iterator(); itID.hasNext();) {
            Object id = itID.next();

            // ASSERT: AT LEAST ONE DEFINED
            ViewNode child1 = v1==null ? null : v1.getChild(id);
            // Each id from TreeMerger.unionKeys is looked up in both groups, a null group or a
            // missing id giving null for that side.
            ViewNode child2 = v2==null ? null : v2.getChild(id);
            // addChild ignores a null result, so an id whose blend is null leaves no child in the
            // new group.
            ViewNode child = Interpolator.blend(child1,child2,fractionToV2);

            if (groupShape != null) groupShape.addChild(child);
        }
        return groupShape;
    }

    private static final String labels[];
    static {
        // Ten slots, filled in order as segments are read.
        String[] rawLabels = new String[10];
        int count = 0;
        String packed = "";
        int limit = "".length();
        int segmentLength = 8;
        int key = 85;
        int pos = -1;
        boolean secondPart = false;
        // Reads segments from packed until limit, then switches once to a second packed source
        // with segment length 4 and key 92, and stops when that source ends.
        if (packed.length() != 0) while (true) {
            pos++;
            // Each segment starts one position past the previous end, skipping the character that
            // held its length.
            char[] arr = packed.substring(pos, pos + segmentLength).toCharArray();
            int i = 0;
            do {
                int mask;
                switch (i % 7) {
                    case 0: mask = 84; break;
                    case 1: mask = 5; break;
                    case 2: mask = 109; break;
                    case 3: mask = 8; break;
                    case 4: mask = 66; break;
                    case 5: mask = 95; break;
                    default: mask = 7; break;
                }
                // Each character is XORed with key and with a mask chosen by its position in the
                // segment, the masks repeating every seven characters.
                arr[i] = (char) (arr[i] ^ (key ^ mask));
                i++;
            } while (i < arr.length);
            // Each transformed segment is interned and stored in the next slot.
            rawLabels[count++] = new String(arr).intern();
            pos += segmentLength;
            // While pos is still before limit, the character at pos gives the length of the next
            // segment.
            if (pos < limit) {
                // each following segment is preceded by its length
                segmentLength = packed.charAt(pos);
            } else if (!secondPart) {
                secondPart = true;
                packed = "";
                limit = "".length();
                segmentLength = 4;
                pos = -1;
                key = 92;
            } else {
                break;
            }
        }
        // labels is assigned only here; the methods above read fixed slots of it.
        labels = rawLabels;
    }
}
