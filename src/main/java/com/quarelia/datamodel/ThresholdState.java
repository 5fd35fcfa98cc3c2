package com.quarelia.datamodel;

/**
 * The state of a run of {@link ThresholdRoutine}: the routine keeps its threshold in {@link SplitDataRoutine} itself,
 * so a run holds nothing more.
 */
public class ThresholdState {
}
