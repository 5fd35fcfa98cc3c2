package com.quarelia.queryapi;

/**
 * Maps FieldType2 ordinals to case numbers: DATE is 1, NUMBER 2 and TEXT 3, and all other
 * constants stay 0.
 */
class ValueTypeSwitchMap
{
    static final int[] typeIndexes = new int[FieldType2.values().length];

    static
    {
        try {
            typeIndexes[FieldType2.DATE.ordinal()]   = 1; }
        catch (NoSuchFieldError ex) {}
        try {
            typeIndexes[FieldType2.NUMBER.ordinal()] = 2; }
        catch (NoSuchFieldError ex) {}
        try {
            typeIndexes[FieldType2.TEXT.ordinal()]   = 3; }
        catch (NoSuchFieldError ex) {}
    }
}
