/*
 * Reads rows from a remote index in position-based slices. On the first read it opens a client
 * session and a pager that stay open for later reads until close releases them. Each read either
 * serves rows already held in memory or the cache, or fetches the requested offset range from the
 * pager, clipped to the known total.
 */
package com.quarelia.datamodel;

import com.quarelia.util.Errors;
import com.quarelia.util.TaskNode;
import java.util.List;

class PagedRowsReader extends AbstractReader<ElasticsearchOptions> {

    private RemoteDataPager cursor;
    private ElasticClient session;

    protected PagedRowsReader(ExecutionContext2<ElasticsearchOptions> context) {
        super(context);
    }

    @Override
    protected ImportResult read(String location, Position2 current, TaskNode caches) throws Exception {
        // The session and pager are built only once and reused by every later read; 10000 is
        // passed to the pager together with the index, type and query options.
        if (cursor == null) {
            session = ElasticClient.create(context.getOptions2());
            cursor = new RemoteDataPager(
                    context.getOptions2().index,
                    context.getOptions2().type,
                    context.getOptions2().parseResults,
                    context.getOptions2().queryOptions,
                    context.getClock(),
                    10000,
                    session
            );
            cursor.open();
        }

        final Long total = cursor.getTotalCount();
        final List columns = cursor.getRecords();
        if (isInMemory(columns, current)) return readFromMemory(columns, current);
        if (new Long(0).equals(total)) return readFromCache(columns, current);

        // Worked example: start 20 and end offset 29 give an exclusive end of 30, which a total of
        // 25 clips to 25; a start of 30 returns null to signal no more rows.
        long start = current.getStartOffset();
        if (total != null) {
            if (start >= total) return null;
        }
        long end = current.getEndOffset() + 1;
        if (total != null && total < end ) end = total;
        Errors.resetContext();
        // Progress is the start offset over the total, and stays null when the total is unknown.
        final Double progress = total != null ? Errors.safeDivide(start, total) : null;
        return new ImportResult(
                new DataTable(columns, cursor.readRange(start, end), ProcessingPolicy.ALWAYS_AND_FIX_SILENTLY),
                progress, null);
    }

    @Override
    protected void close() {
        // The pager is closed before the session it uses is released.
        if (cursor != null) cursor.close();
        if (session != null) session.release();
    }
}
