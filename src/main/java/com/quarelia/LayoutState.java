package com.quarelia;

/**
 * The state of one pass of an {@link EdgeLayout}: the same as {@link LayoutSlots}, which holds it.
 */
public class LayoutState<T extends LayoutBase> extends LayoutSlots<T> {
}
