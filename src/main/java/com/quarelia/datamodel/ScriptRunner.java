/*
 * Runs a user script in a Python executor chosen as the best installed match for the configured
 * executable. A result builder supplies the input writers and the output source, whose connectors
 * come from the item source. After the script runs, its exports are bound to the named outputs,
 * and the result is built before the builder releases its primary.
 */
package com.quarelia.datamodel;

import com.quarelia.resman.ResourceKey;
import com.quarelia.util.TaskNode;

import java.util.Collections;
import java.util.Map;

public class ScriptRunner extends AbstractExecution<PythonBlockOptions, ExecutionState> {
    public ScriptRunner(ExecutionContext2<PythonBlockOptions> context) {
        super(context);
    }

    @Override
    protected DisplayValue run(Map<String, Output2> outs, Grid mrv, TaskNode diagnosticId) throws Exception {
        ExecutableId exe = ExecutableId.parse(this.context.getOptions2().executable);
        QueryNode root = DefaultInstallationLoader.INSTANCE.getCached().findBest(exe);
        ResultBuilder2 rb = new ResultBuilder2(root, this.context.getClock(), false);
        CsvWriterBlock tuples = rb.getInput();
        CsvDataSource tuplesIn = rb.getOutput();
        tuples.createWriters(this.context);
        PythonBlockOptions opts = this.context.getOptions2();
        tuplesIn.addOutputConnectorsAsOutputs(this.context.getItemSource().getConnectorParameters(opts));
        rb.setScript(new PrimaryProcessor(opts.scriptBody));
        ResourceKey resKey = null;
        // A resource key is passed to the executor only for scripts marked as resource intensive;
        // otherwise it stays null.
        if (this.context.getOptions2().isResourceIntensiveScript) {
            resKey = this.context.getResourceManager();
        }
        PythonExecutor executor = new PythonExecutor(Collections.emptySet(), root, rb, resKey, false, Collections.emptyMap());
        DisplayRange display = executor.run(diagnosticId);
        // Binding comes before the result is built, so a failed run throws here and the builder is
        // never released.
        this.bindVariables(display, outs);
        DisplayValue result = new TupleResult(this.context.getClock(), tuplesIn);
        rb.releasePrimary();
        return result;
    }

    protected void bindVariables(DisplayRange display, Map<String, Output2> outs) throws Exception {
        // An unbounded range is treated as a failed one, and its stored error is thrown.
        if (!display.isBounded()) {
            throw ((FailedRange)display).getError();
        }
        AbstractDataProcessor e = ((ConnectionRef)display).getBlock();
        // Each requested output name is exported from the script's block into its output.
        for (String name : outs.keySet()) {
            e.exportTo(name, outs.get(name));
        }
    }

    @Override
    public ExecutionState createContext() {
        return new ExecutionState();
    }
}
