/*
 * Keeps a stack of values whose top can be hidden. enter and exit raise and lower a nesting depth,
 * and while that depth is above zero peek returns null, though push and pop still change the
 * stack.
 */
package com.quarelia.util;

import java.util.ArrayDeque;
import java.util.Deque;

class GuardedStack {
    final ContextBinder owner;
    final Deque items;
    int depth;

    GuardedStack(ContextBinder owner) {
        this.owner = owner;
        this.items = new ArrayDeque();
        depth = 0;
    }

    /**
     * Pair each call with exit; one enter too many leaves peek returning null from then on.
     */
    final void enter() {
        ++depth;
    }

    final void exit() {
        --depth;
    }

    private boolean isSuspended() {
        return depth > 0;
    }

    final void push(Object value) {
        items.addLast(value);
    }

    final void pop() {
        items.removeLast();
    }

    final Object peek() {
        if (isSuspended()) {
            return null;
        }
        return items.peekLast();
    }
}
