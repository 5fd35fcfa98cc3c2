package com.quarelia.datamodel;

import com.quarelia.util.TaskNode;

/**
 * A read of one file found by a folder search ({@link CachedResultSource}, {@link ResultWriterTask}): the file
 * block's reader ({@link RemoteDataSource#createTaskRunner}) for the search's context with the file's options.
 */
class FileSession {

	private final AbstractReader<FileSourceOptions> reader;

	FileSession(ExecutionContext2<FileSourceOptions> context) {
		this.reader = RemoteDataSource.INSTANCE.createTaskRunner(context);
	}

	/** The rows of the named sheet (the file's default where null) at the position, or null past the end. */
	ImportResult read(String sheet, Position2 position, TaskNode task) throws Exception {
		return reader.query(sheet, position, task);
	}

	/** The rows of the named sheet (the file's default where null), read range by range. */
	RowProvider read(final String sheet) {
		return new RowProvider() {
			@Override
			public DataTable readRows(Position2 position) throws Exception {
				final ImportResult result = read(sheet, position, null);
				return result == null ? null : result.table;
			}

			@Override
			public void reset() {
				release();
			}
		};
	}

	void release() {
		reader.release();
	}
}
