/*
 * Builds a table by reading a resource through a stream adapter with the given format settings.
 * The base class decides when to call createDocument, and canUseCache always returns true, so a
 * loaded table may be reused.
 */
package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;
import com.quarelia.StreamAdapter;
import com.quarelia.DataTable;
import com.quarelia.DataTableReader;
import com.quarelia.Resource2;
import com.quarelia.bean.Bean;
import com.quarelia.util.TaskNode;
import com.quarelia.util.res.Resource;

import java.io.IOException;
import java.io.InputStream;

/**
 * Document source that reads a table from a resource stream.
 */
public class ReportStreamLoader extends CachedDocumentSource {

    private final Resource resource;
    private final FormatSettings options;

    public ReportStreamLoader(final TaskQueue provider, final Resource csvFile, final FormatSettings fileFormat, final String name) {
        super(provider, name);
        final String string = IsdFormats.getGuardKey();
        this.resource = csvFile;
        this.options = fileFormat;
        if (string == null) {
            Bean.setLookupStrings(new String[3]);
        }
    }

    @Override
    protected DataTable createDocument() throws Exception {
        final Resource2 resource = new StreamAdapter(this.resource);
        InputStream inputStream = null;
        // The stream is opened with no task node for progress, and the finally block closes it
        // whether the read succeeds or fails; a failing close is ignored so it cannot replace the
        // read's result or exception.
        try {
            inputStream = resource.openStream((TaskNode) null);
            return new DataTableReader().readFromStream(inputStream, null, this.options);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    // noop
                }
            }
        }
    }

    @Override
    protected boolean canUseCache() {
        return true;
    }

}
