/*
 * Turns the rows of each DataTable passed to write into JSON objects through a JsonRowMapper,
 * buffers them, and sends them in batches through IntBuffers.mapRows, checking the per-row results
 * that come back. The first write call builds the mapper and row writer from the publisher
 * options, and later calls only validate the new columns against them. A batch is sent when the
 * next row would push the buffer past 4 MiB or when the buffer reaches 200 rows, and flush sends
 * whatever remains. The counters rowCount, batchIndex and batchCount persist across calls and feed
 * log lines and error messages, while close discards buffered rows without sending them.
 */
package com.quarelia.datamodel;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.quarelia.util.AppException;
import com.quarelia.util.Locales;
import com.quarelia.util.Messages;
import com.quarelia.util.Errors;
import com.quarelia.util.TaskNode;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class JsonBatchWriter extends AbstractWriter<SalesforcePublisherOptions> {

    /**
     * 4 * 1024 * 1024 is 4,194,304 bytes, and write compares against this same number as a
     * literal, both for a single row and for the running batch size.
     */
    private static final int MAX_PAYLOAD_BYTES = 4 * 1024 * 1024;

    /**
     * Holds rows that are built but not yet sent, and is emptied only after a batch fully succeeds
     * or on close.
     */
    private final ArrayNode pendingRows = JsonNodeFactory.instance.arrayNode();
    /**
     * Holds the normalized keys of every row seen in update mode since construction or the last
     * close, so duplicates are caught across write calls and batches, not just within one batch.
     */
    private final Set<String> seenKeys = new HashSet<>();

    private IntBuffers tableMapper;
    /**
     * Both this and tableMapper are created on the first write, and a null tableWriter is how
     * write and flush tell that setup has not happened.
     */
    private JsonRowMapper tableWriter;
    /**
     * Set from publishMethod during setup, it turns on the duplicate-key check in write and is
     * passed to mapRows.
     */
    private boolean updateMode;

    /**
     * Counts rows accepted by write, whether buffered or sent, so rowCount + 1 is the 1-based
     * number of the row being built.
     */
    private long rowCount;
    /**
     * Counts rows confirmed by successful batches, so the next batch starts at row batchIndex + 1,
     * for example 401 after two 200-row batches.
     */
    long batchIndex;
    /**
     * Counts batches that finished with no failed row.
     */
    long batchCount;
    /**
     * Holds the UTF-8 bytes in pendingRows, with one extra byte per row, and is reset to zero only
     * when a batch succeeds.
     */
    private int pendingBytes;
    /**
     * Set by flush and read only in the log line written by close.
     */
    private boolean closed;
    private static final String[] lookupStrings;

    // Decodes the class's string table: two length-prefixed segments, each XOR-ed with its own key.
    static {
        int[] mask = {39, 96, 80, 38, 98, 105, 48};
        String[] decoded = new String[57];
        int count = 0;
        String data = "";
        int chunkLength = 'D';
        int key = 30;
        boolean secondSegment = false;
        int position = 0;
        if (data.length() > 0) while (true) {
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                chars[index] = (char) (chars[index] ^ (key ^ mask[index % 7]));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < data.length()) {
                chunkLength = data.charAt(position);
                position++;
                continue;
            }
            if (secondSegment) {
                break;
            }
            data = "";
            chunkLength = '!';
            key = 24;
            secondSegment = true;
            position = 0;
        }
        lookupStrings = decoded;
    }

    public JsonBatchWriter(ExecutionContext2<SalesforcePublisherOptions> context) {
        super(context);
    }

    /**
     * Each row is built, checked and buffered, and a batch is sent whenever a size or count limit
     * is reached. Inner catches rethrow an AppException unchanged, and the outer catch replaces it
     * once with the message from wrapError.
     */
    @Override
    public void write(DataTable rows, TaskNode node) throws Exception {
        int[] guard = IntBuffers.flags();
        try {
            Errors.resetContext();
            int rowTotal = rows.getColumnCount();
            int columnTotal = rows.getColumns().size();
            long startRowCount = this.rowCount;
            HttpSender.log(lookupStrings[19] + rowTotal + lookupStrings[47] + columnTotal + lookupStrings[41] + startRowCount);
            // Setup runs once. publishMethod must be APPEND or UPDATE, and both confirmed and
            // userReadDisclaimer2 must be true, or an AppException stops the write before any row
            // is built.
            if (this.tableWriter == null) {
                SalesforcePublisherOptions options = this.source.getOptions2();

                try {
                    if (options.publishMethod != PublishMethod.APPEND && options.publishMethod != PublishMethod.UPDATE) {
                        throw new AppException(Messages.get(lookupStrings[3]));
                    }

                    if (options.confirmed && options.userReadDisclaimer2) {
                        this.updateMode = options.publishMethod == PublishMethod.UPDATE;
                        HttpSender.log(lookupStrings[30] + this.updateMode + lookupStrings[14] + options.injectNulls + lookupStrings[48] + options.confirmed + lookupStrings[36] + options.userReadDisclaimer2);
                        this.tableMapper = new IntBuffers(options.connectionOptions);
                        // The row writer is bound to the first table's columns and to the target
                        // table as resolved by mapTable.
                        this.tableWriter = new JsonRowMapper(rows.getColumns(), this.tableMapper.mapTable(options.table), options.table, this.updateMode, options.injectNulls);
                        HttpSender.log(lookupStrings[37] + rows.getColumns().size());
                        HttpSender.log(lookupStrings[43] + this.updateMode + lookupStrings[51] + options.injectNulls + lookupStrings[8]);
                        if (guard == null) {
                            this.tableWriter.validate(rows.getColumns());
                        }
                    } else {
                        throw new AppException(Messages.get(lookupStrings[18]));
                    }
                } catch (AppException error) {
                    throw asException(error);
                }
            } else {
                try {
                    // Tables passed on later calls must still match the columns the row writer was
                    // built for.
                    this.tableWriter.validate(rows.getColumns());
                } catch (AppException error) {
                    throw asException(error);
                }
            }

            for (int rowIndex = 0; rowIndex < rows.getColumnCount(); ++rowIndex) {
                Errors.resetContext();
                // Passing rowCount + 1 gives the row its 1-based position across all write calls,
                // not its index within this table.
                ObjectNode row = this.tableWriter.buildRow(rows, rowIndex, this.rowCount + 1L);
                if (this.updateMode) {
                    // A repeated normalized key fails the write and reports the row's overall
                    // number. Rows before it in this table stay buffered.
                    String key = row.path(lookupStrings[50]).textValue();

                    try {
                        if (!this.seenKeys.add(normalizeKey(key))) {
                            throw new AppException(Messages.format(lookupStrings[0], new Object[]{this.rowCount + 1L}));
                        }
                    } catch (AppException error) {
                        throw asException(error);
                    }
                }

                // A row that serializes to 99 UTF-8 bytes counts as 100.
                int rowBytes = row.toString().getBytes(StandardCharsets.UTF_8).length + 1;

                try {
                    // A row that would exceed the limit even in an empty batch is rejected here,
                    // because flushing first could not make it fit.
                    if (rowBytes > 4194304) {
                        throw new AppException(Messages.format(lookupStrings[54], new Object[]{this.rowCount + 1L}));
                    }
                } catch (AppException error) {
                    throw asException(error);
                }

                try {
                    // Sending the buffer before adding the row keeps each batch within the limit.
                    // With 4,194,000 bytes pending and a 400-byte row, the total 4,194,400 is over
                    // 4,194,304, so the buffer is sent and the row starts the next batch at 400
                    // bytes.
                    if (this.pendingBytes + rowBytes > 4194304) {
                        HttpSender.log(lookupStrings[1]);
                        this.flushBatch();
                    }
                } catch (AppException error) {
                    throw asException(error);
                }

                try {
                    this.pendingRows.add(row);
                    this.pendingBytes = this.pendingBytes + rowBytes;
                    ++this.rowCount;
                    // This check runs after the row is added, so a batch holds at most 200 rows.
                    if (this.pendingRows.size() == 200) {
                        HttpSender.log(lookupStrings[24]);
                        this.flushBatch();
                    }
                } catch (AppException error) {
                    throw asException(error);
                }

                if (guard == null) {
                    break;
                }
            }

            HttpSender.log(lookupStrings[53] + this.rowCount + lookupStrings[35] + this.batchIndex + lookupStrings[2] + this.pendingRows.size());
        } catch (AppException error) {
            throw this.wrapError(error);
        }
    }

    /**
     * Sends any rows still buffered and sets closed. It fails if write never finished setup, since
     * there is no mapper to send through, and an empty buffer does no harm because flushBatch
     * returns at once.
     */
    @Override
    public void flush(TaskNode node) throws Exception {
        try {
            Errors.resetContext();
            try {
                HttpSender.log(lookupStrings[16] + this.rowCount + lookupStrings[27] + this.batchIndex + lookupStrings[26] + this.pendingRows.size());
                if (this.tableWriter == null) {
                    throw new AppException(Messages.get(lookupStrings[28]));
                }
            } catch (AppException error) {
                throw asException(error);
            }

            this.flushBatch();
            this.closed = true;
            HttpSender.log(lookupStrings[44] + this.batchCount + lookupStrings[39] + this.batchIndex);
        } catch (AppException error) {
            throw this.wrapError(error);
        }
    }

    /**
     * Sends pendingRows in one request and checks each result. The counters and the buffer advance
     * only when no row failed, so after a failure the same rows stay buffered and batchIndex still
     * points before the batch.
     */
    private void flushBatch() throws Exception {
        int[] guard = IntBuffers.flags();

        try {
            // With an empty buffer nothing is sent and no counter changes.
            if (this.pendingRows.isEmpty()) {
                return;
            }
        } catch (Exception error) {
            throw asException(error);
        }

        Errors.resetContext();
        // firstRow turns a result's index into an overall row number, so index 3 in a batch
        // starting at 401 is row 404.
        long firstRow = this.batchIndex + 1L;
        long batchNumber = this.batchCount + 1L;
        HttpSender.log(lookupStrings[20] + batchNumber + lookupStrings[45] + firstRow + lookupStrings[9] + this.pendingRows.size() + lookupStrings[23] + this.pendingBytes);
        JsonNode results = this.tableMapper.mapRows(this.pendingRows, this.updateMode);
        HttpSender.log(lookupStrings[5] + this.pendingRows.size() + lookupStrings[25] + results.size());
        List<String> errors = new ArrayList<>();
        int succeeded = 0;
        int failed = 0;

        for (int index = 0; index < results.size(); ++index) {
            JsonNode result = results.get(index);

            try {
                // Every result must carry a boolean status and an array of errors.
                if (!result.path(lookupStrings[33]).isBoolean() || !result.path(lookupStrings[49]).isArray()) {
                    HttpSender.log(lookupStrings[21] + (firstRow + index));
                    throw IntBuffers.createError();
                }

                // A successful result must have an empty error list and a textual field, and
                // anything else counts as a malformed response.
                if (result.path(lookupStrings[12]).booleanValue()) {
                    if (!result.path(lookupStrings[56]).isEmpty() || !result.path(lookupStrings[46]).isTextual()) {
                        HttpSender.log(lookupStrings[22] + (firstRow + index));
                        throw IntBuffers.createError();
                    }

                    ++succeeded;
                    if (guard != null) {
                        continue;
                    }
                }

                ++failed;

                // Collects up to five error descriptions for the final message.
                for (JsonNode error : result.path(lookupStrings[56])) {
                    String code = error.path(lookupStrings[10]).asText();

                    // Codes equal to lookupStrings[55] are skipped, and a code is kept only if it
                    // matches the pattern in lookupStrings[4].
                    if (errors.size() < 5 && !code.equals(lookupStrings[55]) && code.matches(lookupStrings[4])) {
                        errors.add(Messages.format(lookupStrings[32], new Object[]{firstRow + index, code}));
                    }

                    if (guard == null) {
                        break;
                    }
                }
            } catch (Exception error) {
                throw asException(error);
            }

            if (guard == null) {
                break;
            }
        }

        HttpSender.log(lookupStrings[34] + succeeded + lookupStrings[11] + failed);

        for (String error : errors) {
            HttpSender.log(lookupStrings[17] + error);
            if (guard == null) {
                break;
            }
        }

        // If some rows succeeded, the error from IntBuffers is thrown. If none did, an
        // AppException names the row range, such as rows 401 to 600 for a 200-row batch, and adds
        // the collected messages.
        if (failed > 0) {
            if (succeeded > 0) {
                throw IntBuffers.createError();
            }
            throw new AppException(Messages.format(lookupStrings[13], new Object[]{firstRow, firstRow + (long) this.pendingRows.size() - 1L, String.join(lookupStrings[29], errors)}));
        }

        // Reaching this point means no result failed, so the batch is counted and the buffer and
        // byte total start over.
        this.batchIndex += (long) succeeded;
        ++this.batchCount;
        this.pendingRows.removeAll();
        this.pendingBytes = 0;
        HttpSender.log(lookupStrings[6] + this.batchIndex + lookupStrings[52] + this.batchCount);
    }

    // Extends 15-character keys with a 3-character suffix encoding the positions of upper-case letters, then lower-cases.
    private static String normalizeKey(String key) {
        int[] guard = IntBuffers.flags();
        // Only keys of exactly 15 characters get a suffix, and keys of any other length are just
        // lower-cased.
        if (key.length() == 15) {
            StringBuilder suffix = new StringBuilder(3);

            int block = 0;
            while (block < 3) {
                int bits = 0;

                for (int offset = 0; offset < 5; ++offset) {
                    // Block b covers characters 5b to 5b + 4, and an upper-case letter at offset o
                    // sets bit o, so each block gives a value from 0 to 31.
                    char ch = key.charAt(block * 5 + offset);
                    if (ch >= 'A' && ch <= 'Z') {
                        bits |= 1 << offset;
                    }

                    if (guard == null) {
                        break;
                    }
                }

                // The value indexes lookupStrings[42], which therefore needs at least 32
                // characters. Capitals at offsets 0 and 2 give 1 | 4 = 5, which picks the sixth
                // character.
                suffix.append(lookupStrings[42].charAt(bits));

                ++block;
                if (guard == null) {
                    break;
                }
            }

            key = key + suffix;
        }

        // The root locale keeps the result independent of the default locale, and for 15-character
        // keys the suffix keeps the case pattern that this step removes.
        return key.toLowerCase(Locales.ROOT);
    }

    /**
     * Builds the message that replaces any AppException leaving write or flush. It reports
     * batchIndex, the rows already confirmed, and carries over only the original message.
     */
    private AppException wrapError(AppException error) {
        HttpSender.log(lookupStrings[7] + this.rowCount + lookupStrings[27] + this.batchIndex + lookupStrings[26] + this.pendingRows.size() + lookupStrings[38] + this.batchCount);
        return new AppException(Messages.format(lookupStrings[40], new Object[]{this.batchIndex, error.getMessage()}));
    }

    /**
     * Frees the buffers and the key set and drops the mapper and row writer without sending
     * anything. Rows still buffered are lost unless flush ran first, and a later write would run
     * setup again.
     */
    @Override
    public void close() {
        HttpSender.log(lookupStrings[15] + this.closed + lookupStrings[31] + this.rowCount + lookupStrings[27] + this.batchIndex + lookupStrings[26] + this.pendingRows.size());
        this.pendingRows.removeAll();
        this.seenKeys.clear();
        this.tableMapper = null;
        this.tableWriter = null;
    }

    @Override
    protected DisplayValue createHandle() {
        return new WriterStateImpl(this);
    }

    /**
     * Returns its argument unchanged, so the thrown exception keeps its runtime type and an
     * AppException still reaches the outer catch in write or flush.
     */
    private static Exception asException(Exception error) {
        return error;
    }
}
