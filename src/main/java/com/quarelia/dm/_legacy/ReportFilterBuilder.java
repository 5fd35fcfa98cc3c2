/*
 * Builds the change set for an area filter from a source table and an overlay table, as set by an
 * AreaFilterTransform. buildFilter rejects an empty source when inline filtering is on. It shows a
 * warning dialog when either table's X/Y columns share a coordinate system that is set. It then
 * either converts the source directly or runs an overlay pass, which feeds overlay series keyed by
 * the overlay and sub-overlay id columns into an AreaFilterCollector. Message keys come from a
 * string table filled in the static initializer.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ArrayFactory;
import com.quarelia.ChangeSet;
import com.quarelia.GeoUtils;
import com.quarelia.CoordinateSystem;
import com.quarelia.DataTable2;
import com.quarelia.RuntimeConfig;
import com.quarelia.SeriesExtractor;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.Messages;

import java.awt.Component;

public class ReportFilterBuilder
{
    private AreaFilterTransform config;

    public ReportFilterBuilder(AreaFilterTransform config)
    {
        this.config = config;
    }

    public ChangeSet buildFilter(Component parent, DataTable2 source, DataTable2 overlay, boolean inlineFiltering)
    {
        // This throws before any column check or dialog runs.
        if (inlineFiltering && source.getRowCount() == 0)
        {
            throw new com.quarelia.util.CodedException(decodedStrings[4]);
        }

        checkSourceColumns(source);
        checkFilterColumns(overlay);

        // Only ALL without addAreasCol skips the overlay pass. Any other type, or ALL with
        // addAreasCol set, goes through buildOverlay.
        if (config.filterType == AreaFilterType.ALL && !config.addAreasCol)
        {
            return ArrayFactory.toChangeSet(source);
        }
        else
        {
            return buildOverlay(source, overlay);
        }

    }

    private ChangeSet buildOverlay(DataTable2 source, DataTable2 overlay)
    {
        AreaFilterCollector target = new AreaFilterCollector(config, source, overlay);

        SeriesExtractor extractor = new SeriesExtractor(
                overlay,
                config.filterOverlayIdCol,
                config.filterSubOverlayIdCol,
                config.filterXCol,
                config.filterYCol,
                false);

        // A fresh runtime config, with enabled and debug both on, serves this single collect call;
        // after the call the collector holds the result.
        RuntimeConfig context = new RuntimeConfig();
        context.enabled = true;
        context.debug = true;

        extractor.collect(target, context);

        return target.getResult();

    }

    private void checkSourceColumns(final DataTable2 table)
    {
        // Determine this table's source column names
        final String xCol = config.sourceXCol;
        final String yCol = config.sourceYCol;
        // Only a coordinate system that is set triggers the warning. The dialog has no parent, and
        // the build continues after it is shown.
        CoordinateSystem system = GeoUtils.getSharedValue(table, xCol, yCol);

        // Check for problem
        if (!CoordinateSystem.isUnset(system))
        {
            MessageDialogs.showMessage(null,
                    Messages.get(decodedStrings[1]),
                    Messages.format(decodedStrings[2], new Object[] {system.describe()}) + " " + Messages.get(decodedStrings[3]));
        }
    }

    private void checkFilterColumns(final DataTable2 table)
    {
        // This is the same check as for the source, run on the filter's X and Y columns with its
        // own message keys.
        final CoordinateSystem system = GeoUtils.getSharedValue(table, config.filterXCol, config.filterYCol);

        if (!CoordinateSystem.isUnset(system))
        {
            MessageDialogs.showMessage(null, Messages.get(decodedStrings[5]),
                    Messages.format(decodedStrings[0], new Object[] {system.describe()}) + " " + Messages.get(decodedStrings[6]));
        }
    }

    private static final String[] decodedStrings;

    // Decodes the string table
    static
    {
        String[] strings = new String[7];
        int count = 0;
        String encoded = "";
        int length = "".length();
        char chunkLength = ')';
        int position = -1;
        int key = 55;
        boolean lastPart = false;
        if (encoded.length() > 0) while (true)
        {
            position++;
            char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do
            {
                int mask;
                switch (index % 7)
                {
                    case 0:
                        mask = 17;
                        break;
                    case 1:
                        mask = 48;
                        break;
                    case 2:
                        mask = 32;
                        break;
                    case 3:
                        mask = 6;
                        break;
                    case 4:
                        mask = 67;
                        break;
                    case 5:
                        mask = 111;
                        break;
                    default:
                        mask = 12;
                        break;
                }
                // Each char is XORed with key ^ mask, where the mask is picked by the char's index
                // within its chunk modulo 7.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            }
            while (index < chars.length);
            strings[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < length)
            {
                // The char after a chunk gives the next chunk's length, and position++ at the top
                // of the loop then steps past that char.
                chunkLength = encoded.charAt(position);
                continue;
            }
            // When the first part runs out, a second part with its own key and starting length is
            // read, and then the loop stops.
            if (lastPart)
            {
                break;
            }
            encoded = "";
            length = "".length();
            chunkLength = '#';
            position = -1;
            key = 49;
            lastPart = true;
        }
        decodedStrings = strings;
    }
}
