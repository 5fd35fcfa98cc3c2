package com.quarelia;

/**
 * The cases of a change's type as ChangesetNormalizer switches on them: 1 an addition, 2 a removal, 3 an update
 * (0 any other type).
 */
class ChangeTypeOrdinalMap {
    static final int[] typeOrdinals = new int[ChangeType.values().length];

    static {
        try {
            typeOrdinals[ChangeType.ADD.ordinal()] = 1;
        } catch (NoSuchFieldError error) {
        }

        try {
            typeOrdinals[ChangeType.REMOVE.ordinal()] = 2;
        } catch (NoSuchFieldError error) {
        }

        try {
            typeOrdinals[ChangeType.UPDATE.ordinal()] = 3;
        } catch (NoSuchFieldError error) {
        }
    }
}
