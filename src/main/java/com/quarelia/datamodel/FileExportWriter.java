/*
 * Writes each DataTable through one format writer that is created lazily on the first write, over
 * an output opened from the location options with the optional file timestamp settings. flush
 * shows the writer's title as a notice when it has one, and close runs the writer's final perform
 * step and then closes the output. Before any write, flush and close do nothing to a writer.
 */
package com.quarelia.datamodel;

import com.quarelia.FileLocationOptions2;
import com.quarelia.dm.FileWriterOptions;
import com.quarelia.ResourceCopier;
import com.quarelia.util.ContextError;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.TaskNode;

import java.io.IOException;

/**
 * Writes data tables to a file at the configured location.
 */
public class FileExportWriter extends AbstractWriter<FilePublisherOptions>
{

	public FileExportWriter(ExecutionContext2 source)
	{
		super(source);
	}

	@Override
	public void write(DataTable dataTable, TaskNode tn) throws Exception
	{
		// Only the first call opens the output and builds the writer; later calls reuse both, so
		// options changed afterwards have no effect.
		if (this.writer == null)
		{
			final FileWriterOptions ops = source.getOptions2().writerOptions;
			final ExportFormat format = ops.getDescriptor();

			final FileLocationOptions2 ops2 = source.getOptions2().locationOptions;
			this.output = ops2.getTarget().forItem(source.getSecondaryEnv()).openResolved(ops2,
					source.getOptions2().addFileTimestamp, source.getOptions2().fileTimestampFormat,
					source.getOptions2().fileTimestampInsertSpace);
			this.writer = format.createWriter(ops, output, source.getClock());
		}
		this.writer.execute(dataTable);
	}

	@Override
	public void flush(TaskNode tn) throws Exception
	{
		if (this.writer != null)
		{
			final String title = this.writer.getTitle();
			if (title != null) MessageDialogs.showNotice(title, "");
		}
	}

	@Override
	public void close() throws IOException
	{
		try
		{
			// The finally block still runs on this return, so an output opened before writer
			// creation failed is still closed.
			if (this.writer == null) return;
			this.writer.perform();
		}
		catch (ContextError e)
		{
			// The ContextError is unwrapped so callers receive the underlying exception instead.
			throw e.unwrap();
		}
		finally
		{
			if (this.output != null) this.output.close();
		}
	}

	@Override
	protected DisplayValue createHandle()
	{
		final DisplayValue handle = super.createHandle();
		return new HandleWrapper(this, handle);
	}

	AbstractOptionsTask<FileWriterOptions> writer = null;
	private ResourceCopier output;

}
