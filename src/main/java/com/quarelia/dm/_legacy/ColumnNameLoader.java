/*
 * Loads a table's schema in the background through BigQueryLoader and turns it into a list of
 * field names. A request is queued only when all four inputs are present. compute fetches the
 * schema, or fails with a formatted message that carries the table id. When a result arrives and
 * nothing was selected before, the result array becomes the item list. When the work is done, the
 * owning panel is activated.
 */
package com.quarelia.dm._legacy;

import com.quarelia.AbstractResultWorker;
import com.quarelia.util.MessageException;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class ColumnNameLoader extends AbstractResultWorker<TableSchemaRequest, TableSchemaInfo, String> {

    private final ProjectTableQueryPanel owner;

    ColumnNameLoader(ProjectTableQueryPanel owner) {
        this.owner = owner;
    }

    /**
     * A null argument drops the request, so nothing is submitted.
     */
    protected void queueRequest(ConnectionDetails2 project, PlainCopyable filter, ProjectInfo query, DatasetTable options) {
        if (project != null && filter != null && query != null && options != null) {
            submit(new TableSchemaRequest(project, filter, query, options));
        }
    }

    @Override
    protected TableSchemaInfo compute(TaskNode task, TableSchemaRequest input) throws Exception {
        TableSchemaInfo t = BigQueryLoader.getTableSchema(input.project, input.filter, input.query, input.options);
        // A null schema becomes an error rather than a result, so later steps never receive null.
        if (t != null) {
            return t;
        } else
            throw new MessageException(Messages.format(message, new Object[]{input.options.tableId}));
    }

    @Override
    public List<String> postProcess(TableSchemaInfo tableSchemaInfo) {
        String cached = BigQueryLoader.getCachedValue();
        List<String> out = new ArrayList<String>();
        for (ConfigEntry field : tableSchemaInfo.getFields()) {
            out.add(field.name);
            if (cached == null)
                break;
        }
        return out;
    }

    @Override
    protected void onResult(TableSchemaRequest source, TableSchemaInfo t) {
        // Selection size is read before the base class handles the result, so the check reflects
        // the state the result arrived into.
        boolean wasEmpty = getSelected().size() == 0;
        super.onResult(source, t);
        // Items are replaced only when there was no prior selection, so an existing choice is
        // kept.
        if (getResultArray() != null && wasEmpty) {
            setItems(Arrays.asList(getResultArray()));
        }
    }

    @Override
    public void onDone() {
        owner.activate();
    }

    private static final String message;

    // Decodes the message text with a rotating XOR key
    static {
        char[] chars = "".toCharArray();
        int i = 0;
        // Each character is XORed with 7 combined with a key chosen by its index modulo 7, so the
        // key repeats every seven characters.
        if (chars.length > 0) do {
            int key;
            switch (i % 7) {
                case 0: key = 59; break;
                case 1: key = 51; break;
                case 2: key = 48; break;
                case 3: key = 64; break;
                case 4: key = 117; break;
                case 5: key = 34; break;
                default: key = 127; break;
            }
            chars[i] ^= (char) (7 ^ key);
            i++;
        } while (i < chars.length);
        message = new String(chars).intern();
    }
}
