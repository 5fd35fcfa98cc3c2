package com.quarelia.entity;

/**
 * Whether an {@link ActionHandler} is asked for a copy (view access is enough) or a paste (it changes the project).
 */
public enum CopyMode {
	FOR_COPY,
	FOR_PASTE
}
