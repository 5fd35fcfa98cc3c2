package com.quarelia;

/**
 * The rows that an action target works on, as its query actions read them (ActionTarget2.getSource()): whether there
 * are any, and the tree of the query nodes over them.
 */
public class TargetSource {

    private final ActionTarget2 target;

    public TargetSource(ActionTarget2 target) {
        this.target = target;
    }

    /** Whether the target's table holds any rows. */
    public boolean hasRows() {
        final DataTable2 table = target.getTable();
        return table != null && table.getRowCount() > 0;
    }

    public Tree getTree() {
        return new Tree();
    }

    /** The query nodes over the target's rows. */
    public final class Tree {

        /** The node of the saved query selected on the target; the root where none is. */
        public ActiveNode getSelectedNode() {
            final SelectionTreeNode selected = target.getSelected();
            return selected == null ? getRootNode() : new ActiveNode(selected);
        }

        /** The root node: all the rows (the selection that leaves none out). */
        public ActiveNode getRootNode() {
            return new ActiveNode(NoSelection.INSTANCE);
        }
    }
}
