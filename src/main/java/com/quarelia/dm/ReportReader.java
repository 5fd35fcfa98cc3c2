/*
 * Reads report pages through a renderer built once in the constructor from the report options'
 * report type, the output and the clock. Each read asks that renderer for the page at the start
 * position, and release resets it.
 */
package com.quarelia.dm;

import com.quarelia.util.TaskNode;
import com.quarelia.datamodel.AbstractDataSource2;
import com.quarelia.datamodel.BitfinexOptions;
import com.quarelia.datamodel.AbstractReader;
import com.quarelia.datamodel.ExecutionContext2;
import com.quarelia.datamodel.ImportResult;
import com.quarelia.datamodel.Position2;

public class ReportReader<OPTIONS extends BitfinexOptions> extends AbstractReader<OPTIONS> {

    private final AbstractDataSource2 processor;

    public ReportReader(ExecutionContext2<OPTIONS> appContext) {
        super(appContext);
        this.processor = this.sourceContext.getOptions2().reportOptions.getReportType()
                .createRenderer(this.sourceContext.getOptions2().reportOptions, this.output, appContext.getClock());
    }

    @Override
    protected ImportResult read(String source, Position2 startPosition, TaskNode errorReport) throws Exception {
        // The source name and task node are ignored, so the result depends only on the position.
        return this.processor.queryIfPresent(startPosition);
    }

    @Override
    protected void release() {
        this.processor.reset();
    }
}
