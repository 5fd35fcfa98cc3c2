package com.quarelia.dm._legacy;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedCode;
import com.quarelia.pub.EditorFactory;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.tree.TreeNode;

/**
 * A node of the item tree: a {@link FolderNode collection} or an {@link ItemNode item}.
 * It has a display name, a time-stamped id, and the collection that holds it.
 */
public abstract class TreeElement extends Bean implements TreeNode {

    public String displayName;

    /** The name was given by the user, so it is not regenerated. */
    public boolean userDefinedName = false;

    public long ID = System.currentTimeMillis();

    /** The ID of the collection that held the node when it was exported. */
    public long parentID;

    private transient TreeElement parent;

    /** The file that the node was last exported to (ReportHelper.exportTo); not written with the node. */
    private transient com.quarelia.util.res.Resource source;

    public TreeElement() {
    }

    public TreeElement(String displayName) {
        this.displayName = displayName;
        this.userDefinedName = displayName != null;
    }

    public TreeElement(TreeElement copyFrom, CopyMarker marker) {
        copyTreeElementFields(copyFrom);
    }

    @GeneratedCode
    protected void copyTreeElementFields(TreeElement copyFrom) {
        displayName = copyFrom.displayName;
        userDefinedName = copyFrom.userDefinedName;
        ID = copyFrom.ID;
        parentID = copyFrom.parentID;
    }

    /** @return a copy of this node and of all it holds, outside any collection */
    public TreeElement copy() {
        return (TreeElement) deepCopy();
    }

    public TreeElement getParent() {
        return parent;
    }

    public void setParent(TreeElement parent) {
        this.parent = parent;
    }

    public void setSource(com.quarelia.util.res.Resource source) {
        this.source = source;
    }

    public abstract boolean getAllowsChildren();

    public boolean isLeafNode() {
        return !getAllowsChildren();
    }

    public boolean isLeaf() {
        return isLeafNode();
    }

    /** @return the nodes this one holds; an item holds none */
    public Vector<TreeElement> getChildren() {
        return new Vector<TreeElement>();
    }

    public int getChildCount() {
        return getChildren().size();
    }

    public TreeElement getChildAt(int index) {
        return getChildren().get(index);
    }

    public int getIndex(TreeNode node) {
        return getChildren().indexOf(node);
    }

    public Enumeration<TreeElement> children() {
        return getChildren().elements();
    }

    public void addChild(TreeElement item) {
        getChildren().add(item);
        item.setParent(this);
    }

    public boolean isEmpty() {
        return getChildCount() == 0;
    }

    /** @return the node's own icon, or null where the tree's default icon is shown */
    public Icon getIcon() {
        return null;
    }

    public Icon getOpenIcon() {
        return getIcon();
    }

    public Icon getClosedIcon() {
        return getIcon();
    }

    public Icon getSelectedIcon() {
        return getIcon();
    }

    public boolean isSelectable() {
        return true;
    }

    public boolean isEditable() {
        return true;
    }

    public boolean canDelete() {
        return true;
    }

    /** Asks what deleting the node needs; a plain node needs nothing. */
    public boolean confirmDelete(ItemTree tree, EditorFactory project) {
        return true;
    }

    public boolean isDuplicable() {
        return true;
    }

    public boolean isMovable() {
        return true;
    }

    public boolean isCopyable() {
        return true;
    }

    /** @return whether the node was read whole; a node that was not is dropped by its collection */
    public boolean checkLoaded() throws ClassNotFoundException {
        return displayName != null || !userDefinedName;
    }

    @Override
    public String toString() {
        return displayName;
    }
}
