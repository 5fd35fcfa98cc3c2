package com.quarelia.dm._legacy;

/**
 * The view that a change set is loaded for ({@link ChangeSetLoadTask}), which the loading task keeps beside its loader.
 */
class ChangeSetView {
}
