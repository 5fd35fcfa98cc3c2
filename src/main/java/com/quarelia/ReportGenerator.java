package com.quarelia;

public class ReportGenerator {

    /** Control-flow marker that the dashboard prompts (DashboardPromptBuilder) read and set; off until set. */
    private static boolean checking;

    public static boolean checking() {
        return checking;
    }

    public static void check(boolean value) {
        checking = value;
    }
}
