/*
 * Declares a factory that builds a Runnable from five inputs.
 */
package com.quarelia.datamodel;

public interface TaskFactory {
    Runnable create(
            ActionRegistry model,
            ItemDescriptor meta,
            FieldConstraints settings,
            SymbolInfo type,
            CallbackBuilder symbol);
}
