package com.quarelia.dm._legacy;

import com.quarelia.util.res.Resource;

import java.io.File;
import java.io.IOException;

/**
 * A {@link BufferedRangeReader} over the local file of a resource: {@link #open(Resource)} or
 * {@link #setSource(Resource)} names the file, {@link #begin()} opens it from its start and
 * {@link #end()} closes it again. The record fields read through it (LabelField, CellFormat).
 */
public class ExtendedReadContext extends BufferedRangeReader {

	/** Whether a skipped cell holds a long (CellFormat) rather than the shorter form. */
	public boolean longSkip;

	/** Whether a read between {@link #begin()} and {@link #end()} is under way. */
	private boolean active;

	public ExtendedReadContext() {
	}

	/** Reads the local file of {@code resource}. */
	public void setSource(final Resource resource) {
		final File file = resource.toFile();
		setPath(file != null ? file.getPath() : resource.getPath());
	}

	/** Same as {@link #setSource(Resource)}; the file is opened by {@link #begin()}. */
	public void open(final Resource resource) {
		setSource(resource);
	}

	/** Opens the file and reads it from its start. */
	public void begin() throws IOException {
		openDefault();
		active = true;
	}

	/** Closes the file. */
	public void end() throws IOException {
		active = false;
		close2();
	}

	public void setActive(final boolean active) {
		this.active = active;
	}

	@Override
	protected void copyState(final RangeReader parent) {
		super.copyState(parent);
		if (parent instanceof ExtendedReadContext) {
			this.longSkip = ((ExtendedReadContext) parent).longSkip;
		}
	}
}
