/*
 * Builds a data table from a worker host's task model and request, and wraps it with the host's
 * config. After each run it flips a class-wide enabled flag when no bean registry instance exists.
 * produce validates and reads state, while buildReportTable does the conversion with a progress
 * listener attached to the task model. The task model is rewound afterwards whether or not
 * conversion succeeds. The flag is static, so every instance and caller shares it.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ContextBinding;
import com.quarelia.DataTable;
import com.quarelia.FieldValue;
import com.quarelia.dm._legacy.Importer;
import com.quarelia.PivotConfig;
import com.quarelia.SettingBase;
import com.quarelia.bean.Bean;
import com.quarelia.util.DateFormatSpec;
import com.quarelia.util.Errors;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.Messages;
import com.quarelia.util.TaggedException;
import com.quarelia.util.TaskNode;
import com.quarelia.util.WrappedException;

import java.awt.Component;

public class ReportTableProducer implements Importer {

    @Override
    public Importer asProducer() {
        return this;
    }

    @Override
    public ContextBinding produce(FieldValue fieldValue, TaskNode worker, Component parent, DateFormatSpec dfs) throws Exception {
        // Read before the work, so the flip below is based on the value at entry; two sequential
        // calls with no registry bring it back to its starting value.
        boolean wasEnabled = isEnabled();

        // Validate
        if (!(fieldValue instanceof WorkerHost)) {
            // The message starts with the first decoded string and ends with the rejected value.
            throw new IllegalArgumentException(strings[0] + fieldValue);
        }
        final WorkerHost job = (WorkerHost)fieldValue;

        // Get the config
        SettingBase currentConfig = job.getConfig();

        // Fire the request
        DataTable result = buildReportTable(job, worker, dfs);

        ContextBinding binding = new ContextBinding(result, currentConfig);

        // Flip the flag unless a registry instance is present
        if (Bean.getRegistryInstance() == null) {
            setEnabled(!wasEnabled);
        }

        // Return the result
        return binding;
    }

    private DataTable buildReportTable(WorkerHost job, TaskNode worker, DateFormatSpec dfs) throws Exception {
        ListenableIterator taskModel = null;
        try {
            // Get the task model
            taskModel = job.getTaskModel();

            // Register a progress listener
            ProgressListener incrementer = new ProgressListener(this, taskModel, worker);
            taskModel.addChangeListener(incrementer);

            // Get the request
            PivotConfig request = job.getRequest();

            DataTable result;
            // A request with null or empty column items yields a table built from empty arrays and
            // the caller's format settings.
            if (request.columnItems != null && request.columnItems.size() > 0) {
                // Prepare the converter
                JsonImportWriter converter = new JsonImportWriter(request);

                converter.setIterator(taskModel);

                // Do the conversion
                result = converter.createSession((FieldValue) null);
            } else {
                result = new DataTable(new String[0], new Object[0], new int[0], dfs);
            }

            // Return the result
            return result;
        } catch (WrappedException e) {
            // WrappedException and LocalizedException2 pass through unchanged; any other exception
            // is wrapped below.
            throw e;
        } catch (LocalizedException2 e) {
            throw e;
        } catch (Exception e) {
            // Errors.possibleStall is called before wrapping in a TaggedException whose message
            // comes from the second decoded string passed to Messages.get.
            Errors.possibleStall();
            throw new TaggedException(Messages.get(strings[1]),e);
        } finally {
            if (taskModel != null) {
                // Runs on both success and failure, but only when a task model was obtained.
                taskModel.rewind();
            }
        }
    }

    /**
     * Shared by all instances, and set true while the class loads.
     */
    private static boolean enabled;

    public static void setEnabled(boolean enabled) {
        ReportTableProducer.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isDisabled() {
        return !isEnabled();
    }

    private static final String[] strings;

    // Decodes the string table from a length-prefixed block
    static {
        // Two slots: the first is the invalid-argument message prefix, and the second is the
        // string passed to Messages.get on failure.
        String[] decoded = new String[2];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        setEnabled(true);
        char chunkLength = '\u001c';
        int offset = -1;
        // Each pass skips the length character and XORs chunkLength characters with 17 combined
        // with a mask chosen by position modulo 7. It interns the result into the next slot, then
        // reads the following chunk length, and stops when the offset reaches the data's end.
        if (data.length() > 0) while (true) {
            offset++;
            char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 73;
                        break;
                    case 1:
                        mask = 86;
                        break;
                    case 2:
                        mask = 16;
                        break;
                    case 3:
                        mask = 107;
                        break;
                    case 4:
                        mask = 117;
                        break;
                    case 5:
                        mask = 69;
                        break;
                    default:
                        mask = 48;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (17 ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += chunkLength) >= dataLength) {
                break;
            }
            chunkLength = data.charAt(offset);
        }
        strings = decoded;
    }
}
