package com.quarelia.datamodel;

import com.quarelia.ColumnDef;
import com.quarelia.RequestContext;

import java.util.List;

/**
 * The rows of a {@link ConvertingSource}: each row is handed on to the writer built for the converted columns.
 */
public class ConvertedResult implements BuildResult<ByteOrStreamHolder> {

	private final NonEmptyFilter<ByteOrStreamHolder> delegate;

	public ConvertedResult(NonEmptyFilter<ByteOrStreamHolder> delegate) {
		this.delegate = delegate;
	}

	/** The column as the writer takes it: a plain column description copied from the given one. */
	public static RequestContext convert(RequestContext context) {
		return new ColumnDef(context);
	}

	@Override
	public void writeAll(List<Object> row) {
		delegate.writeAll(row);
	}

	@Override
	public ByteOrStreamHolder accept() {
		return delegate.accept();
	}
}
