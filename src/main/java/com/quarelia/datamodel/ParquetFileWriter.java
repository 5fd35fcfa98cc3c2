/*
 * Writes batches of rows to a Parquet file. The underlying writer is created on the first write:
 * any existing file is deleted, then the writer is built with the given columns and Snappy
 * compression. The first IOException is kept, and every later write rethrows it without touching
 * the file.
 */
package com.quarelia.datamodel;

import java.io.IOException;
import java.util.List;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.Path;
import org.apache.parquet.hadoop.ParquetWriter;
import org.apache.parquet.hadoop.metadata.CompressionCodecName;

public class ParquetFileWriter {
    private final com.quarelia.util.res.Resource outputFile;
    private final List<com.quarelia.FieldMeta> columns;
    private ParquetWriter writer = null;
    private IOException writeError = null;

    public
    ParquetFileWriter(com.quarelia.util.res.Resource outputFile, List<com.quarelia.FieldMeta> columns) throws IOException {
        this.outputFile = outputFile;
        int flag = computeInitFlag();
        this.columns = columns;
        if (flag != 0) {
            com.quarelia.bean.Bean.setFlags(new String[5]);
        }
    }

    /**
     * The writer opens lazily, so a writer that never receives rows leaves any existing file in
     * place.
     */
    public
    void write(List lines) throws IOException {
        if (writeError != null) {
            throw writeError;
        }
        try {
            if (writer == null) {

                final Path p = new Path(outputFile.getLocation());

                // Delete if it exists
                if (outputFile.exists()) {
                    outputFile.delete();
                }

                writer = new ListParquetWriterBuilder(p)
                        .withConf(new Configuration())
                        .withColumns(columns)
                        .withCompressionCodec(CompressionCodecName.SNAPPY)
                        .build();
            }
            writer.write(lines);
        } catch (IOException ex) {
            // Remembered so that later calls fail at once with the same exception.
            writeError = ex;
            throw ex;
        }
    }

    /**
     * Close errors are reported and printed rather than thrown. When nothing was ever written
     * there is nothing to close.
     */
    public
    void close() {
        if (writer != null) {
            try {
                writer.close();
            } catch (Exception e) {
                com.quarelia.util.ErrorReporter3.reportQuietly(e);
                e.printStackTrace();
            }
        }
    }
    private static int initFlag;
    static{
        if(computeInitFlag()!=0){
            setInitFlag(107);
        }
    }
    public static void setInitFlag(int initFlag) {
        ParquetFileWriter.initFlag = initFlag;
    }
    public static int getInitFlag() {
        return initFlag;
    }
    /**
     * Returns 84 while initFlag is 0, otherwise 0. The static block sets initFlag to 107 when the
     * class loads, so later calls return 0.
     */
    public static int computeInitFlag() {
        if (getInitFlag() == 0)
            return 84;
        return 0;
    }
}
