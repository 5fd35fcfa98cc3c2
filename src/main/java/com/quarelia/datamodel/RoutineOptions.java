package com.quarelia.datamodel;

/**
 * The settings that a routine makes for itself ({@link AbstractRoutine#createOptions()}); a routine such as
 * {@link RowIdRoutine} sets none.
 */
public class RoutineOptions {
}
