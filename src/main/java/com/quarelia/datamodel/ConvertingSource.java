package com.quarelia.datamodel;

import com.quarelia.RequestContext;
import com.quarelia.util.FormatSettings;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class ConvertingSource implements ResultBuilder<ByteOrStreamHolder> {
    private final ResultBuilder<ByteOrStreamHolder> delegate;

    public ConvertingSource(Charset sourceCharset, FormatSettings options, ResultBuilder<ByteOrStreamHolder> delegate) {
        this.delegate = delegate;

    }

    @Override
    public BuildResult<ByteOrStreamHolder> build(List<? extends RequestContext> contextList) {

        return new ConvertedResult(
                delegate.build(
                        contextList.stream().map(context ->
                                ConvertedResult.convert(context)
                        ).collect(Collectors.toList()))
        );

    }

    /**
     * A sink for the given column data (one list of values per column): the columns are added to it, and
     * {@link ResultSink#finish()} writes the rows through the writer built for them and answers what it wrote.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public ResultSink convert(List<? extends List> columnData) {
        List<RequestContext> columns = new ArrayList<>();
        return new ResultSink() {
            @Override
            public void add(RequestContext column) {
                columns.add(column);
            }

            @Override
            public Object finish() {
                BuildResult<ByteOrStreamHolder> result = build(columns);
                for (List row : TableOps.transpose(columnData)) {
                    result.writeAll(row);
                }
                return result.accept();
            }
        };
    }
}
