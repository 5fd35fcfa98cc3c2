/*
 * Reads a resource's stream as comma-separated text, with fields quoted by double quotes, and
 * returns the parsed rows as a table.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DataTable;
import com.quarelia.FieldValue;
import com.quarelia.SearchEngine;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;
import com.quarelia.util.res.Resource;

import java.io.IOException;
import java.io.InputStream;

/** Loads the report that a ClassicBlock export wrote (comma-separated, quoted with ") into a table. */
public class AttributeCollectingHandler {

    public static DataTable load(TaskNode task, Resource report, FormatSettings options) throws IOException {
        // The try-with-resources closes the stream even when parsing throws.
        try (InputStream in = report.openStream(task)) {
            final CsvReader reader = new CsvReader(options, ',', '"', false);
            reader.parseStream(in);
            // The table is obtained by searching the parsing reader as a SearchEngine with a null
            // value.
            return ((SearchEngine) reader).search((FieldValue) null);
        }
    }
}
