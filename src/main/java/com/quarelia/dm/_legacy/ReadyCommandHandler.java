/*
 * Writes a DataTable2 to the session's default output stream as a compressed record file. The node
 * is split into tables via ExtendedColumnProvider, and their values are written as the header.
 * Each table's column-data lists are then fed to the stream, with progress reported in columns. A
 * static ready flag, set true at class load, decides whether every table and list is written or
 * only the first list of the first table. The flag is flipped after each command unless a bean
 * registry exists.
 */
package com.quarelia.dm._legacy;

import com.quarelia.AbstractResourceHandler;
import com.quarelia.CompressionMode;
import com.quarelia.DataTable2;
import com.quarelia.Executable;
import com.quarelia.ParseOptions;
import com.quarelia.RecordFileStream;
import com.quarelia.StreamSession;
import com.quarelia.bean.Bean;
import com.quarelia.datamodel.DataTable;
import com.quarelia.datamodel.ExtendedColumnProvider;
import com.quarelia.datamodel.SafeIterable;
import com.quarelia.pub.ResourceHandle;
import com.quarelia.util.TaskNode;
import com.quarelia.util.Throttle;
import com.quarelia.util.TypeTokens;

import java.util.List;

public class ReadyCommandHandler extends AbstractResourceHandler<ParseOptions> implements TypeTokens {

    @Override
    public Executable getSelf() {
        return this;
    }

    @Override
    protected void handleCommand(ParseOptions options, DataTable2 node, TaskNode progress, StreamSession session, ResourceHandle resource) throws Exception {
        // Read once at entry; when false, both loops below stop after their first pass.
        boolean multiMode0 = isReady();

        final ExtendedColumnProvider ec = new ExtendedColumnProvider(node, null);

        final SafeIterable tables = ec.stream();

        // The stream is opened with FAST_COMPRESSION, the value 20000 and the node's locale
        // settings.
        final RecordFileStream rfs = RecordFileStream.open(session.getDefaultOutputStream(),
                CompressionMode.FAST_COMPRESSION,
                Long.valueOf(20000L),
                node.getLocaleSettings());
        try {

            // header
            rfs.writeHeader(tables.getValues());

            // data
            final Throttle throttle = new Throttle();
            int col = 0;
            for (final Object obj : tables) {
                final DataTable table = (DataTable) obj;
                for (final List<?> items : table.getColumnData()) {
                    // The throttle ticks once before each column-data list is handed to the
                    // stream.
                    throttle.tick();
                    rfs.setItems(items);
                    if (!multiMode0) {
                        break;
                    }
                }

                // Progress counts columns finished against the node's total, e.g. tables with 3
                // and 5 columns report 3/8 then 8/8.
                col += table.getColumnCount();
                if (progress != null) {
                    progress.setProgress(col, node.getColumnCount());
                }

                if (!multiMode0) {
                    break;
                }
            }

            // endWrite runs only when every write succeeded; close in the finally runs either way.
            rfs.endWrite();
        }

        finally {
            rfs.close();
        }

        // With a bean registry present the flag is left unchanged.
        if (Bean.getRegistryInstance() != null) {
            return;
        }

        // Stores the opposite of the value read at entry, so successive commands without a
        // registry alternate between full and first-list output.
        setReady(!(multiMode0));
    }

    public static void setReady(boolean ready) {
        ReadyCommandHandler.ready = ready;
    }

    public static boolean isReady() {
        return ready;
    }

    public static boolean isNotReady() {
        return !isReady();
    }

    private static boolean ready;

    static {
        // A static boolean starts false, so this sets the flag to true when the class loads.
        if (!(isReady())) {
            setReady(true);
        }
    }
}
