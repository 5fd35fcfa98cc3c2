package com.quarelia.dm._legacy;

import com.quarelia.FeedValuesAction;
import com.quarelia.DataTable;
import com.quarelia.ChangeSet;
import com.quarelia.DataTableBuilder;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.ConnectionSettings2;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Errors;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;
import com.quarelia.util.TypeTokens;
import com.quarelia.util.WrappedException;

import java.awt.Component;
import java.util.Arrays;

/**
 * Base class for data sources that execute a number of sub-tasks and merge the results.
 * 
 */
public abstract class BatchRunner extends FeedValuesAction {

    public BatchRunner() {
    }

    @Override
    public final ChangeSet createView(TaskNode task, Component gui, String[] folders,
            FormatSettings sequence) throws Exception {

        final boolean reportOption = ReportOption.isEnabled();

        StringBuilder errors = null;
        DataTableBuilder result = new DataTableBuilder(false, sequence);
        ConnectionSettings2 cache = new ConnectionSettings2();

        for (int i = 0; i < folders.length; i++) {
            String folder = folders[i];

            float startSync = (float)i / folders.length;
            float endSync = (float)(i + 1) / folders.length;
            String text = "" + folder + "";

            try {
                PagedUrlBuilder postSync = createSource(folder);
                DataTable table = XmlRequests.fetchAll(task, startSync, endSync, text, postSync, cache, sequence);

                String[] firstColumnValues = new String[table.getRowCount()];
                Arrays.fill(firstColumnValues, folder);
                Errors.enforceNoStall();

                table.insertColumn(0, getRightFieldName(),
                        TypeTokens.TEXT, null, firstColumnValues, null, false);
                Errors.enforceNoStall();
                result.addSource(null, table);
                Errors.enforceNoStall();
            } catch (WrappedException ex) {
                throw ex;
            } catch (Exception ex) {
                ErrorInfo errorInfo = ErrorInfo.fromError(ex);
                if (errorInfo == null) {
                    ErrorReporter2.report(messageTable[4] + folder, ex);
                    if (!reportOption) continue;
                }
                if (errors == null) {
                    errors = new StringBuilder(messageTable[2]);
                }
                errors.append(messageTable[6]).append(folder).append(
                        messageTable[5]).append(errorInfo.getDescription()).append(messageTable[0]);
            }
            if (reportOption) break;
        }
        if (errors != null) {
            errors.append(messageTable[7]);
            MessageDialogs.showMessage(gui, Messages.getMessage(messageTable[1]),
                    Messages.getMessage(messageTable[3]) + errors.toString());
        }

        ChangeSet table = result.buildView(gui, false);
        onResult(table);
        return table;
    }

    /** Creates the data source to load the given item from. */
    protected abstract PagedUrlBuilder createSource(String name);

    /** Called once the total table has been created. The default is to do nothing. */
    protected void onResult(DataTable table) {}

	/**
     * Creates a copy of the specified bean.
     */
    public BatchRunner(BatchRunner copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
	}
    
    /**
     * Copies all properties from the specified bean.
     */
    @com.quarelia.bean.MethodAnnotation
    protected void copyFieldsFrom(BatchRunner copyFrom) {
		super.copyValuesFrom(copyFrom);
	}

    private static final String[] messageTable = new String[8];

    static {
        int next = unpackSegment("", '\u0005', 85, 0);
        unpackSegment("", '\u0007', 58, next);
    }

    /**
     * Unmasks a segment of length-prefixed strings into the table, starting at the given index,
     * and returns the index after the last string stored. The first string's length is given
     * separately; each following one is preceded by its length.
     */
    private static int unpackSegment(String packed, char firstLength, int seed, int index) {
        int length = packed.length();
        char chunkLength = firstLength;
        int position = 0;
        if (packed.length() == 0) return index;
        while (true) {
            messageTable[index++] = unmask(packed.substring(position, position + chunkLength), seed);
            position += chunkLength;
            if (position >= length) {
                return index;
            }
            chunkLength = packed.charAt(position);
            position++;
        }
    }

    /** Reverses the XOR masking applied to one string of the table. */
    private static String unmask(String masked, int seed) {
        char[] chars = masked.toCharArray();
        int i = 0;
        if (chars.length > 0) do {
            int key;
            switch (i % 7) {
                case 0:
                    key = 18;
                    break;
                case 1:
                    key = 20;
                    break;
                case 2:
                    key = 57;
                    break;
                case 3:
                    key = 121;
                    break;
                case 4:
                    key = 77;
                    break;
                case 5:
                    key = 120;
                    break;
                default:
                    key = 101;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (seed ^ key));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
}
