package com.quarelia.datamodel;

import com.quarelia.BlockEntry;
import com.quarelia.FileLocationOptions2;
import com.quarelia.util.ThrowingFunction;
import com.quarelia.util.res.Resource;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Reads the file that a file source's location and archive options point at (PresetProvider's file reads). */
public final class FileSourceUtils {

	private FileSourceUtils() {
	}

	/** Opens the file at the location (unpacking the archives it lies in) and hands its stream to the reader. */
	public static <R> R readLocation(FileLocationOptions2 location, ArchiveOptions archiveOptions, BlockEntry entry,
			ThrowingFunction<InputStream, R, Exception> reader) throws Exception {
		final Resource resource = DataSetLoader2.loadData(location, archiveOptions);
		try (InputStream in = resource.openStream()) {
			return reader.apply(in);
		} finally {
			resource.release();
		}
	}

	/** The first maxBytes of the source's file as text. */
	public static String readRawSample(FileSourceOptions source, BlockEntry entry, int maxBytes) throws Exception {
		return readLocation(source.locationOptions, source.archiveOptions, entry, in -> {
			final byte[] bytes = new byte[maxBytes];
			int length = 0;
			for (int n; length < maxBytes && (n = in.read(bytes, length, maxBytes - length)) != -1;)
				length += n;
			return new String(bytes, 0, length, StandardCharsets.UTF_8);
		});
	}
}
