/*
 * Runs a query or report for an execution context in three steps: executeSingle gets the output
 * key from the context's item source and options, executeNamed puts one output under that key in a
 * map, and executeAll caps the resolution and calls the subclass's runInternal. The finally block
 * releases any borrowed resource handle and stops the task tracker. Every runner shares one static
 * preview flag, which is on once the class is initialised and is captured before each run so it
 * can be put back afterwards.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.resman.ResourceHandle;
import com.quarelia.util.ContextException;
import com.quarelia.util.TaskNode;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractQueryRunner<OPTIONS extends BlockOptions> extends RoutineBase<OPTIONS> {

	public final ExecutionContext2<OPTIONS> sourceContext;


	public AbstractQueryRunner(ExecutionContext2 context) {
		super(context);
		this.sourceContext = context;
	}

	

	/**
	 * Builds a new runner from the item source's definition for other options. The assert checks
	 * that the options belong to that same definition; it only runs with assertions enabled.
	 */
	protected final AbstractQueryRunner<OPTIONS> bindOptions(final Block<OPTIONS> options, final ChunkSource es) throws ContextException {
		final BlockDefinition itemSource = sourceContext.getItemSource();
        assert (itemSource == DefinitionRegistry.findDefinition(options));
		return itemSource.create(sourceContext.withFields(options, es));
	}

	
	public final DisplayValue executeSingle(final Output2 output, final Grid resolution, final TaskNode task) throws Exception {
		final String methodOutput = sourceContext.getItemSource().keyFor(sourceContext.getOptions2());
		return executeNamed(methodOutput, output, resolution, task);
	}
	
	
	public final DisplayValue executeNamed(final String outputName, final Output2 es, final Grid resolution, final TaskNode task) throws Exception {
        final Map<String, Output2> inputs = new HashMap<String,Output2>();
        inputs.put(outputName, es);
        return executeAll(inputs, resolution, task);
	}	

	
	public final DisplayValue executeAll(final Map<String,Output2> inputs, final Grid resolution, final TaskNode task) throws Exception {
		
		// remember the preview flag so it can be restored afterwards
		boolean itWasDisabled = isPreviewDisabled();

        // borrowed resources, if any
        final ResourceHandle borrowedResourceHandle = getResourceHandle();

        // run query or report
        final DisplayValue result;
        try {

			// runInternal receives the capped grid, and the assert expects its value to be above
			// zero.
			final Grid safeResolution = resolution.capped();
			
			assert (safeResolution.getValue() > 0);

			result = runInternal(inputs, safeResolution, task);
		}
		catch (ProcessException e) {
			// A ProcessException is rethrown as the exception its toException returns, and the
			// finally block still runs.
			throw e.toException();
		}
		finally {
			// release borrowed resources, if any
			if (borrowedResourceHandle != null) {
				borrowedResourceHandle.release();
			}

			// stop the tracker
			tasks.stop();
		}

		// restore the preview flag unless a registry instance exists
		if (Bean.getRegistryInstance() == null) {
			// This restore comes after the finally block, so it happens only when runInternal
			// returns normally; after an exception the flag stays as runInternal left it.
			setPreviewEnabled(!itWasDisabled);
		}
		return result;
	}

	
	protected abstract DisplayValue runInternal(final Map<String,Output2> inputs, final Grid resolution, final TaskNode task) throws Exception;

	
	private static boolean previewEnabled;
	static {
		// previewEnabled defaults to false, so isPreviewDisabled is true here and the flag always
		// starts enabled.
		if (isPreviewDisabled()) {
			setPreviewEnabled(true);
		}
	}

	public static void setPreviewEnabled(final boolean enabled) {
		previewEnabled = enabled;
	}

	public static boolean isPreviewEnabled() {
		return previewEnabled;
	}

	public static boolean isPreviewDisabled() {
		return !isPreviewEnabled();
	}
}
