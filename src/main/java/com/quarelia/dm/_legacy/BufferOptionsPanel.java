package com.quarelia.dm._legacy;

/**
 * The options panel of the xy chart action (XyChartAction): its refresh task (OwnerRunnable) has it show its options
 * again.
 */
interface BufferOptionsPanel {

    /** Shows the panel's options again. */
    void refresh();
}
