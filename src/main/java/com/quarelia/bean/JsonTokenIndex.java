/*
 * Builds a table from each Gson JsonToken ordinal to a small positive case number, 1 for
 * BEGIN_ARRAY through 10 for END_DOCUMENT, so code can switch on an int that does not depend on
 * the enum's own ordering.
 */
package com.quarelia.bean;

import com.google.gson.stream.JsonToken;

class JsonTokenIndex {
    static final int[] tokenIndex;

    static {
        // Sized to the token count so every ordinal is a valid index; slots that are never
        // assigned stay 0.
        tokenIndex = new int[JsonToken.values().length];
        // Each entry sits in its own try, so a NoSuchFieldError for one constant leaves only that
        // slot at 0 while the remaining entries are still filled.
        try {
            JsonTokenIndex.tokenIndex[JsonToken.BEGIN_ARRAY.ordinal()] = 1;
        }
        catch (NoSuchFieldError noSuchFieldError) {
        }
        try {
            JsonTokenIndex.tokenIndex[JsonToken.END_ARRAY.ordinal()] = 2;
        }
        catch (NoSuchFieldError noSuchFieldError) {
        }
        try {
            JsonTokenIndex.tokenIndex[JsonToken.BEGIN_OBJECT.ordinal()] = 3;
        }
        catch (NoSuchFieldError noSuchFieldError) {
        }
        try {
            JsonTokenIndex.tokenIndex[JsonToken.END_OBJECT.ordinal()] = 4;
        }
        catch (NoSuchFieldError noSuchFieldError) {
        }
        try {
            JsonTokenIndex.tokenIndex[JsonToken.BOOLEAN.ordinal()] = 5;
        }
        catch (NoSuchFieldError noSuchFieldError) {
        }
        try {
            JsonTokenIndex.tokenIndex[JsonToken.NAME.ordinal()] = 6;
        }
        catch (NoSuchFieldError noSuchFieldError) {
        }
        try {
            JsonTokenIndex.tokenIndex[JsonToken.NULL.ordinal()] = 7;
        }
        catch (NoSuchFieldError noSuchFieldError) {
        }
        try {
            JsonTokenIndex.tokenIndex[JsonToken.NUMBER.ordinal()] = 8;
        }
        catch (NoSuchFieldError noSuchFieldError) {
        }
        try {
            JsonTokenIndex.tokenIndex[JsonToken.STRING.ordinal()] = 9;
        }
        catch (NoSuchFieldError noSuchFieldError) {
        }
        try {
            JsonTokenIndex.tokenIndex[JsonToken.END_DOCUMENT.ordinal()] = 10;
        }
        catch (NoSuchFieldError noSuchFieldError) {
        }
    }
}
