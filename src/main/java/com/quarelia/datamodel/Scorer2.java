/*
 * Declares a resettable scorer that computes results for a Position2, optionally within a task
 * context.
 */
package com.quarelia.datamodel;

import com.quarelia.util.TaskNode;

public interface Scorer2 {

    DataTable compute(Position2 position2) throws Exception;

    WeightedKey compute(Position2 position2, TaskNode taskContext) throws Exception;

    void reset();

    RowProvider getSettings();

}
