package com.quarelia;

/**
 * Something that has a tool tip of its own.
 */
public interface TooltipProvider {

	String getTooltip();
}
