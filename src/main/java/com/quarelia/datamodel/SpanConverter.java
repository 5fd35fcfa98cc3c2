/*
 * Narrows the AiCall contract so that converting a PairedSpan yields a Chunk.
 */
package com.quarelia.datamodel;

public interface SpanConverter extends AdsServiceContract, AiCall<PairedSpan> {
   @Override
   public Chunk convert(PairedSpan payload);
}
