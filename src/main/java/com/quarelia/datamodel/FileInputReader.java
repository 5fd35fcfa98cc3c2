package com.quarelia.datamodel;

import com.quarelia.DataSource2;
import com.quarelia.FileLocationOptions2;
import com.quarelia.FileLocationOptionsGroup;
import com.quarelia.util.ContextException;
import com.quarelia.util.TaskNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The reader of the file input block ({@link FileInputType}): the files of its options one after the other (the
 * later ones appended), or, where the block takes its file from a field ({@link SourceOptions#useFileField}), the
 * file that the field names ({@link FileFieldResolver}); each file is read page by page with the block's reader
 * options, as {@link ResilientReader} reads its one file.
 */
public class FileInputReader extends AbstractReader<SourceOptions> {

	private List<FileLocationOptions2> locations;
	private int current = -1;
	private DataSource2 stream;
	private DataLoaderBase<?> reader;
	/** The page of the current file that is read next. */
	private Position2 filePosition;

	public FileInputReader(final ExecutionContext2<SourceOptions> context) {
		super(context);
	}

	@Override
	protected ImportResult read(final String feed, final Position2 position, final TaskNode task) throws Exception {
		if (this.locations == null) {
			this.locations = listLocations();
		}
		while (true) {
			if (this.reader == null) {
				if (this.current + 1 >= this.locations.size()) {
					return null;
				}
				this.current++;
				openReader(this.locations.get(this.current));
				this.filePosition = position.first();
			}
			final WeightedKey page = this.reader.read(this.filePosition, task);
			if (page != null) {
				this.filePosition = this.filePosition.next();
				return new ImportResult(page.key, page.weight, null);
			}
			closeFile();
		}
	}

	/** The locations of the files to read: the field's file, else every file of the options. */
	private List<FileLocationOptions2> listLocations() throws Exception {
		final SourceOptions options = this.context.getOptions2();
		final List<FileLocationOptions2> result = new ArrayList<FileLocationOptions2>();
		if (options.useFileField) {
			result.add(new FileFieldResolver(this.context.getOrigin(), this.context.getOptionsRef().getName(), options).evaluate());
		} else if (options.files != null) {
			for (final AppendFileLocationOptions file : options.files) {
				if (file != null && file.locationOptions != null) {
					result.add(file.locationOptions);
				}
			}
		}
		return result;
	}

	private void openReader(final FileLocationOptions2 location) throws IOException, ContextException {
		final FileReaderOptions readerOptions = this.context.getOptions2().readerOptions;
		final FileLocationOptionsGroup target = location.getTarget();
		this.stream = target.forItem(this.context.getPrimaryEnv()).connect(location);
		this.reader = readerOptions.createReader().createReader(readerOptions, this.stream, this.context.getClock());
	}

	private void closeFile() throws IOException {
		try {
			if (this.reader != null) {
				this.reader.reset();
			}
		} finally {
			this.reader = null;
			if (this.stream != null) {
				this.stream.close();
				this.stream = null;
			}
		}
	}

	@Override
	public void close() throws Exception {
		closeFile();
	}
}
