package com.quarelia.datamodel;

/**
 * The definition of the file metadata block ({@link FileMetaOptions}): it lists the files of a folder location, with
 * their details, through its runner ({@link LocationExportTask}), and converts the legacy file search
 * ({@link SearchOptionsConverter}).
 */
public class FileMetaBlock extends BlockDefinition<FileMetaOptions> {

	public static final FileMetaBlock FACTORY = new FileMetaBlock();

	/** Title, description and category keys: hidden strings of the product, not in the tree. */
	private static final String[] STRINGS = new String[3];

	private FileMetaBlock() {
	}

	@Override
	public String getTitle() {
		return STRINGS[0];
	}

	@Override
	public String getDescription() {
		return STRINGS[1];
	}

	@Override
	public String getCategory() {
		return STRINGS[2];
	}

	@Override
	public int getMaxInputs() {
		return 0;
	}

	@Override
	public boolean isRootNode() {
		return true;
	}

	@Override
	public Class<FileMetaOptions> getParamsClass() {
		return FileMetaOptions.class;
	}

	@Override
	public FileMetaOptions createDefaultOptions() {
		return new FileMetaOptions();
	}

	@Override
	public AbstractQueryRunner<FileMetaOptions> create(ExecutionContext2<FileMetaOptions> context) {
		return new LocationExportTask(context);
	}

	@Override
	public Diagnostics2<FileMetaOptions, ?> getConverter() {
		return SearchOptionsConverter.INSTANCE;
	}
}
