/*
 * Background task that creates a data table for a configuration request and serializes it to
 * compressed bytes, returning the table and the bytes as a pair. call() adds two child status
 * nodes under the task's status. It then asks the client's editor registry for an editor for the
 * request, reporting on the first node. The editor creates the table, and CompressedBlobCodec
 * writes it while reporting on the second node. When no editor is created, call() returns null
 * instead of a pair.
 */
package com.quarelia.standardviews;

import com.quarelia.CompressedBlobCodec;
import com.quarelia.ConfigFileReader;
import com.quarelia.DataTable2;
import com.quarelia.pub.EditorFactory;
import com.quarelia.pub.WorkspacePanel;
import com.quarelia.util.Messages;
import com.quarelia.util.Pair3;
import com.quarelia.util.Task5;
import com.quarelia.util.TaskNode;

class BlobLoadTask extends Task5<Pair3<DataTable2, byte[]>, Exception> {
    final ViewTransferHandler source;
    final WorkspacePanel client;
    final ConfigFileReader request;
    /**
     * Message keys for the captions of the two status nodes, filled once by the static
     * initializer.
     */
    private static final String[] MESSAGE_KEYS;

    static {
        // Packed key table: length-prefixed chunks, each character masked by its position.
        String packed = "";
        String[] keys = new String[2];
        int count = 0;
        int chunkLength = 14;
        int offset = 0;
        if (packed.length() != 0) while (true) {
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int position = 0;
            do {
                chars[position] = (char) (chars[position] ^ (99 ^ mask(position)));
                position++;
            } while (position < chars.length);
            keys[count++] = new String(chars).intern();
            offset += chunkLength;
            if (offset >= packed.length()) {
                break;
            }
            chunkLength = packed.charAt(offset);
            offset++;
        }
        MESSAGE_KEYS = keys;
    }

    BlobLoadTask(ViewTransferHandler source, WorkspacePanel client, ConfigFileReader request) {
        this.source = source;
        this.client = client;
        this.request = request;
    }

    private static int mask(int position) {
        switch (position % 7) {
            case 0:
                return 79;
            case 1:
                return 66;
            case 2:
                return 40;
            case 3:
                return 100;
            case 4:
                return 117;
            case 5:
                return 48;
            default:
                return 37;
        }
    }

    @Override
    public Pair3<DataTable2, byte[]> call() throws Exception {
        TaskNode parent3 = getStatus();
        // Editor creation reports to parent2 and serialization reports to parent1; both children
        // are added before any work starts.
        TaskNode parent2 = parent3.addChild(Messages.get(MESSAGE_KEYS[1]));
        TaskNode parent1 = parent3.addChild(Messages.get(MESSAGE_KEYS[0]));
        EditorFactory editor = client.getOwnerRegistry().editors.createEditor(this.request, parent2);
        // Without an editor there is no table to encode, so callers receive null rather than a
        // pair.
        if (editor == null) {
            return null;
        }
        DataTable2 instance = editor.createContext();
        // The new codec instance is discarded; write is called statically on the class.
        new CompressedBlobCodec();
        // Serializes the created table, reporting progress through parent1, and turns the result
        // into a raw byte array.
        byte[] bytes = CompressedBlobCodec.write(instance, parent1).toBytes();
        return new Pair3<DataTable2, byte[]>(instance, bytes);
    }
}
