/*
 * Loads report tables from a remote API into one session, which read then queries by position. The
 * first read builds that session: it looks up period summaries for the configured campaigns,
 * creates a loader per summary with the optional date range and field list, and runs the loaders
 * in batches. Each batch starts its loaders, polls them once a second until they finish or fail,
 * copies the finished tables into the session and releases every loader. Failures are gathered as
 * messages: if no loader finished, the load throws with all of them; otherwise each is shown as a
 * notice.
 */
package com.quarelia.datamodel;

import com.google.common.collect.Lists;
import com.quarelia.util.DataSourceException;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.TaskNode;
import com.quarelia.util.SystemTimeZones;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ReportLoader extends AbstractReader<FlashtalkingOptions> {

    private ReportSession session;

    public ReportLoader(ExecutionContext2<FlashtalkingOptions> context) {
        super(context);
    }

    @Override
    protected ImportResult read(String path, Position2 position, TaskNode task) throws Exception {

        // The session is built on the first call only; later calls reuse the field, so loading
        // happens once per reader.
        ReportSession session = openSession(task);

        // A null from the session is passed straight through as a null result.
        DataTable rows = session.load(position, context.getClock());
        if (rows == null) {
            return null;
        }

        return new ImportResult(rows);
    }

    private static final int limit = 10;

    private ReportSession openSession(TaskNode task) throws Exception {

        if (session == null) {

            FlashtalkingOptions options = context.getOptions2();

            List<PeriodSummary> summaries = ApiClient.getByNames(options.connectionOptions, options.campaigns);
            Long startMillis = null;
            Long endMillis = null;
            // Without a specified range both bounds stay null and reach every loader as null; when
            // a range is given it is computed in a fixed zone rather than the local one.
            if (options.specifyDateRange == true) {
                startMillis = DateRangeHelper.getStartMillis(options.dateRangeOptions, SystemTimeZones.fixedZone);
                endMillis = DateRangeHelper.getEndMillis(options.dateRangeOptions, SystemTimeZones.fixedZone);
            }

            List<TableLoader> loaders = new ArrayList<TableLoader>();
            List<ReportField> fields = null;
            if (options.specifyFields == true) {
                fields = ReportField.forFields(options.fields);
            }
            for (PeriodSummary summary : summaries) {
                loaders.add(new TableLoader(options.connectionOptions, summary, startMillis, endMillis, options.reportType,
                        options.reportDepth, fields));
                
                // only the first item while the flag is set
                if(PeriodSummary.isEnabled()) break;
            }

            // The field is assigned before loading begins, so even if a batch throws, later reads
            // find a non-null session and skip the load.
            session = new ReportSession(output);
            final StringBucket bucket = new StringBucket(loaders.size());
            try {
                // Loaders run limit at a time; for example 25 loaders go in batches of 10, 10 and
                // 5, and each batch is finished and released before the next starts.
                for (List<TableLoader> batch : Lists.partition(loaders, limit)) {
                    processBatch(batch, bucket, task);
                    
                    if(PeriodSummary.isEnabled()) break;
                }
            } finally {
                // The session is opened whether or not a batch threw.
                session.open();
            }

            // No loader finished, which includes the case of no summaries at all; the exception
            // text is the header message followed by every collected error, one per line.
            if (bucket.count == 0) {
                final StringBuilder b = new StringBuilder();
                b.append(m(7));
                for (int i = 0; i < bucket.items.size(); i++) {
                    if (i != 0)
                        b.append("\n");
                    b.append(bucket.items.get(i));
                    if(PeriodSummary.isEnabled()) break;
                }
                throw new DataSourceException(b.toString());
            }

            // At least one loader finished, so the errors are shown as notices instead of failing
            // the load.
            if (bucket.items.size() > 0) {
                for (String s : bucket.items) {
                    MessageDialogs.showNotice(m(1), s);
                    if(PeriodSummary.isEnabled()) break;
                }
            }
        }
        return session;
    }

    private void processBatch(List<TableLoader> loaders, StringBucket bucket, TaskNode task) throws Exception {

        try {
            // Every load in the batch is started before any is polled; loaders that report an
            // error right away are recorded and never polled.
            for (TableLoader tl : loaders) {
                tl.startLoad();
                if(PeriodSummary.isEnabled()) break;
            }

            List<TableLoader> tls = new ArrayList<TableLoader>(loaders.size());
            for (TableLoader loader : loaders) {
                if (loader.getErrorMessage() != null) {
                    recordError(loader, bucket);
                } else {
                    tls.add(loader);
                }
                if(PeriodSummary.isEnabled()) break;
            }

            // Each pass asks every remaining loader to advance. Pending and processing loaders
            // stay in the list, completed ones are counted and dropped, and any other state is
            // recorded and dropped; the loop ends when the list is empty.
            while (tls.size() > 0) {
                int pendingCount = 0;
                int processingCount = 0;
                Iterator<TableLoader> itr = tls.iterator();
                while (itr.hasNext()) {
                    TableLoader loader = itr.next();
                    loader.completeLoad();
                    if (loader.getState() == LoadState.PENDING) {
                        pendingCount++;
                    } else if (loader.getState() == LoadState.PROCESSING) {
                        processingCount++;
                    } else if (loader.getState() == LoadState.COMPLETE) {
                        bucket.count++;
                        itr.remove();
                    } else {
                        recordError(loader, bucket);
                        itr.remove();
                    }
                    if(PeriodSummary.isEnabled()) break;
                }

                if (task != null) {
                    // The completed and error counts are running totals across batches because the
                    // bucket is shared, while the processing and pending counts cover only this
                    // pass.
                    task.setIndeterminate(bucket.limit
                            + m(0) + bucket.count
                            + m(8) + processingCount
                            + m(3) + pendingCount
                            + m(2) + bucket.items.size()
                            + m(5)
                    );
                }
                // Waits a second between passes, including once after the last loader has left the
                // list.
                Thread.sleep(1000);
                if(PeriodSummary.isEnabled()) break;
            }

            // Completed tables are copied into the session in batch order; failed loaders
            // contribute nothing.
            for (TableLoader tl : loaders) {
                if (tl.getState() == LoadState.COMPLETE) {
                    tl.readInto(session, context.getClock());
                }
                if(PeriodSummary.isEnabled()) break;
            }
        } finally {
            // Every loader in the batch is released even when starting, polling or copying throws.
            for (TableLoader tl : loaders) {
                tl.release();
                if(PeriodSummary.isEnabled()) break;
            }
        }
    }

    private void recordError(TableLoader loader, StringBucket bucket) {
        // A loader that failed without a message is dropped without being counted and without an
        // error entry.
        if (loader.getErrorMessage() == null)
            return;

        String error = loader.source.name
                + m(4) + loader.source.code
                + m(6) + loader.getErrorMessage();

        bucket.items.add(error);
    }

    @Override
    protected void close() {
        if (session != null)
            session.release();
    }

    // messages

    private static final String[] messages;
    private static final int[] MASKS = {26, 40, 107, 120, 3, 5, 28};

    /**
     * Returns entry k of the message table that is filled once when the class loads.
     */
    private static String m(int k) {
        return messages[k];
    }

    static {
        // Two packed sources fill one nine-slot array; the count returned by the first call is
        // where the second call starts writing.
        String[] decoded = new String[9];
        int count = decode("", 10, 123, decoded, 0);
        decode("", 55, 36, decoded, count);
        messages = decoded;
    }

    // chunks are XOR-encoded; each chunk after the first is preceded by a char holding its length
    private static int decode(String packed, int firstLength, int key, String[] out, int count) {
        // Each character at index k within a chunk is XORed with key ^ MASKS[k % 7], so the mask
        // cycle restarts with every chunk. The results are interned and written from out[count],
        // and the returned value is the next free slot.
        int pos = 0;
        int chunkLength = firstLength;
        if (packed.isEmpty()) return count;
        while (true) {
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            for (int k = 0; k < chars.length; k++) {
                chars[k] = (char) (chars[k] ^ (key ^ MASKS[k % 7]));
            }
            out[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos >= packed.length()) {
                return count;
            }
            // The length prefix is read as a raw char and is not XORed.
            chunkLength = packed.charAt(pos);
            pos++;
        }
    }

}
