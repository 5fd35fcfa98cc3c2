/*
 * Orders thread group nodes by group name, breaking ties by identity hash code so distinct nodes
 * whose names match still usually get a nonzero order.
 */
package com.quarelia.util;

import java.util.Comparator;

class NamedItemComparator implements Comparator<ThreadGroupNode> {
    final ThreadGroupNode target;
    
    NamedItemComparator(final ThreadGroupNode cloze) {
        this.target = cloze;
    }
    
    @Override
    public int compare(final ThreadGroupNode a, final ThreadGroupNode b) {
        final int nameResult = LongCompare.compare(a.group.getName(), b.group.getName(), "");
        if (nameResult != 0) {
            return nameResult;
        }
        return System.identityHashCode(a) - System.identityHashCode(b);
    }
}
