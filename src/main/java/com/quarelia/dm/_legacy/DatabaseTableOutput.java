/*
 * Configures and runs an export that writes a DataTable2 into a named table on a server reached
 * through ServerConnectionSettings. applyOptions checks the settings in a fixed order. Then
 * runAction sets up progress nodes under the parent task, opens a session with SalesforceHelper,
 * and hands the rows to BulkRecordWriter with the chosen write mode and null handling. The
 * StatefulEditable methods treat a stored password as pending state: isModified reports it,
 * isValid rejects it, and reset clears it along with the security token. Equality, hashing and
 * copying all cover the same five fields.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DataTable2;
import com.quarelia.ExportTask;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.StatefulEditable;
import com.quarelia.pub.ResourceHandle;
import com.quarelia.util.ContextualException;
import com.quarelia.util.Errors;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;
import com.quarelia.util.ValidationException;

@SuppressWarnings({
        "unchecked"
})

public class DatabaseTableOutput
        extends ExportTask<ModelKind, DatabaseTableOutput, SelectorType>
        implements StatefulEditable {
    // Decodes the packed string table when the class is loaded.
    static {
        final String[] decoded = new String[6];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0018';
        int offset = -1;
    // messages10 is assigned on both the empty and the non-empty path, so the static final field
    // is definitely set when class initialization ends.
    if (packed.length() == 0) { messages10 = decoded; } else nextChunk:
        while (true) {
            // Each chunk is a run of chars whose length comes from the char before it. Every char
            // is XORed with the seed combined with one of seven masks, chosen by its position mod
            // 7, and each result is interned and stored in order.
            int seed = 117;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int stage = -1;
            while (true) {
                final char[] chars = chunk.toCharArray();
                final int charCount = chars.length;
                int position = 0;
                do {
                    int mask;
                    switch (position % 7) {
                        case 0: {
                            mask = 55;
                            break;
                        }
                        case 1: {
                            mask = 36;
                            break;
                        }
                        case 2: {
                            mask = 1;
                            break;
                        }
                        case 3: {
                            mask = 124;
                            break;
                        }
                        case 4: {
                            mask = 38;
                            break;
                        }
                        case 5: {
                            mask = 4;
                            break;
                        }
                        default: {
                            mask = 71;
                            break;
                        }
                    }
                    chars[position] = (char) (chars[position] ^ (seed ^ mask));
                    position++;
                } while (position < charCount);
                final String text = new String(chars).intern();
                switch (stage) {
                    case 0: {
                        decoded[count++] = text;
                        if ((offset += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(offset);
                            break;
                        }
                        messages10 = decoded;
                        break nextChunk;
                    }
                    default: {
                        decoded[count++] = text;
                        if ((offset += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(offset);
                            continue nextChunk;
                        }
                        packed = "";
                        packedLength = "".length();
                        chunkLength = '\n';
                        offset = -1;
                        break;
                    }
                }
                // After the first table's chunks run out, the loop goes on with a second table
                // that has its own seed and first chunk length, marked by stage 0. The stage-0
                // branch publishes decoded once that table ends.
                seed = 120;
                offset++;
                chunk = packed.substring(offset, offset + chunkLength);
                stage = 0;
            }
        }
    }

    @Override
    public ModelKind getModel() {
        return ModelKind.TABLE_OUTPUT;
    }

    @Override
    public boolean isModified() {
        // A stored password counts as unsaved state. With no connectionDetails, nothing is
        // pending.
        return this.connectionDetails != null && this.connectionDetails.password != null;
    }

    @Override
    public boolean isValid() {
        // The object is valid only while no password is held, so reset() must run before the
        // object passes.
        return !this.isModified();
    }

    @Override
    public void reset() {
        // The password and the token are cleared together. With no connectionDetails, there is
        // nothing to clear and the call does nothing.
        if (this.connectionDetails != null) {
            this.connectionDetails.password = null;
            this.connectionDetails.securityToken = null;
        }
    }

    @Override
    public void applyOptions(final boolean needCompute) throws ContextualException {
        try {
            try {
                // The checks run in a fixed order: connection present, connection refreshed, table
                // named, disclaimer accepted. The first failure stops the rest, and its message
                // comes from messages10 at index 2, 5 or 3.
                if (this.connectionDetails == null) {
                    throw new ValidationException(messages10[2]);
                }
            }
            catch (ContextualException ex) {
                // passThrough returns the same exception, so it is rethrown as it is. The outer
                // catch then passes any Throwable to sneakyThrow, which rethrows it without
                // wrapping, even for checked types that are not declared.
                throw passThrough(ex);
            }
            try {
                // refreshConnection runs before the table-name check, so an error in the
                // connection settings is reported ahead of a missing table.
                this.connectionDetails.refreshConnection();
                if (this.tableName == null) {
                    throw new ValidationException(messages10[5]);
                }
            }
            catch (ContextualException ex2) {
                throw passThrough(ex2);
            }
            try {
                if (!this.userReadDisclaimer2) {
                    throw new ValidationException(messages10[3]);
                }
                return;
            }
            catch (ContextualException ex3) {
                throw passThrough(ex3);
            }
        }
        catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    protected void runAction(TaskNode parentTask, final DataTable2 dt, final ResourceHandle handle) throws Exception {
        // With a null parentTask, both progress nodes stay null and each progress call is skipped,
        // but the connection and the write still run.
        TaskNode bulkTask = null;
        try {
            // The bulk node is started at once with startChild. The read node is only added here
            // and started after the session is open.
            bulkTask = ((parentTask == null) ? null : parentTask.startChild(Messages.localize(DatabaseTableOutput.messages10[4])));
        }
        catch (Exception ex) {
            throw passThrough(ex);
        }
        TaskNode readTask = null;
        try {
            readTask = ((parentTask == null) ? null : parentTask.addChild(Messages.localize(DatabaseTableOutput.messages10[1])));
        }
        catch (Exception ex2) {
            throw passThrough(ex2);
        }
        try {
            if (bulkTask != null) {
                bulkTask.setIndeterminate(Messages.localize(DatabaseTableOutput.messages10[0]));
            }
        }
        catch (Exception ex3) {
            throw passThrough(ex3);
        }
        final SalesforceSession session = SalesforceHelper.connect(this.connectionDetails, false);
        try {
            Errors.enforceNoStall();
            if (readTask != null) {
                readTask.start();
            }
        }
        catch (Exception ex4) {
            throw passThrough(ex4);
        }
        // readTask may be null here. The write uses the session just opened, the target table, the
        // write mode and the injectNulls flag.
        BulkRecordWriter.execute(readTask, session, this.tableName, this.updateMethod, this.injectNulls, dt);
    }

    public DatabaseTableOutput() {
        // Defaults: append mode, disclaimer not accepted, nulls not injected. connectionDetails
        // and tableName stay null, so applyOptions fails until both are set.
        this.updateMethod = WriteMode2.APPEND;
        this.userReadDisclaimer2 = false;
        this.injectNulls = false;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualNested(final Bean obj, final NullResultPolicy filterForNested) {
        final DatabaseTableOutput other = (DatabaseTableOutput) obj;
        // Two null references count as equal, and a single null counts as unequal. Here
        // connectionDetails is compared through BeanUtils3.valuesEqualNested with the given
        // policy, while isEqual calls its own isEqual.
        if (this.connectionDetails != other.connectionDetails && (this.connectionDetails == null || other.connectionDetails == null || !BeanUtils3.valuesEqualNested(this.connectionDetails, other.connectionDetails, filterForNested))) {
            return false;
        }
        if (this.tableName != other.tableName && (this.tableName == null || other.tableName == null || !this.tableName.equals(other.tableName))) {
            return false;
        }
        // updateMethod is compared by identity, which is exact for enum constants.
        if (this.updateMethod != other.updateMethod) {
            return false;
        }
        if (this.userReadDisclaimer2 != other.userReadDisclaimer2) {
            return false;
        }
        if (this.injectNulls != other.injectNulls) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean isEqual(final Bean obj) {
        final DatabaseTableOutput other = (DatabaseTableOutput) obj;
        if (this.connectionDetails != other.connectionDetails && (this.connectionDetails == null || other.connectionDetails == null || !this.connectionDetails.isEqual((Bean) other.connectionDetails))) {
            return false;
        }
        if (this.tableName != other.tableName && (this.tableName == null || other.tableName == null || !this.tableName.equals(other.tableName))) {
            return false;
        }
        if (this.updateMethod != other.updateMethod) {
            return false;
        }
        if (this.userReadDisclaimer2 != other.userReadDisclaimer2) {
            return false;
        }
        if (this.injectNulls != other.injectNulls) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        ModelKind.getState();
        int hash = 1;
        hash = hash * 31 + ((this.connectionDetails == null) ? 0 : this.connectionDetails.hashCode());
        hash = hash * 31 + ((this.tableName == null) ? 0 : this.tableName.hashCode());
        // The ordinal is used in place of the enum's identity hash. With a null connection, null
        // table, null updateMethod and both flags false, the hash runs 1, 31, 961, 29791, 924758,
        // 28668735.
        hash = hash * 31 + ((this.updateMethod == null) ? 0 : this.updateMethod.ordinal());
        // 1231 and 1237 are the same values that Boolean.hashCode uses for true and false.
        hash = hash * 31 + (this.userReadDisclaimer2 ? 1231 : 1237);
        hash = hash * 31 + (this.injectNulls ? 1231 : 1237);
        if (Bean.getRegistryInstance() == null) {
            ModelKind.setState(new int[1]);
        }
        return hash;
    }

    @MethodAnnotation
    protected void copyOutputFrom(final DatabaseTableOutput copyFrom) {
        super.copyValues(copyFrom);
        // A new ServerConnectionSettings is built, so a later reset() on the copy does not clear
        // the source's password.
        this.connectionDetails = ((copyFrom.connectionDetails == null) ? null : new ServerConnectionSettings(copyFrom.connectionDetails, (ArgumentHolder) null));
        this.tableName = copyFrom.tableName;
        this.updateMethod = copyFrom.updateMethod;
        this.userReadDisclaimer2 = copyFrom.userReadDisclaimer2;
        this.injectNulls = copyFrom.injectNulls;
    }

    public DatabaseTableOutput(final DatabaseTableOutput copyFrom, final ArgumentHolder marker) {
        super(copyFrom, (ArgumentHolder) null);
        this.connectionDetails = ((copyFrom.connectionDetails == null) ? null : new ServerConnectionSettings(copyFrom.connectionDetails, (ArgumentHolder) null));
        this.tableName = copyFrom.tableName;
        this.updateMethod = copyFrom.updateMethod;
        this.userReadDisclaimer2 = copyFrom.userReadDisclaimer2;
        this.injectNulls = copyFrom.injectNulls;
    }

    @Override
    @MethodAnnotation
    public Bean createCopy() {
        // Builds the copy through the copy constructor, which duplicates the same fields as
        // copyOutputFrom.
        return new DatabaseTableOutput(this, null);
    }

    private static Exception passThrough(final Exception ex) {
        return ex;
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable t) throws T {
        throw (T) t;
    }

    public ServerConnectionSettings connectionDetails;
    public String tableName;
    public boolean userReadDisclaimer2;
    public WriteMode2 updateMethod;
    // Indices in use: 2 for a missing connection, 5 for a missing table, 3 for the disclaimer, 4
    // for the bulk task name, 1 for the read task name, 0 for the indeterminate text.
    private static final String[] messages10;

    public boolean injectNulls;
}
