/*
 * Wraps a non-null QueryNode and exposes the factory of its node type and a short text
 * description. equals and hashCode are final and keep Object's identity behaviour, so two wrappers
 * around the same node are still different keys.
 */
package com.quarelia.queryapi;

import java.util.Objects;

public final class NodeWrapper {
    private final QueryNode node;
    private static final String separator;

    static {
        char[] chars = "".toCharArray();
        int i = 0;
        if (chars.length > 0) do {
            final int mask;
            switch (i % 7) {
                case 0:
                    mask = 0x0e;
                    break;
                case 1:
                    mask = 0x1a;
                    break;
                case 2:
                    mask = 0x5c;
                    break;
                case 3:
                    mask = 0x70;
                    break;
                case 4:
                    mask = 0x7e;
                    break;
                case 5:
                    mask = 0x06;
                    break;
                default:
                    mask = 0x50;
                    break;
            }
            // XORs each character with 54 combined with a mask picked by its position modulo 7,
            // then interns the result.
            chars[i] = (char) (chars[i] ^ (54 ^ mask));
            i++;
        } while (i < chars.length);
        separator = new String(chars).intern();
    }

    /**
     * Delegates to Object, so equality and hashing go by wrapper identity, not by the wrapped
     * node.
     */
    public final int hashCode() {
        return super.hashCode();
    }

    public final boolean equals(Object obj) {
        return super.equals(obj);
    }

    public static NodeWrapper of(QueryNode node) {
        return new NodeWrapper(node);
    }

    NodeWrapper(QueryNode node) {
        // Rejecting null here means getType and describe never meet a null node.
        this.node = Objects.requireNonNull(node);
    }

    public QueryNode getNode() {
        return node;
    }

    public QueryFactory<? extends QueryNode> getType() {
        return node.getNodeType().getFactory();
    }

    public String describe() {
        // Joins the identity hash code, the separator and the node's runtime simple class name.
        return hashCode() + separator + getNode().getClass().getSimpleName();
    }
}
