/*
 * Adapter that holds a ManagerSource and reads through a PreviewDataLoader built with the flag
 * true.
 */
package com.quarelia.datamodel;

class ManagerSourceAdapter
extends SourceAdapterBase {
    final ManagerSource source;

    ManagerSourceAdapter(ManagerSource source) {
        this.source = source;
    }

    @Override
    protected AbstractReader createReader(ExecutionContext2 execution) {
        return new PreviewDataLoader(execution, true);
    }
}
