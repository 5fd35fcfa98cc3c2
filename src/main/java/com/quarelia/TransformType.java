package com.quarelia;

/** The kind of a transform operation: an {@link AbstractTreeSpec} that a converter reads and writes. */
public class TransformType<T, U, V> extends AbstractTreeSpec<T, U, V> {
}
