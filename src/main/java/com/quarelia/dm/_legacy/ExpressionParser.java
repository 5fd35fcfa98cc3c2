package com.quarelia.dm._legacy;

import com.quarelia.AbstractTreeSpec;

/**
 * The operation type of the text analysis routines step ({@link RoutineAction}, edited by {@link RoutineEditorPanel}),
 * with the run-time switch that its loops test: while it is on, {@link RoutineRunTask} runs every routine and stops
 * at the first that fails, and the action checks and filters all of its routines.
 */
public class ExpressionParser extends AbstractTreeSpec<ExpressionParser, RoutineAction, RoutineEditorPanel> {

    public static final ExpressionParser INSTANCE = new ExpressionParser();

    /** The routines step's type, as the action hands it out. */
    public static final ExpressionParser ROUTINE = INSTANCE;

    private static boolean active = true;

    private ExpressionParser() {
    }

    public static void setActive(boolean active) {
        ExpressionParser.active = active;
    }

    /** Whether the loops go on through all the routines. */
    public static boolean isActive() {
        return active;
    }

    /** Whether the loops go on: the same as {@link #isActive()}. */
    public static boolean continueFlag() {
        return active;
    }

    /** Whether the loops stop after the first routine: the opposite of {@link #isActive()}. */
    public static boolean stopFlag() {
        return !active;
    }
}
