package com.quarelia.util.res;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.function.BiConsumer;

/**
 * Counts the files of a folder tree for {@link ResourceFileUtils#countFiles(Path, BiConsumer)}: each file adds one to the
 * counter's single element; a file or folder that can't be read is handed to the error handler and the walk goes on.
 */
class FileCounter extends SimpleFileVisitor<Path> {

	private final long[] counter;
	private final BiConsumer<Path, IOException> onError;

	FileCounter(final long[] counter, final BiConsumer<Path, IOException> onError) {
		this.counter = counter;
		this.onError = onError;
	}

	@Override
	public FileVisitResult visitFile(final Path file, final BasicFileAttributes attrs) {
		if (!attrs.isDirectory()) {
			counter[0]++;
		}
		return FileVisitResult.CONTINUE;
	}

	@Override
	public FileVisitResult visitFileFailed(final Path file, final IOException exc) {
		if (onError != null) {
			onError.accept(file, exc);
		}
		return FileVisitResult.CONTINUE;
	}

	@Override
	public FileVisitResult postVisitDirectory(final Path dir, final IOException exc) {
		if (exc != null && onError != null) {
			onError.accept(dir, exc);
		}
		return FileVisitResult.CONTINUE;
	}
}
