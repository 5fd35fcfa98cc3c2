/*
 * Models a tree of tabs. Each node has a name, an optional image, visible and active flags,
 * optional content, and a child list that is null for a leaf. addChild builds a node and attaches
 * it only when the parent already owns a list. findFirst, findByName, collectContents and
 * getDescendants each start a TreeVisitor.traverse from the node with a visitor that fills a fresh
 * list. The single-result searches return that list's first entry or null, and the two streams are
 * derived from getDescendants. copy, the copy constructor and copyFieldsFrom duplicate all six
 * fields, and both isEqualTo overloads and hashCode compare and hash the same six fields.
 */
package com.quarelia;

import com.quarelia.bean.Alias;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.util.ValueUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;

@TypeInfo("TabNode")
public class TabNode extends Bean<TabNode> {

    /**
     * Assigned once by the static initializer. toString and printNode read fixed indexes from it
     * for their labels and separators.
     */
    private static final String[] stringTable;

    public String name;

    public FileReference2 tabImage;

    @Alias("visible")
    public boolean _visible = true;

    public boolean active = false;

    public TabConfig content = null;

    @FieldMarkerF
    public ArrayList<TabNode> children = null;

    /**
     * The new node is returned even when it was not attached. With a null parent, or a parent
     * whose children list is null, the caller gets a detached node.
     */
    public static TabNode addChild(TabNode parent, String name, boolean visible, boolean active, boolean hasChildren) {
        TabNode child = createNode(name, visible, active, hasChildren);
        if (parent != null && parent.hasChildren()) {
            parent.children.add(child);
        }
        return child;
    }

    private static TabNode createNode(String name, boolean visible, boolean active, boolean hasChildren) {
        TabNode node = new TabNode();
        node.name = name;
        node._visible = visible;
        node.active = active;
        // Passing false leaves children null, so a later addChild with this node as parent will
        // not attach anything.
        if (hasChildren) {
            node.children = new ArrayList<TabNode>();
        }
        return node;
    }

    /**
     * Returns whichever node the visitor collected first during the traversal from this node, or
     * null if it collected none.
     */
    public TabNode findFirst() {
        final List<TabNode> results = new ArrayList<TabNode>();

        TreeVisitor.traverse(this, new ActiveCollectingVisitor(this, results));

        return results.isEmpty() ? null : results.get(0);
    }

    /**
     * Result depends on traversal order: when several nodes are collected, only the first is
     * returned.
     */
    public TabNode findByName(final String name) {
        final List<TabNode> results = new ArrayList<TabNode>();

        TreeVisitor.traverse(this, new NameMatchingVisitor(this, name, results));

        return results.isEmpty() ? null : results.get(0);
    }

    /**
     * Looks only at direct children, not deeper descendants, and returns null for a leaf.
     */
    public TabNode getChildByName(String name) {
        Bean[] state = TreeVisitor.getBeans();
        if (children == null) {
            return null;
        }

        for (TabNode child : children) {
            if (ValueUtils.equalObjects(child.name, name)) {
                return child;
            }
            if (state == null) {
                break;
            }
        }
        return null;
    }

    /**
     * A new list is built on every call, so callers may modify it without affecting the tree.
     */
    public List<TabConfig> collectContents() {
        final List<TabConfig> contents = new ArrayList<TabConfig>();

        TreeVisitor.traverse(this, new ContentCollectingVisitor(this, contents));

        return contents;
    }

    public List<TabNode> getDescendants() {
        final List<TabNode> descendants = new ArrayList<TabNode>();

        TreeVisitor.traverse(this, new CollectingVisitor(this, descendants));

        return descendants;
    }

    /**
     * Builds the full descendant list first, then skips nodes whose content is null and maps each
     * remaining node to its content.
     */
    public Stream<TabConfig> contentStream() {
        return getDescendants().stream().filter((node) -> node.content != null).map((node) -> node.content);
    }

    /**
     * Flattens the views of each content in descendant order into one stream.
     */
    public Stream<ViewConfiguration> itemStream() {
        return contentStream().flatMap(TabConfig::streamViews);
    }

    public boolean hasChildren() {
        return this.children != null;
    }

    @Override
    public String toString() {
        Bean[] state = TreeVisitor.getBeans();
        if (hasChildren()) {
            String str = stringTable[2] + children.size() + stringTable[11];
            Iterator<TabNode> it = children.iterator();
            while (true) {
                if (it.hasNext()) {
                    str = str + it.next();
                    if (it.hasNext()) {
                        str = str + stringTable[10];
                        if (state == null) {
                            break;
                        }
                    }
                } else {
                    break;
                }
            }
            return str + "";
        }
        return stringTable[7] + this.name + "";
    }

    /**
     * Writes to standard error, not standard output: a header line, then the tree starting at the
     * root indent.
     */
    public void dumpTree() {
        System.err.println(stringTable[0]);
        printNode(stringTable[8]);
    }

    /**
     * A branch prints its name and flags and then recurses into its children with a longer indent.
     * A leaf prints its toString plus its flags.
     */
    private void printNode(String indent) {
        Bean[] state = TreeVisitor.getBeans();
        if (hasChildren()) {
            System.err.println(indent + stringTable[9] + this.name + stringTable[4] + this._visible + stringTable[5] + this.active);
            String childIndent = indent + stringTable[3];
            Iterator<TabNode> it = this.children.iterator();
            while (true) {
                if (it.hasNext()) {
                    it.next().printNode(childIndent);
                    if (state == null) {
                        return;
                    }
                } else {
                    return;
                }
            }
        } else {
            System.err.println(indent + toString() + stringTable[6] + this._visible + stringTable[1] + this.active);
        }
    }

