package com.quarelia.pub;

/**
 * A saved view whose settings are applied to the window as it is loaded, before the rest of the loading sequence runs.
 */
public interface ViewEditable2 {
}
