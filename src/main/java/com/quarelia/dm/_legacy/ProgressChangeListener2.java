/*
 * Reacts to change events from a progress-tracked input stream while a TableLoadWorker loads a
 * table. It reports the percent read as a property change and hands any ready chunk from the
 * reader to the worker for publishing. Nothing happens once the worker is cancelled.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DataTable;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ProgressChangeListener2 implements ChangeListener {

    final TableLoadWorker worker;
    final ProgressInputStream source;
    final DataReader resolver;

    ProgressChangeListener2(final TableLoadWorker worker, final ProgressInputStream source, final DataReader resolver) {
        this.worker = worker;
        this.source = source;
        this.resolver = resolver;
    }

    @Override
    public void stateChanged(final ChangeEvent e) {
        if (this.worker.isCancelled()) {
            return;
        }

        // Percent is only reported for a known positive length, which also keeps the division off
        // zero; position 250 of 1000 bytes gives 25.
        if (this.source.getLength() > 0L) {
            final long totalBytes = this.source.getLength();
            final int percentage = (int) (this.source.getPosition() * 100.0 / totalBytes);
            this.worker.firePropertyChange(PROPERTY_NAME, null, percentage);
        }

        // At most one chunk is read per event, using the worker's options.
        if (this.resolver.hasChunk()) {
            DataTable t = this.resolver.readChunk(this.worker.options);
            TableLoadWorker.publishChunks(this.worker, new DataTable[] { t });
        }

    }

    private static final String PROPERTY_NAME;

    // The property name is stored XOR-encoded.
    static {
        final int[] mask = { 34, 77, 44, 108, 103, 95, 28 };
        final char[] chars = "".toCharArray();
        int j = 0;
        if (chars.length > 0) do {
            chars[j] = (char) (chars[j] ^ (22 ^ mask[j % 7]));
            j++;
        } while (j < chars.length);
        PROPERTY_NAME = new String(chars).intern();
    }
}
