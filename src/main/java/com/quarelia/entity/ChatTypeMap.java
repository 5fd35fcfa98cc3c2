/*
 * Maps ChatType ordinals to switch indexes, REPORT to 1 and DATA_QNA to 2, others staying 0.
 */
package com.quarelia.entity;

class ChatTypeMap {
    static final int[] ordinals = new int[com.quarelia.ChatType.values().length];

    static {
        try {
            ordinals[com.quarelia.ChatType.REPORT.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinals[com.quarelia.ChatType.DATA_QNA.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
