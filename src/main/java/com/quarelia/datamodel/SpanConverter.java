package com.quarelia.datamodel;

public interface SpanConverter extends AdsServiceContract, FunctionCallRecord<PairedSpan> {
   @Override
   public Chunk convert(PairedSpan payload);
}
