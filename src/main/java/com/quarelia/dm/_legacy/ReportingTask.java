/*
 * Runnable that asks a ResultViewPanel to show the result for a WorkerHost and PivotConfig. On any
 * exception, it shows an error dialog over that panel, with a message looked up by errorTag. The
 * message key is built once, in the static initializer, by transforming a character array.
 */
package com.quarelia.dm._legacy;

import com.quarelia.PivotConfig;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.Messages;

class ReportingTask
implements Runnable {
    final ResultViewPanel owner;
    final WorkerHost argument;
    final PivotConfig callback;
    /**
     * Assigned exactly once during class initialization, on each path through the static block,
     * and then used as the Messages lookup key.
     */
    private static final String errorTag;

    ReportingTask(ResultViewPanel resultViewPanel, WorkerHost workerHost, PivotConfig pivotConfig) {
        this.owner = resultViewPanel;
        this.argument = workerHost;
        this.callback = pivotConfig;
    }

    @Override
    public void run() {
        try {
            this.owner.showResult(this.argument, this.callback);
        }
        catch (Exception exception) {
            ErrorInfo.show(this.owner, Messages.get(errorTag), exception);
        }
    }

    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        int limit = length;
        char[] buffer = chars;
        int seed = 34;
        boolean checking = length > 1;
        // An empty array is interned unchanged. Otherwise the loop alternates between a bounds
        // check and transforming one character, and checking starts true only for arrays longer
        // than one character.
        if (chars.length == 0) { errorTag = new String(buffer).intern(); } else while (true) {
            if (checking) {
                if (limit <= index) {
                    errorTag = new String(buffer).intern();
                    break;
                }
                checking = false;
            } else {
                int mask = seed;
                char[] target = buffer;
                int position = index;
                while (true) {
                    char c = target[position];
                    int key;
                    // The key cycles through seven fixed values by position modulo 7, and each
                    // character is XORed with the seed combined with that key.
                    switch (index % 7) {
                        case 0: {
                            key = 120;
                            break;
                        }
                        case 1: {
                            key = 69;
                            break;
                        }
                        case 2: {
                            key = 39;
                            break;
                        }
                        case 3: {
                            key = 31;
                            break;
                        }
                        case 4: {
                            key = 24;
                            break;
                        }
                        case 5: {
                            key = 27;
                            break;
                        }
                        default: {
                            key = 11;
                        }
                    }
                    target[position] = (char)(c ^ (mask ^ key));
                    ++index;
                    // Because seed is the nonzero constant 34, the inner loop always exits after
                    // one character.
                    if (seed != 0) break;
                    mask = seed;
                    target = buffer;
                    position = seed;
                }
                checking = true;
            }
        }
    }
}
