/*
 * Maps ChangeType ordinals to switch indexes, DRY_RUN 1, UPDATE_MODEL 2, RETRIEVE_MODEL 3, others
 * 0; an absent constant leaves only its slot at 0.
 */
package com.quarelia.entity;

class ModeSwitchMap {
    static final int[] ordinals = new int[ChangeType.values().length];

    static {
        try {
            ordinals[ChangeType.DRY_RUN.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinals[ChangeType.UPDATE_MODEL.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinals[ChangeType.RETRIEVE_MODEL.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
