/*
 * A tree editor that sorts items into named groups. A hidden root holds one node per group name,
 * plus a fixed unfiled group where new and orphaned items land. Groups are created on demand by
 * name and tracked in groupsByName. Items are tracked by their node's string in itemsByKey, and
 * the lookup methods use that map to report an item's group, row, level and index, returning null
 * or -1 for unknown or unfiled items. Each structural change is followed by nodeStructureChanged
 * on the changed parent so the tree redraws, and group changes also expand every row.
 */
package com.quarelia.standardviews;

import com.quarelia.ComponentUtils;
import com.quarelia.MarathonPreserveName;
import com.quarelia.util.Messages;

import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class HierarchyEditor extends JTree implements MarathonPreserveName {
    private GroupNode rootNode ;
    private GroupNode unfiledNode;
    /**
     * Parent of every named group. It is set to the root here, and the shown code never changes
     * it.
     */
    private GroupNode currentGroup;
    DefaultMutableTreeNode treeRoot;
    DefaultTreeModel treeModel;
    private MouseListener clickListener;
    private MouseMotionListener dragListener;
    private Map groupsByName;
    private Map itemsByKey;

    /** Encoded strings, decoded when the class is loaded. */
    private static final String[] STRINGS;

    static {
        final String encoded = "";
        final int[] mask = {29, 89, 2, 74, 99, 90, 94};
        final String[] decoded = new String[2];
        int count = 0;
        int chunkLength = 16;
        int pos = -1;
        if (encoded.length() != 0) while (true) {
            pos++;
            final char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
            for (int i = 0; i < chars.length; i++) {
                chars[i] = (char) (chars[i] ^ (63 ^ mask[i % 7]));
            }
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos >= encoded.length()) {
                break;
            }
            chunkLength = encoded.charAt(pos);
        }
        STRINGS = decoded;
    }

    public HierarchyEditor() {
        // Both fixed groups take localized titles. The unfiled group is attached before the root
        // is installed, so the first model event already includes it.
        this.rootNode = new GroupNode(this, Messages.getMessage(STRINGS[1]));
        this.unfiledNode = new GroupNode(this, Messages.getMessage(STRINGS[0]));
        this.currentGroup = this.rootNode;
        this.clickListener = new TreeSelectionHandler(this);
        this.dragListener = new NodeDragListener(this);
        this.groupsByName = new HashMap();
        this.itemsByKey = new HashMap();
        
        // JTree's default model is a DefaultTreeModel, and this cast relies on that for setRoot
        // and nodeStructureChanged.
        this.treeModel = (DefaultTreeModel) getModel();
        rootNode.add(this.unfiledNode);
        this.treeModel.setRoot(this.rootNode);
        this.setCellRenderer(new HierarchyCellRenderer(this));
        ComponentUtils.addMouseListener(this, clickListener);
        ComponentUtils.addMouseMotionListener(this, dragListener);
        setRootVisible(false);
    }

    public boolean addGroup(String name) {
        boolean alreadyExisted = this.groupsByName.containsKey(name);
        getOrCreateGroup(name);
        // True only when the name was new; adding an existing name leaves the tree untouched.
        return !alreadyExisted;
    }

    public void removeGroup(String name) {
        GroupNode node = (GroupNode) this.groupsByName.get(name);
        if (node == null) return;
        // Each insert detaches the child from the group, so the loop ends once the group is empty.
        // Children a, b, c end up at the top of the unfiled group as c, b, a.
        while (node.getChildCount() > 0) {
            this.unfiledNode.insert((HierarchyTreeNode) node.getChildAt(0), 0);
        }
        this.groupsByName.remove(name);
        // Groups always live under currentGroup, so removing the node from it detaches the group.
        // The whole tree is then refreshed and expanded again.
        this.currentGroup.remove(node);
        this.treeModel.nodeStructureChanged(this.rootNode);
        expandAll();
    }

    public void addItem(Object item) {
        HierarchyTreeNode newNode = new HierarchyTreeNode(this, item.toString(), 1, 10, 0);
        // A later item with the same string replaces the map entry, while the earlier node stays
        // in the tree.
        this.itemsByKey.put(newNode.toString(), newNode);
        this.unfiledNode.add(newNode);
        this.treeModel.nodeStructureChanged(this.unfiledNode);
    }

    public void addItemToGroup(Object item, String group, int level, int count, int index) {
        GroupNode node = getOrCreateGroup(group);
        HierarchyTreeNode newNode = new HierarchyTreeNode(this, item.toString(), level, count, index);
        this.itemsByKey.put(newNode.toString(), newNode);
        
        // Inserts before the first child whose count exceeds the new index, and otherwise appends.
        // With child counts 2, 5, 9 and index 4, the node goes to position 1.
        for (int i = 0; i < node.getChildCount(); i++) {
            if (index < ((HierarchyTreeNode) node.getChildAt(i)).count) {
                node.insert(newNode, i);
                this.treeModel.nodeStructureChanged(node);
                return;
            }
        }
        
        node.add(newNode);
        this.treeModel.nodeStructureChanged(node);
    }

    private GroupNode getOrCreateGroup(String group) {
        GroupNode node = (GroupNode) this.groupsByName.get(group);
        if (node == null) {
            node = new GroupNode(this, group);
            this.groupsByName.put(group, node);
            currentGroup.add(node);
            this.treeModel.nodeStructureChanged(currentGroup);
            expandAll();
        }
        return node;
    }

    public void expandAll() {
        // getRowCount grows as rows expand, so reading it again on each pass also reaches rows
        // revealed by earlier expansions.
        for (int i = 0; i < getRowCount(); i++) {
            expandRow(i);
        }
    }

    public boolean isGroup(TreeNode node) {
        // Because GroupNode is never a leaf, empty groups still count here; the unfiled group is
        // excluded explicitly.
        return !node.isLeaf() && node != this.unfiledNode && node.getParent() == this.currentGroup;
    }
    
    public boolean isItem(TreeNode node) {
        // Groups are never leaves, so this matches only item nodes that are filed in a group.
        return node.isLeaf() && node.getParent() != this.unfiledNode;
    }
    
    public String getGroupOf(String key) {
        HierarchyTreeNode node = (HierarchyTreeNode) this.itemsByKey.get(key);
        return node == null || node.getParent() == this.unfiledNode ? null : node.getParent().toString();
    }
    
    public int getRow(String key) {
        HierarchyTreeNode node = (HierarchyTreeNode) this.itemsByKey.get(key);
        // Returns the visible row, which JTree reports as -1 when the node sits under a collapsed
        // group.
        return node == null || node.getParent() == this.unfiledNode ? -1 : getRowForPath(new TreePath(node.getPath()));
    }
    
    public int getSortOrder(String key) {
        HierarchyTreeNode node = (HierarchyTreeNode) this.itemsByKey.get(key);
        return node == null || node.getParent() == this.unfiledNode ? -1 : node.level;
    }
    
    public int getPriority(String key) {
        HierarchyTreeNode node = (HierarchyTreeNode) this.itemsByKey.get(key);
        return node == null || node.getParent() == this.unfiledNode ? -1 : node.index;
    }

    /**
     * A group of the editor's tree (the standard views' own GroupNode is a triangle of a shape): a node named after
     * the group that holds the group's items; it is never a leaf, even while it holds none.
     */
    static class GroupNode extends DefaultMutableTreeNode {

        final HierarchyEditor editor;

        GroupNode(HierarchyEditor editor, String name) {
            super(name, true);
            this.editor = editor;
        }

        /**
         * Keeps empty groups shown as folders and keeps them out of isItem.
         */
        @Override
        public boolean isLeaf() {
            return false;
        }
    }
}
