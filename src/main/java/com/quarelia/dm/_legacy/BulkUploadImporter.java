/*
 * Loads a Salesforce table into a DataTable through the Bulk API. It opens a session from the
 * table's connection details and uses the custom statement if one is set, otherwise a select query
 * built for the table. It runs that query as a bulk job and wraps the result, tagged with its
 * source, in a ContextBinding. When a task is supplied, child progress steps are created up front
 * and started in order as each phase begins. The step labels come from a static initializer that
 * fills the messages array.
 */
package com.quarelia.dm._legacy;

import com.quarelia.StringSlots;
import com.sforce.async.BulkConnection;
import com.quarelia.ContextBinding;
import com.quarelia.DataTable;
import com.quarelia.FieldValue;
import com.quarelia.Node3;
import com.quarelia.bean.Bean;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;

import java.awt.Component;

public class BulkUploadImporter implements Node3 {
    @Override
    public Node3 getFactory() {
        return this;
    }

    @Override
    public ContextBinding load(FieldValue fieldValue, TaskNode task, Component parent, FormatSettings fmt) throws Exception {
        // Evaluated before any work; when StringSlots.get() is non-null, a four-element array is
        // registered with Bean after the load finishes.
        boolean DON = StringSlots.get() != null;

        DatabaseTable table = (DatabaseTable) fieldValue;

        // Progress nodes stay null when no task is passed, and every later use checks for null, so
        // loading works without progress reporting.
        TaskNode task0 = null;
        TaskNode task2 = null;
        TaskNode task1 = null;
        if (null != task) {
            task0 = task.startChild(Messages.localize(messages[0]));
            // The query-building step exists only when no custom statement is set, because only
            // then is a query generated.
            if (null == table.customStatement)
                task1 = task.addChild(Messages.localize(messages[3]));
            task2 = task.addChild(Messages.localize(messages[1]));
        }
        if (task0 != null)
            task0.setIndeterminate(Messages.localize(messages[2]));

        SalesforceSession sf = SalesforceHelper.connect(table.connectionDetails, false);
        String query = table.customStatement;
        // A custom statement takes precedence; otherwise a select query is built from the session
        // and the table name.
        if (query == null) {
            if (null != task1) task1.start();
            query = SalesforceHelper.buildSelectQuery(sf, table.tableName, false);
        }

        if (task2 != null)
            task2.start();

        BulkConnection conn = BulkApiHelper.createConnection(sf);
        new SalesforceBulkQuery();
        // The parent task, not the bulk-query step, is handed to the query runner along with the
        // format settings.
        DataTable dt = SalesforceBulkQuery.runBulkQuery(task, conn, table.tableName, query, fmt);

        // Marks the loaded table with the requesting field value as its source before it is
        // wrapped.
        dt.setSource(fieldValue);

        ContextBinding context = new ContextBinding(dt);
        if (DON) Bean.register(new String[4]);
        return context;
    }


    /**
     * Four labels used as progress text: index 0 names the overall step, 1 the bulk query, 2 the
     * indeterminate status, 3 the query-building step.
     */
    private static final String[] messages;
    // decodes the obfuscated message texts, stored in two groups of length-prefixed parts
    static {
        String[] decoded = new String[4];
        int count = 0;
        String[] packedGroups = {"", ""};
        // Each packed group is split into parts: the first part's length comes from this array,
        // and each later part's length is the character that follows the previous part.
        int[] firstPartLengths = {10, 24};
        int[] keys = {120, 90};
        for (int group = 0; group < 2; group++) {
            String packed = packedGroups[group];
            int packedLength = packed.length();
            int partLength = firstPartLengths[group];
            int key = keys[group];
            int offset = -1;
            // Offset starts at -1 and is incremented at the top of each pass. With a first length
            // of 10, the first part covers 0..9. The offset then becomes 10, and charAt(10) gives
            // the next length L. The next part therefore covers 11..10+L.
            if (packedLength > 0) while (true) {
                offset++;
                char[] chars = packed.substring(offset, offset + partLength).toCharArray();
                int length = chars.length;
                int i = 0;
                do {
                    int mask;
                    // The mask cycles through seven values by character index, so the pattern
                    // repeats every seven characters and is combined with the group's key.
                    switch (i % 7) {
                        case 0:
                            mask = 85;
                            break;
                        case 1:
                            mask = 22;
                            break;
                        case 2:
                            mask = 28;
                            break;
                        case 3:
                            mask = 73;
                            break;
                        case 4:
                            mask = 5;
                            break;
                        case 5:
                            mask = 97;
                            break;
                        default:
                            mask = 75;
                            break;
                    }
                    chars[i] = (char) (chars[i] ^ (key ^ mask));
                    i++;
                } while (i < length);
                // Parts from both groups go into one array in order, so a total above four parts
                // would overflow it.
                decoded[count++] = new String(chars).intern();
                offset += partLength;
                if (offset >= packedLength)
                    break;
                partLength = packed.charAt(offset);
            }
        }
        messages = decoded;
    }

}
