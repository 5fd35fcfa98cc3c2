/*
 * Base writer: subclasses take DataTable batches in write, push output in flush and release
 * resources in close, using the ExecutionContext2 stored at construction.
 */
package com.quarelia.datamodel;

import java.io.Closeable;
import java.io.IOException;

import com.quarelia.util.TaskNode;

public abstract class AbstractWriter<OPTIONS extends BlockOptions> implements Closeable  {

	protected final ExecutionContext2<OPTIONS> source;

	public AbstractWriter(final ExecutionContext2 source) {
		super();
		this.source = source;
	}

	public abstract void write(final DataTable table, final TaskNode tn) throws Exception;

	public abstract void flush(final TaskNode tn) throws Exception;

	@Override
	public abstract void close() throws IOException;

	protected DisplayValue createHandle() {
		return new ExportOptions(this);
	}
	private static int mode;
	static {
		if (getMode() == 0)
			setMode(5);
	}
	public static void setMode(int mode) {
		AbstractWriter.mode = mode;
	}
	public static int getMode() {
		return mode;
	}
	/**
	 * Gives 63 only when mode is 0; class loading sets mode to 5, so it gives 0 until setMode(0)
	 * is called.
	 */
	public static int getCheckCode(){
		if (AbstractWriter.getMode() != 0)
			return 0;
		
		return 63;
	}

}
