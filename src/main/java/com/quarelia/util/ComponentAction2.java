/*
 * Stores a component, an identifier and a fallback task so that a later call passes all three to
 * FileDialogs.runTask and returns its result.
 */
package com.quarelia.util;

import java.awt.Component;

class ComponentAction2 extends Task5 {
    final Component c;
    final String ident;
    final Task5 backup;
    ComponentAction2(Component c, String ident, Task5 backup) {
        super();
        this.c = c;
        this.ident = ident;
        this.backup = backup;
    }
    @Override
    public Object call() throws Exception {
        return FileDialogs.runTask(this.c, this.ident, this.backup);
    }
}
