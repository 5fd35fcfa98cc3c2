package com.quarelia.util;

/**
 * The owner that a {@link LocaleSelection} is loaded for (its {@code source}); the selection only keeps it.
 */
public interface SmallSizeListener {
}
