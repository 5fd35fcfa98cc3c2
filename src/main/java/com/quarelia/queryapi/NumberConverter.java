/*
 * Rewrites tree nodes that hold a value into literal nodes, converting non-double numbers to
 * doubles first, and sets the shared changed flag each time it replaces a node.
 */
package com.quarelia.queryapi;

import com.quarelia.EvalException;
import com.quarelia.LiteralNode;
import com.quarelia.NameFilter2;
import com.quarelia.ThrowingMapper;
import com.quarelia.TreeNode2;

import java.util.concurrent.atomic.AtomicBoolean;

class NumberConverter
implements ThrowingMapper<EvalException> {
    final AtomicBoolean changed;
    final NameFilter2 callback;

    NumberConverter(AtomicBoolean changed, NameFilter2 callback) {
        this.changed = changed;
        this.callback = callback;
    }

    @Override
    public TreeNode2 apply(TreeNode2 node) throws EvalException {
        // Nodes without a value, and nodes that are already literals, are returned unchanged.
        if (!node.hasValue() || node instanceof LiteralNode) {
            return node;
        }
        Object value = node.getValue();
        if (value instanceof Number && !(value instanceof Double)) {
            Number number = (Number)value;
            // a long that a double cannot hold exactly is left as it is
            if (number instanceof Long && number.longValue() != (long)number.doubleValue()) {
                // For example, 9007199254740993 converts to 9007199254740992.0, which casts back
                // to a different long, so the node is kept.
                return node;
            }
            value = number.doubleValue();
        }
        // Only values that LiteralNode accepts become literals; any other value leaves both the
        // node and the flag untouched.
        if (LiteralNode.isLiteralType(value)) {
            this.changed.set(true);
            return LiteralNode.create(this.callback, node, value);
        }
        return node;
    }
}
