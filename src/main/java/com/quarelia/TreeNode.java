/*
 * A Swing tree node that carries a name, a leaf flag fixed at construction and a nullable
 * visibility flag. It is dragged as its own Transferable under a single custom DataFlavor. Leaf
 * nodes refuse children, and canAdopt and adoptIndex decide whether a dropped node may go under
 * this one. equals compares the node via sameAs, then the child count, the children in order and
 * the name, while clone copies the subtree through copyNode. Several child loops stop after the
 * first child or run on, depending on a flag read from TreeFormPanel.
 */
package com.quarelia;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.io.Serializable;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

public class TreeNode extends DefaultMutableTreeNode implements Transferable, Serializable, Cloneable {

    /**
     * Fills two slots in the static initializer: strings[0] names the data flavor, and strings[1]
     * prefixes the exception message in add.
     */
    private static final String[] strings;

    /** Data Flavor for this node */
    public final static DataFlavor dataFlavor;

    /** An array containing the DataFlavors supported by this node */
    protected static DataFlavor[] flavors;

    /**
     * This is fixed at construction and separate from DefaultMutableTreeNode.isLeaf(), which only
     * counts children, so an empty group node is still non-leaf here.
     */
    public final boolean leaf;

    /**
     * This is kept apart from the user object: getLabel reads the user object, which the
     * constructor sets to name but setUserObject can later change.
     */
    private final String name;

    /**
     * This may be null, and callers that unbox it, such as TreeModelConverter.convertNode, would
     * then throw.
     */
    private final Boolean visible;

    public TreeNode(final String name, final boolean leaf, final Boolean visible) {
        super(name);
        this.name = name;
        this.leaf = leaf;
        this.visible = visible;
    }

    public String getName() {
        return this.name;
    }

    public Boolean isVisible() {
        return this.visible;
    }

    /**
     * This throws NullPointerException if the user object is null.
     */
    public String getLabel() {
        return this.getUserObject().toString();
    }

    @Override
    public void add(final MutableTreeNode newChild) {
        // A leaf node rejects any child, and the message names this node's user object.
        if (!this.leaf) {
            super.add(newChild);
        }
        else {
            throw new UnsupportedOperationException((TreeNode.strings[1] + this.getUserObject()));
        }
    }

    /**
     * This refuses the drop if this node is a leaf, if the node is null, if this node is equal to
     * one of the node's direct children, or if this node equals the node itself. For example, with
     * P holding child C, C.canAdopt(P) is false because P's child C equals C. Only direct children
     * are checked, not deeper descendants.
     */
    public boolean canAdopt(final TreeNode node) {
        final boolean ready = TreeFormPanel.isReady();
        if (this.leaf) {
            return false;
        }
        if (node == null) {
            return false;
        }
        for (int i = 0; i < node.getChildCount(); ++i) {
            if (node.getChildAt(i).equals(this)) {
                return false;
            }
            if (ready) {
                break;
            }
        }
        return node != null && !this.equals(node);
    }

    public boolean supportsFlavor(final DataFlavor flavor) {
        return isDataFlavorSupported(flavor);
    }

    /**
     * This does not use super.clone, so the copy has no parent. Each child is copied recursively,
     * but the loop stops after the first child unless TreeFormPanel.isNotReady() is true.
     */
    @Override
    public Object clone() {
        final TreeNode clone = copyNode();
        final boolean b = TreeFormPanel.isNotReady();
        int i = 0;
        while (i < getChildCount()) {
            clone.add((MutableTreeNode)((TreeNode)getChildAt(i)).clone());
            ++i;
            if (!b) {
                break;
            }
        }
        return clone;
    }

    /**
     * The copy takes the same name, leaf flag and visibility, has its user object replaced by the
     * current label string, and copies allowsChildren. It gets no parent and no children.
     */
    public TreeNode copyNode() {
        final TreeNode clone = new TreeNode(this.name, this.leaf, this.visible);
        clone.setUserObject(this.getLabel());
        clone.setAllowsChildren(this.getAllowsChildren());
        return clone;
    }

    /**
     * Children are compared with this same equals, so the comparison recurses over whole subtrees.
     * The flag decides whether the loop goes past the first child.
     */
    @Override
    public boolean equals(final Object o) {
        final boolean b = TreeFormPanel.isNotReady();
        if (o == null) {
            return false;
        }
        if (!(o instanceof TreeNode)) {
            return false;
        }
        if (!this.sameAs((TreeNode)o)) {
            return false;
        }
        if (this.getChildCount() != ((TreeNode)o).getChildCount()) {
            return false;
        }
        int n = 0;
        while (n < this.getChildCount()) {
            if (!this.getChildAt(n).equals(((TreeNode)o).getChildAt(n))) {
                return false;
            }
            ++n;
            if (!b) {
                break;
            }
        }
        // Because the names must match here anyway, the allowsChildren and user-object checks in
        // sameAs never decide the result of equals. What counts is the leaf flags, the names, the
        // child counts and the children.
        return this.name.equals(((TreeNode)o).name);
    }

