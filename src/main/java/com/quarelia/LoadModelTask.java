package com.quarelia;

import java.util.List;

import com.quarelia.util.ResultTask;

class LoadModelTask extends ResultTask<DataView> {

          final ModelLoader loader;

          final ModelSource source;

          final boolean useAlternate;

          LoadModelTask(ModelSource source, ModelLoader loader, boolean useAlternate) {
            super();
            this.source = source;
            this.loader = loader;
            this.useAlternate = useAlternate;

          }

             @Override
             public DataView call() throws Exception {
                List entries = useAlternate ? ModelSource.getItemList(source) : ModelSource.getEntryList(source);
                return loader.execute(null, entries, null, true, false, source.getExecutionContext());
              }

}
