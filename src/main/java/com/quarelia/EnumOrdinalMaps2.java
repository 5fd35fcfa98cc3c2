/*
 * Builds two lookup tables, indexed by enum ordinal, that turn StringFormat and SchemaType
 * constants into small positive codes starting at 1; every constant not listed keeps the default
 * code 0.
 */
package com.quarelia;

class EnumOrdinalMaps2 {
    /**
     * Final with no initializer, so the static block must assign it exactly once; it is sized
     * there only after formatOrdinals has been filled.
     */
    static final int[] typeOrdinals;
    static final int[] formatOrdinals = new int[StringFormat.values().length];

    static {
        // Each assignment has its own try, so a constant missing from the loaded enum raises
        // NoSuchFieldError, leaves only its own slot at 0 and does not stop the later entries; for
        // example, StringFormat.EMAIL maps to 5 whatever its ordinal is.
        try {
            formatOrdinals[StringFormat.DATE_TIME.ordinal()] = 1;
        } catch (NoSuchFieldError error) {
        }

        try {
            formatOrdinals[StringFormat.DATE.ordinal()] = 2;
        } catch (NoSuchFieldError error) {
        }

        try {
            formatOrdinals[StringFormat.TIME.ordinal()] = 3;
        } catch (NoSuchFieldError error) {
        }

        try {
            formatOrdinals[StringFormat.DURATION.ordinal()] = 4;
        } catch (NoSuchFieldError error) {
        }

        try {
            formatOrdinals[StringFormat.EMAIL.ordinal()] = 5;
        } catch (NoSuchFieldError error) {
        }

        try {
            formatOrdinals[StringFormat.HOSTNAME.ordinal()] = 6;
        } catch (NoSuchFieldError error) {
        }

        try {
            formatOrdinals[StringFormat.IPV4.ordinal()] = 7;
        } catch (NoSuchFieldError error) {
        }

        try {
            formatOrdinals[StringFormat.IPV6.ordinal()] = 8;
        } catch (NoSuchFieldError error) {
        }

        try {
            formatOrdinals[StringFormat.UUID.ordinal()] = 9;
        } catch (NoSuchFieldError error) {
        }

        typeOrdinals = new int[SchemaType.values().length];

        try {
            typeOrdinals[SchemaType.STRING.ordinal()] = 1;
        } catch (NoSuchFieldError error) {
        }

        try {
            typeOrdinals[SchemaType.INTEGER.ordinal()] = 2;
        } catch (NoSuchFieldError error) {
        }

        try {
            typeOrdinals[SchemaType.NUMBER.ordinal()] = 3;
        } catch (NoSuchFieldError error) {
        }

        try {
            typeOrdinals[SchemaType.BOOLEAN.ordinal()] = 4;
        } catch (NoSuchFieldError error) {
        }

        try {
            typeOrdinals[SchemaType.OBJECT.ordinal()] = 5;
        } catch (NoSuchFieldError error) {
        }

        try {
            typeOrdinals[SchemaType.ARRAY.ordinal()] = 6;
        } catch (NoSuchFieldError error) {
        }

    }
}
