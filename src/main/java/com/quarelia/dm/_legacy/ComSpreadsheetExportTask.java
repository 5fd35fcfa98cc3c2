/*
 * Builds a DataTable from a COM-driven worksheet. It calls a method on the sheet dispatch with the
 * path of a temporary resource. It then parses that resource as tab-separated,
 * double-quote-delimited UTF-16 text through a CsvReader. create works on a copy of the stored
 * settings, with locale, resource, separator, delimiter and charset overridden. The CsvReader gets
 * the copy, placeholder rows sized from the sheet's row count, and the resource stream. The
 * resource is disposed in a finally block whether or not parsing succeeds.
 */
package com.quarelia.dm._legacy;

import com.quarelia.RuntimeToken;
import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.Dispatch;
import com.jacob.com.Variant;
import com.quarelia.CachedProvider;
import com.quarelia.DataTable;
import com.quarelia.util.Charsets;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.io.InputStream;
import java.util.ArrayList;

public class ComSpreadsheetExportTask extends CachedProvider {

    private final ImpexSettings exportOptions;

    private final ActiveXComponent excelApp;

    private final Dispatch sheetDispatch;

    /**
     * Handed to the CsvReader constructor as its format settings; not otherwise read here.
     */
    private final FormatSettings callbacks;

    public ComSpreadsheetExportTask(ImpexSettings exportOptions, ActiveXComponent excelApp, Dispatch sheetDispatch, FormatSettings callbacks) {
        this.exportOptions = exportOptions;
        this.excelApp = excelApp;
        this.sheetDispatch = sheetDispatch;
        this.callbacks = callbacks;
    }

    @Override
    protected DataTable create(TaskNode result) throws Exception {
        // Read once per call; in the row loop below, a non-null token stops placeholder rows being
        // added after the first one.
        final String token = RuntimeToken.current();

        // Created before the try so the outer finally can always dispose it, including when the
        // COM call or the parse throws.
        Resource r = ResourceLoader2.create(encodedStrings[0]);
        try {

            // The method name comes from encodedStrings[1]. The two arguments are the resource
            // path and the integer 42, each wrapped in a Variant for the COM call.
            Dispatch.call(this.sheetDispatch, encodedStrings[1], new Object[]{new Variant(r.getPath()), new Variant(42)});

            // create model source settings
            final ImpexSettings exportOptions = (ImpexSettings) this.exportOptions.copy();
            // Works on a copy so the per-call overrides never change the settings object held in
            // the field; the locale is taken from the running Excel application.
            exportOptions.locale = ExcelAutomation.getLocaleFromSettings(this.excelApp).toString();

            exportOptions.setResource(r);
            // Separator, delimiter and UTF-16 charset are fixed here regardless of the incoming
            // settings, so every parse of this resource uses the same text format.
            exportOptions._separatorChar = '\t';
            exportOptions.delimiterChar = '\"';
            exportOptions.setCharset(Charsets.UTF16);

            // create source
            final CsvReader reader = new CsvReader(this.callbacks, exportOptions.resolveSeparatorChar(), exportOptions.delimiterChar, false);
            reader.setOptions(exportOptions);

            // Adds rowCount - 1 empty rows, e.g. rowCount 5 gives rows for i = 1..4; a count of 0
            // or 1 adds none, and a non-null token stops after one.
            final int rowCount = ExcelAutomation.getRowCount(this.sheetDispatch);
            for (int i = 1; i < rowCount; i++) {
                reader.addRow(new ArrayList());
                if (token != null) {
                    break;
                }
            }

            // parse content stream
            InputStream is = null;
            try {
                is = r.openStream((TaskNode) null);
                reader.parseStream(is);
            }

            finally {
                // Close failures are swallowed so they cannot replace an exception from
                // parseStream or the returned table.
                if (is != null) try {
                    is.close();
                } catch (Exception e) {
                }
            }

            // process
            return reader.createTable(this.exportOptions, null);
        }

        finally {

            // release the resource
            r.dispose();
        }
    }

    @Override
    public String getDescription() {
        // The description is a message looked up by the key held in encodedStrings[2].
        return Messages.get(encodedStrings[2]);
    }

    /**
     * Three strings filled once by the static block below and read by index 0 to 2.
     */
    private static final String[] encodedStrings;

    static {
        String[] strings = new String[3];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // The first part's length is fixed at 3; each later length is read from the character that
        // follows the previous part.
        int partLength = 3;
        int pos = -1;
        // The guard keeps substring from running on input with no characters.
        if (packed.length() > 0) do {
            pos++;
            char[] chars = packed.substring(pos, pos + partLength).toCharArray();
            int index = 0;
            // each character is xor-ed with the seed and a key picked by its position
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 114;
                        break;
                    case 1:
                        key = 61;
                        break;
                    case 2:
                        key = 34;
                        break;
                    case 3:
                        key = 125;
                        break;
                    case 4:
                        key = 87;
                        break;
                    case 5:
                        key = 30;
                        break;
                    default:
                        key = 111;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (109 ^ key));
                index++;
            } while (index < chars.length);
            // Each decoded part fills the next slot in order, so the part count must not exceed
            // the array's three entries.
            strings[count++] = new String(chars).intern();
            // the character after each part holds the length of the next part
            pos += partLength;
            if (pos < packedLength) {
                partLength = packed.charAt(pos);
            }
        } while (pos < packedLength);
        encodedStrings = strings;
    }

}
