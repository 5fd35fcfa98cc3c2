/*
 * SwingWorker that loads a table from a file data source while reporting progress. doInBackground
 * opens the source's stream, wraps it in a ProgressInputStream with a change listener, lets the
 * reader consume it, and then returns the final table. publishChunks lets other classes in the
 * package publish partial tables. process shows the newest published table, and done shows the
 * final table or an error dialog and always hides the progress panel; both run on the event
 * thread.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DataTable;
import com.quarelia.Dialogs;
import com.quarelia.PivotConfig;
import com.quarelia.Resource2;
import com.quarelia.FileDataSource;
import com.quarelia.bean.AccountDetails2;
import com.quarelia.util.TaskNode;
import com.quarelia.util.Messages;

import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;

class TableLoadWorker extends SwingWorker<DataTable, DataTable> {
    final FileDataSource options;
    final PivotConfig config;
    final ProgressPanel panel;

    TableLoadWorker(ProgressPanel view, FileDataSource opts, PivotConfig request) {
        this.panel = view;
        this.options = opts;
        this.config = request;
    }

    @Override
    protected DataTable doInBackground() throws Exception {
        this.panel.setName(TableLoadWorker.strings[4]);
        final DataReader reader = this.panel.owner.createReader(this.config);
        final Resource2 res = this.options.getLocation();
        // getMinSize(true) gives the expected byte count. A value of zero or less means no usable
        // total, and that chooses the byte-step stream below.
        final long total = res.getMinSize(true);
        // The quiet state is captured before the stream is opened.
        final boolean changed = ProgressPanel.isNotQuiet();
        final InputStream stream = res.openStream((TaskNode) null);
        try {
            // The bound property's new value is true when total is zero or negative, which tells
            // listeners that no positive total is known.
            this.firePropertyChange(TableLoadWorker.strings[1], null, total <= 0L);
            ProgressInputStream in;
            // With a known total, progress steps by a fraction of 0.05 of it, about every 52429
            // bytes for a 1048576-byte file. Without a total it steps every 102400 bytes.
            if (total > 0L) {
                in = new ProgressInputStream(stream, total, (double) 0.05f);
                if (changed) {
                    // while the static flag is set, a byte-step stream replaces the fractional one
                    AccountDetails2.applyArguments(new String[4]);
                    in = new ProgressInputStream(stream, total, 102400L);
                }
            } else {
                in = new ProgressInputStream(stream, total, 102400L);
            }
            // The listener receives the worker, the progress stream and the reader, so it can act
            // on progress changes while the read runs.
            in.addChangeListener(new ProgressChangeListener2(this, in, reader));
            // in is closed in its own finally before the outer finally closes stream, so both are
            // closed even when read throws.
            try {
                reader.read(in, this.options.getEncodingCharset());
            }
            finally {
                in.close();
            }
        }
        finally {
            stream.close();
        }
        // Once both streams are closed, the reader builds the final table from the data source.
        // That table becomes get()'s result in done.
        return reader.read(this.options);
    }
    
    @Override
    protected void process(final List<DataTable> chunks) {
        // SwingWorker can merge several publish calls into one chunk list, so only the newest
        // table is shown and older ones are skipped.
        final DataTable t = chunks.get(chunks.size() - 1);
        this.panel.contentView.setData(t);
    }
    
    @Override
    protected void done() {
        try {
            try {
                // done runs after the background work has finished, so get does not wait here. A
                // null result leaves the current view data as it is.
                final DataTable result = this.get();
                if (result != null) {
                    this.panel.contentView.setData(result);
                }
            }
            catch (ExecutionException ee) {
                // An ExecutionException means doInBackground threw. Two looked-up messages and the
                // exception go to the error dialog.
                final String msg = Messages.lookup(TableLoadWorker.strings[3]);
                final String err = Messages.lookup(TableLoadWorker.strings[0]);
                Dialogs.showError(this.panel, msg, err, ee);
            }
        }
        catch (CancellationException ex2) {}
        catch (InterruptedException ex) {}
        finally {
            // Hiding the panel in finally makes it disappear after success, failure, cancellation
            // or interruption alike.
            this.panel.progressPanel.setVisible(false);
        }
    }

    /**
     * publish is protected in SwingWorker, so other classes in this package cannot call it; this
     * helper does it for them. chunks must be a DataTable[] at runtime, or the cast throws
     * ClassCastException.
     */
    static void publishChunks(final TableLoadWorker w, final Object[] chunks) {
        w.publish((DataTable[])chunks);
    }
    
    private static final String[] strings;
    private static final String stringAt5;
    private static final String stringAt2;
    
    // Decodes the packed string table: pieces are length-prefixed and xored with a key and a rolling mask.
    static {
        final String[] decoded = new String[6];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char pieceLength = '\u0013';
        int key = 50;
        boolean secondBlock = false;
        int position = -1;
        if (packed.length() > 0) while (true) {
            position++;
            final char[] chars = packed.substring(position, position + pieceLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 85;
                        break;
                    case 1:
                        mask = 102;
                        break;
                    case 2:
                        mask = 109;
                        break;
                    case 3:
                        mask = 46;
                        break;
                    case 4:
                        mask = 119;
                        break;
                    case 5:
                        mask = 40;
                        break;
                    default:
                        mask = 10;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += pieceLength) < packedLength) {
                pieceLength = packed.charAt(position);
                continue;
            }
            if (secondBlock) {
                break;
            }
            secondBlock = true;
            packed = "";
            packedLength = "".length();
            pieceLength = '\u001c';
            key = 74;
            position = -1;
        }
        strings = decoded;
        // The cached entries are read only after the table array has been assigned.
        stringAt2 = strings[2];
        stringAt5 = strings[5];
    }
}
