package com.quarelia;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * A list panel with a checkbox by each item.
 */
public class CheckableListPanel<T> extends AbstractListPanel implements ListUpdateListener<T> {

    /**
     * Tree model for the items.
     */
    private final NodeTree2<T, CheckableTreeNode> model;

    /**
     * Items for the list.
     */
    private List<T> items;

    /**
     * Whether <selected> items are to be treated as 'checked' when <items> is set.
     */
    private HashSet<T> selectedItems = null;

    private final CountMode countMode;

    private final String label;

    public CheckableListPanel(Callback4 owner) {
        this(owner, CountMode.COUNT_WITH_ALL, null);
    }

    public CheckableListPanel(Callback4 owner, CountMode countMode, final String label) {
        super(owner);

        this.countMode = countMode;
        this.label = label;

        // Tree model is based on our items
        final ListRootNode rootNode = new ListRootNode(this);
        model = new NodeTree2<T, CheckableTreeNode>(rootNode);

        // Tree
        getTree().setModel(model);
    }

    @Override
    public boolean isCaseSensitive() {
        return true;
    }

    @Override
    protected ExpandableTree createTree() {

        ExpandableTree tree = super.createTree();

        // Hide top-level item from user
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);

        // Cell renderer does checkboxes
        final TreeNodeRenderer renderer = new TreeNodeRenderer();
        tree.setCellRenderer(renderer);

