package com.quarelia.pub;

/**
 * What owns the listener {@link RefreshListener}: the listener keeps its owner and asks nothing of it.
 */
interface RefreshSource {
}
