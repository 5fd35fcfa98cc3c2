/*
 * Hands row sets from a producer to a reader through a HandoffQueue. register offers each row set,
 * and readNext polls for the next one. The reader sees the end of the stream only after close or
 * commit has closed the queue. Only forward reading is supported. open, getItem, hasNext and reset
 * always throw, with messages taken from a string table that the static initializer fills by
 * applying the same chunk-and-XOR scheme used elsewhere.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldMeta;

import java.util.List;

public class TimeoutHandle implements SessionSource {
    private static final long  timeoutMillis = 5000;

    /**
     * Shared between the producer that calls register and the reader that calls readNext.
     */
    private final HandoffQueue  lock = new HandoffQueue();
    /**
     * create passes timeoutMillis here, so the value is 5000 and is given to every poll.
     */
    private final long       handleId;
    /**
     * Set from the first row set that arrives, and used after that only by the assert in readNext.
     */
    private List<FieldMeta>         items; // used for testing consistency of items
    private static final String[] STRINGS;

    static {
        String[] strings = new String[2];
        // Unpacks up to two entries: index 0 is the message for open, hasNext and reset, and index
        // 1 is the message for getItem.
        unpack("", '\u0016', 32, strings, 0);
        STRINGS = strings;
    }

    // Splits a packed string into length-prefixed chunks and decodes each one into the table.
    private static int unpack(String packed, int firstLength, int key, String[] out, int count) {
        int length = firstLength;
        int position = 0;
        if (packed.isEmpty()) return count;
        while (true) {
            out[count++] = decode(packed.substring(position, position + length), key);
            position += length;
            if (position >= packed.length()) {
                return count;
            }
            length = packed.charAt(position);
            position++;
        }
    }

    private static String decode(String chunk, int key) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        do {
            chars[index] = (char) (chars[index] ^ (key ^ mask(index)));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    private static int mask(int index) {
        switch (index % 7) {
            case 0:
                return 98;
            case 1:
                return 1;
            case 2:
                return 29;
            case 3:
                return 84;
            case 4:
                return 42;
            case 5:
                return 53;
            default:
                return 116;
        }
    }

    /**
     * Private, so instances come only from create.
     */
    private TimeoutHandle(final long handleId) {
        this.handleId = handleId;
    }

    @Override
    public void close() throws Exception {
        // Release handle
        releaseHandle();
    }

    @Override
    public void commit() throws Exception {
        // Release handle
        releaseHandle();
    }

    @Override
    public StockDataFetcher readNext() throws Exception {
        // Fetch a new row set from the lock
        final DataTable rowSet = lock.poll(handleId);
        
        // Cache current items list
        if (items==null && rowSet!=null) {
            items = rowSet.listColumns();
        }
        
        // This check runs only when assertions are enabled. It requires every later row set to
        // have the same columns as the first one.
        assert rowSet == null || items.equals(rowSet.listColumns());

        // An empty poll has two meanings. If the queue is closed the stream has ended and
        // EmptyValue is returned. If it is still open no data is ready yet and DefaultSingleton is
        // returned.
        if (rowSet==null && lock.isClosed()) {
            return EmptyValue.INSTANCE;
        } else if (rowSet==null) {
            return DefaultSingleton.INSTANCE;
        } else {
            return new Axis(rowSet);
        }
    }

    void register(final DataTable rowSet) {
        lock.offer(rowSet);
    }

    /**
     * Both close and commit end the stream through this method, so after either one readNext
     * returns EmptyValue whenever the poll comes back empty.
     */
    void releaseHandle() {
        lock.close();
    }

    @Override
    public RowSourceHolder open() throws Exception {
        throw ExceptionBuilder.unsupported(STRINGS[0]).build();
    }
    
    static TimeoutHandle create(final ExecutionContext2<BlockData> settings) {
        // Requires exactly one input when assertions are on. The settings are otherwise not used.
        assert settings.getInputs().size() == 1;

        return new TimeoutHandle(timeoutMillis);
    }

    @Override
    public RecordReader2 getItem(int index) throws Exception {
        throw ExceptionBuilder.unsupported(STRINGS[1]).build();
    }

    @Override
    public Boolean hasNext() throws Exception {
        throw ExceptionBuilder.unsupported(STRINGS[0]).build();
    }

    @Override
    public void reset() {
        throw ExceptionBuilder.unsupported(STRINGS[0]).build();
    }
}
