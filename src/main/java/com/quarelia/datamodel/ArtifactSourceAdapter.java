/*
 * Adapter that holds an ArtifactSource and reads through a PreviewDataLoader built from the
 * execution context with the flag true.
 */
package com.quarelia.datamodel;

class ArtifactSourceAdapter
        extends SourceAdapterBase {
    final ArtifactSource source;

    ArtifactSourceAdapter(ArtifactSource source) {
        this.source = source;
    }

    @Override
    protected AbstractReader createReader(ExecutionContext2 execution) {
        return new PreviewDataLoader(execution, true);
    }
}
