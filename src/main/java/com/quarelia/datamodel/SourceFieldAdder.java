/*
 * Concatenates the rows of all present inputs into one stream. On first read it builds one segment
 * source per non-null input, in input order, optionally tagged with a constant string column
 * describing the input. These are joined in a SegmentSeriesLoader, which later reads pull from by
 * position.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.quarelia.bean.restapi.DataType2;
import com.quarelia.queryapi.ExtendedMetaUtils;
import com.quarelia.util.Errors;
import com.quarelia.util.TaskNode;

public class SourceFieldAdder extends AbstractReader<AppendOptions> {
    
    public SourceFieldAdder(ExecutionContext2<AppendOptions> context) {
        super(context);
    }

    @Override
    protected ImportResult read(String sourceID, Position2 position, TaskNode node) throws Exception {
        SourceReader adder = getAdder(position.grid);
        DataTable table = adder.readRows(position);
        if (table == null) return null;
        return new ImportResult(table);
    }
    
    private SourceReader adder;
    
    /**
     * Built only on the first call; the grid given then fixes the range, and grids passed later
     * are ignored.
     */
    private SourceReader getAdder(Grid positionRange) throws Exception {
		// When the thread limit is zero, only input 0 is looked at, whether or not it is present.
		boolean stopLoop = ConcurrencyLimits.getMaxThreads() == 0;
        if (adder == null) {
            AppendOptions opts = context.getOptions2();
            List<SegmentSource> readers = new ArrayList<>();
            for (int i = 0; i < context.getInputs().size();) {
            	Errors.checkCancelled();
				if (context.getInputs().get(i) == null) {
	                i++;
	                if (stopLoop) {break;}
					continue;
				}
				RowProvider extractor = context.fields.getChunkProviderForInput(i).createRowProvider();
                List<ConstantColumn> extraCols = null;
                if (context.getOptions2().createSourceField) {
                	String sourceFieldName = context.fields.describeInput(i, context.getOptions2().includeOutputNameInSource);
                	// Each input gets its own value from describeInput, under the one column name
                	// taken from the options.
                	extraCols = Collections.singletonList(new ConstantColumn(opts.sourceFieldName, DataType2.STRING, ExtendedMetaUtils.nullItem(), sourceFieldName));
                }
                SegmentSource src = new SegmentSource(extractor, extraCols);
                readers.add(src);
                i++;
                if (stopLoop) {break;}
            }
            adder = new SegmentSeriesLoader(readers, context.getClock(), positionRange, context.progressListener);
        }
        return adder;
    }

    @Override
    protected void close() {
        if (adder != null) adder.reset();
    }
    
}
