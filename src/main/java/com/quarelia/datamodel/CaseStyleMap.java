/*
 * Gives each CaseStyle2 constant a fixed number from 1 to 13, looked up by the constant's ordinal,
 * so the numbers stay the same however the enum's constants are ordered.
 */
package com.quarelia.datamodel;

import com.quarelia.dm.CaseStyle2;

class CaseStyleMap
{
    static final int[] ordinalMap;
    static 
    {
        // Sized from the enum as loaded at run time; any constant not assigned below keeps 0.
        ordinalMap = new int[CaseStyle2.values().length];
        // A constant missing from the loaded enum raises NoSuchFieldError, which is swallowed so
        // the remaining entries still fill in; for example SNAKE_CASE maps to 3 wherever it sits
        // in the enum.
        try { ordinalMap[CaseStyle2.LOWER_CASE_SPACED.ordinal()] = 1; } catch (final NoSuchFieldError ex) { } 
        try { ordinalMap[CaseStyle2.LOWERCASE_UNSPACED.ordinal()] = 2; } catch (final NoSuchFieldError ex) { } 
        try { ordinalMap[CaseStyle2.SNAKE_CASE.ordinal()] = 3; } catch (final NoSuchFieldError ex) { } 
        try { ordinalMap[CaseStyle2.KEBAB_CASE.ordinal()] = 4; } catch (final NoSuchFieldError ex) { } 
        try { ordinalMap[CaseStyle2.DOT_CASE.ordinal()] = 5; } catch (final NoSuchFieldError ex) { } 
        try { ordinalMap[CaseStyle2.PATH_CASE.ordinal()] = 6; } catch (final NoSuchFieldError ex) { } 
        try { ordinalMap[CaseStyle2.CAMEL_CASE.ordinal()] = 7; } catch (final NoSuchFieldError ex) { } 
        try { ordinalMap[CaseStyle2.PASCAL_CASE.ordinal()] = 8; } catch (final NoSuchFieldError ex) { } 
        try { ordinalMap[CaseStyle2.UPPER_CASE_SPACED.ordinal()] = 9; } catch (final NoSuchFieldError ex) { } 
        try { ordinalMap[CaseStyle2.UPPERCASE_UNSPACED.ordinal()] = 10; } catch (final NoSuchFieldError ex) { } 
        try { ordinalMap[CaseStyle2.UPPER_SNAKE_CASE.ordinal()] = 11; } catch (final NoSuchFieldError ex) { } 
        try { ordinalMap[CaseStyle2.TITLE_CASE.ordinal()] = 12; } catch (final NoSuchFieldError ex) { } 
        try { ordinalMap[CaseStyle2.SENTENCE_CASE.ordinal()] = 13; } catch (final NoSuchFieldError ex) { } 
    }
}
