package com.quarelia.datamodel;

import com.quarelia.ExportTask;
import com.quarelia.FileLocationOptions;
import com.quarelia.ImageScreenshotsOptions;
import com.quarelia.ImageScreenshotsTask;
import com.quarelia.bean.Bean;
import com.quarelia.util.MessageDialogs;

public class ScreenshotOptionsConverter extends PublisherConverter<ImageScreenshotPublisherOptions, ImageScreenshotsTask> {
	public static final ScreenshotOptionsConverter INSTANCE = new ScreenshotOptionsConverter();

	private ScreenshotOptionsConverter() {
	}

	@Override
	public BlockDefinition<ImageScreenshotPublisherOptions> getFactory() {
		return ImageScreenshotPublisher.FACTORY;
	}

	@Override
	public ImageScreenshotPublisherOptions fromLegacy(ImageScreenshotsTask legacy, Logger2 log) {
		Bean[] beanArray = getBeanCache();
		ImageScreenshotPublisherOptions options = new ImageScreenshotPublisherOptions();
		Bean[] arrayForVary = beanArray;

		ImageScreenshotsOptions task = legacy.imageScreenshotsOptions;

		if (task.outputDir != null) {
			FileLocationOptions locationOptions = new FileLocationOptions();
			locationOptions._location = task.outputDir;
			options.imageFolderOptions = locationOptions;
		}

		do {
			if (STRINGS[6].equals(task.imageExtension)) {
				options.imageType = ImageFormat.PNG;

				if (arrayForVary != null)
					break;
			}
			if (STRINGS[2].equals(task.imageExtension)) {
				options.imageType = ImageFormat.JPG;

				if (arrayForVary == null)
					options.imageType = ImageFormat.BMP;
			} else {
				options.imageType = ImageFormat.BMP;
			}
		} while (false);

		options.overwriteImages = task.overwriteFiles;

		ScreenshotOptionsMapper.INSTANCE.toScreenshotRequest(legacy, options.screenshotOptions);

		if (Bean.getMarkers() == null) {
			setBeanCache(new Bean[3]);
		}

		return options;
	}

	@Override
	public boolean acceptsPublisher(ExportTask task) {
		return task instanceof ImageScreenshotsTask;
	}

	@Override
	public ImageScreenshotsTask toLegacy(ImageScreenshotPublisherOptions options) {
		Bean[] beanArray = getBeanCache();
		ImageScreenshotsTask task = new ImageScreenshotsTask();
		Bean[] arrayForVary = beanArray;

		ImageScreenshotsOptions settings = task.imageScreenshotsOptions;

		do {
			if (options.imageFolderOptions instanceof FileLocationOptions) {
				settings.outputDir = options.imageFolderOptions._location;

				if (arrayForVary != null)
					break;
				Bean.setMarkers(new String[3]);
			}

			MessageDialogs.showNotice(STRINGS[0],
					STRINGS[1] + task.getModel().getLabel() + STRINGS[7]);
		} while (false);

		do {
			if (options.imageType == ImageFormat.PNG) {
				settings.imageExtension = STRINGS[5];

				if (arrayForVary != null) {
					settings.overwriteFiles = options.overwriteImages;
					ScreenshotOptionsMapper.INSTANCE.applyToExportSettings(options.screenshotOptions, task);
					return task;
				}
			}
			if (options.imageType == ImageFormat.JPG) {
				settings.imageExtension = STRINGS[4];

				if (arrayForVary == null)
					settings.imageExtension = STRINGS[3];
			} else {
				settings.imageExtension = STRINGS[3];
			}
		} while (false);

		settings.overwriteFiles = options.overwriteImages;

		ScreenshotOptionsMapper.INSTANCE.applyToExportSettings(options.screenshotOptions, task);

		return task;
	}

	public static void setBeanCache(Bean[] cache) {
		ScreenshotOptionsConverter.beanCache = cache;
	}

	public static Bean[] getBeanCache() {
		return beanCache;
	}

	private static Bean[] beanCache;

	private static final String[] STRINGS;

	static {
		String[] strings = new String[8];
		setBeanCache(new Bean[1]);

		int count = decode("", '\u0016', 74, strings, 0);
		decode("", '\u0003', 51, strings, count);

		STRINGS = strings;

	}

	/**
	 * Decodes the length-prefixed chunks of {@code packed} into {@code out}, starting at {@code index}, and returns
	 * the next free index.
	 */
	private static int decode(String packed, int firstLength, int key, String[] out, int index) {
		int length = firstLength;
		int pos = 0;
		if (packed.isEmpty()) return index;
		while (true) {
			char[] chars = packed.substring(pos, pos + length).toCharArray();
			int i = 0;
			do {
				chars[i] ^= key ^ mask(i);
				i++;
			} while (i < chars.length);
			out[index++] = new String(chars).intern();

			pos += length;
			if (pos >= packed.length()) {
				return index;
			}
			length = packed.charAt(pos);
			pos++;
		}
	}

	private static int mask(int position) {
		switch (position % 7) {
		case 0:
			return 114;
		case 1:
			return 84;
		case 2:
			return 106;
		case 3:
			return 88;
		case 4:
			return 29;
		case 5:
			return 115;
		default:
			return 122;
		}
	}

}
