/*
 * Indexes the visible rows of a `JTree` by a path-style label: each ancestor's label joined with
 * `PATH_SEPARATOR`. The constructor walks the rows in display order. A parent row always comes
 * before its children, so the parent's entry already exists when a child needs it as a prefix.
 * `getItemAt` maps a screen point to a path and returns the registered item for it.
 */
package com.quarelia;

import java.awt.Point;

import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

class TreeItemIndex extends ComponentItemRegistry<JTree, TreePathBounds> {
    /**
     * Text placed between a parent's registered label and its child's own label.
     */
    private static final String PATH_SEPARATOR;

    // decodes the separator constant
    static {
        char[] chars = "".toCharArray();
        int pos = 0;
        if (chars.length != 0) do {
            int mask;
            switch (pos % 7) {
                case 0:
                    mask = 102;
                    break;
                case 1:
                    mask = 60;
                    break;
                case 2:
                    mask = 126;
                    break;
                case 3:
                    mask = 80;
                    break;
                case 4:
                    mask = 41;
                    break;
                case 5:
                    mask = 8;
                    break;
                default:
                    mask = 94;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ (27 ^ mask));
            pos++;
        } while (pos < chars.length);
        PATH_SEPARATOR = new String(chars).intern();
    }

    TreeItemIndex(JTree jTree) {
        super(jTree);
        int i = 0;
        // `getRowCount` counts only rows that are currently visible, so children of collapsed
        // nodes are not registered.
        while (i < jTree.getRowCount()) {
            TreePath pathForRow = this.component.getPathForRow(i);
            TreePathBounds treePathBounds = new TreePathBounds(this, pathForRow);
            String labelFor = labelFor(pathForRow);
            // Rows whose renderer gives no name are skipped. If such a row has visible children
            // that need a prefix, the parent lookup below finds nothing and throws.
            if (labelFor != null) {
                String str;
                TreePath parentPath = pathForRow.getParentPath();
                // A top-level path gets no prefix. A child of the root gets one only when the root
                // row is shown. Deeper rows always get one. Example: with the root hidden, its
                // child "A" is registered as "A", and A's child "B" as "A", then the separator,
                // then "B".
                boolean isRootVisible = parentPath == null ? false : parentPath.getParentPath() != null ? true : this.component.isRootVisible();
                if (isRootVisible) {
                    TreePathBounds treePathBounds2 = findItem(new TreePathBounds(this, parentPath));
                    if (treePathBounds2 == null) {
                        // The parent's row was visited earlier in this loop, so a missing entry
                        // means it was never registered.
                        throw new IllegalStateException();
                    }
                    str = treePathBounds2.getLabel() + PATH_SEPARATOR;
                } else {
                    str = "";
                }
                registerItem(str + labelFor, treePathBounds);
            }
            i++;
        }
    }

    @Override
    public TreePathBounds getItemAt(Point point) {
        TreePath pathForLocation = this.component.getPathForLocation(point.x, point.y);
        // `getPathForLocation` returns null when the point is not on any row.
        return pathForLocation == null ? null : findItem(new TreePathBounds(this, pathForLocation));
    }

    /**
     * Renders the node with its current selection, expansion and leaf state and with focus forced
     * on. It then names the resulting component and cleans that name; with no renderer, it uses
     * the node's display name.
     */
    private String labelFor(TreePath treePath) {
        int rowForPath = this.component.getRowForPath(treePath);
        Object lastPathComponent = treePath.getLastPathComponent();
        TreeCellRenderer treeCellRenderer = this.component.getCellRenderer();
        String label;
        if (treeCellRenderer == null) {
            label = ComponentNames.toDisplayName(lastPathComponent);
        } else {
            label = ComponentNamer.getComponentName(treeCellRenderer.getTreeCellRendererComponent(this.component, lastPathComponent, this.component.isRowSelected(rowForPath), this.component.isExpanded(rowForPath), this.component.getModel().isLeaf(lastPathComponent), rowForPath, true));
        }
        return label == null ? null : ComponentNames.cleanName(label);
    }
}
