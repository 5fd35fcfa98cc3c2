package com.quarelia.datamodel;

import com.quarelia.RequestContext;
import com.quarelia.util.FormatSettings;

import java.nio.charset.Charset;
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
}
