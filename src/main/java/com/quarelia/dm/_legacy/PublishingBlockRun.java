package com.quarelia.dm._legacy;

import com.quarelia.DataTable;
import com.quarelia.DataTable2;
import com.quarelia.ArrayFactory;

class PublishingBlockRun {

    final BlockKey block;
    final com.quarelia.util.TaskNode blockFolder;

    boolean finished = false, cancelled = false;
    WorkerThread activeRun;
    private static final String[] STRINGS;

    // Decodes the packed message strings
    static {
        String[] decoded = new String[4];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char partLength = '\u0007';
        int pos = -1;
        int key = 43;
        boolean lastBlock = false;
        if (packed.length() > 0) while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + partLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 100;
                        break;
                    case 1:
                        mask = 57;
                        break;
                    case 2:
                        mask = 62;
                        break;
                    case 3:
                        mask = 98;
                        break;
                    case 4:
                        mask = 21;
                        break;
                    case 5:
                        mask = 124;
                        break;
                    default:
                        mask = 121;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += partLength;
            if (pos < packedLength) {
                partLength = packed.charAt(pos);
                continue;
            }
            if (lastBlock) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            partLength = '\u0015';
            pos = -1;
            key = 48;
            lastBlock = true;
        }
        STRINGS = decoded;
    }

    PublishingBlockRun(BlockKey block) {
        this.block = block;
        this.blockFolder = com.quarelia.util.TaskNode.createRoot(
        com.quarelia.util.Messages.format(STRINGS[3], new Object[]{block.blockName}), false);
    }

    DataFingerprint execute() throws Exception {

        // Pre-conditions
        if (block.blueprintOfInput == null)
            throw new com.quarelia.util.CodedException(STRINGS[1]);

        // Generate the data for the table to publish
        final com.quarelia.util.TaskNode taskForRenderingEmbeddedTable;
        FingerprintRecord result = block.blueprintOfInput.getResolved();
        if (result == null) {

            com.quarelia.util.TaskNode taskForBuildingInput = blockFolder.startChild(com.quarelia.util.Messages.localize(
            STRINGS[2]
            ));

            taskForRenderingEmbeddedTable = blockFolder.createWatchedRoot(com.quarelia.util.Messages.localize(
            STRINGS[0]
            ));
            result = block.blueprintOfInput.resolve(taskForBuildingInput);
        } else {
            taskForRenderingEmbeddedTable = blockFolder;
        }
        DataTable input = ArrayFactory.createCopy((DataTable2) result.getNode());
        try {
            // Publish
            input.setSource(new StoredModelValue(block.model));
            if (activeRun == null) throw new IllegalStateException();
            WorkspaceHost host = activeRun.getFactory();
            if (host == null) throw new com.quarelia.util.WrappedException();
            com.quarelia.pub.EditorFactory factory = host.getPublisher();
            block.publishBlock.publish(input, taskForRenderingEmbeddedTable, new com.quarelia.pub.ResourceHandle(factory));

        } finally {
            input.dispose();
        }
        return result.getFingerprint();
    }

    void markCancelled(BlockPublisher parent) {
        synchronized(parent) {
            cancelled = true;
            if (activeRun != null) {
                activeRun.interrupt();
            }
        }
    }

    void cancel(BlockPublisher parent) {
        markCancelled(parent);
        blockFolder.close();
    }
}
