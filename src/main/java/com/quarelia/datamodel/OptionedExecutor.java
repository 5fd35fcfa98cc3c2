/*
 * Buffers every written DataTable into one ColumnSet, and on flush turns it into a ChangeSet and
 * runs an ExportTask built from options made by the factory, with a ResourceHandle around the
 * source's client. The ChangeSet is disposed after the task, even when the task throws. At least
 * one write must come before flush; close has nothing to release.
 */
package com.quarelia.datamodel;

import com.quarelia.ExportTask;
import com.quarelia.DataTable2;
import com.quarelia.ChangeSet;
import com.quarelia.pub.ResourceHandle;
import com.quarelia.util.ContextError;
import com.quarelia.util.TaskNode;

/**
 * Collects the written tables and passes them to a task created from the options.
 */
public class OptionedExecutor<OPTIONS extends BlockOptions> extends AbstractWriter<OPTIONS>
{

	public OptionedExecutor(OptionsFactory<OPTIONS> factory, ExecutionContext2 source)
	{
		super(source);
		this.factory = factory;
	}

	@Override
	public final void write(DataTable dataTable, TaskNode tn) throws Exception
	{
		if (this.delegate == null)
		{
			// The first table creates the ColumnSet and is then appended to it in the same way as
			// every later table.
			this.delegate = new ColumnSet(dataTable);
		}
		this.delegate.appendBatch(dataTable);
	}

	@Override
	public final void flush(TaskNode tn) throws Exception
	{
		// A flush with no prior write finds delegate null and fails with a ContextError.
		if (this.delegate == null) throw new ContextError(label);

		// The combined table is built using the source's clock.
		final ChangeSet data = this.delegate.toTable(source.getClock());
		try
		{
			execute(data);
		}
		finally
		{
			data.dispose();
		}
	}

	@Override
	public void close()
	{
		// Nothing to release
	}

	public final void execute(DataTable2 table) throws Exception
	{
		// Options and the task are created anew on each execute, so no options state carries over
		// between calls.
		OPTIONS opts = factory.createOptions();
		ExportTask task = opts.createTask(source.getOptions2());
		ClientWrapper client = source.asClientWrapper();
		task.run(null, table, new ResourceHandle(client.getClient()));
	}

	private final OptionsFactory<OPTIONS> factory;

	/**
	 * Stays null until the first write; flush uses this to tell that nothing was written.
	 */
	private ColumnSet delegate = null;
	private static final String label;

	static {
		char[] chars = "".toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			final int mask;
			switch (i % 7) {
			case 0:
				mask = 92;
				break;
			case 1:
				mask = 126;
				break;
			case 2:
				mask = 6;
				break;
			case 3:
				mask = 25;
				break;
			case 4:
				mask = 48;
				break;
			case 5:
				mask = 109;
				break;
			default:
				mask = 43;
				break;
			}
			chars[i] = (char) (chars[i] ^ (85 ^ mask));
			i++;
		} while (i < chars.length);
		label = new String(chars).intern();
	}
}
