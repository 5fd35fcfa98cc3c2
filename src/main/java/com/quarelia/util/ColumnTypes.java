package com.quarelia.util;

/**
 * The classes that stand for the types of column values, under the name the map layers and the job client use:
 * the constants of {@link TypeTokens}.
 */
public interface ColumnTypes extends TypeTokens {
}
