package com.quarelia.pub;

/**
 * What owns the entries {@link ToggleOption}, {@link TooltipDescriptor}: the entry keeps its owner and asks
 * nothing of it.
 */
interface CaptionModel {
}
