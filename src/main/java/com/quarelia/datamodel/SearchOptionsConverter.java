/*
 * Converts file-search settings between the legacy FileSearch form and FileMetaOptions in both
 * directions. createOptions reads a legacy search into a new options object and hands location
 * conversion to a converter chosen for the legacy location. createSource builds a legacy search
 * back from options, choosing the location converter by the options' target type. castSource
 * unwraps the FileSearch held by file-list and file-scan tasks before falling back to the
 * superclass. Callers use the single shared INSTANCE because the constructor is private.
 */
package com.quarelia.datamodel;

public class SearchOptionsConverter extends ImportNodeConverter<FileMetaOptions, com.quarelia.dm._legacy.FileSearch> {
	public static final SearchOptionsConverter INSTANCE = new SearchOptionsConverter();

	private SearchOptionsConverter() {
	}

	@Override
	public BlockDefinition<FileMetaOptions> getFactory() {
		return FileMetaBlock.FACTORY;
	}

	@Override
	public FileMetaOptions createOptions(com.quarelia.dm._legacy.FileSearch legacy, com.quarelia.util.FormatSettings hints,
			Logger2 log) {
		int[] array = FileTypeFilter.getMarkers();
		FileMetaOptions options = new FileMetaOptions();
		int[] arrayForVary = array;

		// A null legacy search yields default options rather than an exception.
		if (legacy == null) {
			return options;
		}

		LegacyOptionsConverter locationConverter = LegacyOptionsConverter.forLegacy(legacy.getLocation());
		// forLegacy may return null, in which case locationOptions keeps its default.
		if (locationConverter != null) {
			options.locationOptions = locationConverter.toOptions(legacy.getLocation(), log.withPrefix(LOCATION_PREFIX));
		}

		// The do/while(false) lets break skip the later checks. When the markers are non-null,
		// type 2 with a non-empty custom filename list maps to CUSTOM, type 2 otherwise maps to
		// ALL, and type 1 maps to IMAGES. Any other type value leaves fileTypes at its default.
		do {
			if (legacy.type == 2) {
				if (legacy.customFilenames != null && legacy.customFilenames.length() > 0) {
					options.fileTypes = FileTypeFilter.CUSTOM;
					options.includeFilenames = legacy.customFilenames;

					if (arrayForVary != null)
						break;
				}
				options.fileTypes = FileTypeFilter.ALL;

				if (arrayForVary != null)
					break;
			}
			if (legacy.type == 1) {
				options.fileTypes = FileTypeFilter.IMAGES;
			}
		} while (false);

		options.includeHiddenFiles = legacy.getIncludeHidden();
		options.includeFoldersAsRecords = legacy.getIncludeFolders();

		// Empty strings are treated like null here and in the next two checks, so the options keep
		// their defaults instead of an empty pattern.
		if (legacy.excludeFilenames != null && legacy.excludeFilenames.length() > 0) {
			options.excludeFilenames = legacy.excludeFilenames;
		}
		if (legacy.includeSubfolderNames != null && legacy.includeSubfolderNames.length() > 0) {
			options.includeSubfolderNames = legacy.includeSubfolderNames;
		}
		if (legacy.excludeSubfolderNames != null && legacy.excludeSubfolderNames.length() > 0) {
			options.excludeSubfolderNames = legacy.excludeSubfolderNames;
		}
		options.caseSensitive = legacy.wildcardsCaseSensitive;

		// Filename tags are switched on whenever a tag object exists, even if it lists no fields.
		if (legacy.filenameTags != null) {
			options.tagsinFilenames = true;
			if (legacy.filenameTags.fieldsAndDelimiters != null && legacy.filenameTags.fieldsAndDelimiters.length > 0) {
				for (String tag : legacy.filenameTags.fieldsAndDelimiters) {
					options.filenameTags.add(tag);
					if (arrayForVary == null)
						break;
				}
				if (arrayForVary == null)
					options.tagsinFilenames = false;
			}
		} else {
			options.tagsinFilenames = false;
		}
		options.tagsInFileContent = legacy.getIncludeMediaTags();
		// A null absolutePaths Boolean reads as false.
		options.absolutePaths = legacy.absolutePaths == null ? false : legacy.absolutePaths.booleanValue();

		return options;
	}

