/*
 * Runs application startup as a fixed chain of tasks and builds their shared settings from a
 * publisher property. load reads the settings once and creates the storable, settings, evaluator,
 * startup and global-store tasks. loadAll then runs them strictly in that order. A failure in one
 * of the first three tasks is reported with its own message and rethrown, so the chain stops
 * there. The last two tasks are unguarded, so their CodedException propagates without a report.
 * The class also keeps a static beans array, which is reset to null when the class initializes.
 */
package com.quarelia;

import java.util.Map;

import com.quarelia.bean.Bean;
import com.quarelia.util.BinaryWritable;
import com.quarelia.util.ErrorReporter2;

public class StartupLoader {

    private static Bean[] beans;

    /**
     * Filled by the static initializer. Indexes 0, 3 and 2 label failures of the first three
     * tasks, and index 1 is the publisher property key used by readSettings.
     */
    private static final String[] strings;

    static {
        String[] decoded = new String[4];
        int count = 0;
        setBeans(null);
        String data = "";
        int dataLength = "".length();
        char chunkLength = '5';
        int pos = -1;
        int key = 100;
        boolean lastBlock = false;
        // Each chunk is prefixed by its length and XOR-decoded with the block key and a seven-step mask
        while (dataLength > 0) {
            pos++;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 102;
                        break;
                    case 1:
                        mask = 19;
                        break;
                    case 2:
                        mask = 106;
                        break;
                    case 3:
                        mask = 73;
                        break;
                    case 4:
                        mask = 117;
                        break;
                    case 5:
                        mask = 79;
                        break;
                    default:
                        mask = 83;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            if (lastBlock) {
                break;
            }
            // When the first block runs out, the loop switches once to a second block with its own
            // starting chunk length and key; lastBlock ends the loop after that block.
            lastBlock = true;
            data = "";
            dataLength = "".length();
            chunkLength = '6';
            pos = -1;
            key = 31;
        }
        strings = decoded;
    }

    public static void load( Publisher publisher)
            throws CodedException {
        // The same settings object goes to both InitSettings and InitEvaluators; InitEvaluators
        // also receives the publisher.
        BinaryWritable settings = readSettings(publisher);
        Task2 storable = new InitStorables();
        Task2 init = new InitSettings( settings);
        Task2 operators = new InitEvaluators(settings, publisher);
        Task2 invokers = new StartupTask();
        Task2 globals = new InitGlobalStores();
        loadAll(publisher, storable, init, operators, invokers, globals);
    }

   static void loadAll(Publisher publisher, Task2 storable, Task2 init, Task2 operators, Task2 invokers, Task2 globals)
            throws CodedException {
        // Storables must run before settings, and settings before evaluators. Each guarded step
        // reports and rethrows, so no later task runs after a failure.
        try {
            runTask(storable);
        } catch (CodedException e) {
            ErrorReporter2.report(strings[0], (Object) e);
            throw e;
        }

        try {
            runTask(init);
        } catch (CodedException e) {
            ErrorReporter2.report(strings[3], (Object) e);
            throw e;
        }

        try {
            runTask(operators);
        } catch (CodedException e) {
            ErrorReporter2.report(strings[2], (Object) e);
            throw e;
        }

        runTask(invokers);
        runTask(globals);
    }

    private static void runTask( Task2 task)
            throws CodedException {
        // A null task is skipped, so callers of loadAll may pass null for any step.
        if (task != null) {
            task.execute();
        }

    }

    public static BinaryWritable readSettings( Publisher publisher) {
        Map map = (Map) publisher.getProperty(strings[1]);
        // Without the property, an empty BinaryWritable is returned; otherwise every map entry is
        // put into a SettingsExporter, which builds the result.
        if (map == null) {
            return new BinaryWritable();
        } else {
            SettingsExporter exporter = new SettingsExporter();
            exporter.putAll(map);
            return exporter.build();
        }
    }

    public static void setBeans( Bean[] beans) {
        StartupLoader.beans = beans;
    }

    public static Bean[] getBeans() {
        return beans;
    }

}
