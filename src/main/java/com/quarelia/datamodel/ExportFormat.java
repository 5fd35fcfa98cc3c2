package com.quarelia.datamodel;

import com.quarelia.NameFilter3;
import com.quarelia.ResourceCopier;
import com.quarelia.dm.FileWriterOptions;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.ValidationException;

import java.io.IOException;
import java.util.List;

/**
 * A file format that the file output block can write: its writer options, the file types that
 * it writes, and the task that writes a table in it. Writer options name their format in
 * getDescriptor().
 * @param <OPTIONS> the writer options of this format
 */
public abstract class ExportFormat<OPTIONS extends FileWriterOptions> {


	protected ExportFormat() {
	}

	public static String[] defaultTypes() {
		// nothing in this program sets this flag: it reads as unset
		return null;
	}

	/** The name of this format. */
	public abstract String getFormatName();

	/** Reader options that read back a file written with the given writer options. */
	public abstract FileReaderOptions toExportOptions(OPTIONS writerOptions);

	/** The file type that this format writes by default. */
	public abstract NameFilter3 getFileType();

	/** All file types that this format writes. */
	public abstract List<NameFilter3> getFileTypes();

	/** New writer options of this format. */
	public abstract OPTIONS newOptions();

	/** Checks the options, throwing where they cannot be used to write. */
	public abstract void validate(OPTIONS options) throws ValidationException;

	/** The converter between these options and the legacy file options. */
	public abstract FileImporter<?, ?> getEditorFactory();

	/** The task that writes tables with the given options to the given output. */
	public abstract AbstractOptionsTask<OPTIONS> createWriter(OPTIONS options, ResourceCopier output, FormatSettings formatSettings) throws IOException, ValidationException;
}
