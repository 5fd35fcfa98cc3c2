/*
 * Selects Apache Parquet as a file export format: getDescriptor reports the PARQUET descriptor.
 * The class adds no fields, so all settings, copying and equality rest on FileWriterOptions.
 */
package com.quarelia.datamodel;

import com.quarelia.dm.FileWriterOptions;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;

@TypeInfo(group="DataManagerApi", label="Compact column based binary format. Optimised for efficient data analytics.", description="Apache Parquet (.parquet file)", value="ParquetWriterOptions")
@RestApiSpec(@ApiInfo(path="Format", value=@RestApiTypeDoc(params={
    @RestMethodOptions(value=".")
})))
public class ParquetWriterOptions extends FileWriterOptions {

    public ParquetWriterOptions() {
    }

    @Override
    public ExportFormat getDescriptor() {
        // The format's identity lives in this constant rather than in any field.
        return ExportFormats.PARQUET;
    }

    public ParquetWriterOptions(ParquetWriterOptions copyFrom, ArgumentHolder marker) {
        // The marker is passed on as null, and the base class copies all state.
        super(copyFrom, null);
    }

    @com.quarelia.bean.MethodAnnotation
    protected void copyFields(ParquetWriterOptions copyFrom) {
        super.copyFields(copyFrom);
    }

    @Override
    @com.quarelia.bean.MethodAnnotation
    public Bean copy() {
        return new ParquetWriterOptions(this, null);
    }
}
