/*
 * Checks the CSV parser on a reader by collecting every row that it passes to the callback.
 */
package com.quarelia.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class CsvParserTest {

    private static List<List<String>> parse(final char delimiter, final char quote, final String text) throws Exception {
        final List<List<String>> rows = new ArrayList<>();
        // Each row is copied before it is stored, so the result holds even if the parser reuses
        // its row list.
        new CsvParser(delimiter, quote, StandardCharsets.UTF_8, null, row -> rows.add(new ArrayList<>(row)))
                .parseReader(new StringReader(text));
        return rows;
    }

    @Test
    void splitsRecordsAndFieldsAndUnquotesQuotedFields() throws Exception {
        // The input mixes CRLF, LF and lone CR. A quoted comma or newline stays in its field, a
        // doubled quote becomes one, a trailing comma gives an empty last field, and text with no
        // final line end is still a row.
        assertEquals(Arrays.asList(
                Arrays.asList("a", "b,c", ""),
                Arrays.asList("say \"hi\"", "two\nlines"),
                Arrays.asList("last")),
                parse(',', '"', "a,\"b,c\",\r\n\"say \"\"hi\"\"\",\"two\nlines\"\rlast"));
    }

    @Test
    void readsTheDelimiterAndQuoteThatItIsGiven() throws Exception {
        // Semicolon and single quote take the place of comma and double quote, so the comma inside
        // is plain text.
        assertEquals(Arrays.asList(Arrays.asList("x", "y;z,w")), parse(';', '\'', "x;'y;z,w'\n"));
    }
}
