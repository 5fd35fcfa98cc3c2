/*
 * Maps each TagType ordinal to a case number: USERTAGS to 1, HASHTAGS to 2, and any other constant
 * to 0, giving an int switch something to branch on.
 */
package com.quarelia.datamodel;

class TagTypeSwitchMap {
    static final int[] tagTypeOrdinals = new int[TagType.values().length];

    static {
        // NoSuchFieldError is ignored, so a constant that is absent at run time is skipped.
        try {
            TagTypeSwitchMap.tagTypeOrdinals[TagType.USERTAGS.ordinal()] = 1;
        }
        catch (NoSuchFieldError noSuchFieldError) {
        }
        try {
            TagTypeSwitchMap.tagTypeOrdinals[TagType.HASHTAGS.ordinal()] = 2;
        }
        catch (NoSuchFieldError noSuchFieldError) {
        }
    }
}
