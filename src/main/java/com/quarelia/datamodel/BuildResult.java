package com.quarelia.datamodel;

/**
 * The rows being written by a {@link ResultBuilder} that hands them on to another builder's writer (as
 * {@link ConvertingSource} does).
 *
 * @param <T> the type of the value built
 */
public interface BuildResult<T> extends NonEmptyFilter<T> {
}
