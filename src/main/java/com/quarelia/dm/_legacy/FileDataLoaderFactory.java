package com.quarelia.dm._legacy;

import com.quarelia.DataLoaderFactory;
import com.quarelia.DataSetResult;
import com.quarelia.DataTableBuilder;
import com.quarelia.FieldValue;
import com.quarelia.FileDataSource;
import com.quarelia.MultiSourceTransform;
import com.quarelia.Resource2;
import com.quarelia.ResolverRegistry;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;

import java.awt.Component;

/**
 * The data type of a {@link FileDataSource2}: every file in its folder whose name matches its file names
 * ({@link RecursiveFileFinder}) is read, with the source's file settings where it has them and as its own
 * type says otherwise, and the tables are joined into one; the source field names each row's file.
 */
public class FileDataLoaderFactory implements DataLoaderFactory {

	@Override
	public DataSetResult load(final FieldValue value, final TaskNode task, final Component parent, final FormatSettings settings) throws Exception {
		final FileDataSource2 source = (FileDataSource2) value;
		final MultiSourceTransform options = new MultiSourceTransform();
		options.createSourceField = source.createSourceField;
		options.sourceFieldName = source.sourceFieldName;
		options.removeSourceFieldFileExtension = source.removeSourceFieldFileExtension;
		final DataTableBuilder builder = new DataTableBuilder(options, settings);
		for (final Resource2 file : new RecursiveFileFinder().find(task, source)) {
			final FieldValue fileValue;
			if (source.fileSource != null) {
				final FileDataSource fileSource = (FileDataSource) source.fileSource.copy();
				fileSource.setLocation(file);
				fileValue = fileSource;
			} else {
				fileValue = ResolverRegistry.resolveLocation(file.loadResource(task));
			}
			builder.addSource(file.getResourceKey(), fileValue.getDataType().getFactory().load(fileValue, task, parent, settings).source);
		}
		return new DataSetResult(builder.buildView(parent, true));
	}

	@Override
	public FileDataLoaderFactory getFactory() {
		return this;
	}
}
