/*
 * Validates data read from chunk 0 of the source fields and serves two kinds of feeds. The RESULTS
 * feed returns rows from the writer of a validation run that createCache builds over the whole
 * boundary on first use. Other feeds pass the data chunks through. In blocking mode one full run,
 * built at the origin block, is attached to that block's result. In streaming mode each block gets
 * its own run, which merge combines and finish reports.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.util.ErrorContext;
import com.quarelia.util.StringUtil;
import com.quarelia.util.TaskNode;

import java.io.IOException;
import java.util.Arrays;

public class StreamBehaviourReader extends AbstractReader<ValidateDataOptions> {

	/**
	 * Passed through to every reportResults call.
	 */
	private final boolean blockingMode;
	/**
	 * Running totals over streaming blocks, giving each per-block run its total count.
	 */
	private final TotalsAccumulator totalsTracker = new TotalsAccumulator();

	/**
	 * Shared by the RESULTS feed and the blocking path, so whichever runs first builds the run
	 * with its own buffered flag (false or true).
	 */
	private ValidationRun cache = null;

	private static final int DEFAULT_INDEX = 0;
	
	protected StreamBehaviourReader(ExecutionContext2<ValidateDataOptions> holder, boolean blockingMode) {
		super(holder);
		this.blockingMode = blockingMode;
	}
	
	@Override
	protected ImportResult read(String feed, Position2 iterator, TaskNode reporter) throws Exception {

		Bean[] tokens = ValidationRun.getSettings();
		ValidationRun newCache = null;

		if (StringUtil.equalObjects(feed, ValidationOutputs.RESULTS.name)) {
			if (cache == null) cache = createCache(iterator.grid, false);

			DataTable dt = cache.getWriter().readRows(iterator);
			// A missing or empty table ends the RESULTS feed.
			if (dt == null || dt.getRowCount() == 0) return null;

			return new ImportResult(dt, null, null);
		}

		StreamBehaviour sb = streamBehaviour();
        if (sb == StreamBehaviour.BLOCKING) {
            // Only the origin block gets the run; later blocking blocks return null as their
            // display value.
            if (iterator.isZero()) {
                if (cache == null) cache = createCache(iterator.grid, true);
                newCache = cache;
                if (tokens != null) newCache = null;
            }
        }
		
		final DataTable lastTable;
		if (sb==StreamBehaviour.BLOCKING) {
		    lastTable = sourceContext.fields.readChunk(DEFAULT_INDEX, iterator);
			if (lastTable == null) return null;
		} else {
			lastTable = sourceContext.fields.readChunk(DEFAULT_INDEX, iterator);
			if (lastTable == null) return null;
			// Totals accumulate in the order streaming blocks are read.
			long totalCount = totalsTracker.addTotal(iterator, lastTable);
			newCache = new ValidationRun(sourceContext.getClock(), sourceContext.getOptions2(), null);
			newCache.execute(iterator, lastTable, totalCount, sourceContext.getClock());
			newCache.reportResults(false, blockingMode, sourceContext.getOptions2(), sourceContext.getClock(), true);
		}

		return new ImportResult(lastTable, null, newCache);
	}

	@Override
	protected void release() {
	}

    /**
     * Read all the blocks of the given boundary, run the validation and report the detected issues.
     * Return the resulting validation run.
     *
     * @param boundary The boundary to read
     * @param buffered Passed on when reporting the results
     */
    private ValidationRun createCache(Grid boundary, boolean buffered) throws IOException, ErrorContext {
        Bean[] tokens = ValidationRun.getSettings();
        // A zero boundary is replaced by Grid.DEFAULT before the chunk is opened.
        if (boundary.isZero()) boundary = Grid.DEFAULT;
        ValidationRun cache = new ValidationRun(sourceContext.getClock(), sourceContext.getOptions2(), factory);
        // A local accumulator, apart from the field, so building the run leaves the streaming
        // totals untouched.
        TotalsAccumulator totalsTracker = new TotalsAccumulator();
        for (TableEntry pair : sourceContext.fields.openChunk(DEFAULT_INDEX, boundary).asKeyIterable()) {
            // Report and abort once warnings appear past the first block
        	if (!pair.source.isZero() && cache.hasWarnings(false)) {
                cache.reportResults(false, blockingMode, sourceContext.getOptions2(), sourceContext.getClock(), buffered);
                throw new IllegalStateException();
            }
            long totalCount = totalsTracker.addTotal(pair.source, pair.target);
            cache.execute(pair.source, pair.target, totalCount, sourceContext.getClock());
            if (tokens != null) break;
        }
        // After the loop the run is finished, reported with true as the first flag, then flushed,
        // in that order.
        cache.finishAll(sourceContext.getClock());
        cache.reportResults(true, blockingMode, sourceContext.getOptions2(), sourceContext.getClock(), buffered);
        cache.flush();
        return cache;
    }

    @Override
    public DisplayValue merge(DisplayValue prev, DisplayValue val) {
    	Bean[] tokens = ValidationRun.getSettings();
    	ValidationRun merged = null;
    	// Folds prev then val; a null prev makes val the result, otherwise a new run is built from
    	// both.
    	for (DisplayValue dv : Arrays.asList(prev, val)) {
    		ValidationRun vr = (ValidationRun)dv;
    		if (merged == null) {
    			merged = vr;
    			if (tokens != null) merged = new ValidationRun(merged, vr);
    		}
    		else merged = new ValidationRun(merged, vr);
    		if (tokens != null) break;
    	}
    	return merged;
    }
 	
	@Override
	public void finish(DisplayValue value) throws ErrorContext {
	    if (streamBehaviour() == StreamBehaviour.BLOCKING) return;  //warnings & errors are already reported
	    // Null when no block carried a run.
	    if (value == null) return;
	    ((ValidationRun)value).reportResults(true, blockingMode, sourceContext.getOptions2(), sourceContext.getClock(), true);
	}

    /*
     * The stream behavior is "blocking" if any registered type yields supported options
     * other than schema validation options.
     * The stream behavior is "streaming" otherwise.
     */
    private StreamBehaviour streamBehaviour() {
        Bean[] tokens = ValidationRun.getSettings();
        if (sourceContext.getOptions2().streamBehaviour == StreamBehaviour.STREAMING) {
            return sourceContext.getOptions2().streamBehaviour;  //streaming mode is forced
        }
        // BLOCKING is returned at the first type whose options are non-null, supported and not
        // schema validation options.
        for (ConnectorBase type : TypeRegistry.defaultTypes) {
            ValidateDataTypeOptions so = type.createOptions(sourceContext.getOptions2());
            if (so != null) {
                if (type.isSupported(so)) {
                    if (!(so instanceof SchemaValidateDataOptions)) return StreamBehaviour.BLOCKING;
                }
            }
            if (tokens != null) break;
        }
        return StreamBehaviour.STREAMING;
    }

}
