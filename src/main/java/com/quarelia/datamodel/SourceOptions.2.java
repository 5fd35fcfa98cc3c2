package com.quarelia.datamodel;

import com.quarelia.DisablePreviewDataOptions;
import com.quarelia.FileLocationOptions;
import com.quarelia.FileLocationOptions2;
import com.quarelia.IodEmbeddedEntryOptions;
import com.quarelia.RetryOnIOErrorOptions;
import com.quarelia.ArchiveLocationOptions;
import com.quarelia.util.AppException;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;
import java.util.function.Function;

public class SourceOptions {

	private static final String ARCHIVE_NAME = decode("");

	// Decodes a string constant that is stored encoded
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int i = 0;
		do {
			int key;
			switch (i % 7) {
			case 0:
				key = 113;
				break;
			case 1:
				key = 6;
				break;
			case 2:
				key = 24;
				break;
			case 3:
				key = 62;
				break;
			case 4:
				key = 101;
				break;
			case 5:
				key = 82;
				break;
			default:
				key = 121;
				break;
			}
			chars[i] = (char) (chars[i] ^ (110 ^ key));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	/**
	 * Re-applies the location of {@code source} when it differs from
	 * {@code target}, and copies compatible reader options from {@code target}
	 * into {@code source}.
	 */
	static void mergeOptions(FileSourceOptions target, FileSourceOptions source) {
		if (source.locationOptions == null) {
			return;
		}
		if (!ValueUtils.equalObjects(target.locationOptions, source.locationOptions) || !ValueUtils.equalObjects(target.archiveOptions, source.archiveOptions)) {
			FileLocationOptions2 locationOpt = source.locationOptions;
			FileLocationTarget2 storageTarget = locationOpt.getTarget();
			String name = storageTarget.resolveName(locationOpt);
			applyLocation(source, name);
		}
		if (target.readerOptions != null && source.readerOptions != null) {
			if (!ValueUtils.equalObjects(target.readerOptions, source.readerOptions) && target.readerOptions.createReader() == source.readerOptions.createReader()) { // Do not copy incompatible reader options
				source.readerOptions.createReader().copyOptions(target.readerOptions, source.readerOptions);
			}
		}
	}

	static void applyLocation(FileSourceOptions options, String name) {
		if (options.locationOptions == null) {
			// Nothing to do
			return;
		} else if (options.locationOptions instanceof ArchiveLocationOptions) {
			options.readerOptions = null;
			options.archiveOptions = null;
			options.retryOnInputErrorOptions = null;
			options.disablePreviewDataOptions = null;
			return;
		}

		try {
			options.locationOptions.getTarget().validate(options.locationOptions);
		} catch (AppException e) {
			// If location opions are not valid there is nothing to do
			return;
		}

		DataFormat2 current = null;

		if (isArchiveName(name)) {
			options.archiveOptions = new ArchiveOptions();
		} else {
			// Try to choose a format matching the name. If not possible, adapt
			// the current reader options; a default format is chosen below if
			// none is set
			options.archiveOptions = null;
			if (name != null) {
				if (options.readerOptions != null) {
					// Capture current format here to adapt its options later
					current = options.readerOptions.createReader();
				}

				DataFormat2 target = ProviderRegistry3.findByName(name);

				if (target != null && current != target) {
					// Name suggests a new format. Honor it
					options.readerOptions = target.createOptions(name);
				} else if (current != null) {
					// Name does not suggest a new format. Adapt current reader options
					options.readerOptions = current.adapt(options.readerOptions);
				}
			}
		}

		if (options.readerOptions == null) {
			options.readerOptions = ProviderRegistry3.getDefault().createOptions(name);
		}
		if (options.retryOnInputErrorOptions == null) {
			options.retryOnInputErrorOptions = new RetryOnIOErrorOptions();
		}

		if (options.disablePreviewDataOptions == null) {
			options.disablePreviewDataOptions = new DisablePreviewDataOptions();
		}
	}

	private static boolean isArchiveName(String name) {
		return ValueUtils.equalIgnoreCase(ARCHIVE_NAME, name);
	}

	/**
	 * Initializes the options of {@code block} for the given file.
	 */
	public static void initialize(Resource file, Function<Resource, FileLocationOptions2> locationCreator, Block<FileSourceOptions> block) {
		block.getOptions().locationOptions = locationCreator.apply(file);
		DataFormat2 detectedFormat = ProviderRegistry3.fromFile(file);
		block.getOptions().readerOptions = detectedFormat.createOptions(file.getName());
		applyLocation(block.getOptions(), file.getName());
	}

	public static Block<FileSourceOptions> createFileSource(String path) {
		Block block = RemoteDataSource.INSTANCE.newBlock();

		Resource resource = ResourceLoader2.load(path);

		FileLocationOptions locationOptions = new FileLocationOptions();
		locationOptions.location.setResource(resource);
		((FileSourceOptions) block.getOptions()).locationOptions = locationOptions;

		((FileSourceOptions) block.getOptions()).readerOptions = new DelimitedReaderOptions();
		return block;
	}

	public static Block<FileSourceOptions> createSource(String path) {
		Block block = RemoteDataSource.INSTANCE.newBlock();

		Resource resource = ResourceLoader2.load(path);

		FileLocationOptions locationOptions = new FileLocationOptions();
		locationOptions.location.setResource(resource);
		((FileSourceOptions) block.getOptions()).locationOptions = locationOptions;

		((FileSourceOptions) block.getOptions()).readerOptions = new LabelledReaderOptions();
		return block;
	}

	public static Block<FileSourceOptions> createEntrySource(String entryKey) {
		Block block = RemoteDataSource.INSTANCE.newBlock();

		IodEmbeddedEntryOptions locationOptions = new IodEmbeddedEntryOptions();
		locationOptions.entryKey = entryKey;
		((FileSourceOptions) block.getOptions()).locationOptions = locationOptions;

		((FileSourceOptions) block.getOptions()).readerOptions = new FileReaderOptions();
		return block;
	}
}
