/*
 * Spatial index of Boundable items keyed by their rectangles. add() sends an item down into the
 * one child quadrant that wholly contains it. An item that crosses a midline stays at the node
 * where it lies. A node splits into four children once it holds more than capacity items, provided
 * its smaller side is at least minSize. query() gathers items from every node whose area meets the
 * rectangle. The children array is either all null or all four set, so children[0] alone shows
 * which.
 */
package com.quarelia.standardviews;

import com.quarelia.Boundable;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

public class QuadTree<T extends Boundable> {

    /**
     * Field initializers run before the constructor body, so minSize is already 10 when canSplit
     * is computed.
     */
    private int capacity = 10;
    private int minSize = 10;

    /**
     * The root is at depth 0, and each subdivision gives its children depth+1.
     */
    private final int depth;
    private final Rectangle bounds;
    private boolean canSplit = false;
    private List<T> items = new ArrayList<>();

    private final QuadTree[] children = new QuadTree[4];

    public QuadTree(Rectangle bounds) {
        this(0, bounds);
    }

    private QuadTree(int depth, Rectangle bounds) {
        this.depth = depth;
        this.bounds = bounds;
        // Halving each side at every split eventually drops below minSize, which limits how deep
        // the tree can grow.
        this.canSplit = Math.min(bounds.width, bounds.height) >= minSize;
    }

    /**
     * Clear the content
     */
    public void clear() {
        // Only this node's own list is emptied, and the subtrees are dropped whole. canSplit is
        // kept, so the node can split again later.
        items.clear();
        for (int i=0; i<children.length; i++) children[i] = null;
    }

    /**
     * Add an item
     */
    public void add(T item) {
        if (children[0] != null) {
            Quadrant quadrant = quadrantOf(item);
            if (quadrant != null) {
                // The child applies the same rules, so it may go on to split itself.
                children[quadrant.ordinal()].add(item);
                return;
            }
        }

        items.add(item);
        // Items that straddle a midline stay here after a split, so the count can stay above
        // capacity. The children[0] check stops any further split.
        if (items.size() > capacity && canSplit && children[0] == null) {
            subdivide();
        }
    }

    /**
     * Get all item is the tree
     */
    public List<T> getAll() {
        List<T> result = new ArrayList<>();
        collectAll(result);
        return result;
    }

    private void collectAll(List<T> elements) {
        if (children[0] != null) {
            for (int i=0; i<children.length; i++) {
                children[i].collectAll(elements);
            }
        }
        // Items from child subtrees are listed before this node's own items.
        elements.addAll(items);
    }

    /**
     * Get all items from nodes overlapping with the given bounds
     */
    public List<T> query(Rectangle bounds) {
        // The result holds every item stored in an intersecting node, including items whose own
        // bounds miss the rectangle, so callers must filter. Items stored at the root are always
        // returned when the root meets the rectangle.
        List<T> result = new ArrayList<>(1000);
        collectInRect(bounds, result);
        return result;
    }

    private void collectInRect(Rectangle bounds, List<T> result) {
        if (!bounds.intersects(this.bounds)) {
            return;
        }
        if (children[0] != null) {
            for (int i=0; i<children.length; i++) {
                children[i].collectInRect(bounds, result);
            }
        }
        result.addAll(items);
    }

    /**
     * Collect all leaves
     */
    public List<QuadTree> getLeaves() {
        List<QuadTree> result = new ArrayList<>();
        collectLeaves(result);
        return result;
    }

    private void collectLeaves(List<QuadTree> result) {
        if (isLeaf()) {
            result.add(this);
            return;
        }
        for (QuadTree child : children) {
            child.collectLeaves(result);
        }
    }

    private void subdivide() {
        int x = (int)bounds.getX();
        int y = (int)bounds.getY();
        // Width and height are halved with truncation, so for width 101 each child is 50 wide.
        int w = (int)(bounds.getWidth() / 2);
        int h = (int)(bounds.getHeight() / 2);
        children[Quadrant.TOP_LEFT.ordinal()] = new QuadTree<>(depth+1, new Rectangle(x, y, w, h));
        children[Quadrant.TOP_RIGHT.ordinal()] = new QuadTree<>(depth+1, new Rectangle(x+w, y, w, h));
        children[Quadrant.BOTTOM_LEFT.ordinal()] = new QuadTree<>(depth+1, new Rectangle(x, y+h, w, h));
        children[Quadrant.BOTTOM_RIGHT.ordinal()] = new QuadTree<>(depth+1, new Rectangle(x+w, y+h, w, h));
        List<T> newItems = new ArrayList<>();
        // Each item at this node is sent to a child through add(), so a child can split in turn.
        // Items with no quadrant form the new list for this node.
        for (T item : items) {
            Quadrant quadrant = quadrantOf(item);
            if (quadrant != null) {
                children[quadrant.ordinal()].add(item);
            } else {
                newItems.add(item);
            }
        }
        items = newItems;
    }

    private Quadrant quadrantOf(T item) {
        return quadrantOf(item.getBounds());
    }

    private Quadrant quadrantOf(Rectangle bounds) {
        double midX = this.bounds.getCenterX();
        double midY = this.bounds.getCenterY();
        // An item is top only if its bottom edge is above the midline, and bottom only if its top
        // edge is below it. Any item touching or crossing the midline gets no quadrant.
        boolean mostlyTopY = (bounds.getY() < midY && bounds.getY() + bounds.getHeight() < midY);
        boolean mostlyBottomY = bounds.getY() > midY;
        Quadrant quadrant = null;
        // For bounds (0,0,100,100), the middle is (50,50). An item at (10,60,20,20) has a right
        // edge of 30, which is less than 50, and y 60, which is greater than 50, so it is
        // BOTTOM_LEFT. An item at (40,10,20,5) reaches x 60, so it returns null and stays here.
        if (bounds.getX() < midX && bounds.getX() + bounds.getWidth() < midX) {        // 2. Left
            if (mostlyTopY) {                               // top left
                quadrant = Quadrant.TOP_LEFT;
            } else if (mostlyBottomY) {                             // bottom left
                quadrant = Quadrant.BOTTOM_LEFT;
            }
        } else if (bounds.getX() > midX) {                      // 1. right
            if (mostlyTopY) {                               // top right
                quadrant = Quadrant.TOP_RIGHT;
            } else if (mostlyBottomY) {                             // bottom right
                quadrant = Quadrant.BOTTOM_RIGHT;
            }
        }
        return quadrant;
    }

    /**
     * Is this quadTree is a leaf.
     */
    public boolean isLeaf() {
        return children[0] == null;
    }

}