    @Override
    @MethodAnnotation()
    public boolean isEqualTo(Bean element, NullResultPolicy _filterForNested) {
        final TabNode other = (TabNode) element;

        if (this.name != other.name && (this.name == null || other.name == null || !this.name.equals(other.name))) {
            return false;
        }

        if (this.tabImage != other.tabImage && (this.tabImage == null || other.tabImage == null || !BeanUtils3.beansEqual(this.tabImage, other.tabImage, _filterForNested))) {
            return false;
        }

        if (this._visible != other._visible) {
            return false;
        }

        if (this.active != other.active) {
            return false;
        }

        if (this.content != other.content && (this.content == null || other.content == null || !BeanUtils3.beansEqual(this.content, other.content, _filterForNested))) {
            return false;
        }

        if (this.children != other.children && (this.children == null || other.children == null || this.children.getClass() != other.children.getClass() || !BeanUtils3.getField(this.children, other.children, _filterForNested))) {
            return false;
        }

        return true;
    }

    @Override
    @MethodAnnotation()
    public boolean isEqualTo(Bean element) {
        final TabNode other = (TabNode) element;

        if (this.name != other.name && (this.name == null || other.name == null || !this.name.equals(other.name))) {
            return false;
        }

        if (this.tabImage != other.tabImage && (this.tabImage == null || other.tabImage == null || !this.tabImage.isEqualTo(other.tabImage))) {
            return false;
        }

        if (this._visible != other._visible) {
            return false;
        }

        if (this.active != other.active) {
            return false;
        }

        if (this.content != other.content && (this.content == null || other.content == null || !this.content.isEqualTo(other.content))) {
            return false;
        }

        if (this.children != other.children && (this.children == null || other.children == null || this.children.getClass() != other.children.getClass() || !BeanUtils3.getField(this.children, other.children))) {
            return false;
        }

        return true;
    }

    @Override
    @MethodAnnotation()
    public int hashCode() {
        Bean[] state = TreeVisitor.getBeans();
        int hash = 1;

        hash = hash * 31 + ((this.name == null) ? 0 : this.name.hashCode());
        hash = hash * 31 + ((this.tabImage == null) ? 0 : this.tabImage.hashCode());
        hash = hash * 31 + (this._visible ? 1231 : 1237);
        hash = hash * 31 + (this.active ? 1231 : 1237);
        hash = hash * 31 + ((this.content == null) ? 0 : this.content.hashCode());
        hash = hash * 31 + ((this.children == null) ? 0 : this.children.hashCode());

        if (state == null) {
            Bean.setMarker(new String[1]);
        }
        return hash;
    }

    public TabNode() {
    }

    /**
     * Image and content get new objects through their copy constructors and children a list from
     * ListCopier.copyList, so the copy does not share those containers with the source. The name
     * string and flags are shared or copied by value.
     */
    public TabNode(final TabNode copyFrom, final ArgumentHolder marker) {
        super();
        TreeVisitor.getBeans();
        this.name = copyFrom.name;
        this.tabImage = ((copyFrom.tabImage == null) ? null : new FileReference2(copyFrom.tabImage, null));
        this._visible = copyFrom._visible;
        this.active = copyFrom.active;
        this.content = ((copyFrom.content == null) ? null : new TabConfig(copyFrom.content, null));
        this.children = ((copyFrom.children == null) ? null : ListCopier.copyList(copyFrom.children));
        if (Bean.getMarker() == null) {
            TreeVisitor.setBeans(new Bean[2]);
        }
    }

    @MethodAnnotation()
    protected void copyFieldsFrom(final TabNode copyFrom) {
        this.name = copyFrom.name;
        this.tabImage = ((copyFrom.tabImage == null) ? null : new FileReference2(copyFrom.tabImage, null));
        this._visible = copyFrom._visible;
        this.active = copyFrom.active;
        this.content = ((copyFrom.content == null) ? null : new TabConfig(copyFrom.content, null));
        this.children = ((copyFrom.children == null) ? null : ListCopier.copyList(copyFrom.children));
    }

    @Override
    @MethodAnnotation()
    public TabNode copy() {
        // Delegates to the copy constructor with a null holder argument.
        return new TabNode(this, null);
    }

    // Decodes the string table: length-prefixed chunks, XOR-masked per character
    static {
        final String[] elements = new String[12];
        int index = 0;
        String data = "";
        int dataLength = "".length();
        int chunkLength = 16;
        int position = -1;
        int key = 83;
        boolean secondTable = false;
        if (dataLength != 0) while (true) {
            ++position;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int charIndex = 0;
            do {
                int mask;
                switch (charIndex % 7) {
                    case 0:
                        mask = 123;
                        break;
                    case 1:
                        mask = 92;
                        break;
                    case 2:
                        mask = 78;
                        break;
                    case 3:
                        mask = 80;
                        break;
                    case 4:
                        mask = 115;
                        break;
                    case 5:
                        mask = 40;
                        break;
                    default:
                        mask = 65;
                        break;
                }
                chars[charIndex] = (char) (chars[charIndex] ^ (key ^ mask));
                charIndex++;
            } while (charIndex < chars.length);
            elements[index++] = new String(chars).intern();
            position += chunkLength;
            if (position < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            if (secondTable) {
                break;
            }
            data = "";
            dataLength = "".length();
            chunkLength = 2;
            position = -1;
            key = 9;
            secondTable = true;
        }
        stringTable = elements;
    }
}
