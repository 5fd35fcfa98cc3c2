/*
 * Adapts a FileImportPanel into a DataSourceModel: the constructor hands the panel to the
 * superclass and also keeps it, createOptions returns a new ImportOptions on each call, and
 * getExtension asks the panel for its selected extension each time it is called.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DataSourceModel;
import com.quarelia.ImportOptions;
import com.quarelia.SortedValueSource;
import com.quarelia.pub.EditorFactory;

public class FileImportSource extends DataSourceModel<ImportOptions>
{
    private FileImportPanel source;

    FileImportSource(FileImportPanel source, EditorFactory editorFactory, SortedValueSource sortedValues, boolean editable)
    {
        super(source, editorFactory, sortedValues, editable);
        
        this.source = source;
    }

    @Override
    protected ImportOptions createOptions()
    {
        return new ImportOptions();
    }

    @Override
    public String getExtension()
    {
        return source.getSelectedExtension();
    }

    public FileImportPanel getSource2()
    {
        return this.source;
    }
}
