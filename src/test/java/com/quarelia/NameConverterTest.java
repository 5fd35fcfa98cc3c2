/*
 * Checks the conversion of field names into lower-case keys with single underscores between words.
 * A name without a leading letter gives null.
 */
package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class NameConverterTest {

    @Test
    void turnsAFieldNameIntoALowerCaseKeyWithOneUnderscoreBetweenWords() {
        assertEquals("total_sales", NameConverter.toSnakeCase(" Total Sales "));
        // A change from lower to upper case splits words the same way a space does.
        assertEquals("total_sales", NameConverter.toSnakeCase("totalSales"));
        // Runs of spaces and dashes collapse into one underscore, and any at the ends are dropped.
        assertEquals("sales_2024", NameConverter.toSnakeCase("sales -- 2024"));
        assertEquals("name", NameConverter.toSnakeCase("--name--"));
        // A slash is removed without splitting the words.
        assertEquals("ab", NameConverter.toSnakeCase("a/b"));
    }

    @Test
    void answersNoKeyForANameThatDoesNotStartWithALetter() {
        // A leading digit gives null, as does a name left with no letter, and null itself.
        assertNull(NameConverter.toSnakeCase("2024 sales"));
        assertNull(NameConverter.toSnakeCase("   "));
        assertNull(NameConverter.toSnakeCase("%%"));
        assertNull(NameConverter.toSnakeCase(null));
    }
}
