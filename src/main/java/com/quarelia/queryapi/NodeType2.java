package com.quarelia.queryapi;

import com.quarelia.bean.Bean;

/**
 * The node type2 choices of the bean model.
 */
public enum NodeType2 {
    EXPLICIT_BRACKET,
    PAIR_OP_ADD,
    PAIR_OP_BOOLEAN,
    PAIR_OP_DIV,
    PAIR_OP_MULT,
    PAIR_OP_POW,
    PAIR_OP_SUB,
    FUNC,
    REF,
    VAL;

    /** Shared state that classes of the tree set while they load. */
    private static Bean[] beans;

    public static Bean[] getBeans() {
        return beans;
    }

    public static void setBeans(final Bean[] value) {
        beans = value;
    }
}
