/*
 * Keeps a list of ResettableTask objects and resets them when start is called. add and start are
 * both synchronized on the queue, so a task is either added before a start call runs its loop or
 * after it finishes. Adding after start still appends the task but writes messages[1] to standard
 * error. A repeated start writes messages[0] when DebugFlags3 is enabled and then resets the tasks
 * again. The static initializer fills the two-entry message table once, when the class is
 * initialized.
 */
package com.quarelia.datamodel;

import com.quarelia.ResettableTask;
import com.quarelia.bean.Bean;
import com.quarelia.DebugFlags3;

import java.util.ArrayList;

public class TaskQueue {

    /**
     * Tasks are reset in insertion order, and duplicates are kept and reset once per occurrence.
     */
    private final ArrayList<ResettableTask> tasks = new ArrayList<ResettableTask>();
    private boolean started = false;

    /**
     * This is package-private, so only code in this package can enqueue tasks.
     */
    synchronized void add(ResettableTask task) {
        // A late add is warned about but not refused. That task is only reset by a later call to
        // start.
        if (started)
            System.err.println(messages[1]);
        tasks.add(task);
    }

    synchronized public void start() {
        // The bindings are only tested for null, to decide how many tasks the loop below resets.
        Bean[] beans = DataCursor.getBindings();

        if (started && DebugFlags3.isEnabled())
            System.err.println(messages[0]);
        // start may be called more than once, and every call runs the reset loop again.
        started = true;

        for (ResettableTask task : tasks) {
            task.reset();
            // without bindings only the first task is reset
            if (beans == null)
                break;
        }
    }

    /**
     * This is filled by the static block and read at index 0 by start and at index 1 by add.
     */
    private static final String[] messages;

    static {
        String[] decoded = new String[2];
        int index = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '/';
        int offset = -1;
        // The string is read as a series of chunks. The first chunk's length is the initial
        // chunkLength, and each later length is the character that follows the previous chunk.
        // Each chunk is transformed in place, interned and stored at the next index of decoded.
        if (packed.length() == 0) messages = decoded; else outer: while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int charCount = chars.length;
            int pos = 0;
            int limit = charCount;
            char[] buffer = chars;
            int seed = 18;
            int state;
            if (charCount <= 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    int seedCopy = seed;
                    char[] target = buffer;
                    int targetPos = pos;
                    while (true) {
                        char[] out = target;
                        int outPos = targetPos;
                        int key = seedCopy;
                        char current = target[targetPos];
                        int mask;
                        switch (pos % 7) {
                            case 0:
                                mask = 117;
                                break;
                            case 1:
                                mask = 26;
                                break;
                            case 2:
                                mask = 28;
                                break;
                            case 3:
                                mask = 14;
                                break;
                            case 4:
                                mask = 126;
                                break;
                            case 5:
                                mask = 114;
                                break;
                            default:
                                mask = 57;
                                break;
                        }
                        // Each character is XORed with the seed and a mask chosen from seven
                        // constants by its position modulo 7, so the same input character can map
                        // differently at different positions.
                        out[outPos] = (char) (current ^ (key ^ mask));
                        pos++;
                        if (seed != 0) {
                            break;
                        }
                        seedCopy = seed;
                        target = buffer;
                        targetPos = seed;
                    }
                    state = 1;
                    continue;
                }
                int limitCopy = limit;
                char[] bufferRef = buffer;
                int seedRef = seed;
                limit = limitCopy;
                // Once pos reaches the chunk length, every character has been processed and the
                // chunk is stored.
                if (limitCopy <= pos) {
                    String value = new String(buffer).intern();
                    int limitRef = limit;
                    decoded[index++] = value;
                    // If characters remain, the next one gives the length of the following chunk.
                    // Otherwise the completed array becomes messages.
                    if ((offset += chunkLength) < packedLength) {
                        chunkLength = packed.charAt(offset);
                        break;
                    }
                    messages = decoded;
                    break outer;
                }
                state = 0;
            }
        }
    }
}
