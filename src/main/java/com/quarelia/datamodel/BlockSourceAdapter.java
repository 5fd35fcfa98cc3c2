/*
 * Adapter that holds block definition names and reads through a PreviewDataLoader built with the
 * flag true.
 */
package com.quarelia.datamodel;

class BlockSourceAdapter
extends SourceAdapterBase {
    final DefinitionNames source;

    BlockSourceAdapter(DefinitionNames source) {
        this.source = source;
    }

    @Override
    protected AbstractReader createReader(ExecutionContext2 execution) {
        return new PreviewDataLoader(execution, true);
    }
}
