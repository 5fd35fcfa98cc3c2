/*
 * Holds a file location as one column name and supplies the shared group that reads, writes, shows
 * and checks it. GROUP wires a Paths to the constructor and to lambdas over the column field, so
 * the URL, display text, path and validation all go through that one string.
 */
package com.quarelia;

import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import com.quarelia.bean.TypeInfo;
import com.quarelia.util.AppException;

/**
 * The location of files whose paths stand in a column of the block's input: its path is the column's name.
 */
@TypeInfo(group = "CommonApi", value = "ColumnLocationOptions")
public class ColumnLocationOptions extends FileLocationOptions2 {

	/**
	 * One instance serves every ColumnLocationOptions; its validate step fails with the message
	 * given here.
	 */
	static final FileLocationOptionsGroup<ColumnLocationOptions> GROUP =
			new Paths<>(ColumnLocationOptions::new, o -> o.column, (o, p) -> o.column = p, "No column is chosen");

	public String column;

	@Override
	public FileLocationOptionsGroup getTarget() {
		return GROUP;
	}

	/**
	 * Locations whose only setting is one path-like name.
	 */
	static final class Paths<T extends FileLocationOptions2> extends FileLocationOptionsGroup<T> {
		private final Supplier<T> factory;
		private final Function<T, String> getter;
		private final BiConsumer<T, String> setter;
		private final String missing;

		Paths(Supplier<T> factory, Function<T, String> getter, BiConsumer<T, String> setter, String missing) {
			this.factory = factory;
			this.getter = getter;
			this.setter = setter;
			this.missing = missing;
		}

		@Override
		public T newConnectionOptions() {
			return factory.get();
		}

		@Override
		public String toUrl(T target) {
			return getter.apply(target);
		}

		@Override
		public String toDisplayString(T target) {
			final String path = getter.apply(target);
			// The display text becomes empty while no path is set, though toUrl and getPath still
			// return null.
			return path == null ? "" : path;
		}

		@Override
		public void validate(T target) throws AppException {
			final String path = getter.apply(target);
			// An empty name fails just as null does, but a name of only spaces passes.
			if (path == null || path.isEmpty()) {
				throw new AppException(missing);
			}
		}

		@Override
		public String getPath(T target) {
			return getter.apply(target);
		}

		@Override
		public void setPath(T target, String newPath) {
			setter.accept(target, newPath);
		}
	}
}
