/*
 * Models a tree folder whose children vector holds items and nested folders. Blocks and entries
 * are gathered depth-first in child order. Children are moved in and out through insertChild,
 * which reparents them, and through the remove methods. load drops any child whose checkLoaded
 * reports false. The equality and copy members add the children vector on top of the base
 * element's fields.
 */
package com.quarelia.dm._legacy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;

import org.jdom2.Element;

import com.quarelia.StateFlags;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanCopy;
import com.quarelia.bean.BeanEquality;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedCode;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.util.IconLoader;

/**
 * {@link TreeElement} representing a collection, which may contain {@link ItemNode items} and other collections.
 */
public class FolderNode extends TreeElement {
    /**
     * Icon key shared by the closed and open folder icons, unpacked once when the class loads.
     */
    private static final String folderIconKey;

    // Decodes the icon key
    static {
        // Each char is XORed with one of seven keys chosen by its position modulo 7, combined with
        // a fixed constant.
        char[] chars = "".toCharArray();
        int j = 0;
        if (chars.length > 0) do {
            int mask;
            switch (j % 7) {
                case 0:
                    mask = 111;
                    break;
                case 1:
                    mask = 89;
                    break;
                case 2:
                    mask = 14;
                    break;
                case 3:
                    mask = 17;
                    break;
                case 4:
                    mask = 89;
                    break;
                case 5:
                    mask = 41;
                    break;
                default:
                    mask = 95;
                    break;
            }
            chars[j] = (char) (chars[j] ^ (103 ^ mask));
            j++;
        } while (j < chars.length);
        folderIconKey = new String(chars).intern();
    }

    /**
     * Public and replaceable. removeNonFolders swaps in a new vector, and the copy paths leave it
     * null when the source's vector is null.
     */
    public Vector<TreeElement> children;

	public FolderNode() {
        children = new Vector<TreeElement>();
    }

    public FolderNode(String nodeName) {
        super(nodeName);
        children = new Vector<TreeElement>();
    }

    /** A collection named after the location (a folder that a tree of locations shows, ChildNodeFactory). */
    public FolderNode(com.quarelia.Resource2 location, boolean userDefinedName) {
        // Takes the location's display name as the folder name. userDefinedName records whether
        // that name counts as one the user chose.
        this(location.getDisplayName());
        this.userDefinedName = userDefinedName;
    }

    @Override
    public Icon getIcon() {
        return defaultIcon();
    }

    @Override
    public Icon getOpenIcon() {
        return defaultIcon();
    }

    public static Icon defaultIcon() {
        return IconLoader.load(folderIconKey);
    }

    /**
     * The blocks of the items in this collection and in the collections inside it, in tree order: what running the
     * collection adds to the flow.
     */
    public List<BlockBase> loadChildren(ItemTree tree) throws com.quarelia.util.ContextualException {
        // Items contribute whatever blocks their own loadChildren returns, folders recurse, and
        // other TreeElement kinds add nothing. For example, a folder holding item A and a
        // subfolder with item B yields A's blocks followed by B's.
        final List<BlockBase> blocks = new ArrayList<BlockBase>();
        for (TreeElement child : getChildren()) {
            if (child instanceof ItemNode) {
                blocks.addAll(((ItemNode<?>) child).loadChildren(tree));
            } else if (child instanceof FolderNode) {
                blocks.addAll(((FolderNode) child).loadChildren(tree));
            }
        }
        return blocks;
    }

    /** The items in this collection and in the collections inside it, in tree order (as {@link #loadChildren}). */
    public List<ItemNode> getEntries() {
        // Collects items depth-first in child order. Nested folders are flattened, so the result
        // never contains a FolderNode.
        final List<ItemNode> entries = new ArrayList<ItemNode>();
        for (TreeElement child : getChildren()) {
            if (child instanceof ItemNode) {
                entries.add((ItemNode) child);
            } else if (child instanceof FolderNode) {
                entries.addAll(((FolderNode) child).getEntries());
            }
        }
        return entries;
    }

    @Override
    public Vector<TreeElement> getChildren() {
        return children;
    }

    @Override
    public void addChild(TreeElement item) {
    	
        // Appends by inserting at the current child count, through the same reparenting path as
        // insertChild.
        insertChild(item, getChildCount());
        
    }

    /**
     * Only unlinks the element from the vector. Its parent reference is not changed here.
     */
    public boolean removeChild(TreeElement item) {
        return children.remove(item);
    }

