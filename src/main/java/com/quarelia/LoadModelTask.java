/*
 * Produces a DataTable from a field-mapping editor as a result task: useAlternate picks the
 * editor's item list instead of its entry list, and the chosen list goes to the loader's execute
 * together with the editor's environment.
 */
package com.quarelia;

import java.util.List;

import com.quarelia.util.ResultTask;

class LoadModelTask extends ResultTask<DataTable> {

          final FieldMappingAction loader;

          final FieldMappingEditor source;

          final boolean useAlternate;

          LoadModelTask(FieldMappingEditor source, FieldMappingAction loader, boolean useAlternate) {
            super();
            this.source = source;
            this.loader = loader;
            this.useAlternate = useAlternate;

          }

             @Override
             public DataTable call() throws Exception {
                List entries = useAlternate ? FieldMappingEditor.getItemList(source) : FieldMappingEditor.getEntryList(source);
                return loader.execute(null, entries, null, true, false, source.getEnvironment());
              }

}
