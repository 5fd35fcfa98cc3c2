package com.quarelia;

/**
 * A panel whose mouse drags are consumed (DragEventConsumer keeps it as its owner).
 */
interface DragPanel {
}
