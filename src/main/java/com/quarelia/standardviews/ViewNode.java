/*
 * Abstract base for nodes of a view tree, each holding a value and a parent link. The path helpers
 * build the chain from the root down to a node, cached per node, and use it to find the common
 * ancestor of two nodes and the next node toward a descendant. precedes orders two nodes by where
 * their branches sit in the nearest common ancestor when that ancestor is a ViewGroup, and accepts
 * applies that order to a label. A static renderers array is shared by all nodes and is given a
 * value when the class loads.
 */
package com.quarelia.standardviews;

import com.quarelia.bean.Bean;
import com.quarelia.util.Interpolator2;
import com.quarelia.util.ObjectDescriber;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

public abstract class ViewNode
implements Interpolator2<ViewNode> {
    /**
     * Package-visible so tree code can attach nodes; getModel and the path methods depend on it.
     */
    ViewNode parent;
    public final Object value;
    /**
     * Filled on the first getPathNodes call and never rebuilt, so the parent must be set before
     * then.
     */
    private List childrenCache = null;
    private static Bean[] renderers;

    protected ViewNode(Object obj) {
        this.value = obj;
    }

    public final ViewNode getParent() {
        return this.parent;
    }

    protected abstract ViewNode newInstance();

    public NodeTree getModel() {
        // Asks up the parent chain; a root that does not override this returns null.
        if (this.parent == null) {
            return null;
        }
        return this.parent.getModel();
    }

    /**
     * Joins values with slashes from the root down; a null value gives an empty segment, so root
     * "a", child null, grandchild "c" yields "a//c".
     */
    public String getPath() {
        String string = "";
        if (this.value != null) {
            string = string + this.value;
        }
        if (this.parent == null) {
            return "" + string;
        }
        return this.parent.getPath() + "/" + string;
    }

    protected abstract void paint(Graphics2D g);

    @Override
    public abstract String toString();

    public void logMessage(String string) {
        // The abbreviated class name is appended straight after the message, with no separator.
        System.err.println(string + ObjectDescriber.abbreviatedName(this.getClass()));
    }

    public abstract Rectangle2D getBounds6();

    /** The node's bounds ({@link #getBounds6()}) as a float rectangle; null where it has none. */
    public Rectangle2D.Float getBounds8() {
        final Rectangle2D b = getBounds6();
        return b == null ? null : new Rectangle2D.Float((float) b.getX(), (float) b.getY(), (float) b.getWidth(), (float) b.getHeight());
    }

    public abstract boolean containsPoint(Point2D point);

    public abstract Object findAt(Point2D point);

    /**
     * This base version tests only this node itself.
     */
    public ViewNode findMatching(ItemFilter matcher) {
        if (matcher.test(this)) {
            return this;
        }
        return null;
    }

    protected void collectMatching(ItemFilter matcher, List viewNodeList) {
        if (matcher.test(this)) {
            viewNodeList.add(this);
        }
    }

    public List getPathNodes() {
        Bean[] flags = ViewNode.getRenderers();
        if (this.childrenCache == null) {
            this.childrenCache = new ArrayList();
            ViewNode treeNode = this;
            while (treeNode != null) {
                // Inserting at index 0 while walking up puts the root first and this node last.
                this.childrenCache.add(0, treeNode);
                treeNode = treeNode.getParent();
                if (flags == null) break;
            }
        }
        return this.childrenCache;
    }

    /**
     * Walks both root-first paths in step and keeps the last position where the nodes are equal;
     * returns null when the roots already differ.
     */
    public ViewNode commonAncestor(ViewNode newbaseview) {
        List list = this.getPathNodes();
        List list2 = newbaseview.getPathNodes();
        ViewNode treeNode = null;
        Bean[] flags = ViewNode.getRenderers();
        int index = 0;
        while (index < list.size() && index < list2.size()) {
            ViewNode treeNode2 = (ViewNode)list.get(index);
            ViewNode treeNode3 = (ViewNode)list2.get(index);
            if (!treeNode2.equals(treeNode3)) break;
            treeNode = treeNode2;
            ++index;
            if (flags == null) break;
        }
        return treeNode;
    }

    /**
     * Returns the node one step below viewNode on this node's path, or null when viewNode is not
     * on the path or is the last node on it.
     */
    public ViewNode nextInPath(ViewNode viewNode) {
        int n = this.getPathNodes().indexOf(viewNode);
        if (n < 0) {
            return null;
        }
        ++n;
        if (n < this.getPathNodes().size()) {
            return (ViewNode)this.getPathNodes().get(n);
        }
        return null;
    }

    /** Whether this node is painted over the label (the label precedes it), so the label's text would clash with it. */
    public boolean accepts(LabelPlacement label) {
        return label.precedes(this);
    }

    public boolean precedes(ViewNode viewNode) {
        ViewNode ancestor = this.commonAncestor(viewNode);
        if (!(ancestor instanceof ViewGroup)) {
            return false;
        }
        ViewNode ownBranch = this.nextInPath(ancestor);
        ViewNode otherBranch = viewNode.nextInPath(ancestor);
        ViewGroup group = (ViewGroup)ancestor;
        // If this node is the common ancestor it counts as preceding; if the other node is, this
        // one does not.
        if (ownBranch == null) {
            return true;
        }
        if (otherBranch == null) {
            return false;
        }
        // Branch order is the iteration order of the values in the group's children map.
        ArrayList list = new ArrayList(group.children.values());
        return list.indexOf(ownBranch) < list.indexOf(otherBranch);
    }

    public static void setRenderers(Bean[] renderers) {
        ViewNode.renderers = renderers;
    }

    public static Bean[] getRenderers() {
        return renderers;
    }

    static {
        // Gives the shared renderers array a value when the class loads, so getRenderers does not
        // return null unless setRenderers is later called with null.
        if (ViewNode.getRenderers() == null) {
            ViewNode.setRenderers(new Bean[3]);
        }
    }
}
