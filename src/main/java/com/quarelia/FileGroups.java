package com.quarelia;

import com.quarelia.util.AppException;

/**
 * The kinds of file location that no other handler takes: DEFAULT is the data tables embedded in the file or project
 * (IodEmbeddedEntryOptions.getTarget), named by their entry key.
 */
final class FileGroups {

	static final FileLocationOptionsGroup<IodEmbeddedEntryOptions> DEFAULT = new EmbeddedEntries();

	private FileGroups() {
	}

	/**
	 * Embedded entries: the path of a location is its entry key.
	 */
	static final class EmbeddedEntries extends FileLocationOptionsGroup<IodEmbeddedEntryOptions> {

		@Override
		public IodEmbeddedEntryOptions newConnectionOptions() {
			return new IodEmbeddedEntryOptions();
		}

		@Override
		public String toUrl(IodEmbeddedEntryOptions target) {
			return target.entryKey;
		}

		@Override
		public String toDisplayString(IodEmbeddedEntryOptions target) {
			return target.entryKey == null ? "" : target.entryKey;
		}

		@Override
		public void validate(IodEmbeddedEntryOptions target) throws AppException {
			if (target.entryKey == null || target.entryKey.isEmpty()) {
				throw new AppException("No entry is chosen");
			}
		}

		@Override
		public String getPath(IodEmbeddedEntryOptions target) {
			return target.entryKey;
		}

		@Override
		public void setPath(IodEmbeddedEntryOptions target, String newPath) {
			target.entryKey = newPath;
		}
	}
}
