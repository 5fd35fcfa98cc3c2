/*
 * Builds a ChangeSet for a table from one of two ViewOptions sets, and can reset the table's value
 * tree first.
 */
package com.quarelia;

public class SessionBuilder {
    private boolean useDefaultMode = true;
    private boolean forceSync = false;

    SessionBuilder() {
    }

    public SessionBuilder setForceSync(boolean forceSync) {
        this.useDefaultMode = forceSync;
        return this;
    }

    public SessionBuilder setUseDefaultMode(boolean forceUseDefaultMode) {
        this.forceSync = forceUseDefaultMode;
        return this;
    }

    public final ChangeSet createSession(DataTable2 dataTable2) {
        ArrayAccessor defaultOptions;
        boolean enabled = ArrayFactory.isEnabled();
        // When useDefaultMode is set, which is the default, the alternative options are still used
        // whenever ArrayFactory is enabled; when it is cleared, the alternative options are always
        // used.
        if (this.useDefaultMode) {
            ArrayAccessor options = ViewOptions.getDefault();
            defaultOptions = enabled ? ViewOptions.getAlternative() : options;
        } else {
            defaultOptions = ViewOptions.getAlternative();
        }
        ValueOwner tree = dataTable2.getValueOwner();
        // forceSync starts false, so the tree is reset only after it has been turned on.
        if (this.forceSync) {
            MergeStrategy.resetTree(tree);
        }
        return ArrayFactory.create(dataTable2, defaultOptions, tree);
    }
}
