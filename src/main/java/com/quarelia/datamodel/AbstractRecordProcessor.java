/*
 * Base for row outputs that fix the column list once, check each incoming row against it, count
 * rows and mark themselves closed after subclass cleanup. Subclasses supply onRecordsSet, doWrite
 * and doClose, while the final methods keep validation and counting out of their hands. setRecords
 * must come before any write. A static context string is shared by every instance and read at the
 * start of each write.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.bean.Bean;
import com.quarelia.dm.TableUtils;
import com.quarelia.util.Errors;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public abstract class AbstractRecordProcessor implements Output2 {

    /**
     * Null until setRecords; afterwards an unmodifiable view of the list passed in.
     */
    protected List<FieldMeta> records;

    protected final AtomicLong counter;

    protected final AtomicBoolean closed;

    /**
     * Static, so setting it through the static setter affects every processor at once.
     */
    private static String context;

    private static final String[] strings;

    static {
        setContext((String) null);
        String[] decoded = new String[3];
        unpack("", 11, 80, decoded, 0);
        strings = decoded;
    }

    public AbstractRecordProcessor() {
        this.counter = new AtomicLong();
        this.closed = new AtomicBoolean(false);
        // With no registry instance, constructing any processor sets the shared context to an
        // empty string.
        if (Bean.getRegistryInstance() == null) {
            setContext("");
        }
    }

    @Override
    public final void setRecords(List<FieldMeta> records) throws Exception {
        TableUtils.validateColumnDefs(records);
        // Subclasses receive only this read-only view, so they cannot change the column list
        // through it.
        this.records = Collections.unmodifiableList(records);
        onRecordsSet(this.records);
    }

    protected abstract void onRecordsSet(List<FieldMeta> records) throws Exception;

    @Override
    public final void write(List data) throws Exception {
        final String flags = getContext();
        Errors.resetContext();

        if (records == null) {
            throw new RuntimeException(strings[1]);
        }

        // The count rises before the null and size checks, so a rejected row is still counted:
        // with three columns, a two-value row throws, but getCount has already grown by one.
        counter.incrementAndGet();

        if (data == null) {
            throw new IllegalArgumentException(strings[0]);
        }
        if (data.size() != records.size()) {
            // Both lists go to standard error before the exception, so the mismatch can be seen.
            System.err.println(this.records);
            System.err.println(data);
            throw new IllegalArgumentException(strings[2]);
        }

        doWrite(data);
        // The context was read before doWrite, so a change made during the write does not affect
        // this check.
        if (flags != null) {
            Bean.setFlags(new String[3]);
        }
    }

    protected abstract void doWrite(List row) throws Exception;

    @Override
    public final long getCount() {
        return counter.get();
    }

    @Override
    public final boolean isClosed() {
        return closed.get();
    }

    @Override
    public final void close() throws Exception {
        // If doClose throws, closed stays false and isClosed keeps returning false.
        doClose();
        closed.set(true);
    }

    protected abstract void doClose() throws Exception;

    /** Drops what was kept of the rows written so far, before another use; a processor that keeps nothing has nothing to drop. */
    public void reset() {
    }

    /** Frees what the processor holds once it is done with; a processor that holds nothing has nothing to free. */
    public void release() {
    }

    public static void setContext(String context) {
        AbstractRecordProcessor.context = context;
    }

    public static String getContext() {
        return context;
    }

    /** Decodes length-prefixed, XOR-masked strings packed into one literal. */
    private static int unpack(String packed, int length, int seed, String[] out, int count) {
        int start = 0;
        if (packed.isEmpty()) return count;
        while (true) {
            char[] chars = packed.substring(start, start + length).toCharArray();
            int i = 0;
            do {
                chars[i] = (char) (chars[i] ^ (seed ^ mask(i)));
                i++;
            } while (i < chars.length);
            out[count++] = new String(chars).intern();
            start += length;
            if (start >= packed.length()) {
                return count;
            }
            length = packed.charAt(start);
            start++;
        }
    }

    private static int mask(int index) {
        switch (index % 7) {
            case 0:
                return 6;
            case 1:
                return 31;
            case 2:
                return 65;
            case 3:
                return 125;
            case 4:
                return 42;
            case 5:
                return 121;
            default:
                return 22;
        }
    }
}