        return tree;
    }

    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Set the items displayed in this list.
     *
     * The selection is unchanged, so if there is any overlap between the old items and the new items, the
     * selection will remain. Any selected items not present in the new items list will not have any effect
     * until they are present in the list again.
     */
    public void setItems(final List<T> items) {
        // Get selection before change
        final List selection = getCheckedItems();

        // Get expansion state before fresh painting
        Enumeration<?> expanded = null;
        final Object rootObject = getTree().getModel().getRoot();
        if (rootObject != null) {
            expanded = getTree().getExpandedDescendants(new TreePath(rootObject));
        }

        this.items = items;

        reload();

        // Restore expansion state
        if (expanded != null)
            for (Iterator<?> i = Collections.list(expanded).iterator(); i.hasNext();) {
                TreePath oldPath = (TreePath) i.next();
                TreePath newPath = findPath(oldPath);
                if (newPath != null) {
                    getTree().expandPath(newPath);
                }
            }

        // If the set items caused a change to the overall selection, notify listeners
        if (!com.quarelia.util.ValueUtils.equalObjects(selection, getCheckedItems())) {
            fireChanged();
        }
    }

    /**
     * Convert a tree path from the old model into an equivalent tree path in the new model, so that expansion
     * state can be restored after setModel.
     *
     * @return new TreePath equivalent to <oldPath>, or null if not possible.
     */
    private TreePath findPath(final TreePath oldPath) {
        final TreeModel treeModel = getTree().getModel();

        Object lastNewPathEl = null;
        final List<Object> newPathElList = new ArrayList<Object>();

        for (Object oldPathEl : oldPath.getPath()) {
            if (lastNewPathEl != null) {
                Object newPathEl = null;

                // Search for an element with an equal value from the model
                for (int index = 0; index < treeModel.getChildCount(lastNewPathEl); index++) {
                    Object candidate = treeModel.getChild(lastNewPathEl, index);
                    if (pathEquals(oldPathEl, candidate)) {
                        newPathEl = candidate;
                        break;
                    }
                }

                if (newPathEl != null) {
                    // If an equal existing item was found, put that in the path
                    lastNewPathEl = newPathEl;
                } else {
                    // If an equal existing item could not be found, there is no equivalent path so give up
                    return null;
                }
            } else {
                // Add root element of model
                lastNewPathEl = treeModel.getRoot();
                if (pathEquals(oldPathEl, lastNewPathEl)) {
                    // Roots were equal, carry on
                } else {
                    // Roots were not equal, give up
                    return null;
                }
            }

            newPathElList.add(lastNewPathEl);
        }

        // Return new path
        return new TreePath(newPathElList.toArray());
    }

    private boolean pathEquals(Object oldPathEl, Object newPathEl) {
        // Old path element must equal a preexisting node in the new model of the path

        if (oldPathEl instanceof CheckableTreeNode && newPathEl instanceof CheckableTreeNode) {
            // Compare user objects
            return com.quarelia.util.ValueUtils.equalObjects(((CheckableTreeNode) oldPathEl).getUserObject(), ((CheckableTreeNode) newPathEl).getUserObject());
        } else {
            // Compare nodes
            return com.quarelia.util.ValueUtils.equalObjects(oldPathEl, newPathEl);
        }
    }

    /**
     * The item under the mouse pointer, or null where the pointer is over no item.
     */
    @SuppressWarnings("unchecked")
    public T current() {
        final ExpandableTree tree = getTree();
        final Point point = tree.getMousePosition();
        if (point == null) return null;
        final TreePath path = tree.getPathForLocation(point.x, point.y);
        if (path == null || !(path.getLastPathComponent() instanceof CheckableTreeNode)) return null;
        return (T) ((CheckableTreeNode) path.getLastPathComponent()).getUserObject();
    }

    public List<T> getCheckedItems() {
        final List<T> list = new ArrayList<T>();

        if (items != null) for (T item : items) {
            if (isChecked(item)) {
                list.add(item);
            }
        }
        return list;

    }

    @Override
    public void onUpdate(final List<T> items, final boolean rememberSelection) {
        // Get items before change
        final List<T> selection = getCheckedItems();

        // First, add new items to our items list
        if (rememberSelection) {
            List<T> newItems = null;
            for (T item : items) {
                if (this.items == null || !this.items.contains(item)) {
                    // found a new item
                    if (newItems == null) {
                        newItems = new ArrayList<T>();
                    }
                    newItems.add(item);
                }
            }
            if (newItems != null) {
                List<T> newItemList = new ArrayList<T>(newItems);
                if (this.items != null) newItemList.addAll(this.items);
                setItems(newItemList);
            }
        }

        // Set selection
        this.selectedItems = new HashSet<T>(items);
        if (this.items != null) for (T item : this.items) {
            final boolean selected = selectedItems.contains(item);
            CheckableTreeNode node = model.getNode(item);
            if (node != null) {
                node.setSelected(selected);
            }
        }

        // If setting items caused a change to the set of selected items, notify listeners
        if (!com.quarelia.util.ValueUtils.equalObjects(selection, getCheckedItems())) {
            fireChanged();
        }
    }

    private boolean isChecked(final T item) {
        final CheckableTreeNode node = model.getNode(item);
        if (node != null) {
            // Check tree selection model, keep selectedItems set in sync
            return node.isSelected();
        } else {
            // Node not yet in tree model so use selectedItems setting
            return selectedItems != null && selectedItems.contains(item);
        }
    }

    private void refreshSelection() {
        HashSet<T> set = new HashSet<T>();
        if (items != null) for (T item : items) {
            if (isChecked(item)) {
                set.add(item);
            }
        }
        this.selectedItems = set;
    }

    @Override
    protected void load() {
        // Refresh selection set from tree
        refreshSelection();

        // Update model.
        final List<T> list = new ArrayList<T>();
        for (T item : items) {
            if (matchesFilter(item)) {
                list.add(item);
            }
        }
        model.setChildren(list);

        // Select from selectedItems set
        for (T item : selectedItems) {
            CheckableTreeNode node = model.getNode(item);
            if (node != null) {
                node.setSelected(true);
            }
        }
    }

    @Override
    public void refreshPopupText() {
        if (popup == null) return;
        SelectionLabels.update(popup, getCheckedItems(), getItemCount(), label, countMode);
    }

}
