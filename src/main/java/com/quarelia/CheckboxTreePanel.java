/*
 * Shows items as the flat leaves of a JTree whose root is hidden, and draws each one as a check
 * box whose state comes from the checked set. A mouse press on a row toggles that item. setItems
 * replaces the items, and onUpdate replaces the checks; both drop checks on items that are not
 * shown. The owner's accept receives a CheckChangeEvent after each toggle and each setItems call,
 * and after onUpdate when notify is set. getFilterButton shows this panel in a popup menu.
 */
package com.quarelia;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

/** A tree of items, each with a check box; the owner hears each change of the checks. */
public class CheckboxTreePanel<T> extends JPanel
{
    private final Callback4 owner;
    private final DefaultMutableTreeNode root = new DefaultMutableTreeNode();
    private final DefaultTreeModel model = new DefaultTreeModel(root);
    private final JTree tree = new JTree(model);
    /**
     * Membership is tested with equals. getCheckedItems reports checked items in the order of
     * items, not in the order they were checked.
     */
    private final Set<T> checked = new LinkedHashSet<T>();
    private List<T> items = new ArrayList<T>();
    private TextLabelDisplay filterButton;

    public CheckboxTreePanel(Callback4 owner)
    {
        super(new BorderLayout());
        this.owner = owner;
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        tree.setCellRenderer(new CheckRenderer());
        tree.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e)
            {
                TreePath path = tree.getPathForLocation(e.getX(), e.getY());
                if (path != null) {
                    // A press anywhere on a row toggles its item, not only a press on the box. A
                    // press outside every row gives a null path and is ignored.
                    toggle(((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject());
                }
            }
        });
        add(tree, BorderLayout.CENTER);
    }

    public JTree getTree()
    {
        return tree;
    }

    /** The button that filters by this tree: pressing it shows the tree as a drop-down below the button. */
    public TextLabelDisplay getFilterButton()
    {
        // The button is created on first use and the same one is returned afterwards.
        if (filterButton == null) {
            filterButton = new TextLabelDisplay("", "", false, null);
            filterButton.addActionListener(e -> {
                JPopupMenu popup = new JPopupMenu();
                popup.add(this);
                popup.show(filterButton, 0, filterButton.getHeight());
            });
        }
        return filterButton;
    }

    /** The checked items, in the order of the tree. */
    public List<T> getCheckedItems()
    {
        List<T> result = new ArrayList<T>();
        for (T item : items) {
            if (checked.contains(item)) {
                result.add(item);
            }
        }
        return result;
    }

    /** Shows these items; the checks of items that stay are kept. */
    public void setItems(List<T> items)
    {
        this.items = new ArrayList<T>(items);
        // Keeps only the checks on items that are still shown: checked {a, b} with new items [b,
        // c] leaves {b}.
        checked.retainAll(this.items);
        root.removeAllChildren();
        for (T item : this.items) {
            // false makes each node unable to have children, so the tree stays one level deep.
            root.add(new DefaultMutableTreeNode(item, false));
        }
        // The model is reloaded so the tree reads the rebuilt children of the root.
        model.reload();
        fireChange();
    }

    /** Checks exactly the given items; the owner hears of it when notify is set. */
    public void onUpdate(List<T> checkedItems, boolean notify)
    {
        checked.clear();
        checked.addAll(checkedItems);
        // Checks on items the tree does not show are discarded.
        checked.retainAll(items);
        tree.repaint();
        if (notify) {
            fireChange();
        }
    }

    private void toggle(Object item)
    {
        // remove returns true only if the item was checked, so this one call both detects and
        // clears a check. Otherwise the item is added.
        if (!checked.remove(item)) {
            for (T known : items) {
                // An identity match is enough, because each node's user object is the same element
                // that setItems put into items.
                if (known == item) {
                    checked.add(known);
                }
            }
        }
        tree.repaint();
        fireChange();
    }

    private void fireChange()
    {
        if (owner != null) {
            owner.accept(new CheckChangeEvent());
        }
    }

    private class CheckRenderer implements TreeCellRenderer
    {
        private final JCheckBox box = new JCheckBox();

        @Override
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
                boolean leaf, int row, boolean hasFocus)
        {
            Object item = ((DefaultMutableTreeNode) value).getUserObject();
            box.setText(String.valueOf(item));
            // The renderer uses one JCheckBox for every row and sets its text and check state
            // again on each call.
            box.setSelected(checked.contains(item));
            box.setOpaque(false);
            return box;
        }
    }
}
