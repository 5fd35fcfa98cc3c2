/*
 * Static factories that wrap the constructors of the row writer, data cursor and model handle.
 * Task-queue overloads build these from a logger, while resource overloads take a file and format
 * settings. Each cached variant matches its plain counterpart except for one constructor flag
 * passed as true instead of false.
 */
package com.quarelia.datamodel;

import java.io.IOException;
import java.util.List;

import com.quarelia.FieldMeta;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.res.Resource;

public class ModelFactory2 {


    public static RowStreamBase openWriter(TaskQueue logger,
            String fileExt, boolean cacheEnabled) throws IOException {
        return new RowStreamBase(logger, fileExt, cacheEnabled);
    }
    public static DataCursor openReader(TaskQueue logger, List<FieldMeta> columns) throws IOException {
        // The two-argument form delegates with a null uri.
        return openReader(logger, null, columns);
    }

    public static DataCursor openReader(TaskQueue logger, String uri, List<FieldMeta> columns) throws IOException {
        // Task-queue readers always pass false as the constructor's final argument.
        return new DataCursor(logger, uri, columns, false);
    }

    public static ModelHandle openModel(TaskQueue logger,
            List<FieldMeta> columns) throws IOException {

        // Task-queue models always use FormatSettings.DEFAULT; callers that need other settings
        // must use a resource overload.
        return new ModelHandle(logger, columns, FormatSettings.DEFAULT);
    }

    public static DataCursor openReader(Resource file,
    List<FieldMeta> columns, 
    boolean mustWriteHeader,
    FormatSettings formatSettings) throws IOException {

        return new DataCursor(file, columns, mustWriteHeader, false, formatSettings);
    }

    public static ModelHandle openModel(Resource file,
            List<FieldMeta> columns, 
            FormatSettings formatSettings) throws IOException {

        return new ModelHandle(file, columns, false, formatSettings);
    }
    
    
    public static DataCursor openCachedReader(Resource file,
            List<FieldMeta> columns,
            boolean mustWriteHeader, 
            FormatSettings formatSettings) throws IOException {

        return new DataCursor(file, columns, mustWriteHeader, true, formatSettings);
    }
    
    public static ModelHandle openCachedModel(Resource file,
            List<FieldMeta> columns,
            FormatSettings formatSettings) throws IOException {
        ModelHandle result;
        result = new ModelHandle(file, columns, true, formatSettings);
        return result;
    }
}