    /**
     * Recursively remove all contents of this collection which are present in the list, without deleting the children of all previously selected child nodes or items
     */
    public void removeChildren(List<TreeElement> elements) {

        int[] flags = StateFlags.getFlags();
        // An empty list removes nothing, so the walk is skipped.
        if (elements.size() == 0) {
        	return;
        }

        // Iterates over a snapshot because removeChild changes the children vector during the
        // loop.
        List<TreeElement> elementsToBeRemoved = new ArrayList<TreeElement>(this.getChildren());

        for (TreeElement treeElement : elementsToBeRemoved) {

            // Matching uses the list's contains, so equals decides which children are removed.
            if (elements.contains(treeElement)) {
                removeChild(treeElement); // remove top level elements but don't delete children of what we remove
                if (flags != null) {
                    continue;
                }
            }
            if (treeElement instanceof FolderNode) {
                ((FolderNode)treeElement).removeChildren(elements);
            }
            if (flags == null) {
                break;
            }

        }

    }

    /**     
     * Recursively remove all non-folder elements for this collection.
     */
    public void removeNonFolders() {
        
        int[] flags = StateFlags.getFlags();
        // Builds a new vector holding only the folder children and recurses into each one. Items
        // are discarded simply by not being copied.
        Vector<TreeElement> children = new Vector<TreeElement>();

        for (TreeElement treeElement : this.children) {

            if (treeElement instanceof FolderNode) {
                children.add(treeElement);
                ((FolderNode)treeElement).removeNonFolders();
            }
            if (flags == null) {
                break;
            }

        }

        // The field is replaced rather than edited in place, so any caller still holding the
        // vector returned earlier by getChildren keeps the old contents.
        this.children = children;

    }

    public void insertChild(TreeElement item, int index) {
        // The cast assumes any existing parent is a FolderNode. Detaching first keeps an element
        // in only one folder. Within the same folder, index refers to the list after removal:
        // moving a to index 2 in [a,b,c] gives [b,c,a].
        FolderNode currentParent = (FolderNode)item.getParent();
        if (currentParent != null) {
            // remove this node from its current parent
            currentParent.removeChild(item);
        }
	    item.setParent(this);
        children.insertElementAt(item, index);
    }

    @Override
    public boolean isLeafNode() {
        return false;
    }

    @Override
    public boolean getAllowsChildren() {
        return true;
    }

    @Override
    public void load(SerializerOptions loadContext, Element resultToSerialize) throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        // The base class is loaded first, so the children vector is filled before the checks below
        // run.
        int[] flags = StateFlags.getFlags();
        super.load(loadContext, resultToSerialize);

        for (Iterator<TreeElement> i = children.iterator(); i.hasNext();) {
            TreeElement child = i.next();

            // Check child node is OK
            boolean ok;
            try {
                // A ClassNotFoundException from the check propagates and ends the load. Any false
                // result drops the child through the iterator.
                ok = child.checkLoaded();
            } catch (ClassNotFoundException classEx) {
                throw classEx;
            }

            // If child is erroneous, scrap it
            if (!ok) {
                i.remove();
            }
            if (flags == null) {
                break;
            }
        }
    }

    @Override
    @GeneratedCode
    public boolean isEqualFiltered(Bean obj, BeanFilter filterForNested) {
        if (!super.isEqualFiltered(obj, filterForNested)) {
            return false;
        }
        FolderNode other = (FolderNode) obj;
        // Children match when both fields are the same vector, or when both are non-null vectors
        // of the same class whose elements are equal under the filter.
        if (children != other.children && (children == null || other.children == null
                || children.getClass() != other.children.getClass()
                || !BeanEquality.collectionsEqualFiltered(children, other.children, filterForNested))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedCode
    public boolean isEqualTo(Bean obj) {
        if (!super.isEqualTo(obj)) {
            return false;
        }
        FolderNode other = (FolderNode) obj;
        if (children != other.children && (children == null || other.children == null
                || children.getClass() != other.children.getClass() || !BeanEquality.collectionsEqual(children, other.children))) {
            return false;
        }
        return true;
    }

    public FolderNode(FolderNode copyFrom, CopyMarker marker) {
        super(copyFrom, null);
        // Children are copied through BeanCopy.copyCollection, and a null vector stays null.
        children = (Vector) (copyFrom.children == null ? null : BeanCopy.copyCollection(copyFrom.children));
    }

    @GeneratedCode
    protected void copyFolderNodeFields(FolderNode copyFrom) {
        super.copyTreeElementFields(copyFrom);
        children = (Vector) (copyFrom.children == null ? null : BeanCopy.copyCollection(copyFrom.children));
    }

    @Override
    @GeneratedCode
    public Bean deepCopy() {
        return new FolderNode(this, null);
    }
}
