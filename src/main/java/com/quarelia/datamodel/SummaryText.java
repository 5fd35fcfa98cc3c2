/*
 * Builds a SegmentSource over a file. createReader turns the source options and a file location
 * into file reader options, wraps them in a block and a FileSession, and constructs a SummaryText
 * from that session. When the options ask for a source field, the segment source also gets one
 * constant string column holding the location's target description.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.FileLocationOptions2;
import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.queryapi.ExtendedMetaUtils;
import com.quarelia.util.ContextException;

import java.util.Collections;
import java.util.List;

public class SummaryText extends SegmentSource {

    public static SegmentSource createReader(SourceOptions options, FileLocationOptions2 location, ExecutionContext2 settings) throws Exception {
        int[] int_options = OptionsHolder.getOptions();
        final Block block = RemoteDataSource.INSTANCE.createBlock();
        block.options = createInputReader(options, location);
        FileSession data_reader = new FileSession(settings.withOptions(block));
        // The field name is passed on only when createSourceField is set, and null here means no
        // extra column.
        String s = options.createSourceField ? options.sourceFieldName : null;
        SummaryText text_executor = new SummaryText(data_reader, s, location);
        // Runs after the reader is built: when no bean registry instance exists, the shared
        // options are replaced by a one-element array.
        if (Bean.getRegistryInstance() == null) {
            OptionsHolder.setOptions(new int[1]);
        }
        return text_executor;
    }

    static FileSourceOptions createInputReader(SourceOptions options, FileLocationOptions2 location) throws ContextException {
        return ReaderOptionsBuilder.openReader(location, options.autoDetectFileType, options.readerOptions, options.retryOnInputErrorOptions);
    }

    static List<ConstantColumn> buildSourceFields(String fieldName, FileLocationOptions2 location) {
        // A null name yields null rather than an empty list, and the superclass receives that null
        // directly.
        if (fieldName == null) {
            return null;
        } else {
            FieldMeta sourceMeta = new FieldMeta(fieldName, DataType2.STRING, ExtendedMetaUtils.nullFormula());
            String id = location.getTarget().describe(location);
            return Collections.singletonList(new ConstantColumn(sourceMeta, id));
        }
    }

    SummaryText(FileSession reader, String sourceName, FileLocationOptions2 location) {
        // Reads from the session with a null argument and hands the result plus any constant
        // columns to the superclass.
        super(reader.read((String) null), buildSourceFields(sourceName, location));
    }
}
