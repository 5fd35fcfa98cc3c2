package com.quarelia.datamodel;

import com.quarelia.FileDataSource;
import com.quarelia.util.FormatSettings;

public class FileOptionsConverter extends ImportNodeConverter<FileSourceOptions, FileDataSource> {
	public static final FileOptionsConverter INSTANCE;

	private static final String[] labels;

	// Decodes the label strings
	static {
		String[] decoded = new String[2];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		char chunkLength = '\u000f';
		int offset = -1;
		if (encoded.length() > 0) while (true) {
			offset++;
			char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
				case 0:
					key = 103;
					break;
				case 1:
					key = 127;
					break;
				case 2:
					key = 31;
					break;
				case 3:
					key = 69;
					break;
				case 4:
					key = 45;
					break;
				case 5:
					key = 95;
					break;
				default:
					key = 28;
					break;
				}
				chars[index] = (char) (chars[index] ^ (10 ^ key));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += chunkLength) < encodedLength) {
				chunkLength = encoded.charAt(offset);
				continue;
			}
			break;
		}
		labels = decoded;
		INSTANCE = new FileOptionsConverter();
	}

	private FileOptionsConverter() {
	}

	@Override
	public BlockDefinition<FileSourceOptions> getFactory() {
		return RemoteDataSource.INSTANCE;
	}

	@Override
	public Class getModelClass() {
		return FileDataSource.class;
	}

	@Override
	public FileSourceOptions createOptions(FileDataSource legacy, FormatSettings context, Logger2 logger) {
		FileSourceOptions options = new FileSourceOptions();
		if (legacy == null)
			return options;

		LegacyOptionsConverter locationConverter = LegacyOptionsConverter.forLegacy(legacy.getLocation());
		if (locationConverter != null)
			options.locationOptions = locationConverter.toOptions(legacy.getLocation(), logger.withPrefix(labels[0]));

		FormatHandler fileConverter = FormatHandler.forLegacy(legacy);
		if (fileConverter != null)
			options.readerOptions = fileConverter.toOptions(legacy, false, logger.withPrefix(labels[1]));

		return options;
	}

	@Override
	public FileDataSource createSource(FileSourceOptions options, FormatSettings context) {
		FileDataSource legacy = new FileDataSource();

		if (options.readerOptions != null) {
			FormatHandler fileConverter = options.readerOptions.createReader().getHandler();
			if (fileConverter != null)
				legacy = fileConverter.toLegacy(options.readerOptions);
		}

		if (options.locationOptions != null) {
			LegacyOptionsConverter locationConverter = LocationConverters.forType(options.locationOptions.getTarget());
			if (locationConverter != null) {
				legacy._location = locationConverter.toLegacy(options.locationOptions);
			}
		}

		return legacy;
	}
}
