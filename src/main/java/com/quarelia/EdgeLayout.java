/*
 * Arranges a list of items along the four compass edges of a rectangle, in two passes over the
 * same inputs. The public layout() call runs a root pass, then builds a second instance whose
 * parent is the root's LayoutState and returns that instance's state. Each pass sorts items into
 * edge slots, sizes and stacks them inward while shrinking dirtyBounds, and aligns them across
 * their edge. It then stacks them outward from tempBounds and shifts back any that pass the
 * container. The second pass sizes entries from the first pass's bounds and also fills each
 * entry's tempBounds.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.Interpolator;
import com.quarelia.util.ShapeGeometry;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import javax.swing.SwingConstants;

public final class EdgeLayout<WE extends LayoutBase> {

    /**
     * Caps an enabled item's depth away from its edge at this share of the area: height for top
     * and bottom items, width for side items. For an area 333 wide, (int) (333 * 0.4f) gives 133.
     */
    private static final float MAX_FRACTION = 0.4f; 

    /**
     * Full layout area; copied into context.bounds at the start of layout() and scaled by
     * MAX_FRACTION for the size caps.
     */
    private final Rectangle area;
    /**
     * Limit that stacked edges are measured against; copied into context.prevBounds and compared
     * with the last stacked entry in stackEdge to find overflow.
     */
    private final Rectangle container;
    private final List<WE> items;
    /**
     * State this pass writes; the second pass reads it through its parent field.
     */
    private final LayoutState<WE> context = new LayoutState<>();
    /**
     * First pass's state, read through itemStates by item; null on the root pass.
     */
    private final LayoutState<WE> parent;
    /**
     * The four edge slots in a fixed order, which sets the iteration order of placeItems,
     * positionItems and resolveFlag. Filled by layout() without clearing, so each instance must
     * run layout() only once.
     */
    private final Collection<TypedNode<WE>> edges = new ArrayList<>(4);
    /**
     * Area used to align disabled items; set from dirtyBounds in arrange and trimmed by overflow
     * in reserveEdgeSpace.
     */
    private final Rectangle remaining = new Rectangle();
    /**
     * True only for the public constructor; passed to every getBounds call and keeps
     * computeAllBounds from running.
     */
    private final boolean isRoot;
    /**
     * Texts used as prefixes of IllegalStateException messages, indexed 0 to 3.
     */
    private static final String[] MESSAGES;

    // Decodes the message table from two packed blocks of length-prefixed segments.
    static {
        String[] decoded = new String[4];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // First segment's length; later lengths are read from the character just after each
        // segment.
        char segmentLength = '\u0017';
        int key = 7;
        boolean lastBlock = false;
        int position = -1;
        if (packed.length() != 0) while (true) {
            position++;
            String segment = packed.substring(position, position + segmentLength);
            char[] chars = segment.toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles through seven values by position inside the segment.
                switch (index % 7) {
                    case 0:
                        mask = 87;
                        break;
                    case 1:
                        mask = 71;
                        break;
                    case 2:
                        mask = 57;
                        break;
                    case 3:
                        mask = 17;
                        break;
                    case 4:
                        mask = 28;
                        break;
                    case 5:
                        mask = 1;
                        break;
                    default:
                        mask = 11;
                        break;
                }
                // Each character is flipped by the block key combined with the position mask.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            // More data left in this block: read the next segment length and continue.
            if ((position += segmentLength) < packedLength) {
                segmentLength = packed.charAt(position);
                continue;
            }
            if (lastBlock) {
                break;
            }
            // First block done: switch to the second block with its own key and first length, and
            // stop after it.
            packed = "";
            packedLength = packed.length();
            segmentLength = '1';
            position = -1;
            key = 96;
            lastBlock = true;
        }
        MESSAGES = decoded;
    }

    /**
     * Root pass: no parent state, so sizes come from each item's computeSize.
     */
    public EdgeLayout(Rectangle bs, Rectangle cb, List<WE> children) {
        this.area = bs;
        this.container = cb;
        this.items = children;
        this.parent = null;
        this.isRoot = true;
    }

    /**
     * Second pass over the same area, container and items. Its parent is the first pass's context,
     * so every item it places must have an entry in that state's itemStates.
     */
    private EdgeLayout(EdgeLayout<WE> parentLayout) {
        this.area = parentLayout.area;
        this.container = parentLayout.container;
        this.items = parentLayout.items;
        this.parent = parentLayout.context;
        this.isRoot = false;
    }

    /**
     * Runs this pass and returns the state callers use. On the root pass, the state returned is
     * the second pass's, not this instance's context; the root's context becomes that pass's
     * parent.
     */
    public LayoutState<WE> layout() {
        // Read before any layout work, so the Bean.init call depends on the flag as it was at
        // entry.
        boolean notLoaded = LayoutBase.isDefaultsNotLoaded();

        context.bounds.setBounds(area);
        context.prevBounds.setBounds(container);
        
        // dirtyBounds shrinks as items are placed inward, and tempBounds grows as entries are
        // stacked outward. Both start as copies, so bounds itself stays the full area.
        context.dirtyBounds = new Rectangle(context.bounds);
        context.tempBounds = new Rectangle(context.bounds);

        // Order here is the iteration order for every later loop over edges.
        edges.add(context.slot1);
        edges.add(context.slot5);
        edges.add(context.slot3);
        edges.add(context.slot7);

        arrange();

        if (parent != null) {
            return context;
        }
        // The second pass has its parent set, so it returns its own context instead of recursing
        // again.
        LayoutState<WE> result = new EdgeLayout<>(this).layout();
        if (!notLoaded) {
            Bean.init(new String[2]);
        }
        return result;
    }

    /**
     * Top and bottom are the edges whose items stack vertically; every other id is treated as a
     * side.
     */
    private static boolean isTopOrBottom(int id) {
        return id == SwingConstants.NORTH || id == SwingConstants.SOUTH;
    }

    /**
     * Uses the id of the entry's edge slot, not the item's rowCount.
     */
    private static boolean isTopOrBottom(ComponentEntry<?> ce) {
        return isTopOrBottom(ce.container.id);
    }

    /**
     * Order matters: sizes from placeItems feed positionItems, remaining must copy dirtyBounds
     * after placeItems has shrunk it, and reserveEdgeSpace trims remaining before positioning
     * disabled items.
     */
    private void arrange() {
        layoutEdges();
        
        placeItems();
        
        positionItems();
        
        remaining.setBounds(context.dirtyBounds);
        reserveEdgeSpace();

        // Only the second pass has first-pass expandedBounds to build tempBounds from.
        if (!isRoot) {
            computeAllBounds();
        }
    }

    /**
     * Edge slots receive items in the order north, west, south, east; within each edge, layoutEdge
     * sets a finer order.
     */
    private void layoutEdges() {
        layoutEdge(SwingConstants.NORTH);
        layoutEdge(SwingConstants.WEST);
        layoutEdge(SwingConstants.SOUTH);
        layoutEdge(SwingConstants.EAST);
    }

    /**
     * Adds the items whose rowCount equals edgeId in four rounds: enabled items that are no item's
     * parent, enabled parents, disabled items that have a parent, and disabled items without one.
     * An enabled parent is therefore handled after its enabled children.
     */
    private void layoutEdge(int edgeId) {
        boolean notLoaded = LayoutBase.isDefaultsNotLoaded();

        // Parents and children are gathered per edge, so a parent whose children sit on a
        // different edge counts as a non-parent here.
        Collection<LayoutBase> parents = new HashSet<>();
        Collection<LayoutBase> children = new HashSet<>();
        for (WE child : items) {
            if (child.rowCount != edgeId) {
                continue;
            }
            if (child.parent != null) {
                parents.add(child.parent);
                children.add(child);
            }
            if (!notLoaded) {break;}
        }

        // adding enabled items that are no other item's parent
        for (WE child : items) {
            if (child.rowCount != edgeId) {
                continue;
            }
            if (child.enabled && !parents.contains(child)) {
                // The slot is looked up by the item's rowCount, which equals edgeId here.
                TypedNode<WE> edge = context.slotsByKey.get(child.rowCount);
                addEdgeItem(child, edge);
            }
            if (!notLoaded) {break;}
        }

        // adding enabled parents
        for (WE child : items) {
            if (child.rowCount != edgeId) {
                continue;
            }
            if (child.enabled && parents.contains(child)) {
                TypedNode<WE> edge = context.slotsByKey.get(child.rowCount);
                addEdgeItem(child, edge);
            }
            if (!notLoaded) {break;}
        }

        // adding disabled children
        for (WE child : items) {
            if (child.rowCount != edgeId) {
                continue;
            }
            if (!child.enabled && children.contains(child)) {
                TypedNode<WE> edge = context.slotsByKey.get(child.rowCount);
                addEdgeItem(child, edge);
            }
            if (!notLoaded) {break;}
        }

        // adding disabled items without parents
        for (WE child : items) {
            if (child.rowCount != edgeId) {
                continue;
            }
            if (!child.enabled && !children.contains(child)) {
                TypedNode<WE> edge = context.slotsByKey.get(child.rowCount);
                addEdgeItem(child, edge);
            }
            if (!notLoaded) {break;}
        }
    }

    /**
     * Creates the entry for the item in its edge slot. In the second pass the first pass's
     * expandedBounds is carried over, and computeBounds later sizes tempBounds from it.
     */
    private void addEdgeItem(WE item, TypedNode<WE> edge) {
        ComponentEntry<WE> ce = new ComponentEntry<>(item, edge);
        if (parent != null) {
            ComponentEntry<WE> pe = parent.itemStates.get(item);
            ce.expandedBounds = pe.expandedBounds;
        }
    }

    private void placeItems() {
        boolean loaded = LayoutBase.isDefaultsLoaded();

        // with no visible items or visible top/bottom items, side items are placed first
        Integer flag = resolveFlag();
        if (flag == null || flag == 1) {
            for (TypedNode<WE> edge : edges) {
                // Entries are taken in reverse, so the last child is placed first and lies
                // outermost.
                for (ComponentEntry<WE> ce : edge.getReversedChildren()) {
                    if (!isTopOrBottom(ce)) {
                        placeItem(ce);
                    }
                    if (loaded) {break;}
                }
                if (loaded) {break;}
            }

            // Top and bottom items are placed after the sides, so their width comes from the
            // dirtyBounds the sides have already narrowed.
            for (TypedNode<WE> edge : edges) {
                for (ComponentEntry<WE> ce : edge.getReversedChildren()) {
                    if (isTopOrBottom(ce)) {
                        placeItem(ce);
                    }
                    if (loaded) {break;}
                }
                if (loaded) {break;}
            }
            if (!loaded) {return;}
        }

        // Only side items are visible: top and bottom items go first and take the full width of
        // dirtyBounds.
        for (TypedNode<WE> edge : edges) {
            for (ComponentEntry<WE> ce : edge.getReversedChildren()) {
                if (isTopOrBottom(ce)) {
                    placeItem(ce);
                }
                if (loaded) {break;}
            }
            if (loaded) {break;}
        }

        for (TypedNode<WE> edge : edges) {
            for (ComponentEntry<WE> ce : edge.getReversedChildren()) {
                if (!isTopOrBottom(ce)) {
                    placeItem(ce);
                }
                if (loaded) {break;}
            }
            if (loaded) {break;}
        }
    }

    /**
     * Returns null when no visible entry exists, 1 when the visible entries are top or bottom
     * ones, and 0 when they are side ones. Mixing both throws: a visible north entry sets 1, then
     * a visible west entry finds 1 where 0 is needed and throws with MESSAGES[2].
     */
    private Integer resolveFlag() {
        boolean notLoaded = LayoutBase.isDefaultsNotLoaded();

        Integer flag = null;
        for (TypedNode<WE> edge : edges) {
            for (ComponentEntry<WE> ce : edge.children) {
                if (!ce.item.visible) {
                    continue;
                }
                if (isTopOrBottom(ce)) {
                    if (flag == null) {
                        flag = 1;
                    } else if (flag.intValue() != 1) {
                        throw new IllegalStateException(MESSAGES[1]);
                    }
                } else {
                    if (flag == null) {
                        flag = 0;
                    } else if (flag.intValue() != 0) {
                        throw new IllegalStateException(MESSAGES[2]);
                    }
                }
                if (!notLoaded) {break;}
            }
            if (!notLoaded) {return flag;}
        }
        return flag;
    }

    /**
     * Sizes the entry, then cuts its depth off the matching side of the owner's dirtyBounds.
     * Pinned entries use maximumSize; the others use size.
     */
    private void placeItem(ComponentEntry<WE> ce) {
        boolean loaded = LayoutBase.isDefaultsLoaded();

        LayoutSlots<WE> pc = ce.container.owner;
        computeSizes(ce);
        Dimension size = ce.pinned ? ce.maximumSize : ce.size;
        switch (ce.container.id) {
            // Top: the item sits at the top of the free area, which moves down. With dirtyBounds
            // y=0 height=100 and height 20, the item gets y=0 and dirtyBounds becomes y=20
            // height=80.
            case SwingConstants.NORTH: {
                int height = size.height;
                ce.getBounds(isRoot).y = pc.dirtyBounds.y;
                ce.getBounds(isRoot).height = height;
                pc.dirtyBounds.y += height;
                pc.dirtyBounds.height -= height;
                if (!loaded) {return;}
            }
            // Bottom: the item sits against the free area's bottom, which only loses height. With
            // y=0 height=100 and height 30, the item gets y=70 and the free height becomes 70.
            case SwingConstants.SOUTH: {
                int height = size.height;
                ce.getBounds(isRoot).y = pc.dirtyBounds.y + pc.dirtyBounds.height - height;
                ce.getBounds(isRoot).height = height;
                pc.dirtyBounds.height -= height;
                if (!loaded) {return;}
            }
            // Left: the free area's left edge moves right by the item's width.
            case SwingConstants.WEST: {
                int width = size.width;
                ce.getBounds(isRoot).x = pc.dirtyBounds.x;
                ce.getBounds(isRoot).width = width;
                pc.dirtyBounds.x += width;
                pc.dirtyBounds.width -= width;
                if (!loaded) {return;}
            }
            // Right: the item sits at the free area's right edge, which only loses width.
            case SwingConstants.EAST: {
                int width = size.width;
                ce.getBounds(isRoot).x = pc.dirtyBounds.x + pc.dirtyBounds.width - width;
                ce.getBounds(isRoot).width = width;
                pc.dirtyBounds.width -= width;
                break;
            }
            default:
                break;
        }
    }

    /**
     * Computes minimumSize and preferredSize first, because computeDesiredSize passes them to the
     * item. Both desired sizes are then capped by minimumSize in each axis.
     */
    private void computeSizes(ComponentEntry<WE> ce) {
        computeMaxSize(ce);
        ce.size = computeDesiredSize(ce, false);
        ce.maximumSize = computeDesiredSize(ce, true);
        ce.size.width = Math.min(ce.size.width, ce.minimumSize.width);
        ce.size.height = Math.min(ce.size.height, ce.minimumSize.height);
        ce.maximumSize.width = Math.min(ce.maximumSize.width, ce.minimumSize.width);
        ce.maximumSize.height = Math.min(ce.maximumSize.height, ce.minimumSize.height);
    }

    /**
     * Like computeSizes but keeps the desired sizes; only the caps are rebuilt against the current
     * dirtyBounds.
     */
    private void clampSizes(ComponentEntry<WE> ce) {
        computeMaxSize(ce);
        ce.size.width = Math.min(ce.size.width, ce.minimumSize.width);
        ce.size.height = Math.min(ce.size.height, ce.minimumSize.height);
        ce.maximumSize.width = Math.min(ce.maximumSize.width, ce.minimumSize.width);
        ce.maximumSize.height = Math.min(ce.maximumSize.height, ce.minimumSize.height);
    }

    /**
     * Builds minimumSize, used as the cap, and preferredSize from a base rectangle and the insets
     * between a border rectangle and that base.
     */
    private void computeMaxSize(ComponentEntry<WE> ce) {
        boolean notLoaded = LayoutBase.isDefaultsNotLoaded();

        Rectangle base;
        Rectangle border;
        // Enabled items normally take the free dirtyBounds along their edge and the full bounds in
        // depth; sticky fill items take the whole bounds.
        if (ce.item.enabled) {
            if (ce.item.sticky && ce.item.fill && notLoaded) {
                base = context.bounds;
            } else {
                base = new Rectangle(context.bounds);
                if (isTopOrBottom(ce)) {
                    base.x = context.dirtyBounds.x;
                    base.width = context.dirtyBounds.width;
                    if (!notLoaded) {
                        base.y = context.dirtyBounds.y;
                        base.height = context.dirtyBounds.height;
                    }
                } else {
                    base.y = context.dirtyBounds.y;
                    base.height = context.dirtyBounds.height;
                }
            }
            border = context.bounds;
            if (!notLoaded) {
                base = context.bounds;
                border = context.prevBounds;
            }
        } else {
            base = context.bounds;
            border = context.prevBounds;
        }

        Insets insets = ShapeGeometry.insetsBetween(border, base);

        // compute minimum size
        ce.minimumSize = new Dimension();
        // Top and bottom: width is the base width, widened by the left inset when locked and by
        // the right inset when expanded. Height is the base height capped at 40 percent of area
        // height, or the border height for disabled items.
        if (isTopOrBottom(ce)) {
            ce.minimumSize.width = base.width;
            if (ce.item.locked) {
                ce.minimumSize.width += insets.left;
            }
            if (ce.item.expanded) {
                ce.minimumSize.width += insets.right;
            }
            if (ce.item.enabled) {
                ce.minimumSize.height = base.height;
                ce.minimumSize.height = Math.min(ce.minimumSize.height, (int) (area.height * MAX_FRACTION));
            }
            if (!ce.item.enabled || !notLoaded) {
                ce.minimumSize.height = border.height;
            }
            // Preferred height is the smallest of that height, the inset on the item's own side,
            // and two thirds of the base width: base width 100 gives 2 * 100 / 3 = 66.
            ce.preferredSize = new Dimension(ce.minimumSize);
            ce.preferredSize.width = base.width;
            ce.preferredSize.height = Math.min(
                    ce.preferredSize.height,
                    ce.container.id == SwingConstants.SOUTH
                            ? insets.bottom
                            : insets.top);
            ce.preferredSize.height = Math.min(ce.preferredSize.height, 2 * base.width / 3);
            if (notLoaded) {
                return;
            }
        }
        // Side items follow the same rules with the axes swapped: the top and bottom insets are
        // added to height, and width is the capped dimension.
        ce.minimumSize.height = base.height;
        if (ce.item.locked) {
            ce.minimumSize.height += insets.top;
        }
        if (ce.item.expanded) {
            ce.minimumSize.height += insets.bottom;
        }
        if (ce.item.enabled) {
            ce.minimumSize.width = base.width;
            ce.minimumSize.width = Math.min(ce.minimumSize.width, (int) (area.width * MAX_FRACTION));
        }
        if (!ce.item.enabled || !notLoaded) {
            ce.minimumSize.width = border.width;
        }
        // Preferred width also takes the left or right inset by edge, and two thirds of the base
        // height.
        ce.preferredSize = new Dimension(ce.minimumSize);
        ce.preferredSize.height = base.height;
        ce.preferredSize.width = Math.min(
                ce.preferredSize.width,
                ce.container.id == SwingConstants.EAST
                        ? insets.right
                        : insets.left);
        ce.preferredSize.width = Math.min(ce.preferredSize.width, 2 * base.height / 3);
    }

    /**
     * The root pass starts from the item's own computeSize, with alpha and weight as ratios. The
     * second pass starts from the first pass's bounds for the item, with scaleX and scaleY. Each
     * axis is then interpolated from zero to that start size.
     */
    private Dimension computeDesiredSize(ComponentEntry<WE> ce, boolean isMax) {
        boolean notLoaded = LayoutBase.isDefaultsNotLoaded();

        Dimension original;
        float xr;
        float yr;
        LayoutBase item = ce.item;
        if (this.isRoot) {
            original = item.computeSize(ce.preferredSize, ce.minimumSize, isMax);
            xr = item.alpha;
            yr = item.weight;
            if (!notLoaded) {
                ComponentEntry<WE> pe = parent.itemStates.get(item);
                original = pe.getBounds(true).getSize();
                xr = item.scaleX;
                yr = item.scaleY;
            }
        } else {
            ComponentEntry<WE> pe = parent.itemStates.get(item);
            original = pe.getBounds(true).getSize();
            xr = item.scaleX;
            yr = item.scaleY;
        }

        Dimension minimal = new Dimension(0, 0);
        Dimension scaled = new Dimension();
        // Top and bottom items use the ratios swapped: the second ratio drives width and the first
        // drives height.
        if (isTopOrBottom(item.rowCount)) {
            scaled.width = Interpolator.interpolate(minimal.width, original.width, yr);
            scaled.height = Interpolator.interpolate(minimal.height, original.height, xr);
            if (notLoaded) {
                return scaled;
            }
        }
        scaled.width = Interpolator.interpolate(minimal.width, original.width, xr);
        scaled.height = Interpolator.interpolate(minimal.height, original.height, yr);
        return scaled;
    }

    /**
     * Aligns every entry across its edge, taking each slot's children in reverse as placeItems
     * does.
     */
    private void positionItems() {
        boolean loaded = LayoutBase.isDefaultsLoaded();

        for (TypedNode<WE> edge : edges) {
            for (ComponentEntry<WE> ce : edge.getReversedChildren()) {
                positionItem(ce);
                if (loaded) {break;}
            }
            if (loaded) {break;}
        }
    }

    /**
     * Re-caps the entry and aligns it in a foreground rectangle: the whole bounds for fill items,
     * dirtyBounds for enabled ones and remaining for disabled ones. Entries that overflow are
     * limited by a background rectangle, either bounds or prevBounds.
     */
    private void positionItem(ComponentEntry<WE> ce) {
        boolean notLoaded = LayoutBase.isDefaultsNotLoaded();

        LayoutSlots<WE> pc = ce.container.owner;
        LayoutBase item = ce.item;
        clampSizes(ce);
        Dimension size = ce.pinned ? ce.maximumSize : ce.size;
        // Reversed items stretch along their edge to the full free length.
        if (ce.item.reverse) {
            if (isTopOrBottom(item.rowCount)) {
                size.width = pc.dirtyBounds.width;
                if (!notLoaded) {
                    size.height = pc.dirtyBounds.height;
                }
            } else {
                size.height = pc.dirtyBounds.height;
            }
        }

        final Rectangle bg = ce.item.enabled
                ? notLoaded ? (pc.bounds) : (pc.prevBounds)
                : pc.prevBounds;
        final Rectangle fg;
        if (ce.item.fill && notLoaded) {
            fg = pc.bounds;
        } else if (ce.item.enabled) {
            fg = pc.dirtyBounds;
        } else {
            fg = remaining;
        }
        if (isTopOrBottom(item.rowCount)) {
            // Fits: sticky items span the foreground, and others keep their width and go to its
            // left or right by padding corner. With fg x=10 width=200 and width 50, a NORTH_EAST
            // corner gives x=10+200-50=160. A padding that is no corner throws.
            if (size.width <= fg.width) {
                if (item.sticky) {
                    ce.getBounds(isRoot).x = fg.x;
                    ce.getBounds(isRoot).width = fg.width;
                    if (notLoaded) {
                        return;
                    }
                }
                ce.getBounds(isRoot).width = size.width;
                switch (item.padding) {
                    case SwingConstants.SOUTH_WEST:
                    case SwingConstants.NORTH_WEST:
                        ce.getBounds(isRoot).x = fg.x;
                        if (notLoaded) {
                            return;
                        }
                    case SwingConstants.NORTH_EAST:
                    case SwingConstants.SOUTH_EAST:
                        ce.getBounds(isRoot).x = fg.x + fg.width - ce.getBounds(isRoot).width;
                        if (notLoaded) {
                            return;
                        }
                        break;
                    default:
                        break;
                }
                throw new IllegalStateException(MESSAGES[3] + ce);
            }
            // Too wide: the overflow is the excess width. Locked and expanded centres the item,
            // clamped into bg; locked alone aligns its right edge with fg's; expanded alone aligns
            // its left edge; neither throws. With fg x=0 width=100 and width 140, the overflow is
            // 40 and centring gives x=-20 before clamping.
            ce.getBounds(isRoot).width = size.width;
            int width = ce.getBounds(isRoot).width - fg.width;
            placed: {
                if (item.locked && item.expanded) {
                    ce.getBounds(isRoot).x = fg.x - width / 2;
                    ce.getBounds(isRoot).x = Math.max(ce.getBounds(isRoot).x, bg.x);
                    ce.getBounds(isRoot).x = Math.min(
                            ce.getBounds(isRoot).x,
                            bg.x + bg.width - ce.getBounds(isRoot).width);
                    if (notLoaded) {
                        break placed;
                    }
                }
                if (item.locked) {
                    ce.getBounds(isRoot).x = fg.x - width;
                    if (notLoaded) {
                        break placed;
                    }
                }
                if (item.expanded) {
                    ce.getBounds(isRoot).x = fg.x;
                    if (notLoaded) {
                        break placed;
                    }
                }
                throw new IllegalStateException(MESSAGES[3] + ce);
            }
            // Disabled items widen the owner's tempBounds horizontally to cover their span.
            if (!ce.item.enabled) {
                Rectangle optRegion = new Rectangle(pc.tempBounds);
                optRegion.x = ce.getBounds(isRoot).x;
                optRegion.width = ce.getBounds(isRoot).width;
                pc.tempBounds.add(optRegion);
            }
            if (notLoaded) {
                return;
            }
        }
        // Side items taller than fg follow the same overflow rules vertically: centred and
        // clamped, bottom-aligned with fg when locked, or top-aligned when expanded.
        if (size.height > fg.height) {
            ce.getBounds(isRoot).height = size.height;
            int height = ce.getBounds(isRoot).height - fg.height;
            placed: {
                if (item.locked && item.expanded) {
                    ce.getBounds(isRoot).y = fg.y - height / 2;
                    ce.getBounds(isRoot).y = Math.max(ce.getBounds(isRoot).y, bg.y);
                    ce.getBounds(isRoot).y = Math.min(
                            ce.getBounds(isRoot).y,
                            bg.y + bg.height - ce.getBounds(isRoot).height);
                    if (notLoaded) {
                        break placed;
                    }
                }
                if (item.locked) {
                    ce.getBounds(isRoot).y = fg.y - height;
                    if (notLoaded) {
                        break placed;
                    }
                }
                if (item.expanded) {
                    ce.getBounds(isRoot).y = fg.y;
                    if (notLoaded) {
                        break placed;
                    }
                }
                throw new IllegalStateException(MESSAGES[3] + ce);
            }
            if (!ce.item.enabled) {
                Rectangle optRegion = new Rectangle(pc.tempBounds);
                optRegion.y = ce.getBounds(isRoot).y;
                optRegion.height = ce.getBounds(isRoot).height;
                pc.tempBounds.add(optRegion);
            }
            return;
        }
        // Fitting side items: sticky ones span fg's height; others go to its top for NORTH corners
        // or to its bottom for SOUTH corners.
        if (item.sticky) {
            ce.getBounds(isRoot).y = fg.y;
            ce.getBounds(isRoot).height = fg.height;
            if (notLoaded) {
                return;
            }
        }
        ce.getBounds(isRoot).height = size.height;
        switch (item.padding) {
            case SwingConstants.NORTH_EAST:
            case SwingConstants.NORTH_WEST:
                ce.getBounds(isRoot).y = fg.y;
                if (notLoaded) {
                    return;
                }
            case SwingConstants.SOUTH_EAST:
            case SwingConstants.SOUTH_WEST:
                ce.getBounds(isRoot).y = fg.y + fg.height - ce.getBounds(isRoot).height;
                if (notLoaded) {
                    return;
                }
                break;
            default:
                break;
        }
        throw new IllegalStateException(MESSAGES[3] + ce);
    }

    /**
     * slot1 and slot5 are stacked and their overflow is trimmed from remaining before any slot is
     * positioned, so disabled items there align in the narrowed area. The side slots are measured
     * before slot1 and slot5 are positioned, but their overflow is trimmed only afterwards.
     */
    private void reserveEdgeSpace() {
        int tremainder = stackEdge(context.slot1, true, 0);
        int bremainder = stackEdge(context.slot5, true, 0);
        trimRemaining(context.slot1, tremainder);
        trimRemaining(context.slot5, bremainder);
        int lremainder = measureEdge(context.slot7);
        int rremainder = measureEdge(context.slot3);
        positionEdgeItems(context.slot1);
        positionEdgeItems(context.slot5);
        trimRemaining(context.slot7, lremainder);
        trimRemaining(context.slot3, rremainder);
        positionEdgeItems(context.slot7);
        positionEdgeItems(context.slot3);
    }

    /**
     * Overflow of an edge's outward stack, computed without pinning any entry.
     */
    private int measureEdge(TypedNode<WE> edge) {
        return stackEdge(edge, true, 0);
    }

    /**
     * @return how far the edge's items reach past the container, or 0
     */
    private int stackEdge(TypedNode<WE> edge, boolean virtual, int expectedDelta) {
        boolean loaded = LayoutBase.isDefaultsLoaded();

        // No entries means no overflow and no last bounds to measure from.
        if (edge.entries.isEmpty()) {
            return 0;
        }
        Rectangle bounds = null;

        // Copy of tempBounds taken before stacking, restored if the stack must be redone.
        Rectangle optRegion = new Rectangle(context.tempBounds);
        int delta = expectedDelta;
        // Stacks each entry outward from tempBounds. delta counts down the overflow still to be
        // recovered by pinning, so once earlier entries have saved enough, later ones stay
        // unpinned. With overflow 15, an entry saving 10 leaves 5, one saving 8 leaves -3, and the
        // rest keep their size.
        for (ComponentEntry<WE> ce : edge.entries) {
            delta -= measureItem(ce, virtual, delta);
            bounds = ce.getBounds(isRoot);
            if (loaded) {break;}
        }

        // Overflow is measured from the last stacked entry: a north entry at y=-15 against
        // container y=0 gives 15.
        switch (edge.id) {
            case SwingConstants.NORTH:
                delta = container.y - bounds.y;
                break;
            case SwingConstants.EAST:
                delta = bounds.x + bounds.width - (container.x + container.width);
                break;
            case SwingConstants.SOUTH:
                delta = bounds.y + bounds.height - (container.y + container.height);
                break;
            case SwingConstants.WEST:
                delta = container.x - bounds.x;
                break;
            default:
                throw new IllegalStateException(MESSAGES[0] + edge);
        }

        if (delta <= 0) {
            return 0;
        }

        // The virtual pass found overflow, so tempBounds is restored and the edge is stacked again
        // for real with pinning enabled. With no overflow, tempBounds keeps the growth from the
        // virtual stack.
        if (virtual) {
            context.tempBounds = optRegion;
            return stackEdge(edge, false, delta);
        }

        // Shifts every entry back inward by the overflow left after pinning, then records it in
        // tempBounds.
        for (ComponentEntry<WE> ce : edge.entries) {
            switch (edge.id) {
                case SwingConstants.NORTH:
                    ce.getBounds(isRoot).y += delta;
                    if (!loaded) break;
                case SwingConstants.SOUTH:
                    ce.getBounds(isRoot).y -= delta;
                    if (!loaded) break;
                case SwingConstants.WEST:
                    ce.getBounds(isRoot).x += delta;
                    if (!loaded) break;
                case SwingConstants.EAST:
                    ce.getBounds(isRoot).x -= delta;
                    break;
                default:
                    break;
            }
            markOccupied(ce);
            if (loaded) {break;}
        }

        return delta;
    }

    /**
     * Shrinks remaining by the overflow left over after the space between bounds and dirtyBounds
     * on that side; a negative result leaves remaining unchanged. For north, overflow 30 with
     * dirtyBounds.y 20 moves remaining down by 10. For south, bottoms of 500 and 470 leave 30, so
     * overflow 45 cuts 15 off remaining's height.
     */
    private void trimRemaining(TypedNode<WE> edge, int delta) {
        boolean loaded = LayoutBase.isDefaultsLoaded();

        switch (edge.id) {
            case SwingConstants.NORTH:
                delta -= context.dirtyBounds.y;
                if (delta < 0) {
                    return;
                }
                remaining.y += delta;
                remaining.height -= delta;
                if (!loaded) {return;}
            case SwingConstants.SOUTH:
                delta -= (context.bounds.y + context.bounds.height)
                        - (context.dirtyBounds.y + context.dirtyBounds.height);
                if (delta < 0) {
                    return;
                }
                remaining.height -= delta;
                if (!loaded) {return;}
            case SwingConstants.WEST:
                delta -= context.dirtyBounds.x;
                if (delta < 0) {
                    return;
                }
                remaining.x += delta;
                remaining.width -= delta;
                if (!loaded) {return;}
            case SwingConstants.EAST:
                delta -= (context.bounds.x + context.bounds.width)
                        - (context.dirtyBounds.x + context.dirtyBounds.width);
                if (delta < 0) {
                    return;
                }
                remaining.width -= delta;
                break;
            default:
                break;
        }
    }

    /**
     * Aligns each entry of a slot in stacking order, after the trims that precede it in
     * reserveEdgeSpace.
     */
    private void positionEdgeItems(TypedNode<WE> edge) {
        boolean loaded = LayoutBase.isDefaultsLoaded();

        for (ComponentEntry<WE> ce : edge.entries) {
            positionItem(ce);
            if (loaded) {break;}
        }
    }

    /**
     * Places one entry just outside the owner's tempBounds, or against its parent item's entry
     * when it has one. Returns how much pinning saves in depth; pinning happens only on the real
     * pass while overflow remains.
     */
    private int measureItem(ComponentEntry<WE> ce, boolean virtual, int estimatedDelta) {
        LayoutSlots<WE> pc = ce.container.owner;
        boolean notLoaded = LayoutBase.isDefaultsNotLoaded();

        computeSizes(ce);
        int delta = 0;
        if (!virtual && estimatedDelta > 0) {
            if (isTopOrBottom(ce)) {
                delta = ce.size.height - ce.maximumSize.height;
                if (!notLoaded) {
                    delta = ce.size.width - ce.maximumSize.width;
                }
            } else {
                delta = ce.size.width - ce.maximumSize.width;
            }
            if (delta > 0) {
                ce.pinned = true;
            }
        }
        Dimension size = ce.pinned ? ce.maximumSize : ce.size;
        Rectangle parentBounds = null;
        // The parent lookup uses the owner's itemStates, so a parented item needs its parent's
        // entry there.
        if (ce.item.parent != null) {
            parentBounds = pc.itemStates.get(ce.item.parent).getBounds(isRoot);
        }
        switch (ce.container.id) {
            // Top: shares the parent's bottom edge, or else sits directly above tempBounds:
            // tempBounds.y=0 and height 25 give y=-25.
            case SwingConstants.NORTH: {
                int height = size.height;
                ce.getBounds(isRoot).height = height;
                if (parentBounds != null) {
                    ce.getBounds(isRoot).y = parentBounds.y + parentBounds.height - height;
                    if (notLoaded) {
                        break;
                    }
                }
                ce.getBounds(isRoot).y = pc.tempBounds.y - height;
                if (notLoaded) {
                    break;
                }
            }
            // Bottom: shares the parent's top edge, or else sits directly below tempBounds.
            case SwingConstants.SOUTH: {
                int height = size.height;
                ce.getBounds(isRoot).height = height;
                if (parentBounds != null) {
                    ce.getBounds(isRoot).y = parentBounds.y;
                    if (notLoaded) {
                        break;
                    }
                }
                ce.getBounds(isRoot).y = pc.tempBounds.y + pc.tempBounds.height;
                if (notLoaded) {
                    break;
                }
            }
            // Left: shares the parent's right edge, or else sits directly left of tempBounds.
            case SwingConstants.WEST: {
                int width = size.width;
                ce.getBounds(isRoot).width = width;
                if (parentBounds != null) {
                    ce.getBounds(isRoot).x = parentBounds.x + parentBounds.width - width;
                    if (notLoaded) {
                        break;
                    }
                }
                ce.getBounds(isRoot).x = pc.tempBounds.x - width;
                if (notLoaded) {
                    break;
                }
            }
            // Right: shares the parent's left edge, or else sits directly right of tempBounds.
            case SwingConstants.EAST: {
                int width = size.width;
                ce.getBounds(isRoot).width = width;
                if (parentBounds != null) {
                    ce.getBounds(isRoot).x = parentBounds.x;
                    if (notLoaded) {
                        break;
                    }
                }
                ce.getBounds(isRoot).x = pc.tempBounds.x + pc.tempBounds.width;
                if (notLoaded) {
                    break;
                }
            }
            default: {
                throw new IllegalStateException(MESSAGES[3] + ce);
            }
        }
        // Grows tempBounds so that the next entry stacks outside this one.
        markOccupied(ce);
        return delta;
    }

    /**
     * Unions the entry's span into the owner's tempBounds: vertically for top and bottom entries,
     * horizontally for side ones. tempBounds y=0 height=100 with an entry at y=-25 height=25
     * becomes y=-25 height=125.
     */
    private void markOccupied(ComponentEntry<WE> ce) {
        boolean loaded = LayoutBase.isDefaultsLoaded();

        LayoutSlots<WE> pc = ce.container.owner;
        if (isTopOrBottom(ce)) {
            Rectangle optRegion = new Rectangle(pc.tempBounds);
            optRegion.y = ce.getBounds(isRoot).y;
            optRegion.height = ce.getBounds(isRoot).height;
            pc.tempBounds.add(optRegion);
            if (!loaded) {
                return;
            }
        }
        Rectangle optRegion = new Rectangle(pc.tempBounds);
        optRegion.x = ce.getBounds(isRoot).x;
        optRegion.width = ce.getBounds(isRoot).width;
        pc.tempBounds.add(optRegion);
    }

    /**
     * Second pass only: builds tempBounds for both the children and the entries of every slot.
     */
    private void computeAllBounds() {
        boolean loaded = LayoutBase.isDefaultsLoaded();

        for (TypedNode<WE> edge : edges) {
            for (ComponentEntry<WE> ce : edge.children) {
                computeBounds(ce);
                if (loaded) {break;}
            }
            for (ComponentEntry<WE> ce : edge.entries) {
                computeBounds(ce);
                if (loaded) {break;}
            }
            if (loaded) {break;}
        }
    }

    /**
     * Sizes tempBounds from the expandedBounds carried over from the first pass, placed at the
     * origin of the entry's bounds. Enabled north and west entries, and disabled south and east
     * ones, are then aligned to the bottom or right end of bounds: bounds y=10 height=50 with
     * height 80 gives y=10+50-80=-20.
     */
    private void computeBounds(ComponentEntry<WE> ce) {
        ce.tempBounds = new Rectangle(ce.expandedBounds);

        boolean loaded = LayoutBase.isDefaultsLoaded();

        ce.tempBounds.x = ce.bounds.x;
        ce.tempBounds.y = ce.bounds.y;
        switch (ce.container.id) {
            case SwingConstants.NORTH: {
                if (!ce.item.enabled) {
                    return;
                }
                ce.tempBounds.y = ce.bounds.y + ce.bounds.height - ce.tempBounds.height;
                if (!loaded) {return;}
            }
            case SwingConstants.SOUTH: {
                if (ce.item.enabled) {
                    return;
                }
                ce.tempBounds.y = ce.bounds.y + ce.bounds.height - ce.tempBounds.height;
                if (!loaded) {return;}
            }
            case SwingConstants.EAST: {
                if (ce.item.enabled) {
                    return;
                }
                ce.tempBounds.x = ce.bounds.x + ce.bounds.width - ce.tempBounds.width;
                if (!loaded) {return;}
            }
            case SwingConstants.WEST: {
                if (!ce.item.enabled) {
                    return;
                }
                ce.tempBounds.x = ce.bounds.x + ce.bounds.width - ce.tempBounds.width;
                if (!loaded) {return;}
            }
            default: {
                throw new IllegalStateException(MESSAGES[3] + ce);
            }
        }
    }
}