	@Override
	public Class getModelClass() {
		return com.quarelia.dm._legacy.ModelFileReader.class;
	}

	@Override
	public com.quarelia.dm._legacy.FileSearch castSource(com.quarelia.FieldValue task) {
		// Both task kinds carry their search behind getFileSearch; any other task goes to the
		// superclass cast.
		if (task instanceof com.quarelia.dm._legacy.FileListTask) {
			return ((com.quarelia.dm._legacy.FileListTask) task).getFileSearch();
		} else if (task instanceof com.quarelia.dm._legacy.FileScanTask) {
			return ((com.quarelia.dm._legacy.FileScanTask) task).getFileSearch();
		}
		return super.castSource(task);
	}

	@Override
	public com.quarelia.dm._legacy.FileSearch createSource(FileMetaOptions options, com.quarelia.util.FormatSettings hints) {
		int[] array = FileTypeFilter.getMarkers();
		com.quarelia.dm._legacy.FileSearch legacy = new com.quarelia.dm._legacy.FileSearch();
		int[] arrayForVary = array;

		if (options.locationOptions != null) {
			LegacyOptionsConverter locationConverter = LocationConverters
					.forType(options.locationOptions.getTarget());
			if (locationConverter != null) {
				legacy._location = locationConverter.toLegacy(options.locationOptions);
			}
		}

		// Legacy type 2 covers both ALL and CUSTOM. Only CUSTOM also copies the include pattern
		// into customFilenames, so a later createOptions call tells the two apart by whether that
		// field is non-empty.
		do {
			if (options.fileTypes == FileTypeFilter.ALL) {
				legacy.type = 2;

				if (arrayForVary != null) {
					break;
				}
			}
			if (options.fileTypes == FileTypeFilter.IMAGES) {
				legacy.type = 1;

				if (arrayForVary != null) {
					break;
				}
			}
			if (options.fileTypes == FileTypeFilter.CUSTOM) {
				legacy.type = 2;
				legacy.customFilenames = options.includeFilenames;

			}
		} while (false);

		legacy.setIncludeHidden(options.includeHiddenFiles);
		legacy.setIncludeFolders(options.includeFoldersAsRecords);
		if (options.excludeFilenames != null && options.excludeFilenames.length() > 0) {
			legacy.excludeFilenames = options.excludeFilenames;
		}
		if (options.includeSubfolderNames != null && options.includeSubfolderNames.length() > 0) {
			legacy.includeSubfolderNames = options.includeSubfolderNames;
		}
		if (options.excludeSubfolderNames != null && options.excludeSubfolderNames.length() > 0) {
			legacy.excludeSubfolderNames = options.excludeSubfolderNames;
		}
		legacy.wildcardsCaseSensitive = options.caseSensitive;
		// toArray(new String[0]) returns a fresh array sized to the tag list.
		if (options.tagsinFilenames) {
			legacy.filenameTags = new com.quarelia.dm._legacy.FilenameTags();
			legacy.filenameTags.fieldsAndDelimiters = options.filenameTags.toArray(new String[0]);
			if (arrayForVary == null) {
				legacy.filenameTags = null;
			}
		} else {
			legacy.filenameTags = null;
		}
		legacy.setIncludeMediaTags(options.tagsInFileContent);
		// False is written as null rather than Boolean.FALSE, matching the null-as-false read in
		// createOptions.
		legacy.absolutePaths = options.absolutePaths ? Boolean.TRUE : null;
		return legacy;
	}

	private static final String LOCATION_PREFIX;

	static {
		char[] chars = "".toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			chars[i] ^= 20 ^ (i % 7 == 0 ? 97 : i % 7 == 1 ? 33 : i % 7 == 2 ? 92 : i % 7 == 3 ? 28 : i % 7 == 4 ? 106
					: i % 7 == 5 ? 61 : 119);
			i++;
		} while (i < chars.length);
		LOCATION_PREFIX = new String(chars).intern();
	}

}
