package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;

/**
 * Options for reading JSON lines: one JSON object per line, each a row whose fields are the
 * object's members. Like multiline text, the options are the encoding.
 */
@TypeInfo(
        group="DataManagerApi",
        value="JsonLinesReaderOptions",
        description=JsonLinesReaderOptions.description)
@RestApiSpec(@ApiInfo(path="Format", value={
        @RestApiTypeDoc(params={@RestMethodOptions(".")}), //
        @RestApiTypeDoc(params={@RestMethodOptions("encoding")}) //
}))
public class JsonLinesReaderOptions extends TextLinesReaderOptions {

    public static final String description = "JSON lines (.jsonl file)";

    public JsonLinesReaderOptions() {
    }

    @Override
    public DataFormat createReader() {
        return JsonLinesFileType.INSTANCE;
    }

    public JsonLinesReaderOptions(JsonLinesReaderOptions copyFrom, ArgumentHolder marker) {
        super(copyFrom, marker);
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new JsonLinesReaderOptions(this, null);
    }
}
