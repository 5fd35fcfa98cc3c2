package com.quarelia;

/**
 * The layout key of a view: the {@link Key2} under which a view's own settings are held.
 */
public interface LayoutInfo extends ContextKey {
}
