/*
 * View node for one tile that wraps a TreeNode2. It takes title, description, label, weight, color
 * and user object from the wrapped node and registers itself as that node's tile. Children are
 * built on demand from the node's child nodes, capped by the tile's area unless the tile is marked
 * unlimited. When the fetched child nodes match the previous ones, the previous child array is
 * returned unchanged. hashCode follows the wrapped node.
 */
package com.quarelia.standardviews;

import java.awt.Color;
import java.awt.GraphicsConfiguration;

public class TileViewNode extends AbstractViewNode {
    private boolean unlimited = false;
    private final TreeNode2 node;
    private final Color color;
    private int divisor = 1;

    /**
     * Root constructor with no parent view; divisor reduces the child limit, which effectiveLimit
     * applies only when there is no parent view.
     */
    public TileViewNode(TreeNode2 node, int n, int divisor, GraphicsConfiguration graphicsConfiguration) {
        this((TileViewNode)null, node, n, graphicsConfiguration);
        this.divisor = divisor;
    }

    /**
     * Builds a child of treeNode with depth Integer.MAX_VALUE and no graphics configuration.
     */
    public TileViewNode(TileViewNode treeNode, TreeNode2 treeNode2) {
        this(treeNode, treeNode2, Integer.MAX_VALUE, null);
    }

    protected TileViewNode(TileViewNode parent, TreeNode2 node, int depth, GraphicsConfiguration graphicsConfig) {
        super(parent, depth, graphicsConfig);
        this.node = node;
        // The color is read once here; later style changes on the node do not reach this tile.
        this.color = this.node.getStyle().getColor();
        // Back-link from the tree node to this tile view.
        node.tile = this;
    }

    @Override
    public String toString() {
        return this.node.toString();
    }

    @Override
    public int hashCode() {
        return this.node.hashCode();
    }

    public TreeNode2 getNode() {
        return this.node;
    }

    @Override
    protected StandardView[] createChildren(StandardView[] childrenAssessment, boolean forceReassessment, boolean refreshSamples) {
        int flag = TileView.getFlag();
        // A forced reassessment fetches children without a count limit; otherwise effectiveLimit
        // sets the cap.
        int n = forceReassessment ? Integer.MAX_VALUE : this.effectiveLimit();
        TreeNode2[] childNodes = this.node.getChildNodes(n, refreshSamples);
        // No child nodes yields an empty array rather than null.
        if (childNodes == null) {
            return new TileViewNode[0];
        }
        // Same length and pairwise matching nodes, by identity or equals, mean nothing changed, so
        // the existing child views are returned as they are.
        if (childrenAssessment != null && childNodes.length == childrenAssessment.length) {
            int i = 0;
            while (true) {
                if (i < childNodes.length) {
                    TreeNode2 childNode = childNodes[i];
                    TreeNode2 treeNode2 = ((TileViewNode)childrenAssessment[i]).getNode();
                    if (childNode != treeNode2 && (childNode == null || !childNode.equals(treeNode2))) {
                        break;
                    }
                    ++i;
                    if (flag != 0) continue;
                }
                return childrenAssessment;
            }
        }
        TileViewNode[] treeNodes = new TileViewNode[childNodes.length];
        int i = 0;
        while (i < treeNodes.length) {
            treeNodes[i] = this.createChild(childNodes[i]);
            ++i;
            if (flag == 0) break;
        }
        return treeNodes;
    }

    /**
     * Without a parent view the area is divided by divisor: area 1200 with divisor 4 allows 300
     * children.
     */
    protected int effectiveLimit() {
        if (this.unlimited) {
            return Integer.MAX_VALUE;
        }
        int n = this.getArea();
        if (this.getParentView() == null) {
            n /= this.divisor;
        }
        return n;
    }

    @Override
    public boolean isPlaceholder() {
        // A tile marked unlimited reports itself as a placeholder.
        return this.unlimited;
    }

    public void setUnlimited(boolean unlimited) {
        this.unlimited = unlimited;
    }

    @Override
    public boolean isActive() {
        return !this.node.isLeaf();
    }

    protected TileViewNode createChild(TreeNode2 child) {
        // Children share this tile's depth and graphics configuration.
        return new TileViewNode(this, child, this.depth, this.graphicsConfig);
    }

    @Override
    public String getTitle() {
        return this.node.getName();
    }

    @Override
    public String getDescription() {
        return this.node.getDescription();
    }

    @Override
    public String getLabel() {
        return this.node.getCaption();
    }

    @Override
    public float getScale() {
        return this.node.getWeight();
    }

    @Override
    public Color getColor() {
        return this.color;
    }

    @Override
    public Object getUserObject() {
        return this.node.getUserObject();
    }

    @Override
    public int getSize() {
        // Integer.MAX_VALUE is passed as the second argument; when indexAt returns that same
        // value, the result is -1.
        int n = this.node.getTree().indexAt(this.node, Integer.MAX_VALUE);
        if (n == Integer.MAX_VALUE) {
            return -1;
        }
        return n;
    }
}
