package com.quarelia;

/**
 * The owner of a window that a deferred task shows its message for (DeferredInitTask keeps it).
 */
interface WindowOwner {
}
