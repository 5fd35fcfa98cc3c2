package com.quarelia;

public final class ArgumentStore {
    private static String[] args;

    private ArgumentStore() {
    }

    public static boolean isReady() {
        return FeatureGuard.isSecondaryFlag();
    }

    public static void setArgs(String[] args) {
        ArgumentStore.args = args;
    }

    public static String[] getArgs() {
        return ArgumentStore.args;
    }

    static {
        if (ArgumentStore.getArgs() == null) {
            ArgumentStore.setArgs(new String[5]);
        }
    }
}
