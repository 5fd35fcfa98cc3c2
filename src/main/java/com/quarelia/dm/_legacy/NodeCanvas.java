/*
 * Keeps one ConnectorNode view for each shown top-level node of a ModelManager and places,
 * selects, hit-tests, scrolls and paints those views on a FlowPanel. setDocument attaches a
 * NodeListener and builds the first views, and syncNodes later matches the views to the model's
 * current top-level nodes. Adding and removing go through the model: addNodeAt adds the block and
 * then looks up its view by name, and the delete and remove methods pass model nodes to
 * document.removeNodes. Selection is kept as a flag on each view, and every change to it is pushed
 * to the panel's selection model by refreshPanel. setDocument must run before any method that uses
 * document.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ChangeEvent2;
import com.quarelia.ComponentUtil;
import com.quarelia.ConfirmDialog;
import com.quarelia.MessageDialogs;
import com.quarelia.SkinPainter;
import com.quarelia.ViewSettings;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.Messages;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.WrappedException;

import java.awt.AlphaComposite;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

public class NodeCanvas {
    private static final String defaultLabel;
    /**
     * Margin in pixels that scrollToNodes and zoomToFit add on each side of a node's bounds.
     */
    private static final int GRID_SPACING = 5;
    /**
     * Views in the order they were created; package-visible and changed only by setDocument,
     * syncNodes and createNodeView.
     */
    final ArrayList<ConnectorNode> nodes = new ArrayList<ConnectorNode>();
    final FlowPanel panel;
    /**
     * Null until setDocument is given a model, and null again after setDocument(null).
     */
    ModelManager document;
    /**
     * Created once and reused for every later model, so an old model can be detached with the same
     * instance.
     */
    private NodeListener listener;
    private SelectionOverlay selectionOverlay;
    /**
     * True after setSelection with updateView set; clearSelection and updateHighlight turn it off
     * again.
     */
    private boolean highlighting = false;
    private static final String[] strings;

    // string table, decoded once at class load
    static {
        final String[] decoded = new String[18];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int chunkLength = '\r';
        int pos = -1;
        int key = 89;
        boolean lastPart = false;
        if (packed.length() > 0) while (true) {
            pos++;
            decoded[count++] = decode(packed.substring(pos, pos + chunkLength), key);
            pos += chunkLength;
            if (pos < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            if (lastPart) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            chunkLength = '+';
            pos = -1;
            key = 117;
            lastPart = true;
        }
        strings = decoded;
        defaultLabel = strings[9];
    }

    /**
     * Each character is XORed with the key combined with mask of its position, and the result is
     * interned.
     */
    private static String decode(final String chunk, final int key) {
        final char[] chars = chunk.toCharArray();
        // a chunk of at most one character is decoded at index 0 without a length check
        final boolean checkFirst = chars.length > 1;
        for (int index = 0; (index == 0 && !checkFirst) || index < chars.length; index++) {
            chars[index] = (char) (chars[index] ^ (key ^ mask(index)));
        }
        return new String(chars).intern();
    }

    /**
     * The mask repeats every seven positions, so index 7 gets the same value as index 0.
     */
    private static int mask(final int index) {
        switch (index % 7) {
            case 0:
                return 104;
            case 1:
                return 125;
            case 2:
                return 53;
            case 3:
                return 116;
            case 4:
                return 102;
            case 5:
                return 123;
            default:
                return 123;
        }
    }

    NodeCanvas(final FlowPanel panelArg) {
        panel = panelArg;
    }

    void setDocument(final ModelManager documentArg) {
        // The old model is detached before the new one is stored, so that no view or listener
        // stays tied to it.
        if (document != null) {
            if (listener != null) {
                document.removeListener(listener);
            }
            for (final ConnectorNode node : nodes) {
                node.detach(document);
            }
            nodes.clear();
            panel.removeAll();
        }
        // Null is allowed: the canvas is left empty and no listener is added.
        document = documentArg;
        if (document == null) {
            return;
        }
        // The listener is created once and kept, so removeListener works with the same object
        // later.
        if (listener == null) {
            listener = new NodeListener(this);
        }
        document.addListener(listener);
        // Only nodes that pass isShown get a view here; hidden ones get none.
        for (ModelNode node : document.getTopLevelNodes()) {
            if (!isShown(node)) {
                continue;
            }
            createNodeView(node);
        }
    }

    /**
     * A node whose state is a RestrictedBlock is hidden when the panel has no project, or when the
     * project's mode is restricted; every other node is shown.
     */
    private boolean isShown(final ModelNode node) {
        final EditorFactory editor = panel.model.getProject();
        return !(node.getState() instanceof RestrictedBlock
                && (editor == null || editor.getMode().isRestricted()));
    }

    /** Gives a view to each top-level node of the model that has none and drops the views of nodes that left it. */
    void syncNodes() {
        // Without a model there is nothing to sync, and the views stay as they are.
        if (document == null) {
            return;
        }
        final Collection<ModelNode> current = document.getTopLevelNodes();
        // The explicit iterator allows the stale view to be removed from nodes while looping over
        // it.
        for (final Iterator<ConnectorNode> i = nodes.iterator(); i.hasNext(); ) {
            final ConnectorNode cn = i.next();
            // A view counts as stale when the model's current top-level collection no longer
            // contains its node.
            if (!current.contains(cn.getNode())) {
                cn.detach(document);
                panel.remove(cn);
                i.remove();
            }
        }
        // A node gets a new view only where it has none and it passes isShown, so calling this
        // twice creates no duplicates.
        for (final ModelNode node : current) {
            if (findNodeFor(node) == null && isShown(node)) {
                createNodeView(node);
            }
        }
        // Revalidate and repaint once, after all removals and additions, instead of after each
        // one.
        panel.revalidate();
        panel.repaint();
    }

    public int size2() {
        return nodes.size();
    }

    /**
     * Nodes are compared by identity, not with equals; a null node gives null.
     */
    public ConnectorNode findNodeFor(final ModelNode node) {
        if (node == null) {
            return null;
        }
        for (final ConnectorNode cn : nodes) {
            if (cn.getNode() == node) {
                return cn;
            }
        }
        return null;
    }

    /**
     * The first view whose block name equals the given name, with null names compared as equal
     * values; null when none matches.
     */
    public ConnectorNode findNodeByName(final String name) {
        ConnectorNode node = null;
        for (final ConnectorNode cn : nodes) {
            if (ValueUtils.equalObjects(cn.getBlock().name, name)) {
                node = cn;
                break;
            }
        }
        return node;
    }

    public List<ConnectorNode> getNodes() {
        // A read-only view of the live list, so later changes to nodes show through it.
        return Collections.unmodifiableList(nodes);
    }

    /**
     * A sorted copy made with NodeComparator; the hit-test methods below search in this order.
     */
    public List<ConnectorNode> getSortedNodes() {
        final List<ConnectorNode> list = new ArrayList<ConnectorNode>(nodes);
        Collections.sort(list, new NodeComparator(this));
        return list;
    }

    /**
     * The first view, in creation order, whose block is a TopLevelBlock; null when there is none.
     */
    public ConnectorNode findTopLevelNode() {
        for (final ConnectorNode cn : nodes) {
            if (cn.getBlock() instanceof TopLevelBlock) {
                return cn;
            }
        }
        return null;
    }

    /**
     * Returns the view of the first non-null child of the top-level node, which may itself be null
     * when that child has no view.
     */
    public ConnectorNode findFirstChild() {
        final ConnectorNode parentNode = findTopLevelNode();
        if (parentNode == null) {
            return null;
        }
        for (final ModelNode child : parentNode.getNode().getChildren()) {
            if (child != null) {
                return findNodeFor(child);
            }
        }
        return null;
    }

    public ConnectorNode addNode(BlockBase block, final boolean convertOtherBlocksToGraphTables) {
        return addNodeAt(block, null, false, convertOtherBlocksToGraphTables,
                false);
    }

    public ConnectorNode addNode(BlockBase block, final Point location, final boolean allowMove) {
        return addNodeAt(block, location, allowMove, false, false);
    }

    private ConnectorNode addNodeAt(BlockBase block, final Point location,
                                           final boolean allowMove, final boolean convertOtherBlocksToGraphTables, final boolean configure) {
        // The block goes into the model first, and its view is then found by name; if no view has
        // that name, null is returned and nothing is positioned or configured.
        document.addBlock(block);
        ConnectorNode cn = findNodeByName(block.name);
        if (cn == null) {
            return null;
        }
        // A given location is the centre of the node: for example (300,200) with content 100 by 40
        // becomes a top-left corner of (250,180).
        if (location != null) {
            int w = cn.getContentWidth();
            int h = cn.getContentHeight();
            Point pos = new Point(location.x - w / 2, location.y - h / 2);
            // With allowMove the spot is moved to a free area by moveNodeTo; without it the node
            // is placed exactly there, even over other nodes.
            if (allowMove) {
                moveNodeTo(cn, pos);
            } else {
                cn.setLocation(pos.x, pos.y);
            }
        } else if (convertOtherBlocksToGraphTables) {
            positionNode(cn);
        }
        if (configure) {
            cn.getNode().setConfiguring(true);
        }
        // The visible area is saved before configuring, so it can be scrolled back to if
        // configuration fails.
        final Rectangle visibleRect = ComponentUtil.getVisibleBounds(panel);
        // Only blocks that say they need configuration open it; a failure wrapped in
        // WrappedException undoes the add.
        if (cn.getBlock().needsConfiguration()) {
            try {
                cn.configure();
            }
            catch (final WrappedException e) {
                // configuration failed: take the node out again and restore the view
                document.removeNode(cn.getNode());
                panel.scrollRectToVisible(visibleRect);
                return null;
            }
        }
        return cn;
    }

    private void createNodeView(final ModelNode node) {
        // The view is added to the panel before it goes into nodes and before initView runs.
        final ConnectorNode cn = new ConnectorNode(panel, node);
        panel.add(cn);
        nodes.add(cn);
        // Z-order 0 puts the newest view in front of all earlier ones.
        panel.setComponentZOrder(cn, 0);
        cn.initView();
    }

    /**
     * Returns false when nothing is given or the user declines; true once the nodes have been
     * removed from the model.
     */
    public boolean deleteNodes(final List<ConnectorNode> plannedNodes) {
        if (plannedNodes.size() == 0) {
            return false;
        }

        // confirm delete
        if (plannedNodes.size() == 1) {
            final ConnectorNode cn = plannedNodes.get(0);
            if (cn.getBlock().userDefinedConfiguration
                    || cn.getNode().getOutputLinks().length > 0
                    || cn.getNode().getInputLinks().size() > 0
                    || cn.getBlock() instanceof StatefulBlock) {
                final boolean ok = MessageDialogs.confirmRemember(panel, Messages
                                .get(strings[10]), Messages.format(
                        strings[17],
                        new Object[]{cn.getBlock().name}),
                        strings[6], Messages
                                .get(strings[7]),
                        Messages.getLabel(strings[4]), false);
                if (!ok) {
                    return false;
                }
            }
        }
        else if (plannedNodes.size() == this.nodes.size()) {
            final boolean ok = ConfirmDialog.ask(panel, Messages
                            .get(strings[5]),
                    Messages.format(strings[16],
                            Messages.get(strings[12]), Messages
                                    .get(strings[3])));
            if (!ok) {
                return false;
            }
        }
        else {
            final boolean ok = ConfirmDialog.ask(panel, Messages
                            .get(strings[0]),
                    Messages
                            .format(strings[15],
                                    new Object[]{plannedNodes.size()}),
                    Messages.get(strings[11]), Messages
                            .get(strings[1]));
            if (!ok) {
                return false;
            }
        }

        // The model nodes are collected first and removed in one call to document.removeNodes.
        final ArrayList<ModelNode> toDelete = new ArrayList<ModelNode>();
        for (final ConnectorNode cn : plannedNodes) {
            toDelete.add(cn.getNode());
        }
        document.removeNodes(toDelete);
        return true;
    }

    /**
     * Always asks first: one dialog, formatted with the block name, for a single node, and
     * another, formatted with the count, for several.
     */
    public boolean removeNodes(final List<ConnectorNode> plannedNodes) {
        if (plannedNodes.size() == 0) {
            return false;
        }

        // confirm remove
        if (plannedNodes.size() == 1) {
            final ConnectorNode cn = plannedNodes.get(0);
            final boolean ok = ConfirmDialog.ask(panel, Messages
                            .get(strings[14]),
                    Messages.format(strings[13],
                            new Object[]{cn.getBlock().name}));
            if (!ok) {
                return false;
            }
        }
        else {
            final boolean ok = ConfirmDialog.ask(panel, Messages
                            .get(strings[2]),
                    Messages.format(strings[8],
                            new Object[]{plannedNodes.size()}));
            if (!ok) {
                return false;
            }
        }

        final ArrayList<ModelNode> nodesToKeep = new ArrayList<ModelNode>(document.getTopLevelNodes());
        for (final ConnectorNode cn : plannedNodes) {
            nodesToKeep.remove(cn.getNode());
        }
        document.removeNodes(nodesToKeep);
        return true;
    }

    /**
     * Created on first use and then kept for the life of the canvas.
     */
    public SelectionOverlay getOverlay() {
        if (selectionOverlay == null) {
            selectionOverlay = new SelectionOverlay(panel);
        }
        return selectionOverlay;
    }

    /**
     * Does nothing when the block is already expanded.
     */
    public void expandNode(final ConnectorNode cn, final boolean delayed) {
        if (cn.getBlock().expanded) {
            return;
        }

        Collection<ConnectorNode> collapseNodes = null;
        // When delayed, every view that is even partly expanded (expansion above 0) is given to
        // the overlay as a view to collapse; otherwise null is passed.
        if (delayed) {
            collapseNodes = new ArrayList<>();
            for (final ConnectorNode node : nodes) {
                if (node.getExpansion() > 0.0f) {
                    collapseNodes.add(node);
                }
            }
        }
        getOverlay().expand(Collections.singleton(cn), collapseNodes, true);
    }

    public void collapseNode(final ConnectorNode cn) {
        // Configuring mode is turned off even when the block is already collapsed, before the
        // early return.
        if (cn.isConfiguring()) {
            cn.getNode().setConfiguring(false);
        }
        if (!cn.getBlock().expanded) {
            return;
        }

        getOverlay().collapse(cn, false);
    }

    /**
     * Gives each view its preferred size, with no change to location.
     */
    protected void sizeToPreferred() {
        for (final ConnectorNode cn : nodes) {
            cn.setSize(cn.getPreferredSize());
        }
    }

    protected void revalidateNodes() {
        // An empty canvas returns early, before the panel scale is read.
        if (nodes.size() == 0) {
            return;
        }
        // Every view is laid out and validated before any scale is applied, so that applyScale
        // works on finished layouts.
        for (final ConnectorNode cn : nodes) {
            cn.updateLayout();
            ComponentUtil.invalidateTree(cn.getTitlePanel());
            ComponentUtil.invalidateTree(cn.getContentPanel());
            cn.revalidate();
            cn.getBodyPanel().revalidate();
            cn.validate();
        }
        // The panel scale is read once and applied to each view.
        final double panelScale = panel.getScale();
        for (final ConnectorNode cn : nodes) {
            cn.applyScale(panelScale);
        }
    }

    public void moveNodeTo(final ConnectorNode cn, final Point targetLocation) {
        // getNodeBounds supplies a size even for a view that has not been laid out yet.
        final Rectangle nodeBounds = getNodeBounds(cn);
        final Rectangle visibleRect = ComponentUtil.getVisibleBounds(panel);

        final ArrayList<Rectangle> visibleBounds = new ArrayList<Rectangle>();
        // Other nodes count as obstacles only when they lie in the visible area; each one is grown
        // by 10 pixels on every side, so nodes keep a gap between them.
        for (final ConnectorNode c : getNodes()) {
            if (c != cn) {
                final Rectangle b = getNodeBounds(c);
                b.grow(10, 10);
                if (visibleRect.intersects(getNodeBounds(c))) {
                    visibleBounds.add(b);
                }
            }
        }

        Point location = targetLocation;
        boolean ok = false;
        double r = 30; // distance from center to each iteratively expanding ring

        // The wanted spot is kept as it is when the node fits fully inside the visible area and
        // touches no obstacle.
        final Rectangle targetLS = new Rectangle(targetLocation.x,
                targetLocation.y, nodeBounds.width, nodeBounds.height);
        if (visibleRect.contains(targetLS) && !overlapsAny(visibleBounds, targetLS)) {
            ok = true;
            location = new Point(targetLocation.x, targetLocation.y);
        }

        // Otherwise rings of candidates are tried around the wanted spot, each ring 4 pixels
        // larger than the last, starting at 30.
        while (!ok) {
            boolean emptySpaceForRandomPlacement = true;
            // 64 steps per turn, from 0 to 2 pi; dx is multiplied by 4, so each ring is an ellipse
            // four times wider than it is tall.
            final float increment = (float) (Math.PI / 32);
            for (float theta = 0; theta <= (float) (2 * Math.PI); theta += increment) {
                final int dx = (int) (Math.sin(theta) * r) * 4;
                final int dy = (int) (Math.cos(theta) * r);
                final int x = targetLocation.x + dx;
                final int y = targetLocation.y + dy;
                final Rectangle ls = new Rectangle(x, y, nodeBounds.width,
                        nodeBounds.height);
                // Only candidates that lie fully inside the visible area are tested against the
                // obstacles.
                if (visibleRect.contains(ls)) {
                    emptySpaceForRandomPlacement = false;
                    if (!overlapsAny(visibleBounds, ls)) {
                        ok = true;
                        location = new Point(x, y);
                        break;
                    }
                }
            }
            // When no candidate on a ring fits inside the visible area at all, a random spot
            // inside it is used; as r grows this always happens in the end, so the loop ends.
            if (emptySpaceForRandomPlacement) {
                location.x = visibleRect.x
                        + (int) (Math.random() * (visibleRect.width - nodeBounds.width));
                location.y = visibleRect.y
                        + (int) (Math.random() * (visibleRect.height - nodeBounds.height));
                ok = true;
            }
            r += 4;
        }
        // The node is moved to the spot found, and the panel is repainted once.
        cn.setLocation(location.x, location.y);
        panel.repaint();
    }

    private Rectangle getNodeBounds(final ConnectorNode cn) {
        // getBounds gives a new Rectangle, so changing its size here leaves the component as it
        // is.
        final Rectangle rect = cn.getBounds();
        if (rect.width == 0) {
            // not laid out yet: fall back to the preferred size
            final Dimension pref = cn.getPreferredSize();
            rect.width = pref.width;
            rect.height = pref.height;
        }
        return rect;
    }

    /**
     * Picks a wanted spot and gives it to moveNodeTo, which finds a free place near it.
     */
    private void positionNode(final ConnectorNode cn) {
        if (cn == null) {
            return;
        }
        final Rectangle visibleBounds = ComponentUtil.getVisibleBounds(panel);
        int count = 0;
        int totalX = 0;
        int totalY = 0;
        // The average is taken over the visible views other than this one, leaving out top-level
        // blocks.
        for (final ConnectorNode c : getNodes()) {
            if (c == cn || (c.getBlock() instanceof TopLevelBlock)) {
                continue;
            }
            if (visibleBounds.intersects(c.getBounds())) {
                count++;
                totalX += c.getX();
                totalY += c.getY();
            }
        }

        final Rectangle nodeBounds = getNodeBounds(cn);
        int avX;
        int avY;
        if (count > 0) {
            // Average of the top-left corners, less one pixel: views at (100,40) and (200,60) give
            // (149,49).
            avX = (int) ((float) totalX / (float) count) - 1;
            avY = (int) ((float) totalY / (float) count) - 1;
        } else {
            // new area
            avX = visibleBounds.x + visibleBounds.width / 2 - nodeBounds.width / 2;
            avY = visibleBounds.y + visibleBounds.height / 4 - nodeBounds.height / 2;
        }

        final Point targetLocation = new Point(avX, avY);
        moveNodeTo(cn, targetLocation);
    }

    /** Puts the given nodes in front of all others on the panel. */
    public void bringToFront(final Collection<ConnectorNode> frontNodes) {
        for (final ConnectorNode cn : frontNodes) {
            // Only views whose parent is this panel are moved, since the z-order can be set only
            // on children.
            if (cn.getParent() == panel) {
                panel.setComponentZOrder(cn, 0);
            }
        }
        panel.repaint();
    }

    /** Places the given nodes again, each at the free spot of the visible area nearest to where it stands. */
    public void replaceItems(final Collection<ConnectorNode> movedNodes) {
        // Each node is handed to moveNodeTo with its own location, so it stays where it is if that
        // spot is free.
        for (final ConnectorNode cn : movedNodes) {
            moveNodeTo(cn, cn.getLocation());
        }
    }

    public void refreshLayout(final boolean animate) {
        // A new TreeLayoutHelper is made for the panel on each call.
        new TreeLayoutHelper(panel).layoutNodes(animate);
    }

    /**
     * True as soon as any rectangle intersects the target; false for an empty list.
     */
    private boolean overlapsAny(final List<Rectangle> rectangles,
                                final Rectangle target) {
        boolean overlaps = false;
        for (final Rectangle r : rectangles) {
            if (r.intersects(target)) {
                overlaps = true;
                break;
            }
        }
        return overlaps;
    }

    /**
     * The views are turned into their model nodes, and the list is passed to document.reorderNodes
     * in the order given.
     */
    public void selectNodes(final Collection<ConnectorNode> nodesToSelect) {
        final List<ModelNode> flowNodes = new ArrayList<ModelNode>();
        for (final ConnectorNode cn : nodesToSelect) {
            flowNodes.add(cn.getNode());
        }
        document.reorderNodes(flowNodes);
    }

    /** @return the options of the view that shows the nodes */
    public ErrorValue getPreferences() {
        return panel.getConfig().getDelegate();
    }

    /** @return whether the panel that shows the nodes takes input */
    public boolean isEnabled() {
        return panel.isEnabled();
    }

    /** Scrolls the panel to its top left corner. */
    public void scrollToStart() {
        panel.scrollRectToVisible(new Rectangle(0, 0, 1, 1));
    }

    /**
     * Varargs form; the array is passed on as a list.
     */
    public void scrollToNodes(final ConnectorNode... cn) {
        scrollToNodes(Arrays.asList(cn));
    }

    public void scrollToNodes(final Collection<ConnectorNode> nodesToScrollTo) {
        // Null or empty input does nothing; null entries inside the collection are skipped.
        if (nodesToScrollTo == null || nodesToScrollTo.isEmpty()) {
            return;
        }

        Rectangle bounds = null;
        for (final ConnectorNode cn : nodesToScrollTo) {
            if (cn == null) {
                continue;
            }
            final Rectangle r = cn.getBounds();
            // Each view's bounds are grown by GRID_SPACING and joined into one rectangle, so the
            // scroll leaves a 5-pixel margin.
            r.grow(GRID_SPACING, GRID_SPACING);
            if (bounds == null) {
                bounds = r;
            } else {
                bounds.add(r);
            }
        }
        // ComponentUtil.sync runs only after an actual scroll.
        if (bounds != null && !bounds.isEmpty()) {
            panel.scrollRectToVisible(bounds);
            ComponentUtil.sync();
        }
    }

    public void zoomToFit() {
        // A panel that is not on screen is left alone, with no retry.
        if (!panel.isShowing()) {
            return;
        }

        // if the view has no visible area yet, try again later
        if (ComponentUtil.getVisibleBounds(panel).isEmpty()) {
            EdtUtil.invokeAfter(new RefreshTask(this), 200);
            return;
        }

        Rectangle bounds = null;
        // Joined bounds of all views with a GRID_SPACING margin; this stays null when there are no
        // views.
        for (final ConnectorNode cn : getNodes()) {
            final Rectangle r = cn.getBounds();
            r.grow(GRID_SPACING, GRID_SPACING);
            if (bounds == null) {
                bounds = new Rectangle(r);
            } else {
                bounds.add(r);
            }
        }

        Rectangle zoomBounds = null;
        if (bounds == null) {
            // no nodes: use a tiny area at the centre of the panel
            zoomBounds = new Rectangle(panel.getPreferredSize().width / 2,
                    panel.getPreferredSize().height / 2, 1, 1);
        }

        Rectangle nodeBounds = null;
        // With exactly one view that is a top-level block, its bounds are stretched to the view
        // height; the view height is 600 and the node 200, so heightDiff is 400: the height
        // becomes 600 and y moves up by 300, leaving three quarters of the extra space above the
        // node.
        if (getNodes().size() == 1) {
            final ConnectorNode cn = findTopLevelNode();
            if (cn != null) {
                // extend the node area to the view height
                nodeBounds = cn.getBounds();
                final Rectangle visibleRect = ComponentUtil.getVisibleBounds(panel);
                if (!visibleRect.isEmpty()) {
                    final int heightDiff = visibleRect.height - nodeBounds.height;
                    if (heightDiff > 0) {
                        nodeBounds.height += heightDiff;
                        nodeBounds.y -= (int) (heightDiff * 0.75f);
                    }
                }
            }
        }

        // Any of the three rectangles may be null; the panel chooses between them.
        panel.scrollToRectangles(bounds, nodeBounds, zoomBounds);
    }

    /**
     * The joined bounds with no margin; null when there are no views.
     */
    protected Rectangle getNodesBounds() {
        Rectangle rect = null;
        for (final ConnectorNode cn : getNodes()) {
            final Rectangle r = cn.getBounds();
            if (rect == null) {
                rect = new Rectangle(r);
            } else {
                rect.add(r);
            }
        }
        return rect;
    }

    /**
     * A new list of the selected views, in creation order; empty when none is selected.
     */
    public ArrayList<ConnectorNode> getSelectedNodes() {
        final ArrayList<ConnectorNode> nodes = new ArrayList<ConnectorNode>();
        for (final ConnectorNode cn : this.nodes) {
            if (cn.isSelected()) {
                nodes.add(cn);
            }
        }
        return nodes;
    }

    /** The selected nodes, or null where none is selected. */
    public List<ConnectorNode> getSelectedItems() {
        final List<ConnectorNode> selected = getSelectedNodes();
        return selected.isEmpty() ? null : selected;
    }

    /** Removes every node from the model, without asking (the caller has asked). */
    public void clearAll() {
        document.removeAllNodes();
    }

    /** Removes the given nodes from the model, without asking (the caller has asked). */
    public void removeItems(final Collection<ConnectorNode> items) {
        final ArrayList<ModelNode> toRemove = new ArrayList<ModelNode>();
        for (final ConnectorNode cn : items) {
            toRemove.add(cn.getNode());
        }
        document.removeNodes(toRemove);
    }

    /**
     * Stops at the first selected view, without building a list.
     */
    public boolean hasSelectedNodes() {
        for (final ConnectorNode cn : nodes) {
            if (cn.isSelected()) {
                return true;
            }
        }
        return false;
    }

    public void selectAll() {
        // Selects every view with updateView set, so highlighting is turned on.
        setSelection(getNodes(), true);
    }

    public void selectNodesInView() {
        // A view is picked when its bounds intersect the visible area, so views that are only
        // partly visible count too.
        final Rectangle panelBounds = ComponentUtil.getVisibleBounds(panel);
        final ArrayList<ConnectorNode> nodes = new ArrayList<ConnectorNode>();
        for (final ConnectorNode n : this.nodes) {
            if (panelBounds.intersects(n.getBounds())) {
                nodes.add(n);
            }
        }
        setSelection(nodes, true);
    }

    /** Selects the node of the block, and no other; scrolls the panel to it where asked. */
    public void select(final BlockBase block, final boolean scroll) {
        final ConnectorNode cn = findNodeByName(block.name);
        // The selection is cleared even when no view has the block's name.
        clearSelection();
        if (cn == null) {
            return;
        }
        setSelection(Collections.singletonList(cn), false);
        if (scroll) {
            scrollToNodes(cn);
        }
    }

    public boolean setSelection(final Collection<ConnectorNode> nodes,
                                final boolean updateView) {
        // The flag is set even when nothing changes and the method returns false.
        this.highlighting = updateView;
        boolean changed = false;
        // Views are only added to the selection; views that are already selected and not in the
        // collection stay selected.
        for (final ConnectorNode cn : nodes) {
            if (!cn.isSelected()) {
                changed = true;
                cn.setSelected(true);
            }
        }
        // The selection model is told of a change only when at least one view was newly selected.
        if (!changed) {
            return false;
        }
        refreshPanel();
        return true;
    }

    public void clearSelection() {
        // Highlighting is turned off even when no view was selected.
        highlighting = false;
        boolean changed = false;
        for (final ConnectorNode cn : nodes) {
            if (cn.isSelected()) {
                changed = true;
                cn.setSelected(false);
            }
        }
        if (!changed) {
            return;
        }
        refreshPanel();
    }

    /** Selects the node that the view's selection setting names, and no other (none where it names none). */
    public void updateSelection() {
        final String name = panel.getConfig().getDelegate().selection.getValue();
        // A null name, or a name with no view, leaves nothing selected.
        final ConnectorNode named = name == null ? null : findNodeByName(name);
        clearSelection();
        if (named != null) {
            setSelection(Collections.singletonList(named), false);
        }
    }

    /** Highlights the node that the view's highlight setting names (it is selected with the highlight), or none. */
    public void updateHighlight() {
        final String name = panel.getConfig().getDelegate().highlight.getValue();
        final ConnectorNode named = name == null ? null : findNodeByName(name);
        // With no named view, highlighting is turned off and the panel is refreshed, but the
        // current selection is kept.
        if (named == null) {
            highlighting = false;
            refreshPanel();
            return;
        }
        // setSelection returns false when the view was already selected, so the panel is refreshed
        // here so that the changed highlight flag still shows.
        if (!setSelection(Collections.singletonList(named), true)) {
            refreshPanel();
        }
    }

    /**
     * Every change to the selection or highlight goes through here, so listeners of the selection
     * model hear of it before the repaint.
     */
    private void refreshPanel() {
        panel.getConfig().getSelectionModel().fireChanged();
        panel.repaint();
    }

    public void paintNodeImages(final Graphics2D g2) {
        // Images are painted only in the style that ViewSettings.isRight accepts.
        if (!ViewSettings.isRight(panel.getConfig().getStyle())) {
            return;
        }
        for (final ConnectorNode cn : this.nodes) {
            // The image bounds are converted from the view's coordinates to the panel's, to match
            // the panel's Graphics2D.
            final Rectangle r = SwingUtilities.convertRectangle(cn, cn.getImageBounds(),
                    panel);
            final SkinPainter skin = SkinPainter.createForSize(
                    panel.getGraphicsConfiguration(), r.width, r.height);
            // A view with no painter for its size gets no image.
            if (skin != null) {
                skin.fitBounds(r);
                // Each image is drawn at 60 percent opacity, and the composite is set back to
                // plain SrcOver afterwards.
                g2.setComposite(AlphaComposite
                        .getInstance(AlphaComposite.SRC_OVER, 0.6f));
                skin.paint(g2, r.x, r.y);
                g2.setComposite(AlphaComposite.SrcOver);
            }
        }
    }

    public void updateAll() {
        // Updates each view and then refreshes its painter, while refreshAll below only refreshes
        // the painters.
        for (final ConnectorNode node : getNodes()) {
            node.update();
            node.getPainter().refresh();
        }
    }

    public void refreshAll() {
        for (final ConnectorNode node : getNodes()) {
            node.getPainter().refresh();
        }
    }

    /**
     * Set by setSelection and updateHighlight; read by code that paints the selection.
     */
    public boolean isHighlighting() {
        return highlighting;
    }

    /**
     * Three passes, each over getSortedNodes: exact handles, then the title handle of a view whose
     * hit area contains p, then handles found with the looser test.
     */
    public PortConnection findHandleAt(final Point p) {
        for (final ConnectorNode node : getSortedNodes()) {
            final PortConnection handle = node.findHandleAt(p, true);
            if (handle != null) {
                return handle;
            }
        }
        for (final ConnectorNode node : getSortedNodes()) {
            if (node.getHitArea().contains(p)) {
                final PortConnection handle = node.getTitlePanel()
                        .getHandle();
                if (handle != null) {
                    return handle;
                }
            }
        }
        for (final ConnectorNode node : getSortedNodes()) {
            final PortConnection handle = node.findHandleAt(p, false);
            if (handle != null) {
                return handle;
            }
        }
        return null;
    }

    public NodeComponent findHitAt(final Point p, final boolean fine) {
        // One pass per view, trying an exact handle first and then an exact port.
        for (final ConnectorNode cn : getSortedNodes()) {
            // handles first, then ports
            final PortConnection handle = cn.findHandleAt(p, true);
            if (handle != null) {
                return handle;
            }
            final PortHit port = cn.findPortAt(p, true);
            if (port != null) {
                return port;
            }
            // a hit inside a node ends the search
            if (cn.getHitArea().contains(p)) {
                return null;
            }
        }

        // The loose test runs only when fine is false and no view's hit area contains p.
        if (!fine) {
            for (final ConnectorNode cn : getSortedNodes()) {
                // handles first, then ports
                final PortConnection handle = cn.findHandleAt(p, false);
                if (handle != null) {
                    return handle;
                }
                final PortHit port = cn.findPortAt(p, false);
                if (port != null) {
                    return port;
                }
            }
        }
        return null;
    }

    /** The input connector at {@code p}, on its triangle or near it; null where there is none. */
    public PortConnection findAt(final Point p) {
        // The exact pass covers every view before the loose pass starts, so an exact hit on a
        // later view wins over a near hit on an earlier one.
        for (final ConnectorNode cn : getSortedNodes()) {
            final PortConnection input = cn.getInputPanel().findComponentAt(p, true);
            if (input != null) {
                return input;
            }
        }
        for (final ConnectorNode cn : getSortedNodes()) {
            final PortConnection input = cn.getInputPanel().findComponentAt(p, false);
            if (input != null) {
                return input;
            }
        }
        return null;
    }

    /**
     * The connector at {@code p} that a dropped block can be linked to: an
     * input connector (the block is linked into that input) or an output
     * connector (the block reads from it); with {@code fine} only on the
     * triangle itself, else also near it.
     */
    public NodeComponent findConnectionTarget(final Point p, final boolean fine) {
        // A single pass in which each view is tested for an input and then an output with the same
        // fine setting; the first view in sorted order that gives either one wins.
        for (final ConnectorNode cn : getSortedNodes()) {
            final PortConnection input = cn.getInputPanel().findComponentAt(p, fine);
            if (input != null) {
                return input;
            }
            final PortHit output = cn.findPortAt(p, fine);
            if (output != null) {
                return output;
            }
        }
        return null;
    }

    /**
     * Hands the same change event to every view, in creation order.
     */
    public void applyStyle(final ChangeEvent2 changeEvent) {
        for (final ConnectorNode cn : nodes) {
            cn.applyStyle(changeEvent);
        }
    }

}
