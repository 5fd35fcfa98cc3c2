/*
 * A managed thread whose work submits a TimeoutTask built from this thread to the shared
 * QueryContext executor and waits up to ten seconds for it. If the wait fails or runs out, the
 * failure is reported as fatal and printed, and the task is cancelled. Debug settings add messages
 * naming the query.
 */
package com.quarelia;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.ManagedThread2;

class TimeoutThread extends ManagedThread2 {

    final QueryContext owner;

    private static final String[] messages;

    // Decodes the class's string table.
    static {
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // The first segment length is this constant; later lengths are read from the character
        // after each segment.
        char segmentLength = '\u0018';
        int offset = -1;
        if (packed.length() != 0) while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 29;
                        break;
                    case 1:
                        key = 78;
                        break;
                    case 2:
                        key = 15;
                        break;
                    case 3:
                        key = 91;
                        break;
                    case 4:
                        key = 2;
                        break;
                    case 5:
                        key = 120;
                        break;
                    default:
                        key = 111;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (38 ^ key));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            offset += segmentLength;
            if (offset >= packedLength)
                break;
            segmentLength = packed.charAt(offset);
        }
        messages = decoded;
    }

    TimeoutThread(QueryContext owner, ThreadGroup tg, String name) {
        super(tg, name);
        this.owner = owner;
    }

    /** The thread that closes the statement of the reference: a query with the reference's text and statement. */
    TimeoutThread(StatementReference reference, ThreadGroup tg, String name) {
        this(queryOf(reference), tg, name);
    }

    /**
     * Builds a fresh QueryContext holding the reference's query text and the object the reference
     * holds, cast to a JDBC Statement.
     */
    private static QueryContext queryOf(StatementReference reference) {
        QueryContext query = new QueryContext();
        query.setQuery(reference.query);
        query.setStatement((java.sql.Statement) reference.get());
        return query;
    }

    @Override protected void work() {
        // Both debug messages go to standard error and name the owner's query.
        if (owner.settings.debug) {
            System.err.println(messages[0] + owner.query);
        }
        Future f = QueryContext.executor.submit(new TimeoutTask(this));
        try {
            // A timeout, a failure inside the task and an interrupt of this wait all land in the
            // catch below.
            f.get(10, TimeUnit.SECONDS);
        } catch(Exception e) {
            ErrorReporter3.reportFatal(e);
            if (owner.settings.debug) {
                System.err.println(messages[1]+ owner.query);
            }
            e.printStackTrace();
            // cancel(true) interrupts the task if it is still running; it has no effect once the
            // task has finished.
            f.cancel(true);
        }
    }
}
