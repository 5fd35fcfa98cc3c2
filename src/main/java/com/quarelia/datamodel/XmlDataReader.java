/*
 * Loads XML records into a table spec. A document loader is configured with the record path and
 * the fields to capture. It reads the stream and then builds a table from one shared origin
 * position over the default grid. The loader is closed whether or not either step fails.
 */
package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;
import java.io.InputStream;


public class XmlDataReader extends AbstractDataReader2<XmlReaderOptions> {
    public static final XmlDataReader INSTANCE = new XmlDataReader();

    /**
     * This is shared by every parse call. It supplies the grid value used for reading and the
     * position used to build the table.
     */
    private static final Position2 defaultSettings = Position2.atOrigin(Grid.DEFAULT);
    private XmlDataReader() {
    }

    @Override
    public TableSpec parse(XmlReaderOptions options, InputStream stream, FormatSettings formats, Cache2 cache, String name) throws Exception {
        // Step 1 - load the XML document
        XmlDocumentLoader loader = new XmlDocumentLoader(options.recordPath, options.fieldsToCapture, name);
        try {
            // read must complete before readValue, which builds the table from what was loaded.
            loader.read(stream, defaultSettings.grid.getValue());

            // Construct the table
            DataTable result = loader.readValue(defaultSettings);

            // Return result
            return new TableSpec(XmlDataReader.name, result, cache);
        } finally {
            loader.close();
        }
    }

    /**
     * Unlike the other readers, this one names its spec with this static value instead of the
     * remote default name.
     */
    private static final String name;
    static { 
        char[] chars = "".toCharArray();
        int i = 0;
        // Each character is transformed with a key chosen by its position modulo 7, once, at class
        // load.
        if (chars.length > 0) do {
          switch (i % 7) {
          case 0: chars[i] ^= 22 ^ 18; break;
          case 1: chars[i] ^= 22 ^ 96; break;
          case 2: chars[i] ^= 22 ^ 73; break;
          case 3: chars[i] ^= 22 ^ 109; break;
          case 4: chars[i] ^= 22 ^ 37; break;
          case 5: chars[i] ^= 22 ^ 36; break;
          default: chars[i] ^= 22 ^ 121;
          }
          i++;
        } while (i < chars.length);
        name = new String(chars).intern();
    }
}
