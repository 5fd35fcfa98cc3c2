package com.quarelia.datamodel;

import com.quarelia.FileLocationOptions2;
import com.quarelia.util.TaskNode;

import java.util.ArrayList;
import java.util.List;

/**
 * The reader of the file input block ({@link FileInputType}): the files of its options one after the other (the
 * later ones appended), or, where the block takes its file from a field ({@link SourceOptions#useFileField}), the
 * file that the field names ({@link FileFieldResolver}). Each file is read by {@link SummaryText#createReader}: with
 * the options its name tells where the block detects the file type, and with the source field where it creates one;
 * the files are joined as {@link CachedResultSource} joins the files that a folder search finds.
 */
public class FileInputReader extends AbstractReader<SourceOptions> {

	private SourceReader<SegmentSource> files;

	public FileInputReader(final ExecutionContext2<SourceOptions> context) {
		super(context);
	}

	@Override
	protected ImportResult read(final String feed, final Position2 position, final TaskNode task) throws Exception {
		if (this.files == null) {
			final List<SegmentSource> segments = new ArrayList<SegmentSource>();
			for (final FileLocationOptions2 location : listLocations()) {
				segments.add(SummaryText.createReader(this.context.getOptions2(), location, this.context));
			}
			this.files = new SourceReader<SegmentSource>(segments, this.context.getClock(), SourceReader.context);
		}
		final DataTable table = this.files.readRows(position);
		return table == null ? null : new ImportResult(table, this.files.shareOf(position), null);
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

	@Override
	public void close() throws Exception {
		if (this.files != null) {
			this.files.reset();
		}
	}
}
