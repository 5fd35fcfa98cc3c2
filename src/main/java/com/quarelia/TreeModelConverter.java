/*
 * Converts between ClassNode hierarchies and TreeNode trees. toTree copies ClassNode children
 * under a non-leaf, visible root with an empty label and wraps it in a NodeTree titled from
 * Messages. fromTree walks a TreeModel back into ClassNode groups and leaves and, if a
 * SelectionObserver is given, adds group nodes to it as observers and removes leaf nodes from it.
 * Both walks recurse depth-first, and a flag read from TreeFormPanel at each level decides how far
 * the child loops go.
 */
package com.quarelia;

import java.util.Iterator;

import javax.swing.tree.TreeModel;

public class TreeModelConverter {

    /**
     * This is the Messages key for the NodeTree title, assigned once by the static initializer.
     */
    private static final String lookupKey;

    /**
     * The private constructor leaves only the static methods for use.
     */
    private TreeModelConverter() {
    }

    public static NodeTree toTree(final ClassNode enumeratedData) {
        // A null hierarchy gives a null tree, not an empty root.
        if (enumeratedData == null) {
            return null;
        }
        final TreeNode lookupRoot = new TreeNode("", false, Boolean.valueOf(true));
        appendChildren(enumeratedData, lookupRoot);
        return new NodeTree(lookupRoot, com.quarelia.util.Messages.get(TreeModelConverter.lookupKey));
    }

    private static void appendChildren(final ClassNode enumeratedData, final TreeNode lookupRoot) {
        final boolean treeFormPanelIsReady = TreeFormPanel.isReady();
        // The raw iterator's elements are cast to ClassNode, so any other element type in children
        // throws ClassCastException.
        final Iterator iterator = enumeratedData.children.iterator();
        while (iterator.hasNext()) {
            final ClassNode childNode = (ClassNode) iterator.next();
            // With the flag false, each non-group child becomes a leaf TreeNode and each group
            // becomes a non-leaf TreeNode filled recursively, across all children. With the flag
            // true, a non-group child is also added as a non-leaf node, and the loop ends after
            // the first child.
            if (!childNode.isGroup()) {
                lookupRoot.add(new TreeNode(childNode.name, true, childNode.isVisible));
                if (!treeFormPanelIsReady) {
                    continue;
                }
            }
            final TreeNode treeNode = new TreeNode(childNode.name, false, childNode.isVisible);
            lookupRoot.add(treeNode);
            appendChildren(childNode, treeNode);
            if (treeFormPanelIsReady) {
                break;
            }
        }
    }

    public static ClassNode fromTree(final TreeModel lookupTable, final SelectionObserver selectedClasses) {
        // The model root must be a TreeNode or the cast throws. The root node itself is not
        // copied; it only seeds the returned empty-named group.
        return convertNode(null, lookupTable, (TreeNode)lookupTable.getRoot(), selectedClasses);
    }

    private static ClassNode convertNode(ClassNode parent, final TreeModel lookupTable, final TreeNode lookupNode, final SelectionObserver selectedClasses) {
        final boolean b = TreeFormPanel.isNotReady();
        convert: {
            // On the top call, with the flag true, this creates the visible root group and skips
            // straight to the children.
            if (parent == null) {
                parent = ClassNode.createGroup(null, "", true);
                if (b) {
                    break convert;
                }
            }
            if (!lookupNode.leaf) {
                if (selectedClasses != null) {
                    selectedClasses.addObserver(lookupNode);
                }
                // A group nests its own children only when its TreeNode parent's label equals the
                // current ClassNode parent's name. For example, under a root labelled "" the name
                // matches the root group "", so a group "A" becomes the parent of its children.
                // Under a differently labelled root, "A" is created but its children land beside
                // it in the outer group.
                if (((TreeNode)lookupNode.getParent()).getLabel().equals(parent.name)) {
                    parent = ClassNode.createGroup(parent, lookupNode.getLabel(), lookupNode.isVisible().booleanValue());
                    if (b) {
                        break convert;
                    }
                }
                // This group is created under the current parent, but the parent variable is not
                // moved, so recursion keeps adding to the outer group.
                ClassNode.createGroup(parent, lookupNode.getLabel(), lookupNode.isVisible().booleanValue());
                if (b) {
                    break convert;
                }
            }
            if (selectedClasses != null) {
                selectedClasses.removeObserver(lookupNode);
            }
            // isVisible() is unboxed with booleanValue(), so a node whose visibility is null
            // throws NullPointerException, both here and for groups.
            ClassNode.createLeaf(parent, lookupNode.getLabel(), lookupNode.isVisible().booleanValue());
        }
        int n = 0;
        // The result of each recursive call is ignored. Only the top call's return value, the root
        // group, is used.
        while (n < lookupTable.getChildCount(lookupNode)) {
            convertNode(parent, lookupTable, (TreeNode)lookupTable.getChild(lookupNode, n), selectedClasses);
            ++n;
            if (!b) {
                break;
            }
        }
        return parent;
    }

    // Decodes the obfuscated lookup key.
    static {
        final char[] chars = "".toCharArray();
        final int key = 70;
        int index = 0;
        // decode alternates with the bounds check, so each pass transforms chars[index] once and
        // then tests whether index has reached the end.
        boolean decode = chars.length <= 1;
        if (chars.length == 0) lookupKey = new String(chars).intern(); else while (true) {
            if (decode) {
                final int mask;
                // The mask cycles with period 7 by index and is combined with key before the XOR
                // on each character.
                switch (index % 7) {
                    case 0:
                        mask = 10;
                        break;
                    case 1:
                        mask = 81;
                        break;
                    case 2:
                        mask = 78;
                        break;
                    case 3:
                        mask = 37;
                        break;
                    case 4:
                        mask = 96;
                        break;
                    case 5:
                        mask = 63;
                        break;
                    default:
                        mask = 125;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
                decode = false;
                continue;
            }
            if (chars.length <= index) {
                lookupKey = new String(chars).intern();
                break;
            }
            decode = true;
        }
    }
}
