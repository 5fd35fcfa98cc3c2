/*
 * Runs a workflow block through an InjectableQueryRunner that is built lazily on the first read.
 * The first read's init creates a Provider2 for the position's grid and calls hasWorkflowInput.
 * That call checks that the block exists and has either an input or extra blocks to run, and
 * reports whether any flow-control blocks are found for it in the workflow graph. Each read then
 * delegates to the runner. On any failure the runner is reset before the error is rethrown.
 * release resets the runner and releases the Provider2, and merge keeps the newer value.
 */
package com.quarelia.datamodel;

import com.quarelia.ResultMatcher;
import com.quarelia.util.ContextException;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;
import com.quarelia.util.WrappedException;

public class WorkflowTask extends AbstractReader<ForEachOptions> {
	
	private Provider2 context;
	private InjectableQueryRunner runner = null;
	/**
	 * Set only once the runner is built, so a failure in hasWorkflowInput leaves it false and the
	 * next read retries init.
	 */
	private boolean started = false;
	private boolean hasBlocks = false;
	private static final String[] STRINGS;

	static {
		// Unpacks the encoded string table
		String packed = "";
		String[] strings = new String[2];
		int count = 0;
		int pos = 0;
		int len = 102;
		if (packed.length() > 0) while (true) {
			char[] chars = packed.substring(pos, pos + len).toCharArray();
			int i = 0;
			do {
				int mask;
				switch (i % 7) {
					case 0:
						mask = 68;
						break;
					case 1:
						mask = 51;
						break;
					case 2:
						mask = 96;
						break;
					case 3:
						mask = 122;
						break;
					case 4:
						mask = 62;
						break;
					case 5:
						mask = 83;
						break;
					default:
						mask = 17;
						break;
				}
				chars[i] = (char) (chars[i] ^ (12 ^ mask));
				i++;
			} while (i < chars.length);
			strings[count++] = new String(chars).intern();
			pos += len;
			if (pos >= packed.length()) {
				break;
			}
			len = packed.charAt(pos);
			pos++;
		}
		STRINGS = strings;
	}

	protected WorkflowTask(ExecutionContext2<ForEachOptions> settings) {
		super(settings);
	}
	
	private void init(Grid limit) throws ContextException {
		if (started) {
			return;
		}
		// The grid comes from the first read's position and stays in use for all later reads.
		context = new Provider2(limit);
		hasBlocks = hasWorkflowInput(sourceContext);
	    Reader2 firstReader = sourceContext.fields.getChunkProviderForInput(0);
	    // A second reader is created only when exactly two inputs are configured and the second is
	    // non-null; otherwise null is passed.
	    Reader2 secondReader = sourceContext.getInputs().size() == 2 && sourceContext.getInputs().get(1) != null ? sourceContext.fields.getChunkProviderForInput(1) : null;
    	IterationRunner it = new IterationRunner(sourceContext.getOptions2());
    	RunContext rctx = new RunContext(sourceContext, context);
    	// The runner takes the second input's reader before the first.
    	runner = new InjectableQueryRunner(secondReader, firstReader, it, rctx, sourceContext, hasBlocks);
    	started = true;
	}

	public static boolean hasWorkflowInput(ExecutionContext2<ForEachOptions> settings) throws ContextException {

		Workflow workflow = settings.getSecondaryLocal().getRawOptions().map(projectModel -> projectModel.workflow);
		BlockDependencyResolver resolver = new BlockDependencyResolver(workflow);
		String toId = settings.getName();
		Block toBlock = resolver.getBlock(toId);
		// A block missing from the workflow is a state error, while a block with nothing to run is
		// reported as a ContextException.
		if (toBlock == null) throw new IllegalStateException(STRINGS[1]+toId);

		// The block needs either an input or additional blocks to execute
		boolean noInput = toBlock.inputs == null || toBlock.inputs.size() < 1 || toBlock.inputs.get(0) == null;
		boolean noAdditionalBlocks = settings.getOptions2().additionalBlocksToExecute == null || settings.getOptions2().additionalBlocksToExecute.size() == 0;
		if (noInput && noAdditionalBlocks) {
			throw new ContextException(Messages.format(STRINGS[0]));
		}

		resolver.resolveExecution(toBlock);
		// Returns true when at least one flow-control block is found for this block in a graph
		// built from the same workflow, with no result matcher.
		return !FlowGraphUtils.findFlowControlBlocks(new BlockGraph(workflow), toId, (ResultMatcher) null).isEmpty();
	}

	@Override
	protected ImportResult read(String key, Position2 position, TaskNode monitor) throws Exception {
		init(position.grid);
		try {
			return runner.toResult(position);
		} catch (InterruptedException | WrappedException e ) {
			// Resetting leaves the runner ready for the next read, since init does not rebuild it
			// once started is true.
			runner.reset();
			throw e;
		} catch (Throwable e) {
			if (runner != null) {
				runner.reset();
			}
			throw e;
		}
	}
	
	@Override
	public DisplayValue merge(DisplayValue previous, DisplayValue update) {
		// Takes the newer value and drops the previous one.
		return update;
	}

	@Override
	protected void release() {
		// Either field may still be null if init never ran or failed before creating it.
		if (runner != null) runner.reset();
		if (context != null) context.release();
	}
	
}
