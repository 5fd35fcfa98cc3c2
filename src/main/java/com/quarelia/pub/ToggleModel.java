package com.quarelia.pub;

/**
 * What owns the entry {@link ToggleDescriptor}: the entry keeps its owner and asks nothing of it.
 */
interface ToggleModel {
}
