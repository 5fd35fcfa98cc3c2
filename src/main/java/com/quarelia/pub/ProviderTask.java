/*
 * A result task that, when called, returns the editor factory that the view handle resolves from
 * its cached view.
 */
package com.quarelia.pub;

import com.quarelia.util.ResultTask2;

class ProviderTask extends ResultTask2<EditorFactory> {

    final ViewHandle handle;

    ProviderTask(ViewHandle handle) {
        this.handle = handle;
    }

    @Override
    public EditorFactory call() {
        return handle.resolveCachedView();
    }

}
