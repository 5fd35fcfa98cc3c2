/*
 * Splits one input between outputs by reservoir sampling at the configured first-output
 * proportion. The constructor casts the block's routine options to ProportionalSplitOptions and
 * uses an empty reader when input 0 is absent. It seeds the sampler with a fixed constant in
 * deterministic mode, so repeated runs select the same rows. read fetches each chunk, tells the
 * sampler whether this output takes the remaining rows, and returns its result with the shared
 * output listener.
 */
package com.quarelia.datamodel;

import com.quarelia.util.TaskNode;

public class SamplingRoutine extends AbstractReader<SplitDataBlockOptions> {
    public SamplingRoutine(ExecutionContext2<SplitDataBlockOptions> context) {
        super(context);
        // A routine-options object of any other type makes this cast throw ClassCastException.
        ProportionalSplitOptions options = (ProportionalSplitOptions) context.getOptions2().routineOptions;

        // get source data that we plan to subset
        var mainInput = context.getInput(0);
        this.rowSource = (mainInput == null) ? Reader2.EMPTY : context.fields.getChunkProviderForInput(0);

        // setup the output listener
        this.output = new Listener3(this, options.firstOutputProportion);
        if (options.deterministic) {
            sampler = new ReservoirSampler(options.firstOutputProportion.doubleValue(), SEED);
        } else {
            sampler = new ReservoirSampler(options.firstOutputProportion.doubleValue());
        }
    }

    private static final long SEED = 123456789L;
    private final ReservoirSampler sampler;
    private final Reader2 rowSource;
    private final Listener3 output;

    @Override
    protected ImportResult read(String name, Position2 position, TaskNode task) throws Exception {
        // Input data
        DataTable rawData = rowSource.read(position);
        if (rawData == null) {
            return null;
        }

        // Should we include remaining rows
        boolean routeRemainingRows = name.equals(SplitOutputs.RIGHT_NAME.name);

        DataTable filtered = sampler.sampleResult(position, rawData, routeRemainingRows);
        return new ImportResult(filtered, null, output);
    }


    @Override
    public DisplayValue merge(DisplayValue pathSample, DisplayValue logicSample) {
        // Keeps the path sample and discards the logic sample.
        return pathSample;
    }

    @Override
    protected void release() {
        // Nothing is held that needs freeing
    }


}
