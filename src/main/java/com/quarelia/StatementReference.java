/*
 * Wraps a JDBC Statement in a clearable reference that also keeps the table loader and query text
 * that go with it. A static block fills a three-entry string table, then builds one shared
 * single-thread executor from two of those entries. When the reference is cleared while the
 * statement is still reachable, onClear starts a TimeoutThread in the main thread group, passing
 * it the remaining entry.
 */
package com.quarelia;

import java.sql.Statement;
import java.util.concurrent.ExecutorService;

import com.quarelia.util.ThreadUtil;

final class StatementReference extends ClearableReference {
    static final ExecutorService executor;
    private static final String[] strings;

    final JooqTableLoader connection;
    final String query;

    // Decodes the packed string table, then creates the shared executor.
    static {
        String[] decoded = new String[3];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int chunkLength = 50;
        int pos = -1;
        // The first chunk is 50 characters long; each later chunk's length is stored in the
        // character just before it, which the pos++ at the top of the loop steps over.
        if (packed.length() != 0) while (true) {
            pos++;
            char[] array = packed.substring(pos, pos + chunkLength).toCharArray();
            int i = 0;
            do {
                int a;
                switch (i % 7) {
                    case 0:
                        a = 127;
                        break;
                    case 1:
                        a = 15;
                        break;
                    case 2:
                        a = 87;
                        break;
                    case 3:
                        a = 38;
                        break;
                    case 4:
                        a = 65;
                        break;
                    case 5:
                        a = 23;
                        break;
                    default:
                        a = 45;
                        break;
                }
                // Each character is XORed with a key that cycles through seven values by position.
                array[i] = (char) (array[i] ^ (70 ^ a));
                i++;
            } while (i < array.length);
            decoded[count++] = new String(array).intern();
            if ((pos += chunkLength) < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            break;
        }
        strings = decoded;
        executor = ThreadUtil.newSingleExecutor(strings[2], strings[0]);
    }


    StatementReference(Statement statement, JooqTableLoader connection, String query) {
        super(statement);
        this.connection = connection;
        this.query = query;
    }

    @Override
    protected void onClear() {
        Statement ps = (Statement) this.get();
        if (ps == null) {
            return;
        }

        new TimeoutThread(this, ThreadUtil.getMainGroup(), strings[1]).start();
    }
}
