package com.quarelia;

/**
 * How the reset_layout tool re-lays out a workflow ({@link ResetLayoutRequest#mode}); the names are
 * the values that its description documents.
 */
public enum LayoutMode2 {
	/** Discard the current positions and recompute a clean left-to-right layout (the default). */
	hardReset,
	/** Recompute, seeded from the current positions, so that blocks stay near where they are. */
	minimizeChange;
}
