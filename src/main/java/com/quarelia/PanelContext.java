package com.quarelia;

/**
 * The context in which a panel reads and binds its values.
 */
public interface PanelContext {
}