    /**
     * Matching leaf flags plus equal names are enough to return true, whatever allowsChildren or
     * the user objects are. Otherwise both of those must match, where two null user objects count
     * as equal. A null name throws NullPointerException.
     */
    public boolean sameAs(final TreeNode node) {
        if (node == null) {
            return false;
        }
        if (this.leaf != node.leaf) {
            return false;
        }
        if (this.name.equals(node.name)) {
            return true;
        }
        if (this.getAllowsChildren() != node.getAllowsChildren()) {
            return false;
        }
        if (this.getUserObject() != null) {
            return this.getUserObject().equals(node.getUserObject());
        }
        return node.getUserObject() == null;
    }

    /**
     * Returns the append position, such as 3 for a node with three children, or -1 when canAdopt
     * refuses.
     */
    public int adoptIndex(final TreeNode node) {
        if (!this.canAdopt(node)) {
            return -1;
        }
        return this.getChildCount();
    }

    /**
     * Returns this node itself, so the receiver gets the live node rather than a copy.
     */
    @Override
    public Object getTransferData(final DataFlavor flavor) throws UnsupportedFlavorException, IOException {
        if (this.supportsFlavor(flavor)) {
            return this;
        }
        throw new UnsupportedFlavorException(flavor);
    }

    @Override
    public DataFlavor[] getTransferDataFlavors() {
        return TreeNode.flavors;
    }

    /**
     * Matching uses the structural equals, not identity, so this returns the first child equal to
     * the argument. The flag can end the search after the first child, and a null child throws at
     * once.
     */
    public int indexOfChild(final TreeNode child) {
        final boolean childrenHasNext = TreeFormPanel.isReady();
        if (child == null) {
            throw new NullPointerException();
        }
        for (int i = 0; i < this.getChildCount(); ++i) {
            if (this.getChildAt(i).equals(child)) {
                return i;
            }
            if (childrenHasNext) {
                break;
            }
        }
        return -1;
    }

    @Override
    public boolean isDataFlavorSupported(final DataFlavor flavor) {
        // This is a linear search with DataFlavor.equals over the flavors, and it returns false
        // when none match.
        boolean b = TreeFormPanel.isNotReady();
        final DataFlavor[] transferDataFlavors = this.getTransferDataFlavors();
        int i = 0;
        while (i < transferDataFlavors.length) {
            if (transferDataFlavors[i].equals(flavor)) {
                return true;
            }
            ++i;
            if (!b) {
                break;
            }
        }
        b = false;
        return b;
    }

    // Decodes the obfuscated string constants, then sets up the data flavors.
    static {
        // The array is assigned to strings, whose two slots are read as strings[0] and strings[1].
        final String[] decoded = new String[2];
        int count = 0;
        final String encoded = "";
        final int length = encoded.length();
        // The first chunk length is fixed. Each later length is read from the char that follows
        // the previous chunk.
        char chunkLength = '\u0012';
        int offset = -1;
        if (encoded.length() == 0) {
            strings = decoded;
            // Each branch ends by setting strings, dataFlavor and flavors in this order, because
            // the flavor is built from strings[0] and flavors holds dataFlavor.
            dataFlavor = new DataFlavor(TreeNode.class, TreeNode.strings[0]);
            flavors = new DataFlavor[] { TreeNode.dataFlavor };
        } else while (true) {
            // This moves past the length char. On the first pass it moves offset from -1 to 0.
            offset++;
            final char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
            final int key = 122;
            int index = 0;
            boolean decode = chars.length <= 1;
            while (true) {
                if (decode) {
                    final int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 58;
                            break;
                        case 1:
                            mask = 8;
                            break;
                        case 2:
                            mask = 39;
                            break;
                        case 3:
                            mask = 88;
                            break;
                        case 4:
                            mask = 90;
                            break;
                        case 5:
                            mask = 98;
                            break;
                        default:
                            mask = 7;
                            break;
                    }
                    // Each character is XORed with key combined with a mask that cycles with
                    // period 7 by index.
                    chars[index] = (char) (chars[index] ^ (key ^ mask));
                    index++;
                    decode = false;
                    continue;
                }
                if (chars.length <= index) {
                    break;
                }
                decode = true;
            }
            decoded[count++] = new String(chars).intern();
            // After this step, offset points at the next chunk's length char. The loop ends once
            // offset reaches the end of the encoded text.
            if ((offset += chunkLength) < length) {
                chunkLength = encoded.charAt(offset);
                continue;
            }
            strings = decoded;
            dataFlavor = new DataFlavor(TreeNode.class, TreeNode.strings[0]);
            flavors = new DataFlavor[] { TreeNode.dataFlavor };
            break;
        }
    }
}
