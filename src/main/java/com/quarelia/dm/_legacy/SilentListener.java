package com.quarelia.dm._legacy;

/**
 * A block that only listens to the model: hiding or showing it alone changes nothing that the model computes,
 * so the workspace host does not restart for it (see {@link TagEditorRefresher#handleChanged}).
 */
interface SilentListener {
}
