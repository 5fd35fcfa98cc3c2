/*
 * Configures Parquet writers whose records are java.util.List rows, with the column layout
 * supplied as FieldMeta entries.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldMeta;

import java.util.List;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.Path;
import org.apache.parquet.hadoop.ParquetWriter;
import org.apache.parquet.hadoop.api.WriteSupport;
import org.apache.parquet.io.OutputFile;

class ListParquetWriterBuilder extends ParquetWriter.Builder<List, ListParquetWriterBuilder> {
    private List<FieldMeta> columns = null;
    public ListParquetWriterBuilder(Path file) {
        super(file);
    }

    public ListParquetWriterBuilder(OutputFile file) {
        super(file);
    }

    /**
     * Columns stay null unless this is called before build, and are handed unchanged to the write
     * support.
     */
    public ListParquetWriterBuilder withColumns(List<FieldMeta> columns) {
        this.columns = columns;
        return this;
    }

    /**
     * Returns this so the inherited fluent setters keep the subclass type for chaining.
     */
    @Override
    protected ListParquetWriterBuilder self() {
        return this;
    }

    @Override
    protected WriteSupport<List> getWriteSupport(Configuration conf) {
        return new ParquetRowWriteSupport(columns);
    }
}
